package com.library.employee.view.wheelview;

/** Told when a drag on a WheelView1 starts and ends. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView1 wheel);

    void onScrollingFinished(WheelView1 wheel);
}
