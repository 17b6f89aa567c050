package com.library.employee.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs repeateAction on its own timer thread every period ms while resumed.
 */
public abstract class Repeater {
    private final long period;
    private Timer timer;

    public Repeater(long period) {
        this.period = period;
    }

    public abstract void repeateAction();

    /** Runs now and then every period. */
    public synchronized void resume() {
        start(0);
    }

    /** Runs after one period and then every period. */
    public synchronized void resumeWithDelay() {
        start(period);
    }

    public synchronized void pause() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void start(long delay) {
        pause();
        timer = new Timer("Repeater", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                repeateAction();
            }
        }, delay, period);
    }
}
