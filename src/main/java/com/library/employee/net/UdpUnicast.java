/*
 * Keeps one UDP socket for talking to a single host. open() creates it together with a daemon
 * thread that loops on receive and passes a copy of each packet to onReceive, which forwards it to
 * the Callback. close() closes the socket, and that ends the loop. send() reads the socket, ip and
 * port together under the lock and sends outside it, using a helper thread and waiting for it when
 * it is called on the main thread.
 */
package com.library.employee.net;

import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Arrays;

/**
 * A UDP channel to one address: open() binds a socket and starts a thread that hands every packet
 * received to onReceive; send() sends text to the set ip and port.
 */
public class UdpUnicast implements INetworkTransmission {

    /** Told of each packet received, on the receiving thread. */
    public interface Callback {
        void onReceive(byte[] data, int length);
    }

    private String ip;
    private int port;
    private DatagramSocket socket;
    private Callback callback;

    public synchronized void setIp(String ip) {
        this.ip = ip;
    }

    public synchronized void setPort(int port) {
        this.port = port;
    }

    @Override
    public synchronized void setParameters(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    /**
     * Set without the lock; packets that arrive while no callback is set are dropped by onReceive.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized boolean open() {
        // A repeated open keeps the existing socket and its receiving thread instead of starting a
        // second one.
        if (socket != null) {
            return true;
        }
        try {
            final DatagramSocket s = new DatagramSocket();
            socket = s;
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] buf = new byte[1024];
                    // The thread captures its own socket s, so a later close() and open() leaves
                    // it watching only the old, closed socket.
                    while (!s.isClosed()) {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        try {
                            s.receive(p);
                        } catch (IOException e) {
                            // close() makes the blocked receive throw, which ends this thread.
                            break;
                        }
                        // The copy is needed because buf is reused by the next receive; packets
                        // longer than 1024 bytes arrive truncated.
                        onReceive(Arrays.copyOf(p.getData(), p.getLength()), p.getLength());
                    }
                }
            }, "UdpUnicast");
            // As a daemon, the receiving thread does not keep the process's JVM alive.
            t.setDaemon(true);
            t.start();
            return true;
        } catch (SocketException e) {
            return false;
        }
    }

    @Override
    public synchronized void close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /** False when the channel is closed, has no ip or the send failed. On the main thread the send runs on a helper thread. */
    @Override
    public boolean send(String msg) {
        final DatagramSocket s;
        final String host;
        final int p;
        synchronized (this) {
            // A snapshot taken under the lock, so a concurrent setParameters or close cannot mix
            // values from before and after it.
            s = socket;
            host = ip;
            p = port;
        }
        if (s == null || host == null || msg == null) {
            return false;
        }
        final byte[] data = msg.getBytes();
        // Android rejects network calls on the main thread, so only callers on other threads send
        // directly.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return sendNow(s, data, host, p);
        }
        // The single-element array lets the helper thread report back; join() makes its write
        // visible to this thread.
        final boolean[] ok = new boolean[1];
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ok[0] = sendNow(s, data, host, p);
            }
        });
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            // If the waiting thread is interrupted it reports false even though the helper may
            // still complete the send.
            return false;
        }
        return ok[0];
    }

    private static boolean sendNow(DatagramSocket s, byte[] data, String host, int port) {
        try {
            s.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onReceive(byte[] data, int l) {
        // Read once, so the null check and the call use the same reference even if setCallback
        // runs meanwhile.
        Callback c = callback;
        if (c != null) {
            c.onReceive(data, l);
        }
    }
}
