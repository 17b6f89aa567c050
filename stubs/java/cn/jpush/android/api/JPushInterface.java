// Stand-in for the JPush push service: keeps the init, stopped and alias state, and delivers pushes that a test or
// run hands it (deliverCustomMessage, deliverNotification, openNotification) as the broadcasts JPush sends.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static boolean initialized;
    private static boolean stopped;
    private static String alias;
    private static int lastNotificationId;

    /**
     * Ignores the flag here; JPush uses it to switch its debug logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    /**
     * Only sets a flag; JPush also starts its push service and registers the device.
     */
    public static synchronized void init(Context context) {
        initialized = true;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    /**
     * Only stores the alias; JPush sends it to its server and reports the outcome for sequence
     * through a callback, which never happens here.
     */
    public static synchronized void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    /**
     * Empty, unlike JPush, which uses these calls for its usage statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** The alias last set by the app, or null. */
    public static synchronized String getStubAlias() {
        return alias;
    }

    /** Delivers a custom message; false (nothing sent) when push is not initialized or stopped. */
    public static boolean deliverCustomMessage(Context context, String message, String extras) {
        Bundle b = new Bundle();
        b.putString(EXTRA_MESSAGE, message);
        b.putString(EXTRA_EXTRA, extras);
        return send(context, ACTION_MESSAGE_RECEIVED, b);
    }

    /** Shows a notification; returns its id, or 0 when push is not initialized or stopped. */
    public static int deliverNotification(Context context, String alert, String extras) {
        int id;
        synchronized (JPushInterface.class) {
            id = ++lastNotificationId;
        }
        return send(context, ACTION_NOTIFICATION_RECEIVED, notification(id, alert, extras)) ? id : 0;
    }

    /** The user taps the notification with this id. */
    public static boolean openNotification(Context context, int id, String alert, String extras) {
        return send(context, ACTION_NOTIFICATION_OPENED, notification(id, alert, extras));
    }

    private static Bundle notification(int id, String alert, String extras) {
        Bundle b = new Bundle();
        b.putInt(EXTRA_NOTIFICATION_ID, id);
        b.putString(EXTRA_ALERT, alert);
        b.putString(EXTRA_EXTRA, extras);
        return b;
    }

    private static boolean send(Context context, String action, Bundle extras) {
        synchronized (JPushInterface.class) {
            if (!initialized || stopped) {
                return false;
            }
        }
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
        return true;
    }
}
