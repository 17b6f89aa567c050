/*
 * Shows the text as a short toast on the given context; unlike ToastUtils it does not switch
 * threads.
 */
package com.library.employee.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast helper.
 */
public class T {

    public static void showMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
