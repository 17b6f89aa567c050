/*
 * Wraps CountDownTimer and forwards each tick and the end to one listener set by
 * setOnTimeCountListener; nothing runs until the caller calls start().
 */
package com.library.employee.util;

import android.os.CountDownTimer;

/** A countdown that reports each tick and the end to its listener. */
public class TimeCount extends CountDownTimer {
    private TimeCountListener listener;

    public interface TimeCountListener {
        void onFinish();

        void onTick(long millisUntilFinished);
    }

    /**
     * Example: 60000 and 1000 tick about once a second for a minute, with millisUntilFinished
     * falling.
     */
    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setOnTimeCountListener(TimeCountListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Without a listener the tick is dropped; a listener set after start gets the later ticks.
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
