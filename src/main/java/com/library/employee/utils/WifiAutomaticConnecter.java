/*
 * Watches Wi-Fi broadcasts between resume and pause and, on each one, decides whether to reconnect
 * to the configured SSID. check returns early when no SSID is set, Wi-Fi is off, or the phone
 * already reports that SSID. Otherwise it picks the strongest matching scan result and wraps it in
 * an AccessPoint, using a saved configuration that accepts the result when one exists. It then
 * hands the AccessPoint to one of the two abstract callbacks. The lastTry timestamp is the only
 * state kept between broadcasts.
 */
package com.library.employee.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.List;

/**
 * While resumed, brings the phone back onto the module's access point (Utils.getSettingApSSID)
 * whenever scan results or a network change show it is off it: an open network goes to
 * connectOpenNone with its network id (added when not saved yet), a secured one to
 * connectSecurity. Attempts are at least RETRY_MS apart.
 */
public abstract class WifiAutomaticConnecter {
    private static final long RETRY_MS = 5000;
    private final Context context;
    private final WifiManager wifi;
    /**
     * Starts at -RETRY_MS so the first attempt passes the interval test even when elapsedRealtime
     * is still under 5000. For example, now 3000 gives 3000 - (-5000) = 8000, which is not below
     * 5000.
     */
    private long lastTry = -RETRY_MS;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            check();
        }
    };

    public WifiAutomaticConnecter(Context context) {
        this.context = context;
        wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public abstract void connectSecurity(AccessPoint accessPoint);

    public abstract void connectOpenNone(AccessPoint accessPoint, int netWorkId);

    public abstract void onSsidNotFind();

    public void resume() {
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public void pause() {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    private void check() {
        String ssid = Utils.getSettingApSSID(context);
        WifiInfo info = wifi.getConnectionInfo();
        // The connected SSID can be reported wrapped in quotes, so the quotes are stripped before
        // it is compared with the stored SSID.
        if (TextUtils.isEmpty(ssid) || !wifi.isWifiEnabled()
                || (info != null && ssid.equals(Utils.removeDoubleQuotes(info.getSSID())))) {
            return;
        }
        ScanResult found = null;
        List<ScanResult> results = wifi.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                // Keeps the strongest of duplicate SSID entries. Levels are dBm, so -50 beats -70.
                if (ssid.equals(r.SSID) && (found == null || r.level > found.level)) {
                    found = r;
                }
            }
        }
        if (found == null) {
            // This runs on every broadcast while the SSID is absent, because the retry interval is
            // only checked after this point.
            onSsidNotFind();
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (now - lastTry < RETRY_MS) {
            return;
        }
        lastTry = now;
        AccessPoint ap = null;
        List<WifiConfiguration> configs = wifi.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration c : configs) {
                AccessPoint saved = new AccessPoint(context, c);
                // The first saved configuration whose update accepts the scan result is used, so
                // its network id comes along. If none matches, a fresh AccessPoint is built from
                // the scan result alone.
                if (saved.update(found)) {
                    ap = saved;
                    break;
                }
            }
        }
        if (ap == null) {
            ap = new AccessPoint(context, found);
        }
        if ("open,none".equals(ap.getSecurity())) {
            int id = ap.getNetworkId();
            // -1 means the AccessPoint has no saved network. addNetwork then registers one with an
            // empty key, and the id it returns is passed on unchanged, even if it is -1.
            if (id == -1) {
                id = wifi.addNetwork(Utils.generateWifiConfiguration(ap, ""));
            }
            connectOpenNone(ap, id);
        } else {
            connectSecurity(ap);
        }
    }
}
