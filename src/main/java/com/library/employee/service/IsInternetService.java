/*
 * Watches connectivity while the service runs and sends an app-local "there is no internet"
 * broadcast whenever no network is connected. onCreate registers the receiver for connectivity
 * changes and onDestroy unregisters it, so the two calls must stay paired. Each start command and
 * each later connectivity change runs check, which asks NetUtils whether a network is connected.
 */
package com.library.employee.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.library.employee.util.NetUtils;

/**
 * While running, sends the "there is no internet" broadcast (which NormalCameraActivity listens
 * for) when started without a network and whenever connectivity changes to none.
 */
public class IsInternetService extends Service {
    private static final String ACTION_NO_INTERNET = "there is no internet";

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered at registration reports an older state; skipping it
            // avoids a second alert, since onStartCommand checks anyway.
            if (!isInitialStickyBroadcast()) {
                check();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        check();
        // Not recreated by the system after being killed.
        return START_NOT_STICKY;
    }

    private void check() {
        if (!NetUtils.isNetworkAvailable(this)) {
            // setPackage keeps the broadcast inside this app.
            sendBroadcast(new Intent(ACTION_NO_INTERNET).setPackage(getPackageName()));
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
