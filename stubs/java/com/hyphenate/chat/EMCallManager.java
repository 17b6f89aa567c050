// Stand-in for the Hyphenate (Easemob) video call service: keeps the call state and tells listeners of each change
// on the calling thread. There is no peer: an outgoing call stays CONNECTED until ended, and an incoming call comes
// only from deliverIncomingCall (the SDK's incoming-call broadcast, extras "from", "to", "type").
package com.hyphenate.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.EMServiceNotReadyException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMCallManager {
    private final EMCallOptions callOptions = new EMCallOptions();
    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private CallState state = CallState.IDLE;

    public EMCallOptions getCallOptions() {
        return callOptions;
    }

    public String getIncomingCallBroadcastAction() {
        Context c = EMClient.getInstance().context();
        return (c == null ? "" : c.getPackageName()) + ".action.incomingcall";
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public synchronized CallState getCallState() {
        return state;
    }

    public void makeVideoCall(String username) throws EMServiceNotReadyException {
        dial(username);
    }

    /**
     * Unlike the Hyphenate SDK, where this places an audio-only call, the stub takes the same dial
     * path as makeVideoCall, so listeners cannot tell the two apart.
     */
    public void makeVoiceCall(String username) throws EMServiceNotReadyException {
        dial(username);
    }

    private void dial(String username) throws EMServiceNotReadyException {
        synchronized (this) {
            if (!EMClient.getInstance().isConnected()) {
                throw new EMServiceNotReadyException(201, "not connected to the server");
            }
            if (TextUtils.isEmpty(username)) {
                throw new EMServiceNotReadyException(101, "invalid user name");
            }
            if (state != CallState.IDLE) {
                throw new EMServiceNotReadyException(801, "a call is already in progress");
            }
            state = CallState.CONNECTING;
        }
        change(CallState.CONNECTING, CallError.ERROR_NONE);
        change(CallState.CONNECTED, CallError.ERROR_NONE);
    }

    public void answerCall() throws EMNoActiveCallException {
        synchronized (this) {
            if (state != CallState.RINGING) {
                throw new EMNoActiveCallException("no incoming call");
            }
        }
        change(CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    public void rejectCall() throws EMNoActiveCallException {
        synchronized (this) {
            if (state != CallState.RINGING) {
                throw new EMNoActiveCallException("no incoming call");
            }
        }
        hangUp();
    }

    public void endCall() throws EMNoActiveCallException {
        synchronized (this) {
            if (state == CallState.IDLE) {
                throw new EMNoActiveCallException("no active call");
            }
        }
        hangUp();
    }

    /**
     * An empty body in this stub, while the Hyphenate SDK switches between the front and back
     * camera during a video call.
     */
    public void switchCamera() {
    }

    void hangUpOnLogout() {
        synchronized (this) {
            if (state == CallState.IDLE) {
                return;
            }
        }
        hangUp();
    }

    private void hangUp() {
        change(CallState.DISCONNECTED, CallError.ERROR_NONE);
        synchronized (this) {
            state = CallState.IDLE;
        }
    }

    private void change(CallState newState, CallError error) {
        synchronized (this) {
            state = newState;
        }
        for (EMCallStateChangeListener l : listeners) {
            l.onCallStateChanged(newState, error);
        }
    }

    /**
     * A call from {@code from} to {@code to} ("pkpersonalinfo<n>") of {@code type} ("video" or "voice") arrives:
     * the state becomes RINGING and the incoming-call broadcast is sent. False when not logged in or already in a call.
     */
    public static boolean deliverIncomingCall(Context context, String from, String to, String type) {
        EMCallManager m = EMClient.getInstance().callManager();
        synchronized (m) {
            if (!EMClient.getInstance().isConnected() || m.state != CallState.IDLE) {
                return false;
            }
            m.state = CallState.RINGING;
        }
        m.change(CallState.RINGING, CallError.ERROR_NONE);
        Intent intent = new Intent(m.getIncomingCallBroadcastAction());
        intent.setPackage(context.getPackageName());
        intent.putExtra("from", from).putExtra("to", to).putExtra("type", type);
        context.sendBroadcast(intent);
        return true;
    }
}
