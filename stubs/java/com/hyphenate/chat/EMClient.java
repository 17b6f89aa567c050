// Stand-in for the Hyphenate (Easemob) IM service: login state kept in memory; login succeeds for any non-empty
// user and password once init ran (on the calling thread, as the app expects of a background call).
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMCallManager callManager = new EMCallManager();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Context context;
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * The options argument is ignored here, while the Hyphenate SDK takes settings such as the app
     * key from it; only the application context is kept.
     */
    public synchronized void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
    }

    synchronized Context context() {
        return context;
    }

    /**
     * Does nothing in this stub, unlike the SDK, which turns its debug logging on or off.
     */
    public void setDebugMode(boolean debug) {
    }

    public EMCallManager callManager() {
        return callManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void login(String user, String password, EMCallBack callback) {
        synchronized (this) {
            if (context == null) {
                callback.onError(1, "sdk not initialized");
                return;
            }
            if (TextUtils.isEmpty(user)) {
                callback.onError(101, "invalid user name");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                callback.onError(102, "invalid password");
                return;
            }
            if (currentUser != null) {
                callback.onError(200, "user is already login");
                return;
            }
            currentUser = user;
        }
        for (EMConnectionListener l : connectionListeners) {
            l.onConnected();
        }
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        callManager.hangUpOnLogout();
        callback.onSuccess();
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }
}
