package com.library.employee.model;

import android.os.Handler;
import android.os.Looper;

import com.library.employee.EmployeeApplication;
import com.library.employee.net.UdpUnicast;
import com.library.employee.utils.Utils;

/**
 * AT commands to a Wi-Fi module over a UdpUnicast channel. Command mode is entered by sending the
 * scan text, which the module answers with "IP,MAC,MID", and then "+ok". Command replies reach
 * onResponse on the receiving thread, so a thread waiting for them is woken at once; the other
 * events are posted to the main thread.
 */
public class ATCommand {
    private static final long ENTER_TIMEOUT_MS = 3000;

    private final UdpUnicast unicast;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    private volatile ATCommandListener listener;
    private boolean entering;
    private boolean answered;

    public ATCommand(UdpUnicast unicast) {
        this.unicast = unicast;
        unicast.setCallback(new UdpUnicast.Callback() {
            @Override
            public void onReceive(byte[] data, int length) {
                receive(new String(data, 0, length));
            }
        });
    }

    public void setListener(ATCommandListener listener) {
        this.listener = listener;
    }

    public boolean send(String cmd) {
        final boolean sent = unicast.send(cmd);
        if (cmd.startsWith("AT+Q")) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onExitCMDMode(sent, null);
                }
            });
        } else if (cmd.startsWith("AT+Z")) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onReset(sent);
                }
            });
        }
        return sent;
    }

    /** Blocks until the module has answered the scan text or ENTER_TIMEOUT_MS has passed. */
    public void enterCMDMode() {
        boolean ok;
        synchronized (lock) {
            entering = true;
            answered = false;
            if (unicast.send(Utils.getCMDScanModules(EmployeeApplication.getAppContext()))) {
                long end = System.currentTimeMillis() + ENTER_TIMEOUT_MS;
                long left;
                while (!answered && (left = end - System.currentTimeMillis()) > 0) {
                    try {
                        lock.wait(left);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            entering = false;
            ok = answered;
        }
        final boolean success = ok && unicast.send("+ok");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onEnterCMDMode(success);
            }
        });
    }

    private void receive(String text) {
        synchronized (lock) {
            if (entering && Module.parse(text) != null) {
                answered = true;
                lock.notifyAll();
                return;
            }
        }
        ATCommandListener l = listener;
        if (l != null) {
            l.onResponse(text);
        }
    }

    private void post(final Runnable event) {
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        event.run();
                    }
                }
            });
        }
    }
}
