/*
 * On each ACTION_DOWN, before normal dispatch, walks the visible children and finds the
 * ListItemDelete inside each one. It closes any that is open and whose row lies outside the touch
 * point. The touched row is left alone so its revealed button can still be pressed.
 */
package com.library.employee.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/** ListView of ListItemDelete rows: touching the list closes every open row but the touched one. */
public class SlidelListView extends ListView {
    private final Rect rect = new Rect();

    public SlidelListView(Context context) { super(context); }

    public SlidelListView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Hit rects are in this list's coordinates, the same space as the event's x and y.
                child.getHitRect(rect);
                ListItemDelete item = find(child);
                if (item != null && item.isOpen() && !rect.contains((int) ev.getX(), (int) ev.getY())) item.close();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Searches depth-first and returns the first ListItemDelete found, or null when the subtree
     * has none.
     */
    private static ListItemDelete find(View v) {
        if (v instanceof ListItemDelete) return (ListItemDelete) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListItemDelete d = find(g.getChildAt(i));
                if (d != null) return d;
            }
        }
        return null;
    }
}
