// Replacement for the maker's corelibrary (utils.CeleryToast), written from this app's calls.
package com.example.xsl.corelibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.xsl.corelibrary.CoreLibrary;

/** Toasts, shown on the main thread from any thread. */
public class CeleryToast {
    public static void showShort(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, final CharSequence text, final int duration) {
        final Context c = context != null ? context : CoreLibrary.AtContext;
        if (c == null || text == null) return;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(c, text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
