package com.library.employee.utils;

import android.content.Context;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

/**
 * An access point from a saved configuration or a scan result: SSID, security (as
 * Utils.parseSecurity gives it), the strongest scan result seen and the connection state.
 */
public class AccessPoint {
    private final String ssid;
    private final String security;
    private final int networkId;
    private final WifiConfiguration config;
    private ScanResult scanResult;
    private DetailedState state;

    public AccessPoint(Context context, WifiConfiguration config) {
        this.config = config;
        ssid = removeDoubleQuotes(config.SSID);
        networkId = config.networkId;
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            security = "wpa2psk,aes";
        } else if (config.wepKeys != null && config.wepKeys[0] != null) {
            security = "wep";
        } else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
            security = "open,none";
        } else {
            security = "wpa2psk,aes";
        }
    }

    public AccessPoint(Context context, ScanResult result) {
        config = null;
        networkId = -1;
        ssid = result.SSID;
        security = Utils.parseSecurity(result.capabilities);
        scanResult = result;
    }

    public static String removeDoubleQuotes(String s) {
        return Utils.removeDoubleQuotes(s);
    }

    private static int kind(String security) {
        return "open,none".equals(security) ? 0 : "wep".equals(security) ? 1 : 2;
    }

    /** Takes a scan result of this network (same SSID and kind of security) if it is the strongest yet. */
    public boolean update(ScanResult result) {
        if (ssid == null || !ssid.equals(result.SSID)
                || kind(security) != kind(Utils.parseSecurity(result.capabilities))) {
            return false;
        }
        if (scanResult == null || result.level > scanResult.level) {
            scanResult = result;
        }
        return true;
    }

    /** Keeps the state when the phone is on this network, else clears it. */
    public void update(WifiInfo info, DetailedState state) {
        boolean current = info != null && ((networkId != -1 && networkId == info.getNetworkId())
                || (ssid != null && ssid.equals(removeDoubleQuotes(info.getSSID()))));
        this.state = current ? state : null;
    }

    public String getSsid() {
        return ssid;
    }

    public String getSecurity() {
        return security;
    }

    public DetailedState getState() {
        return state;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public WifiConfiguration getConfig() {
        return config;
    }

    public int getNetworkId() {
        return networkId;
    }

    @Override
    public String toString() {
        return ssid + " (" + security + ")";
    }
}
