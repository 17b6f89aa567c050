package com.library.employee.view.wheelview;

/** Told when a WheelView1's current item changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView1 wheel, int oldValue, int newValue);
}
