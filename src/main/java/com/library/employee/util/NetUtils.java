/*
 * Three checks built on active(), which returns the active network's info, or null when the
 * service or a network is missing. Each check also needs isConnected to be true.
 */
package com.library.employee.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Reads the active network: any connection, Wi-Fi, or mobile data. */
public class NetUtils {

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = active(context);
        // A network that exists but is still connecting counts as false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True when the active connection is mobile data. */
    public static boolean is4rd(Context context) {
        NetworkInfo info = active(context);
        // TYPE_MOBILE matches any cellular data connection.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
