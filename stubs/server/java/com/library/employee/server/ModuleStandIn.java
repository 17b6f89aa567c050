// Stand-in for the HF Wi-Fi mattress module: a UDP responder on 127.0.0.1 that answers the scan text with
// "IP,MAC,MID", enters command mode on the "+ok" that follows, answers AT commands with "+ok" or "+ERR=<code>"
// and keeps the network it is given (AT+WMODE, AT+WSSSID, AT+WSKEY), applied by AT+Z.
package com.library.employee.server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;

public class ModuleStandIn implements AutoCloseable {
    public static final String MAC = "ACCF23A1B2C3";
    public static final String MID = "HF-LPB100";

    private final DatagramSocket socket;
    private final String scanText;
    private SocketAddress scanPeer, cmdPeer;
    private String mode, ssid, key, pendingMode, pendingSsid, pendingKey;
    private int resets;

    /** Listens on a free port of 127.0.0.1 for the given scan text. */
    public ModuleStandIn(String scanText) throws IOException {
        this.scanText = scanText;
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "ModuleStandIn");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The station-mode network applied by the last AT+Z, or null. */
    public synchronized String ssid() {
        return ssid;
    }

    /** The key applied by the last AT+Z as AT+WSKEY took it ("auth,cipher,password"), or null. */
    public synchronized String key() {
        return key;
    }

    /** True while a phone holds the module in command mode. */
    public synchronized boolean commandMode() {
        return cmdPeer != null;
    }

    public synchronized String mode() {
        return mode;
    }

    public synchronized int resets() {
        return resets;
    }

    @Override
    public void close() {
        socket.close();
    }

    private void serve() {
        byte[] buf = new byte[512];
        while (!socket.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
                String reply = answer(new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII), p.getSocketAddress());
                if (reply != null) {
                    byte[] b = reply.getBytes(StandardCharsets.US_ASCII);
                    socket.send(new DatagramPacket(b, b.length, p.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized String answer(String text, SocketAddress from) {
        if (text.equals(scanText)) {
            scanPeer = from;
            return "127.0.0.1," + MAC + "," + MID;
        }
        if (text.equals("+ok")) {
            if (from.equals(scanPeer)) {
                cmdPeer = from;
            }
            return null;
        }
        if (!from.equals(cmdPeer)) {
            return null; // outside command mode the module passes data through and answers nothing
        }
        String cmd = text.trim();
        if (!cmd.startsWith("AT+")) {
            return "+ERR=-1";
        }
        int eq = cmd.indexOf('=');
        String name = eq < 0 ? cmd.substring(3) : cmd.substring(3, eq);
        String arg = eq < 0 ? null : cmd.substring(eq + 1);
        switch (name) {
            case "":
                return "+ok";
            case "VER":
                return "+ok=1.0.04";
            case "Q":
                cmdPeer = null;
                return "+ok";
            case "Z":
                resets++;
                mode = pendingMode;
                ssid = pendingSsid;
                key = pendingKey;
                cmdPeer = null;
                return null; // the module restarts and answers nothing
            case "WMODE":
                if (!"STA".equals(arg) && !"AP".equals(arg)) {
                    return "+ERR=-4";
                }
                pendingMode = arg;
                return "+ok";
            case "WSSSID":
                if (arg == null || arg.isEmpty() || arg.length() > 32) {
                    return "+ERR=-4";
                }
                pendingSsid = arg;
                return "+ok";
            case "WSKEY":
                if (arg == null || !validKey(arg)) {
                    return "+ERR=-4";
                }
                pendingKey = arg;
                return "+ok";
            default:
                return "+ERR=-2";
        }
    }

    private static boolean validKey(String arg) {
        String[] k = arg.split(",", 3);
        if (k.length == 2) {
            return k[0].equals("OPEN") && k[1].equals("NONE");
        }
        if (k.length != 3) {
            return false;
        }
        if (k[1].startsWith("WEP")) {
            return k[0].equals("OPEN") || k[0].equals("SHARED");
        }
        return (k[0].equals("WPAPSK") || k[0].equals("WPA2PSK")) && (k[1].equals("AES") || k[1].equals("TKIP"))
                && k[2].length() >= 8 && k[2].length() <= 64;
    }
}
