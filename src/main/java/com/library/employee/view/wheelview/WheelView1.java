/*
 * Wheel picker built from real row views supplied by an AbstractWheelTextAdapter2, stacked in a
 * vertical LinearLayout. build() lays out visibleItems + 2 rows around currentItem, reuses adapter
 * views, and fills past either end of the list with blank tagged views. It then scrolls the layout
 * by one row, which hides the spare top row and applies offset as the drag shift. Touch turns each
 * half row of drag into a setCurrentItem step, which rebuilds and notifies the changing listeners.
 * Nothing shows until an adapter is set.
 */
package com.library.employee.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing visibleItems rows from its adapter around the current item, which sits
 * in the middle between two lines. Dragging moves the current item one row per row height,
 * telling the changing listeners at each step and the scrolling listeners at start and end.
 */
public class WheelView1 extends LinearLayout {
    private AbstractWheelTextAdapter2 adapter;
    private int visibleItems = 5, currentItem, itemHeight, offset;
    private float lastY, downY;
    private boolean scrolling;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    /**
     * Adapter views taken off the layout by build() wait here and are passed back to
     * adapter.getItem as cachedView; blank filler rows never enter this list.
     */
    private final List<View> recycled = new ArrayList<View>();
    private final Paint linePaint = new Paint();

    public WheelView1(Context context) { this(context, null); }

    public WheelView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.rgb(208, 208, 208));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(AbstractWheelTextAdapter2 adapter) {
        this.adapter = adapter;
        recycled.clear();
        removeAllViews();
        int count = count();
        // A current item past the new adapter's end moves to its last item, or to 0 when the
        // adapter is empty, without telling the changing listeners.
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        offset = 0;
        build();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        build();
    }

    public int getCurrentItem() { return currentItem; }

    public void setCurrentItem(int index) {
        int count = count();
        // With no items the call does nothing, so a position set before the adapter arrives is
        // lost.
        if (count == 0) return;
        index = Math.max(0, Math.min(count - 1, index));
        // Returns early, without rebuilding or notifying, when the clamped index is already
        // current.
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        offset = 0;
        build();
        // Iterates over a copy, so a listener can add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) l.onChanged(this, old, index);
    }

    public void addChangingListener(OnWheelChangedListener l) { changingListeners.add(l); }

    public void addScrollingListener(OnWheelScrollListener l) { scrollingListeners.add(l); }

    private int count() { return adapter == null ? 0 : adapter.getItemsCount(); }

    /** Lays out one spare row above and below the visible ones so a drag shows no gap. */
    private void build() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Rows tagged with this wheel are blank fillers and are simply dropped.
            if (child.getTag() != this) recycled.add(child);
        }
        removeAllViews();
        // first is one row above the visible ones. For example, visibleItems 5 and currentItem 3
        // give first 0 and rows 0..6; after the one-row scroll, children 1..5 show and item 3 is
        // in the middle.
        int first = currentItem - visibleItems / 2 - 1, count = count();
        for (int i = first; i < first + visibleItems + 2; i++) {
            View row;
            if (i >= 0 && i < count) {
                row = adapter.getItem(i, recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1), this);
            } else {
                row = new View(getContext());
                row.setTag(this);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Scrolling by one row hides the spare top row; a positive offset scrolls less, which
        // moves the content down.
        scrollTo(0, itemHeight - offset);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Children are measured as if the layout were visibleItems + 2 rows tall, so every spare
        // row gets its full height; the reported height is then cut back to the visible rows plus
        // padding.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec((visibleItems + 2) * itemHeight, MeasureSpec.EXACTLY));
        int h = visibleItems * itemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getMeasuredWidth(), resolveSize(h, heightSpec));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The lines bracket the middle row in content coordinates, so getScrollY is added to keep
        // them fixed on screen while the rows scroll.
        float top = getScrollY() + getPaddingTop() + (visibleItems / 2) * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled or empty lets the gesture go to other views.
        if (!isEnabled() || count() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                scrolling = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    // A drag shorter than 1/8 of a row (5 dp with the default 40 dp row) does not
                    // count as a scroll, so a tap does not start one.
                    if (Math.abs(event.getY() - downY) < itemHeight / 8f) return true;
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
                }
                int dy = (int) (event.getY() - lastY);
                offset += dy;
                lastY += dy;
                int half = itemHeight / 2, target = currentItem;
                while (offset > half && target > 0) { offset -= itemHeight; target--; }
                while (offset < -half && target < count() - 1) { offset += itemHeight; target++; }
                offset = Math.max(-half, Math.min(half, offset));
                if (target != currentItem) {
                    // setCurrentItem resets offset to 0 and rebuilds; restoring the leftover keeps
                    // the content under the finger, and the scrollTo below applies it.
                    int keep = offset;
                    setCurrentItem(target);
                    offset = keep;
                }
                scrollTo(0, itemHeight - offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                // Release snaps back to the middle row without animation; currentItem was already
                // updated during the move.
                scrollTo(0, itemHeight);
                // Scrolling listeners hear a finish only for a drag that reached started, so each
                // start is paired with one finish.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
                }
                return true;
        }
        return true;
    }
}
