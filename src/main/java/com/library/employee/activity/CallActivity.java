/*
 * Base activity for voice and video calls through the Hyphenate EMClient call manager. Call
 * actions are sent as message codes to a Handler on a dedicated HandlerThread, which makes,
 * answers, rejects and ends calls and switches the camera. The thread is started in an instance
 * initializer placed before the handler field, because the handler is built on that thread's
 * looper. Sound, ringtone, vibration and audio mode state live in protected fields. onDestroy
 * resets the audio, removes the state listener, and sends a release message that ends any call,
 * clears the queue and quits the thread.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.widget.Toast;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.media.EMLocalSurfaceView;
import com.hyphenate.media.EMOppositeSurfaceView;
import com.hyphenate.util.EMLog;
import com.library.employee.EmployeeApplication;
import com.library.employee.R;
import com.library.employee.base.SmartSdkHelper;

/**
 * 通话界面
 */
public class CallActivity extends Activity {

    /**
     * Message codes handled by the switch in handler. Each must be distinct.
     */
    protected final int MSG_CALL_MAKE_VIDEO = 0;

    protected final int MSG_CALL_MAKE_VOICE = 1;

    protected final int MSG_CALL_ANSWER = 2;

    protected final int MSG_CALL_REJECT = 3;

    protected final int MSG_CALL_END = 4;

    protected final int MSG_CALL_RLEASE_HANDLER = 5;

    protected final int MSG_CALL_SWITCH_CAMERA = 6;

    /**
     * Callee passed to makeVideoCall or makeVoiceCall. It is not assigned in this class.
     */
    protected String username;

    protected EMLocalSurfaceView localSurface;
    protected EMOppositeSurfaceView oppositeSurface;

    protected AudioManager audioManager;
    protected SoundPool soundPool;
    protected Ringtone ringtone;
    /**
     * Sound id played from soundPool while an outgoing call rings.
     */
    protected int outgoing;

    protected EMCallStateChangeListener callStateListener;
    /**
     * Starts as CANCELLED. Within this class, only a reject changes it, to REFUSED.
     */
    protected CallingState callingState = CallingState.CANCELLED;
    protected boolean isAnswered = false;
    protected boolean isInComingCall;
    protected Vibrator mVibrator;
    /**
     * Stream returned by playMakeCallSounds. It is -1 until a sound has played or after playing
     * fails, and is used to stop the ringing sound.
     */
    protected int streamID = -1;
    protected String msgid;
    protected String mSos;
    protected String callDruationText;
    protected int callType=0;
    protected String membnerName;

    private static final String TAG ="CallActivity";
    HandlerThread callHandlerThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy uses audioManager without a null check, relying on this assignment.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        // Teardown order: release sounds, stop the ringtone, restore normal audio mode and unmute
        // the mic, stop vibration, remove the listener, then post the release message to the call
        // thread.
        if (soundPool != null)
            soundPool.release();
        if (ringtone != null && ringtone.isPlaying())
            ringtone.stop();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setMicrophoneMute(false);
        stopVibrate();
        if (callStateListener != null)
            EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
        this.releaseHandler();
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // The end message is handled asynchronously on the call thread, possibly after the
        // activity has finished.
        this.handler.sendEmptyMessage(MSG_CALL_END);
        finish();
        super.onBackPressed();
    }

    void releaseHandler() {
        // Going through the handler makes the release run on the call thread, after any messages
        // already queued there.
        this.handler.sendEmptyMessage(MSG_CALL_RLEASE_HANDLER);
    }


    /**
     * 播放呼叫提示音，失败时返回 -1
     */

    @SuppressWarnings("deprecation")
    protected int playMakeCallSounds() {
        // Switches to ringtone mode with the speaker off, then loops the sound without end (-1) at
        // volume 0.3 per channel, priority 1 and normal rate. Any exception, including a null
        // soundPool, makes it return -1.
        try {
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(false);
            // 循环播放呼叫提示音
            int id = soundPool.play(outgoing, (float) 0.3, (float) 0.3, 1, -1, 1f);
            return id;
        } catch (Exception e) {
        }
        return -1;
    }

    protected void startVibrate() {
        // The pattern alternates off and on, starting with off: wait 200 ms, vibrate 100, wait
        // 200, vibrate 100, wait 200. Repeat index 1 loops from the first 100 ms pulse until
        // cancel is called.
        long[] pattern = {200L, 100L, 200L, 100L, 200L}; // OFF/ON/OFF/ON...
        mVibrator.vibrate(pattern, 1);
    }

    protected void stopVibrate() {
        // The null check lets onDestroy call this even if no vibrator was obtained.
        if (mVibrator != null)
            mVibrator.cancel();
    }

    /**
     * set call state
     */
    enum CallingState {
        /**
         * Of these states, only CANCELLED (the initial value) and REFUSED are set in this class.
         */
        CANCELLED, NORMAL, REFUSED, BEREFUSED, UNANSWERED, OFFLINE, NO_RESPONSE, BUSY, VERSION_NOT_SAME
    }

    /**
     * 开启扬声器
     */
    protected void openSpeakerOn() {

        try {
            // Turns the speaker on only if it is off, then selects communication mode. Any
            // exception is only logged. closeSpeakerOn mirrors this but also tolerates a null
            // audioManager.
            if (!audioManager.isSpeakerphoneOn())
                audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void closeSpeakerOn() {

        try {
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                }
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * for incoming call if call is not answered at the given time,
     * hangup automatically
     */
    Runnable timeoutHangup = new Runnable() {

        @Override
        public void run() {
            // Posts an end message. The release message removes any pending posting of this
            // runnable.
            handler.sendEmptyMessage(MSG_CALL_END);
        }
    };

    // 通话消息在独立的线程中处理
    {
        // Instance initializers run in textual order, so the thread is started before the handler
        // field below asks for its looper.
        callHandlerThread = new HandlerThread("callHandlerThread");
        callHandlerThread.start();
    }

    /**
     * 处理呼叫、接听、拒接、挂断等通话消息
     */
    protected Handler handler = new Handler(callHandlerThread.getLooper()) {

        // Runs on callHandlerThread, not the UI thread, so any UI work must be posted with
        // runOnUiThread.
        @Override
        public void handleMessage(Message msg) {
            EMLog.d("EMCallManager CallActivity", "handleMessage ---enter--- msg.what:" + msg.what);

            switch (msg.what) {
                // Both codes start the ringing sound first, then place the call type chosen by
                // msg.what.
                case MSG_CALL_MAKE_VIDEO:
                case MSG_CALL_MAKE_VOICE:
                    try {
                        streamID = playMakeCallSounds();
                        if (msg.what == MSG_CALL_MAKE_VIDEO) {
                            EMClient.getInstance().callManager().makeVideoCall(username);
                        } else {
                            EMClient.getInstance().callManager().makeVoiceCall(username);
                        }
                    } catch (EMServiceNotReadyException e) {
                        e.printStackTrace();
                        // On failure, the ringing stream started just above is stopped.
                        if (soundPool != null)
                            soundPool.stop(streamID);
                        // The toast must be shown on the UI thread because this handler runs on
                        // the call thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String st1 = e.getMessage();
                                // 按错误码取对应的提示文字
                                String st2 = st1;
                                // Each listed error code selects a string resource. Any other code
                                // keeps the exception message.
                                if (e.getErrorCode() == 802) {
                                    st2 = getResources().getString(R.string.The_other_is_not_online);
                                } else if (e.getErrorCode() == 201) {
                                    st2 = getResources().getString(R.string.Is_not_yet_connected_to_the_server);
                                } else if (e.getErrorCode() == 101) {
                                    st2 = getResources().getString(R.string.illegal_user_name);
                                } else if (e.getErrorCode() == 801) {
                                    st2 = getResources().getString(R.string.The_other_is_on_the_phone);
                                } else if (e.getErrorCode() == 2) {
                                    st2 = getResources().getString(R.string.can_not_connect_chat_server_connection);
                                }
                                Toast.makeText(CallActivity.this, st2, Toast.LENGTH_SHORT).show();
                                try {

                                    // After the toast, SmartSdkHelper is initialised again with
                                    // the application context. A NullPointerException from that
                                    // call is only logged.
                                    SmartSdkHelper.getInstance().init(EmployeeApplication.getAppContext());
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }


                    break;
                case MSG_CALL_ANSWER:
                    if (ringtone != null)
                        ringtone.stop();
                    // Answering happens only for an incoming call, and isAnswered is set only once
                    // answerCall succeeds. A failure finishes the activity and returns early.
                    if (isInComingCall) {
                        try {
                            EMClient.getInstance().callManager().answerCall();
                            isAnswered = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                            return;
                        }
                    } else {
                        EMLog.d(TAG, "answer call isInComingCall:false");
                    }
                    break;
                case MSG_CALL_REJECT:
                    if (ringtone != null)
                        ringtone.stop();

                    // A failed reject finishes the activity, but callingState is still set to
                    // REFUSED in both outcomes.
                    try {
                        EMClient.getInstance().callManager().rejectCall();

                    } catch (Exception e1) {
                        e1.printStackTrace();
                        finish();
                    }
                    callingState = CallingState.REFUSED;
                    break;
                case MSG_CALL_END: //挂断电话
                    if (soundPool != null)
                        soundPool.stop(streamID);
                    try {
                        // The activity is finished only if endCall throws. A successful end leaves
                        // it open.
                        EMClient.getInstance().callManager().endCall();
                    } catch (Exception e) {
                        finish();
                    }
                    break;
                case MSG_CALL_RLEASE_HANDLER:
                    // Ends any call, ignoring errors, then drops the timeout runnable and pending
                    // codes 0 to 4 before quitting the looper. Messages sent after the quit are
                    // not handled.
                    try {
                        EMClient.getInstance().callManager().endCall();
                    } catch (Exception e) {
                    }
                    handler.removeCallbacks(timeoutHangup);
                    handler.removeMessages(MSG_CALL_MAKE_VIDEO);
                    handler.removeMessages(MSG_CALL_MAKE_VOICE);
                    handler.removeMessages(MSG_CALL_ANSWER);
                    handler.removeMessages(MSG_CALL_REJECT);
                    handler.removeMessages(MSG_CALL_END);
                    callHandlerThread.quit();

                    break;
                case MSG_CALL_SWITCH_CAMERA:
                    // Unlike the other cases, switchCamera is not wrapped in a try block.
                    EMClient.getInstance().callManager().switchCamera();
                    break;

            }
            EMLog.d("EMCallManager CallActivity", "handleMessage ---exit--- msg.what:" + msg.what);
        }
    };
}
