package com.library.employee.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.library.employee.utils.Utils;

/**
 * The network the phone was on before it joined a module's access point: load() remembers the
 * current one (unless it is the module's) and reads back the remembered one, reload() returns to it.
 */
public class WifiStatus {
    private final Context context;
    private final WifiManager wifi;
    private String bssid;
    private int networkId = -1;

    public WifiStatus(Context context) {
        this.context = context.getApplicationContext();
        wifi = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public void load() {
        SharedPreferences sp = context.getSharedPreferences("wifi_status", Context.MODE_PRIVATE);
        WifiInfo info = wifi.getConnectionInfo();
        if (info != null && info.getNetworkId() != -1 && info.getBSSID() != null
                && !TextUtils.equals(Utils.removeDoubleQuotes(info.getSSID()), Utils.getSettingApSSID(context))) {
            sp.edit().putString("bssid", info.getBSSID()).putInt("networkId", info.getNetworkId()).apply();
        }
        bssid = sp.getString("bssid", null);
        networkId = sp.getInt("networkId", -1);
    }

    public String getBSSID() {
        return bssid;
    }

    public void reload() {
        WifiInfo info = wifi.getConnectionInfo();
        if (networkId != -1 && (info == null || info.getNetworkId() != networkId)) {
            wifi.enableNetwork(networkId, true);
            wifi.reconnect();
        }
    }
}
