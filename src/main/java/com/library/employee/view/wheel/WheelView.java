/*
 * Custom View that draws a text picker wheel itself: the selected item sits in a band between two
 * grey lines, larger and darker than its neighbours. selected is the state shared by setData,
 * setSelectedItemPosition, drawing and touch. offset is a pixel shift used only while dragging; it
 * is clamped to half a row and reset to 0 on release, so the wheel always rests on a whole item
 * without animation. No listener is notified; callers read getSelectedItemData.
 */
package com.library.employee.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn picker wheel over a list of items (shown by toString()): three rows with the selected one
 * in the middle; dragging moves the selection one row per row height.
 */
public class WheelView extends View {
    private static final int VISIBLE = 3;
    private final List<Object> data = new ArrayList<Object>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density, textSize;
    private final int itemHeight;
    private int selected, offset;
    private float lastY;

    public WheelView(Context context) { this(context, null); }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Text size uses scaledDensity, so it follows the user's font scale, while the row height
        // uses plain density.
        textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        itemHeight = (int) (28 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<?> list) {
        data.clear();
        if (list != null) data.addAll(list);
        // Keeps the old selection while it is still in range. For an empty list, data.size() - 1
        // is -1 and max(0, ...) sets selected to 0, a case getSelectedItemData handles by
        // returning null.
        selected = Math.max(0, Math.min(selected, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        selected = Math.max(0, Math.min(position, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public Object getSelectedItemData() { return data.isEmpty() ? null : data.get(selected); }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(resolveSize((int) (120 * density), widthSpec),
                resolveSize(VISIBLE * itemHeight + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f, x = getWidth() / 2f;
        paint.setColor(Color.rgb(208, 208, 208));
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, paint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, paint);
        // i runs from -2 to 2: the three visible rows plus one partly shown row beyond each band
        // edge, so text sliding in during a drag is already drawn.
        for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) continue;
            paint.setTextSize(i == 0 ? textSize * 1.15f : textSize);
            paint.setColor(i == 0 ? Color.rgb(51, 51, 51) : Color.rgb(158, 158, 158));
            // Subtracting (descent + ascent) / 2 centres the glyphs vertically on the row position
            // instead of resting them on the baseline; offset shifts every row by the drag.
            float y = center + i * itemHeight + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(data.get(index)), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking the vertical drag away from the wheel.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the whole-pixel part of the move is used, and lastY advances by the same
                // amount, so leftover fractions carry into the next event.
                int dy = (int) (event.getY() - lastY);
                offset += dy;
                lastY += dy;
                int half = itemHeight / 2;
                // Each half row of drag past the centre moves the selection one item; with
                // itemHeight 56, an offset of 40 (more than 28) becomes -16 and selected moves to
                // the previous item. At either end of the list the loops stop and the clamp below
                // holds offset within half a row.
                while (offset > half && selected > 0) { offset -= itemHeight; selected--; }
                while (offset < -half && selected < data.size() - 1) { offset += itemHeight; selected++; }
                offset = Math.max(-half, Math.min(half, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release drops the partial shift, so the wheel snaps to the current selection.
                offset = 0;
                invalidate();
                return true;
        }
        return true;
    }
}
