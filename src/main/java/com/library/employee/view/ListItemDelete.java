/*
 * Turns its first child, when that child is a view group with at least two children, into a
 * swipeable row scrolled horizontally between 0 and the measured width of its last child. A
 * horizontal move that passes the slop and exceeds the vertical movement is claimed from the
 * children and the parent list. Each move shifts the scroll by the finger distance, and a release
 * snaps fully open or closed at the half-width point. isOpen and close let the list close rows
 * from outside.
 */
package com.library.employee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * List row holding one horizontal row whose last child is a delete button past the right edge: a
 * horizontal drag scrolls the row to show the button, a release snaps it open or shut.
 * setSlide(false) turns the drag off.
 */
public class ListItemDelete extends FrameLayout {
    private boolean slide = true, dragging;
    private float downX, downY, lastX;
    private final int touchSlop;

    public ListItemDelete(Context context) { this(context, null); }

    public ListItemDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
        if (!slide) close();
    }

    private ViewGroup row() {
        View v = getChildCount() > 0 ? getChildAt(0) : null;
        // With fewer than two children there is nothing to reveal, and every caller treats null as
        // "no sliding".
        return v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 1 ? (ViewGroup) v : null;
    }

    private int menuWidth() {
        ViewGroup r = row();
        return r == null ? 0 : r.getChildAt(r.getChildCount() - 1).getMeasuredWidth();
    }

    boolean isOpen() { return row() != null && row().getScrollX() > 0; }

    void close() { if (row() != null) row().scrollTo(0, 0); }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        ViewGroup r = row();
        if (r != null) {
            // The button sits after a full-width content view, so it gets its own natural width.
            View menu = r.getChildAt(r.getChildCount() - 1);
            ViewGroup.LayoutParams lp = menu.getLayoutParams();
            // Only negative layout widths (wrap_content or match_parent) are replaced by the
            // button's unconstrained width; a fixed width is kept.
            if (lp.width < 0) {
                menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                lp.width = menu.getMeasuredWidth();
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slide || row() == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev)) {
            return true;
        }
        return false;
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // The horizontal move must dominate. For example, with slop 24, dx 30 and dy 10 starts a
        // drag, while dx 30 and dy 40 leaves the gesture to the list.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            lastX = ev.getX();
            // Stops the parent list from taking the rest of the gesture as a vertical scroll.
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ViewGroup r = row();
        if (!slide || r == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDrag(ev)) return true;
                // Moving the finger left increases scrollX, and the result is clamped to the range
                // 0 to menuWidth. With a 120 px button, a 200 px drag stops at 120.
                int x = r.getScrollX() + (int) (lastX - ev.getX());
                r.scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps at the halfway point: with a 120 px button, scrollX 61 opens fully and 60
                // closes.
                if (dragging) r.scrollTo(r.getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                dragging = false;
                return true;
        }
        return true;
    }
}
