// Stand-in for the igs sleep sensor SDK: its console logger, through android.util.Log.
package igs.android.protocol.tool;

import android.util.Log;

public class Sysout {
    private static final String TAG = "igs.protocol";

    public static void println(String message) {
        Log.i(TAG, message);
    }

    public static void println(String message, boolean important) {
        Log.i(TAG, message);
    }

    public static void printException(String message) {
        Log.w(TAG, message);
    }
}
