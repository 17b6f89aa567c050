// Replacement for the maker's corelibrary (utils.CelerySpUtils), written from this app's calls.
package com.example.xsl.corelibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.xsl.corelibrary.CoreLibrary;

/** SharedPreferences ("celery_sp") of the application given to CoreLibrary.init. */
public class CelerySpUtils {
    private static SharedPreferences sp() {
        return CoreLibrary.AtContext.getSharedPreferences("celery_sp", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public static boolean getBoolen(String key) {
        return sp().getBoolean(key, false);
    }

    public static void putBoolen(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }
}
