/*
 * At the start of every gesture, asks the parent chain not to intercept touches, so a scrolling
 * parent doesn't take the picker's drags. The picker's own interception is unchanged, because the
 * super result is returned.
 */
package com.library.employee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.DatePicker;

/** DatePicker that keeps its scroll gestures from being taken over by a scrolling parent. */
public class CustomDatePicker extends DatePicker {
    public CustomDatePicker(Context context) { super(context); }

    public CustomDatePicker(Context context, AttributeSet attrs) { super(context, attrs); }

    public CustomDatePicker(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
