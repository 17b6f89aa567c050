// Stand-in for the P2P camera player SDK's video view: a plain view that draws no video; start() reports success
// (failure for an empty camera UID) on the main thread; audio, talk and pan calls are accepted.
package com.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class GL2JNIView extends View {
    public interface OnSuccessStartP2PListener {
        void success();

        void failed();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private volatile OnSuccessStartP2PListener listener;
    private volatile boolean audioOpen;

    public GL2JNIView(Context context) {
        super(context);
    }

    public GL2JNIView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSuccessStartP2PListener(OnSuccessStartP2PListener listener) {
        this.listener = listener;
    }

    public void start(String uid, String user, String password) {
        final boolean ok = !TextUtils.isEmpty(uid);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                OnSuccessStartP2PListener l = listener;
                if (l == null) {
                    return;
                }
                if (ok) {
                    l.success();
                } else {
                    l.failed();
                }
            }
        });
    }

    public void stop() {
        audioOpen = false;
    }

    public void startAudio() {
        audioOpen = true;
    }

    public void stopAudio() {
        audioOpen = false;
    }

    public boolean isOpenaudio() {
        return audioOpen;
    }

    public void startSpeaker() {
    }

    public void stopSpeaker() {
    }

    public void shiftUp() {
    }

    public void shiftDown() {
    }

    public void shiftLeft() {
    }

    public void shiftRight() {
    }
}
