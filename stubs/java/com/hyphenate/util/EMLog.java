// Stand-in for the Hyphenate (Easemob) SDK utilities: logging through android.util.Log.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
