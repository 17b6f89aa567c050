/*
 * Writes to logcat at five levels, all under the tag "employee", so the app's lines can be
 * filtered by that one tag.
 */
package com.library.employee.util;

import android.util.Log;

/**
 * App log lines under one tag.
 */
public class LogUtil {
    private static final String TAG = "employee";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void wtf(String msg) {
        Log.wtf(TAG, String.valueOf(msg));
    }
}
