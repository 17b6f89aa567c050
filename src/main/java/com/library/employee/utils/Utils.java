/*
 * Reads and writes two stores of settings. The default SharedPreferences hold optional overrides
 * for the module settings, and the private "smart_link" file holds the AP SSID and password, the
 * last scan result, passwords keyed per network and devices keyed per network. parseSecurity turns
 * scan capabilities into the security text used across these helpers. The AT command builders, WEP
 * key checks and WifiConfiguration builder all branch on that text.
 */
package com.library.employee.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.text.TextUtils;

import com.library.employee.R;
import com.library.employee.model.Module;

import java.net.DatagramPacket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Wi-Fi module helpers: the module settings (UDP port, scan text, broadcast address: resources,
 * overridden by the default SharedPreferences keys stub_module_port, stub_module_scan,
 * stub_module_broadcast), saved access point data, security parsing and AT command text.
 * Securities are "open,none", "wep", or "<auth>,<cipher>" as AT+WSKEY takes them (e.g. "wpa2psk,aes").
 */
public class Utils {
    private static final String OPEN = "open,none";

    /**
     * Every saved value below goes into this one private file, not the default preferences used
     * for overrides.
     */
    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("smart_link", Context.MODE_PRIVATE);
    }

    private static String override(Context c, String key) {
        Object v = android.preference.PreferenceManager.getDefaultSharedPreferences(c).getAll().get(key);
        // Values are read through getAll, so an override of any stored type works; a blank value
        // counts as absent.
        return v == null || v.toString().trim().isEmpty() ? null : v.toString().trim();
    }

    public static int getUdpPort(Context c) {
        String v = override(c, "stub_module_port");
        if (v != null) {
            try {
                // An override that is not a number falls through to the resource value.
                return Integer.parseInt(v);
            } catch (NumberFormatException ignored) {
            }
        }
        return c.getResources().getInteger(R.integer.module_udp_port);
    }

    public static String getCMDScanModules(Context c) {
        String v = override(c, "stub_module_scan");
        return v != null ? v : c.getString(R.string.module_scan_text);
    }

    public static String getBroadcastAddress(Context c) {
        String v = override(c, "stub_module_broadcast");
        return v != null ? v : c.getString(R.string.module_broadcast_address);
    }

    public static String removeDoubleQuotes(String s) {
        // Only a matching pair is removed: "\"Home\"" becomes "Home", while "\"" and "Home\"" are
        // returned unchanged.
        if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    public static void setSettingApSSID(Context c, String ssid) {
        prefs(c).edit().putString("ap_ssid", ssid).apply();
    }

    public static String getSettingApSSID(Context c) {
        // Gives "" until setSettingApSSID has been called.
        return prefs(c).getString("ap_ssid", "");
    }

    public static String getSettingApPassword(Context c) {
        return prefs(c).getString("ap_password", "");
    }

    public static void saveLastScanResult(Context c, ScanResult r) {
        prefs(c).edit().putString("last_ssid", r.SSID).putString("last_bssid", r.BSSID)
                .putString("last_caps", r.capabilities).putInt("last_level", r.level)
                .putInt("last_freq", r.frequency).apply();
    }

    /**
     * Gives null until saveLastScanResult has run; otherwise it builds a ScanResult holding only
     * the five fields that were saved.
     */
    public static ScanResult getLastScanResult(Context c) {
        SharedPreferences sp = prefs(c);
        if (!sp.contains("last_ssid")) {
            return null;
        }
        ScanResult r = new ScanResult();
        r.SSID = sp.getString("last_ssid", "");
        r.BSSID = sp.getString("last_bssid", "");
        r.capabilities = sp.getString("last_caps", "");
        r.level = sp.getInt("last_level", 0);
        r.frequency = sp.getInt("last_freq", 0);
        return r;
    }

    private static String key(ScanResult r) {
        // Keyed by BSSID when there is one, otherwise by SSID, so scan results from
        // getLastScanResult with an empty BSSID share the SSID key.
        return "pwd_" + (TextUtils.isEmpty(r.BSSID) ? r.SSID : r.BSSID);
    }

    public static void saveScanResultPassword(Context c, ScanResult r, String password) {
        prefs(c).edit().putString(key(r), password).apply();
    }

    public static String getScanResultPassword(Context c, ScanResult r) {
        return prefs(c).getString(key(r), "");
    }

    public static void saveDevice(Context c, String networkKey, Module module) {
        // Stored as the module's toString text; getDevice depends on Module.parse being able to
        // read that text back.
        prefs(c).edit().putString("dev_" + networkKey, module.toString()).apply();
    }

    public static Module getDevice(Context c, String networkKey) {
        return Module.parse(prefs(c).getString("dev_" + networkKey, null));
    }

    /** The modules named by scan replies ("IP,MAC,MID"); the scan text itself and other packets are skipped. */
    public static List<Module> decodePackets(Context c, List<DatagramPacket> packets) {
        List<Module> modules = new ArrayList<Module>();
        String scan = getCMDScanModules(c);
        if (packets != null) {
            for (DatagramPacket p : packets) {
                // Uses the platform's default charset and is trimmed, so a trailing newline or
                // padding in a reply does not stop the match.
                String text = new String(p.getData(), p.getOffset(), p.getLength()).trim();
                // A packet that equals the scan text is a copy of the broadcast request, not a
                // reply.
                Module m = text.equals(scan) ? null : Module.parse(text);
                if (m != null) {
                    modules.add(m);
                }
            }
        }
        return modules;
    }

    public static String parseSecurity(String capabilities) {
        if (capabilities == null) {
            return OPEN;
        }
        if (capabilities.contains("WEP")) {
            return "wep";
        }
        // WPA2 or RSN is checked before plain WPA, because "WPA2" also contains "WPA";
        // "[WPA2-PSK-CCMP][ESS]" gives "wpa2psk,aes", and "[WPA-PSK-TKIP]" gives "wpapsk,tkip".
        String auth = capabilities.contains("WPA2") || capabilities.contains("RSN") ? "wpa2psk"
                : capabilities.contains("WPA") ? "wpapsk" : null;
        if (auth == null) {
            return OPEN;
        }
        return auth + (capabilities.contains("CCMP") ? ",aes" : ",tkip");
    }

    /** 0 for a hex WEP key (10 or 26 digits), 1 for an ASCII one (5 or 13 chars), -1 otherwise. */
    public static int checkWepType(String password) {
        // A null password has length 0, so it gives -1.
        int n = password == null ? 0 : password.length();
        if ((n == 10 || n == 26) && password.matches("[0-9A-Fa-f]+")) {
            return 0;
        }
        // Length alone decides ASCII, so 10 or 26 characters that are not all hex give -1.
        return n == 5 || n == 13 ? 1 : -1;
    }

    public static String generateWsssid(String ssid) {
        // The carriage return ends the AT command.
        return "AT+WSSSID=" + ssid + "\r";
    }

    public static String generateWskeyCmd(ScanResult r, String password) {
        String security = parseSecurity(r == null ? null : r.capabilities);
        String key;
        if (OPEN.equals(security)) {
            key = "OPEN,NONE";
        } else if ("wep".equals(security)) {
            // Any key that is not valid hex is sent as ASCII: a 10-digit hex key gives
            // "AT+WSKEY=OPEN,WEP-H,<key>\r".
            key = "OPEN," + (checkWepType(password) == 0 ? "WEP-H," : "WEP-A,") + password;
        } else {
            // For example "wpa2psk,aes" with password pw gives "WPA2PSK,AES,pw".
            key = security.toUpperCase(Locale.US) + "," + password;
        }
        return "AT+WSKEY=" + key + "\r";
    }

    /**
     * The configuration to join the access point with the password; null when it is saved already
     * and no password is given, so its saved network is used. networkId stays -1 for a new one.
     */
    public static WifiConfiguration generateWifiConfiguration(AccessPoint ap, String password) {
        if (ap == null) {
            return null;
        }
        boolean noPassword = TextUtils.isEmpty(password);
        // A saved network joined without a new password gives null, so the caller uses the saved
        // network as it is.
        if (ap.getNetworkId() != -1 && noPassword) {
            return null;
        }
        WifiConfiguration c = new WifiConfiguration();
        // -1 for a point built from a scan, so the caller adds a new network; otherwise the saved
        // network's id.
        c.networkId = ap.getNetworkId();
        c.SSID = "\"" + ap.getSsid() + "\"";
        String security = ap.getSecurity();
        if (OPEN.equals(security)) {
            c.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if ("wep".equals(security)) {
            c.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            c.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            c.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            if (!noPassword) {
                // The platform reads an unquoted WEP key as hex and a quoted one as ASCII.
                c.wepKeys[0] = checkWepType(password) == 0 ? password : "\"" + password + "\"";
                c.wepTxKeyIndex = 0;
            }
        } else {
            c.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            if (!noPassword) {
                // Exactly 64 hex digits are a raw pre-shared key; anything else is quoted and used
                // as a passphrase.
                c.preSharedKey = password.matches("[0-9A-Fa-f]{64}") ? password : "\"" + password + "\"";
            }
        }
        return c;
    }

    /** True for an enterprise network whose certificates live in the key store. */
    public static boolean requireKeyStore(WifiConfiguration config) {
        WifiEnterpriseConfig e = config == null ? null : config.enterpriseConfig;
        // A plain or null configuration gives false.
        return e != null && (e.getCaCertificate() != null || e.getClientCertificate() != null);
    }

    public static boolean testKeyStoreNoError() {
        try {
            // Loading with null parameters fails when the Android key store is not usable; any
            // exception gives false.
            KeyStore.getInstance("AndroidKeyStore").load(null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
