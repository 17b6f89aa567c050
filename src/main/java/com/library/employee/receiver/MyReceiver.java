/*
 * Receives JPush broadcasts and branches on the intent action. Custom messages are sorted by their
 * leading JSON text: leave-bed alerts go into LeaveBedMsgDao, ordinary notices into PushInfoDao,
 * smart-monitor alerts open the camera screen at once, and order messages are kept in preferences.
 * Every custom message also saves its raw text as EXTRA_MSG and a KEY_MSG_TYPE code in SpUtil.
 * When the user later taps a notification, the opened branch reads those two values back to choose
 * a screen, so it reflects the last message received rather than the one tapped. A per-attendant
 * permission flag decides whether order messages are dispatched or treated as ordinary notices.
 */
package com.library.employee.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.example.xsl.corelibrary.bus.EventBase;
import com.example.xsl.corelibrary.bus.RxBus;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.google.gson.Gson;
import com.library.employee.EmployeeApplication;
import com.library.employee.R;
import com.library.employee.activity.HelpRecordActivity;
import com.library.employee.activity.MsgAlertActivity;
import com.library.employee.activity.NormalCameraActivity;
import com.library.employee.activity.ServiceDispatchActivity;
import com.library.employee.activity.TheDoorActivity2;
import com.library.employee.db.LeaveBedMsgDao;
import com.library.employee.db.PushInfoDao;
import com.library.employee.framgment.LeaveBedFragment;
import com.library.employee.framgment.MsgAlertFragment;
import com.library.employee.model.ExtraMsg;
import com.library.employee.util.AudioUtil;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.SpUtil;

/**
 * JPush 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "JPush";
    private SoundPool mSoundPool;
    private int mSoundId;
    private AudioManager mAudioManager;
    @Override
    public void onReceive(Context context, Intent intent) {
        int pkAttendant = (int) SpUtil.get(EmployeeApplication.mContext, "KEY_PK_ATTENDANT", -1);
        // The permission key is suffixed with the attendant pk, so with no attendant stored it
        // reads "KEY_HAD_PERMISSION_-1" and falls back to false.
        boolean hadPermission = (boolean) SpUtil.get(EmployeeApplication.mContext, "KEY_HAD_PERMISSION_" + pkAttendant, false);
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {    //注册Registration Id
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {   //接收到推送下来的自定义消息
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            // Overwritten by every custom message; the notification-opened branch later parses it
            // to detect a ServiceExecuted message.
            SpUtil.put(context,"EXTRA_MSG",message);
            try {
                // The isEmpty guard and the surrounding catch mean text that isn't JSON, or that
                // has no key, only skips the order-count event and does not stop the branch below.
                if (!CeleryToolsUtils.isEmpty(message) && new Gson().fromJson(message, ExtraMsg.class).getKey().equals("ServiceExecuted")) {
                    RxBus.getInstance().post(new EventBase("ACTION_COUNT_ORDERS", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + message);
            // Sets a default of 2, which each branch below overwrites except the sos branch, which
            // keeps 2.
            SpUtil.put(context, "KEY_MSG_TYPE", 2);
            // The sleep and smartmonitor checks are literal prefix matches, so the field must come
            // first with no whitespace; the later checks use contains and match the key anywhere
            // in the text.
            if (message.startsWith("{\"type\":\"sleep\"")) {
                SpUtil.put(context, "KEY_MSG_TYPE", 1);
                processLeaveBedMsg(context, bundle, pkAttendant);
            } else if (message.startsWith("{\"key\":\"smartmonitor\"")) {
                LogUtil.i("收到智护消息");
                LogUtil.i(bundle.getString("cn.jpush.android.MESSAGE"));
                SpUtil.put(context, "KEY_MSG_TYPE", 2);
                processSmartMonitorMessage(context, bundle);
            } else if (message.contains("{\"key\":\"sos\"")) {
                LogUtil.i("收到紧急救助");
                SpUtil.put(context, "KEY_MSG_TYPE", 2);
            } else if (message.contains("{\"key\":\"ServiceExecuted\"")) {
                LogUtil.i("收到待执行消息");
                // With permission, the raw text is kept under KEY_DELIVER_MESSAGE and the type
                // becomes 3 for executed orders (4 below for delivery). Without permission, the
                // message is stored as an ordinary notice with type 0.
                if (hadPermission) {
                    SpUtil.put(context, "KEY_MSG_TYPE", 3);
                    SpUtil.put(context, "KEY_DELIVER_MESSAGE", message);
                    processOrderDeliveryMessage(context, bundle);
                } else {
                    SpUtil.put(context, "KEY_MSG_TYPE", 0);
                    processCustomMessage(context, bundle);
                }
            } else if (message.contains("{\"key\":\"ServiceDelivery\"")) {
                LogUtil.i("收到待派工消息");
                if (hadPermission) {
                    SpUtil.put(context, "KEY_MSG_TYPE", 4);
                    SpUtil.put(context, "KEY_DELIVER_MESSAGE", message);
                    processOrderDeliveryMessage(context, bundle);
                } else {
                    SpUtil.put(context, "KEY_MSG_TYPE", 0);
                    processCustomMessage(context, bundle);
                }
            } else {
                // Anything unmatched is treated as an ordinary notice with type 0.
                SpUtil.put(context, "KEY_MSG_TYPE", 0);
                processCustomMessage(context, bundle);
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {   //接收到推送下来的通知
            // Sleep alerts start the alarm sound through AudioUtil; it is stopped again on the
            // paths that open MsgAlertActivity or TheDoorActivity2.
            if (bundle.getString("cn.jpush.android.ALERT").startsWith("{\"type\":\"sleep\"")) {
                AudioUtil.getAudio().initPlayVoice();
            }
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {  //用户点击打开了通知
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知 MyReceiver");
            try {
                final String extraMsg = (String) SpUtil.get(context, "EXTRA_MSG", "");
                // Without dispatch permission, a last message keyed ServiceExecuted opens
                // TheDoorActivity2 and skips the KEY_MSG_TYPE switch, unless a leave-bed alert was tapped.
                if (!hadPermission && !String.valueOf(bundle.getString("cn.jpush.android.ALERT")).startsWith("{\"type\":\"sleep\"")
                        && !CeleryToolsUtils.isEmpty(extraMsg) && new Gson().fromJson(extraMsg, ExtraMsg.class).getKey().equals("ServiceExecuted")) {
                    AudioUtil.getAudio().stopVoice();
                    Intent intent1 = new Intent(context, TheDoorActivity2.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent1);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reads the code saved by the last custom message. 0 is a notice and 1 a leave-bed
            // alert, both shown in MsgAlertActivity; 2 (smart monitor or sos) opens
            // HelpRecordActivity; 3 and 4 are order messages. Any other value starts nothing.
            int msgType = (int) SpUtil.get(context, "KEY_MSG_TYPE", 0);
            LogUtil.i("msgType == "+ msgType);
            switch (msgType) {
                case 0:
                case 1:
                    AudioUtil.getAudio().stopVoice();
                    startAlertActivity(context, msgType);
                    break;
                case 2:
                    Intent intent2 = new Intent(context, HelpRecordActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent2);
                    break;
                case 3:
                case 4:
                    String deliverMessage = (String) SpUtil.get(context, "KEY_DELIVER_MESSAGE", "");
                    // An empty stored order message starts nothing. Permission is read again at
                    // tap time, so if it was withdrawn after storing, MsgAlertActivity opens with
                    // no alert extra.
                    if (!TextUtils.isEmpty(deliverMessage)) {
                        if (hadPermission) {
                            startServiceDispatchActivity(context, deliverMessage);
                        } else {
                            startAlertActivity(context, msgType);
                        }
                    }
                    break;
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " 用户收到了通知 ");
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    //启动弹窗页面，进行提示
    private void startAlertActivity(Context context, int type) {
        Intent i = new Intent(context, MsgAlertActivity.class);
        // Only types 0 and 1 add KEY_OPEN_MSG_ALERT; types 3 and 4 launch the activity without it.
        if (type == 1) {
            i.putExtra("KEY_OPEN_MSG_ALERT", 1);
        } else if (type == 0) {
            i.putExtra("KEY_OPEN_MSG_ALERT", 0);
        }
        // NEW_TASK is needed when starting from a receiver context; CLEAR_TOP brings an existing
        // instance forward and finishes the activities above it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    /**
     * 初始化音频设置
     */
    private void initPlayVoice() {
        // Loads the alarm clip into a single-stream SoundPool on the ring stream and starts
        // playback only once loading completes, since play needs a loaded sound id.
        mAudioManager = (AudioManager) EmployeeApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        mSoundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
        mSoundId = mSoundPool.load(EmployeeApplication.getAppContext(), R.raw.alarm, 1);
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                // 获取当前播放音量
                int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
                // The float cast prevents integer division; for example, a volume of 5 of 7 gives
                // about 0.71, whereas integer division would give 0 for any level below the
                // maximum.
                float volume = currentVolume / (float) maxVolume;

                mAudioManager.setMode(AudioManager.MODE_RINGTONE);

                // A loop count of -1 repeats the clip until it is stopped, at normal rate 1.
                mSoundPool.play(mSoundId, volume, volume, 1, -1, 1);

            }
        });
    }

    /**
     * Reads the order fields from the stored message. Key ServiceExecuted maps to delivery type 1
     * and ServiceDelivery to 0; any other key adds no type extra.
     */
    private void startServiceDispatchActivity(Context context, String message) {
        String key = JsonUtils.getFieldValue(message, "key");
        String servicePointName = JsonUtils.getFieldValue(message, "servicePointName");
        String pkServicePoint = JsonUtils.getFieldValue(message, "pkServicePoint");
        String appointTime = JsonUtils.getFieldValue(message, "appointTime");
        Intent intent = new Intent(context, ServiceDispatchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY_OPEN_DELIVERY_FROM_RECEIVER", "VALUE_DELIVER_FROM_RECEIVER");
        // The receiver marker extra set just above lets ServiceDispatchActivity tell that it was
        // opened from a notification tap.
        if (TextUtils.equals("ServiceExecuted", key)) {
            intent.putExtra("KEY_DELIVERY_TYPE", 1);
        } else if (TextUtils.equals("ServiceDelivery", key)) {
            intent.putExtra("KEY_DELIVERY_TYPE", 0);
        }
        intent.putExtra("KEY_DELIVERY_ORG_NAME", servicePointName);
        intent.putExtra("KEY_DELIVERY_PKORG", pkServicePoint);
        intent.putExtra("KEY_DELIVERY_APPOINTTIME", appointTime);
        context.startActivity(intent);
    }

    private void processOrderDeliveryMessage(Context context, Bundle bundle) {

        // Reads the message from the bundle again instead of taking the string already parsed in
        // onReceive.
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        getDeliveryMessage(context, message);
    }

    /**
     * 订单待执行、待派工
     */
    private void getDeliveryMessage(Context context, String message) {
        try {
            String key = JsonUtils.getFieldValue(message, "key");
            String servicePointName = JsonUtils.getFieldValue(message, "servicePointName");
            String pkServicePoint = JsonUtils.getFieldValue(message, "pkServicePoint");
            String appointTime = JsonUtils.getFieldValue(message, "appointTime");
            // Only an on-screen ServiceDispatchActivity is told about the order; otherwise nothing
            // happens here and the details wait in KEY_DELIVER_MESSAGE until a notification is
            // tapped. Parse failures are caught and only printed.
            if (ServiceDispatchActivity.isForeground) {
                Intent intent = new Intent();
                intent.setAction("com.eling.employee.order.delivery");
                if (TextUtils.equals("ServiceExecuted", key)) {
                    intent.putExtra("KEY_DELIVERY_TYPE", 1);
                } else if (TextUtils.equals("ServiceDelivery", key)) {
                    intent.putExtra("KEY_DELIVERY_TYPE", 0);
                }
                intent.putExtra("KEY_DELIVERY_ORG_NAME", servicePointName);
                intent.putExtra("KEY_DELIVERY_PKORG", pkServicePoint);
                intent.putExtra("KEY_DELIVERY_APPOINTTIME", appointTime);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void processSmartMonitorMessage(Context context, Bundle bundle) {

        // Unlike the other types, this one opens the camera screen as soon as the message arrives,
        // without waiting for a tap.
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String uid = JsonUtils.getFieldValue(message, "uid");
        String deviceName = JsonUtils.getFieldValue(message, "deviceName");
        String buttonName = JsonUtils.getFieldValue(message, "buttonName");
        Intent intent = new Intent(context, NormalCameraActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("buttonName", buttonName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The minors broadcast carries no extras, so listeners learn only that a smart-monitor
        // message arrived.
        Intent minorsIntent = new Intent();
        minorsIntent.setAction("com.eling.employee.smart.minors");
        context.sendBroadcast(minorsIntent);
    }

    /**
     * 处理离床消息
     *
     * @param pkAttendant 操作人pk
     */
    private void processLeaveBedMsg(Context context, Bundle bundle, int pkAttendant) {

        String message = bundle.getString("cn.jpush.android.MESSAGE");
        LogUtil.d("接收到离床消息:" + message);
        String type = JsonUtils.getFieldValue(message, "type");
        String title = JsonUtils.getFieldValue(message, "title");
        String organization = JsonUtils.getFieldValue(message, "organization");
        String pkMember = JsonUtils.getFieldValue(message, "pkMember");
        String memName = JsonUtils.getFieldValue(message, "memName");
        String bed = JsonUtils.getFieldValue(message, "bed");
        String careClassify = JsonUtils.getFieldValue(message, "careClassify");
        String confirmCareClassify = JsonUtils.getFieldValue(message, "confirmCareClassify");
        String createDate = JsonUtils.getFieldValue(message, "createDate");
        // The pattern ends with the literal 分 character, so createDate must carry that suffix to
        // parse; both the text and the converted millis are stored.
        long time = DateUtil.getMillsByTimeStr(createDate, "yyyy-MM-dd HH:mm分");
        // Each record is stored under the attendant pk read in onReceive, which is -1 when none is
        // saved.
        new LeaveBedMsgDao(context).insertMessage(type, title, organization, pkMember,
                memName, careClassify, confirmCareClassify, createDate, time, bed, pkAttendant);

        // A refresh broadcast is sent only while LeaveBedFragment is visible; a hidden list
        // receives nothing here.
        if (LeaveBedFragment.isForeground) {
            Intent intent = new Intent();
            intent.setAction("com.eling.employee.leave.bed");
            context.sendBroadcast(intent);
        }
    }

    //处理消息
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        LogUtil.d("接收到的消息通知:" + message);
        String key = JsonUtils.getFieldValue(message, "key");
        // A message whose key field is sos is not stored. For example, one that reached the
        // fallback branch because its text didn't contain the exact sos pattern is dropped here.
        if (TextUtils.equals(key, "sos")) {
            return;
        }
        String title = JsonUtils.getFieldValue(message, "title");
        String content = JsonUtils.getFieldValue(message, "content");
        String time = JsonUtils.getFieldValue(message, "time");
        // When no user pk is saved, the notice is stored under -1.
        int pkUser = (int) SpUtil.get(context, "KEY_USER_PK", -1);
        LogUtil.d("title=" + title + "content=" + content + "time=" + time + "pkUser==" + pkUser);
        new PushInfoDao(context).insertMessage(pkUser, title, content, 1, time);
        //界面刷新
        if (MsgAlertFragment.isForeground) {
            Intent intent = new Intent();
            intent.setAction("com.eling.employee.push");
            context.sendBroadcast(intent);
        }
    }
}
