/*
 * Runs one video call and builds its whole layout in code. The far side's video fills the screen,
 * the local preview sits in a top corner, and a bottom panel holds the name, the state text, a
 * timer and the buttons. Call-state events from the call manager are moved to the UI thread and
 * handled in onState, which starts the timer on ACCEPTED and closes the screen on DISCONNECTED.
 * Button taps and the outgoing dial go as messages to the handler inherited from CallActivity,
 * which also runs the ring timeout.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.media.EMLocalSurfaceView;
import com.hyphenate.media.EMOppositeSurfaceView;
import com.library.employee.util.Constant;

/**
 * The video call screen. Extras: "username" (the other side) and "isComingCall". An incoming call
 * rings until answered, refused or 50 s pass; an outgoing one is dialled at once. The screen closes
 * when the call is disconnected.
 */
public class VideoCallActivity extends CallActivity implements View.OnClickListener {
    /**
     * How long an incoming call rings before timeoutHangup runs; onClick cancels it as soon as any
     * button is pressed.
     */
    private static final long RING_TIMEOUT_MS = 50000;

    private TextView stateText;
    private Chronometer chronometer;
    private Button answerButton;
    private Button refuseButton;
    private Button hangupButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the call screen wake the device, show over the lock screen and stay lit for the
        // whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Read before buildViews, because the name label is filled from username while the views
        // are built.
        username = getIntent().getStringExtra("username");
        isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
        // Must come before any use of stateText or the buttons below, since buildViews is what
        // creates them.
        setContentView(buildViews());

        callStateListener = new EMCallStateChangeListener() {
            @Override
            public void onCallStateChanged(final CallState callState, CallError error) {
                // onState changes views, which Android allows only on the UI thread, so each state
                // is posted there rather than handled on the thread that delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onState(callState);
                    }
                });
            }
        };
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);

        if (isInComingCall) {
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            // getDefaultUri can return null when no default ringtone is set, and getRingtone can
            // also give null, so both are guarded and the call still vibrates without sound.
            ringtone = uri == null ? null : RingtoneManager.getRingtone(this, uri);
            if (ringtone != null) {
                ringtone.play();
            }
            startVibrate();
            stateText.setText("视频来电…");
            // If nobody answers, timeoutHangup runs on the handler; posted at 0 ms, it fires at
            // 50000 ms unless a tap removes it first.
            handler.postDelayed(timeoutHangup, RING_TIMEOUT_MS);
        } else {
            // An outgoing call can't be answered or refused here, so only hang-up is shown;
            // buildViews starts with the opposite set.
            answerButton.setVisibility(View.GONE);
            refuseButton.setVisibility(View.GONE);
            hangupButton.setVisibility(View.VISIBLE);
            stateText.setText("正在呼叫…");
            handler.sendEmptyMessage(MSG_CALL_MAKE_VIDEO);
        }
    }

    private View buildViews() {
        // 16 dp in pixels, the unit for padding and preview size; at density 2.0 this is 32 px, so
        // the preview is 224 x 320 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        oppositeSurface = new EMOppositeSurfaceView(this);
        root.addView(oppositeSurface, new FrameLayout.LayoutParams(-1, -1));
        localSurface = new EMLocalSurfaceView(this);
        // Added after the remote view so it is drawn on top of it.
        root.addView(localSurface, new FrameLayout.LayoutParams(pad * 7, pad * 10, Gravity.TOP | Gravity.END));

        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setPadding(pad, pad, pad, pad);
        TextView name = new TextView(this);
        name.setText(username);
        name.setTextColor(Color.WHITE);
        name.setTextSize(20);
        panel.addView(name);
        stateText = new TextView(this);
        stateText.setTextColor(Color.WHITE);
        panel.addView(stateText);
        chronometer = new Chronometer(this);
        chronometer.setTextColor(Color.WHITE);
        chronometer.setVisibility(View.INVISIBLE);
        panel.addView(chronometer);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        answerButton = button("接听", buttons);
        refuseButton = button("拒接", buttons);
        hangupButton = button("挂断", buttons);
        hangupButton.setVisibility(View.GONE);
        panel.addView(buttons);
        // Added last so the panel draws over both videos; -1 and -2 are MATCH_PARENT and
        // WRAP_CONTENT.
        root.addView(panel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        return root;
    }

    /**
     * Buttons are added in call order, so the row reads answer, refuse, hang up.
     */
    private Button button(String text, LinearLayout parent) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(this);
        parent.addView(b);
        return b;
    }

    @Override
    public void onClick(View v) {
        // Every tap, hang-up included, silences ringing and vibration and removes the timeout, so
        // timeoutHangup can't fire after the user has acted.
        stopVibrate();
        if (ringtone != null) {
            ringtone.stop();
        }
        handler.removeCallbacks(timeoutHangup);
        if (v == answerButton) {
            answerButton.setVisibility(View.GONE);
            refuseButton.setVisibility(View.GONE);
            hangupButton.setVisibility(View.VISIBLE);
            stateText.setText("正在接听…");
            handler.sendEmptyMessage(MSG_CALL_ANSWER);
        } else if (v == refuseButton) {
            handler.sendEmptyMessage(MSG_CALL_REJECT);
        } else if (v == hangupButton) {
            handler.sendEmptyMessage(MSG_CALL_END);
        }
    }

    private void onState(EMCallStateChangeListener.CallState state) {
        switch (state) {
            case CONNECTING:
                stateText.setText("正在连接…");
                break;
            case CONNECTED:
                // An incoming call keeps the text set when ringing began; only the caller is told
                // it is waiting for an answer.
                if (!isInComingCall) {
                    stateText.setText("等待对方接听…");
                }
                break;
            case ACCEPTED:
                callingState = CallingState.NORMAL;
                openSpeakerOn();
                stateText.setText("通话中");
                // Resetting the base to now makes the timer count from zero at the moment the call
                // is accepted.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.setVisibility(View.VISIBLE);
                chronometer.start();
                break;
            case DISCONNECTED:
                chronometer.stop();
                // Stopping first freezes the shown time, which is then kept in callDruationText as
                // text.
                callDruationText = chronometer.getText().toString();
                stateText.setText("通话结束");
                // Tells MainActivity the aid call is over (it hides its call button).
                sendBroadcast(new Intent(Constant.ACTION_RECEIVE_SMART_MINORS_HANG_UP));
                finish();
                break;
            default:
                break;
        }
    }
}
