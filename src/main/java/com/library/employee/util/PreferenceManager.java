package com.library.employee.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Opens the IM helper's settings file once; nothing in the app reads it yet. */
public class PreferenceManager {
    private static SharedPreferences sp;

    public static synchronized void init(Context context) {
        if (sp == null) {
            sp = context.getApplicationContext().getSharedPreferences("saveInfo", Context.MODE_PRIVATE);
        }
    }
}
