package com.library.employee.util;

import android.content.Context;

/**
 * The app's stored settings: the user's data in one file, the chosen service point in a second
 * (get2/put2). clear empties both, as on logout.
 */
public class SpUtil {
    private static final String FILE_NAME = "employee_data";
    private static final String FILE_NAME2 = "employee_service_point";

    public static void put(Context context, String key, Object value) {
        SpUtils.initSp(context, FILE_NAME, key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return SpUtils.getSp(context, FILE_NAME, key, defaultValue);
    }

    public static void put2(Context context, String key, Object value) {
        SpUtils.initSp(context, FILE_NAME2, key, value);
    }

    public static Object get2(Context context, String key, Object defaultValue) {
        return SpUtils.getSp(context, FILE_NAME2, key, defaultValue);
    }

    public static void clear(Context context) {
        SpUtils.clear(context, FILE_NAME);
        SpUtils.clear(context, FILE_NAME2);
    }
}
