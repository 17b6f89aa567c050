/*
 * Draws the letters of b evenly spaced down the padded height, and maps a touch's y position to an
 * index using the same spacing. choose holds the highlighted index and changes only when the touch
 * enters a different letter, which is also when the listener fires. It resets to -1 on release or
 * cancel, so the next touch reports again. setB replaces the letters and requests a new layout,
 * since the preferred height depends on how many there are.
 */
package com.library.employee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar of letters (A-Z and # until setB gives others). Touching or dragging over a
 * letter reports it once to the listener each time the touched letter changes.
 */
public class SideView extends View {
    public interface OnTouchingLetterChangedListener { void onTouchingLetterChanged(String s); }

    private String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * -1 means no letter is highlighted.
     */
    private int choose = -1;
    private OnTouchingLetterChangedListener listener;

    public SideView(Context context) { this(context, null); }

    public SideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setB(String[] letters) {
        // null becomes an empty array, which draws nothing and ignores every touch except release.
        b = letters == null ? new String[0] : letters;
        choose = -1;
        requestLayout();
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) { listener = l; }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The preferred height is 20 dp per letter plus padding: 27 letters at density 2 ask for
        // 1080 px.
        setMeasuredDimension(resolveSize((int) (30 * density), widthSpec),
                resolveSize((int) (b.length * 20 * density) + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (b.length == 0) return;
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) b.length;
        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? Color.rgb(45, 140, 240) : Color.rgb(102, 102, 102));
            paint.setFakeBoldText(i == choose);
            float y = getPaddingTop() + cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(b[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            return true;
        }
        if (b.length == 0) return true;
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Uses the same spacing as onDraw: with 27 letters over 540 px and no padding, y 100 gives
        // index 5. Touches above or below the bar are clamped to the first or last letter.
        int c = (int) ((event.getY() - getPaddingTop()) / h * b.length);
        c = Math.max(0, Math.min(b.length - 1, c));
        if (c != choose) {
            choose = c;
            if (listener != null) listener.onTouchingLetterChanged(b[c]);
            invalidate();
        }
        // On the first touch the parent is told not to intercept, so dragging along the bar isn't
        // taken as scrolling.
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
