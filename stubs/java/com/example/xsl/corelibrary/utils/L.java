// Replacement for the maker's corelibrary (utils.L), written from this app's calls.
package com.example.xsl.corelibrary.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/** Logging to android.util.Log under the tag "Celery", while CoreLibrary was started with debug on. */
public class L {
    private static final String TAG = "Celery";
    public static boolean isDebug = true;

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, String.valueOf(msg));
    }

    public static void json(String json) {
        if (!isDebug) return;
        String text = String.valueOf(json).trim();
        try {
            text = text.startsWith("[") ? new JSONArray(text).toString(2) : new JSONObject(text).toString(2);
        } catch (Exception ignored) {
            // not JSON: logged as it is
        }
        Log.d(TAG, text);
    }
}
