/*
 * Broadcasts one text datagram to the address and port that Utils gives, then collects on a new
 * worker thread the replies that arrive within LISTEN_MS and passes them to the subclass's
 * onReceived. send opens the socket on demand, and every send shares it until close(). A worker
 * delivers only while the socket it used is still the current one, so close() or a reopen drops
 * the results of earlier sends.
 */
package com.library.employee.net;

import android.content.Context;

import com.library.employee.EmployeeApplication;
import com.library.employee.utils.Utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Broadcasts text to the module port (Utils settings) and hands the replies that arrive within
 * LISTEN_MS to onReceived, on a worker thread. Nothing is handed on once the socket was closed.
 */
public abstract class UdpBroadcast {
    private static final int LISTEN_MS = 1500;

    private DatagramSocket socket;

    public abstract void onReceived(List<DatagramPacket> packets);

    public synchronized boolean open() {
        if (socket == null) {
            try {
                socket = new DatagramSocket();
                socket.setBroadcast(true);
            } catch (SocketException e) {
                socket = null;
            }
        }
        return socket != null;
    }

    public synchronized void close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    public void send(final String text) {
        final DatagramSocket s;
        synchronized (this) {
            // open() locks this as well, which is re-entrant, so the socket is read under the same
            // lock that close() takes.
            s = open() ? socket : null;
        }
        if (s == null) {
            return;
        }
        final Context c = EmployeeApplication.getAppContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DatagramPacket> packets = new ArrayList<DatagramPacket>();
                long end = System.currentTimeMillis() + LISTEN_MS;
                try {
                    byte[] data = text.getBytes();
                    s.send(new DatagramPacket(data, data.length,
                            InetAddress.getByName(Utils.getBroadcastAddress(c)), Utils.getUdpPort(c)));
                    long left;
                    // Each receive waits only for the time left: with a 1500 ms window and a reply
                    // at 400 ms, the next receive times out after about 1100 ms.
                    while ((left = end - System.currentTimeMillis()) > 0) {
                        // Each reply gets its own buffer because the list keeps every packet;
                        // bytes beyond 512 in a reply are discarded.
                        DatagramPacket p = new DatagramPacket(new byte[512], 512);
                        // left never exceeds LISTEN_MS, so the int cast cannot overflow.
                        s.setSoTimeout((int) left);
                        s.receive(p);
                        packets.add(p);
                    }
                } catch (SocketTimeoutException e) {
                    // the listening window is over
                } catch (IOException e) {
                    // unreachable: wait out the window so a caller that sends again does not spin
                    long left = end - System.currentTimeMillis();
                    // When close() has already closed the socket, the worker skips the wait and
                    // ends at once.
                    if (left > 0 && !s.isClosed()) {
                        try {
                            Thread.sleep(left);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
                boolean current;
                synchronized (UdpBroadcast.this) {
                    // Compared under the lock that close() and open() take, so a socket replaced
                    // or closed meanwhile suppresses delivery.
                    current = socket == s;
                }
                if (current) {
                    onReceived(packets);
                }
            }
        }, "UdpBroadcast").start();
    }
}
