/*
 * Opens the incoming-call screen in response to a call broadcast. It only does so when the SDK
 * session is logged in and the broadcast's extras describe a video call addressed to the locally
 * stored user; it then starts VideoCallActivity with the caller's name and an incoming-call flag.
 */
package com.library.employee.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.library.employee.activity.VideoCallActivity;
import com.library.employee.base.SmartSdkHelper;
import com.library.employee.util.LogUtil;
import com.library.employee.util.SpUtil;

public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmartSdkHelper.getInstance().isLoggedIn()) {
            LogUtil.i("isLoggedIn == false");
            return;
        }
        String from = intent.getStringExtra("from");
        String to = intent.getStringExtra("to");
        // Builds this device's recipient id by appending the stored video username number, so a
        // stored 42 gives "pkpersonalinfo42" and a missing value gives "pkpersonalinfo-1".
        String  pkPersonalInfopk = "pkpersonalinfo"+(Integer) SpUtil.get(context, "KEY_VIDEO_USERNAME",-1);
        String type = intent.getStringExtra("type");
        Log.i("Receiver","from == "+from + "==== type = "+type+"to == "+to+" ---- pkPersonalInfopk == "+pkPersonalInfopk);
        // Any other type, or a "to" that differs from the local id, is ignored; the new-task flag
        // is required because a receiver context is not an activity.
        if ("video".equals(type) && TextUtils.equals(pkPersonalInfopk,to)) {
            context.startActivity(new Intent(context, VideoCallActivity.class)
                    .putExtra("username", from)
                    .putExtra("isComingCall", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
