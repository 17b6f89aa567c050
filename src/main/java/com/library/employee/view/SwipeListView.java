package com.library.employee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows are wider than the list by the right view width: a horizontal swipe
 * scrolls the touched row to reveal its right view, a release snaps it open or shut, and touching
 * another row closes the open one.
 */
public class SwipeListView extends ListView {
    private int rightViewWidth;
    private final int touchSlop;
    private float downX, downY;
    private int startScroll;
    private boolean swiping;
    private View row, openRow;

    public SwipeListView(Context context) { this(context, null); }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRightViewWidth(int width) { rightViewWidth = width; }

    public int getRightViewWidth() { return rightViewWidth; }

    /** Hides the right view of the given row (the row is being removed). */
    public void deleteItem(View view) {
        if (view != null) view.scrollTo(0, 0);
        if (view == openRow) openRow = null;
    }

    /** Follows one gesture; returns true while it is a row swipe. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int pos = pointToPosition((int) downX, (int) downY);
                row = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
                if (openRow != null && openRow != row) deleteItem(openRow);
                startScroll = row == null ? 0 : row.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!swiping && row != null && rightViewWidth > 0 && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    row.setPressed(false);
                }
                if (swiping) row.scrollTo(Math.max(0, Math.min(rightViewWidth, startScroll - (int) dx)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    boolean open = row.getScrollX() > rightViewWidth / 2;
                    row.scrollTo(open ? rightViewWidth : 0, 0);
                    openRow = open ? row : null;
                    swiping = false;
                    return true;
                }
                break;
        }
        return swiping;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean was = swiping;
        if (track(ev)) {
            if (!was) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
