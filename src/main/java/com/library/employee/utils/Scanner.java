/*
 * Uses a main-looper Handler as a self-renewing timer for Wi-Fi scans. Message 0 starts a scan and
 * posts itself again 10 s later; resume starts the loop and pause removes the pending message,
 * which ends it.
 */
package com.library.employee.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Asks for a Wi-Fi scan now and every INTERVAL_MS while resumed.
 */
public class Scanner extends Handler {
    private static final int INTERVAL_MS = 10000;
    private final WifiManager wifi;

    public Scanner(Context context) {
        super(Looper.getMainLooper());
        wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void resume() {
        // The check keeps a second resume from starting a second, parallel loop.
        if (!hasMessages(0)) {
            sendEmptyMessage(0);
        }
    }

    public void pause() {
        removeMessages(0);
    }

    @Override
    public void handleMessage(Message msg) {
        wifi.startScan();
        sendEmptyMessageDelayed(0, INTERVAL_MS);
    }
}
