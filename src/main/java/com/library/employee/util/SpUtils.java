/*
 * Static helpers that open the named file on every call. initSp writes with apply, so the value is
 * visible at once while the disk write finishes later. getSp picks its getter from the default's
 * type, so reads must use a default of the type the value was stored with.
 */
package com.library.employee.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value in a named SharedPreferences file. The type of the value (or of the
 * default, when reading) picks the stored type.
 */
public class SpUtils {

    public static void initSp(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // Example: 5 is stored as an int and 5L as a long; reading a long back with an Integer
        // default makes getInt throw ClassCastException.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            // A null value removes the key.
            editor.remove(key);
        } else {
            // Any other type is saved as its toString() and reads back as a String.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static Object getSp(Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default or one of another type returns the raw stored value, of whatever type it
        // was saved with.
        Object value = sp.getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public static void clear(Context context, String fileName) {
        // Empties the whole file; apply means the disk write finishes later.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
