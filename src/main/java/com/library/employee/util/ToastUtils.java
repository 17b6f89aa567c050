/*
 * A lazily built singleton holding a main-looper handler. showToast shows the toast at once on the
 * main thread and otherwise posts it there, always on EmployeeApplication.mContext, so that field
 * must hold a context before the first call.
 */
package com.library.employee.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.library.employee.EmployeeApplication;

/**
 * Shows toasts on the application context; calls from other threads are posted to the main one.
 */
public class ToastUtils {
    private static ToastUtils instance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    /**
     * Synchronized, so concurrent first calls still create one instance.
     */
    public static synchronized ToastUtils getInstance() {
        if (instance == null) {
            instance = new ToastUtils();
        }
        return instance;
    }

    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showToast(final String msg, final int duration) {
        // Comparing loopers detects the main thread; on it the toast shows without waiting for a
        // posted message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(EmployeeApplication.mContext, msg, duration).show();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // msg and duration are final so the posted runnable can use them.
                    Toast.makeText(EmployeeApplication.mContext, msg, duration).show();
                }
            });
        }
    }
}
