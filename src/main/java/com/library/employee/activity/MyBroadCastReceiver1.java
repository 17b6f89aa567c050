/*
 * Shows a toast when a broadcast arrives and, 2500 ms later, opens MainActivity from a one-shot
 * Timer, using the context captured for the delayed start.
 */
package com.library.employee.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.library.employee.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MyBroadCastReceiver1 extends BroadcastReceiver {
    private static final String TAG = "MyBroadCastReceiver1";
    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.e(TAG, "onReceive: 收到无网络的广播了");
        ToastUtils.getInstance().showToast("无网络了亲");
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent act = new Intent(context,MainActivity.class);
                // A receiver's context is not an Activity: the screen needs a task of its own.
                act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(act);
                // Cancelling after the single run ends the timer's background thread.
                timer.cancel();
            }
        },2500);
    }
}
