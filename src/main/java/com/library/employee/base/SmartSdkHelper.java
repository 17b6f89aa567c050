/*
 * Sets up the Hyphenate (环信) chat SDK once per process and turns its connection and incoming-call
 * events into Android broadcasts and activity launches. A caller gets the lazily created singleton
 * through getInstance and must call init with a Context before any other instance method, because
 * init stores appContext, which setGlobalListeners, the disconnect broadcast and both
 * activity-launching methods use. init builds EMOptions, prepares the preference store and
 * EMClient, then registers a CallReceiver for the SDK's incoming-call action and a connection
 * listener that rebroadcasts the disconnect error code. isLoggedIn only asks the SDK for its
 * remembered login state.
 */
package com.library.employee.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.library.employee.activity.MainActivity;
import com.library.employee.receiver.CallReceiver;
import com.library.employee.util.LogUtil;
import com.library.employee.util.PreferenceManager;

/**
 * 环信初始化帮助类
 */
public class SmartSdkHelper {

    private static final String TAG = "SmartSdkHelper";

    /**
     * Set only by init and null until then, so any method that uses it throws a
     * NullPointerException if it runs before init.
     */
    private Context appContext;
    private String username;

    /**
     * Created on the first setGlobalListeners call and reused after that, so every registration
     * uses the same receiver object.
     */
    private CallReceiver callReceiver;
    private EMMessageListener messageListener;
    private LocalBroadcastManager broadcastManager;
    /**
     * Read and written only inside the synchronized getInstance.
     */
    private static SmartSdkHelper instance;
    /**
     * Becomes true on the first notifyForRecevingEvents call, and nothing shown sets it back to
     * false.
     */
    private boolean alreadyNotified = false;

    private SmartSdkHelper() {
    }

    /**
     * get instance of SmartSdkHelper
     *
     * @return
     */
    public static synchronized SmartSdkHelper getInstance() {
        // Because getInstance is synchronized, two threads cannot both see null here and create
        // two helpers.
        if (instance == null) {
            instance = new SmartSdkHelper();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // The options are built first because EMClient.init takes them as an argument.
        EMOptions options = initChatOptions();
        appContext = context;
        PreferenceManager.init(context);
        // If SDK init throws, the stack trace is printed and init goes on, so the debug-mode, push
        // and listener calls below still reach EMClient.
        try {
            EMClient.getInstance().init(context, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // debug mode, you'd better set it to false, if you want release
        // your App officially.
        EMClient.getInstance().setDebugMode(false);
        // 支持离线推送
        EMClient.getInstance().callManager().getCallOptions().setIsSendPushIfOffline(true);

        // Runs after EMClient init because it reads the call manager's incoming-call action and
        // adds a listener to the client.
        setGlobalListeners();

        broadcastManager = LocalBroadcastManager.getInstance(appContext);
    }

    /**
     * Builds the SDK options: friend invitations need approval, read acks are requested and
     * delivery acks are not.
     */
    private EMOptions initChatOptions() {
        LogUtil.d("init HuanXin Options");
        EMOptions options = new EMOptions();

        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        // 是否设置接收已送达已读回执
        options.setRequireAck(true);
        options.setRequireDeliveryAck(false);


        return options;
    }

    /**
     * Each call registers the receiver again and adds another connection listener, so a second
     * call would broadcast each disconnect twice.
     */
    protected void setGlobalListeners() {
        //  Register CallReceiver
        IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        }
        //注册通话广播接收者
        appContext.registerReceiver(callReceiver, callFilter);

        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
                LogUtil.w("连接成功=");
            }

            @Override
            public void onDisconnected(int error) {
                LogUtil.w("连接出错:错误码==" + error);
                // The SDK error code is passed through unchanged and becomes the broadcast extra.
                OnHuanXinDisconnected(error);
            }
        });

    }

    //环信主动掉线的广播
    protected void OnHuanXinDisconnected(int errorCode) {
        // Sent with Context.sendBroadcast, not broadcastManager, so the receivers that get it are
        // those registered with a Context for this action string, which read the int from
        // KEY_CONNECTED_ERROR_CODE.
        Intent intent = new Intent();
        intent.setAction("com.eling.inteligentframe.hx.disconnected");
        intent.putExtra("KEY_CONNECTED_ERROR_CODE", errorCode);
        appContext.sendBroadcast(intent);
    }

    protected void onCurrentAccountRemoved() {
        // appContext may not be an Activity, and starting an activity from a non-Activity context
        // needs FLAG_ACTIVITY_NEW_TASK; MainActivity sees account_removed set to true.
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("account_removed", true);
        appContext.startActivity(intent);
    }


    protected void onConnectionConflict() {
        // Same launch as onCurrentAccountRemoved, but the boolean extra is conflict.
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("conflict", true);
        appContext.startActivity(intent);
    }


    /**
     * Callback that reports whether a data sync succeeded or failed.
     */
    public interface DataSyncListener {
        /**
         * sync complete
         *
         * @param success true：data sync successful，false: failed to sync data
         */
        void onSyncComplete(boolean success);
    }


    /**
     * The first call sets alreadyNotified, and every later call returns at once. The method is
     * synchronized so two threads cannot both pass the check.
     */
    public synchronized void notifyForRecevingEvents() {
        if (alreadyNotified) {
            return;
        }

        alreadyNotified = true;
    }


    /**
     * Reports whether the SDK has a stored login. It does not check that a connection is live
     * right now.
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }


}
