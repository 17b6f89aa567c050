/*
 * Custom View that draws its own switch: a rounded track of at most 50×30 dp, pinned to the right
 * edge of the content area and centred vertically, with a white knob at the end that matches the
 * state. The only state is the on flag. The click listener set in the constructor flips it,
 * redraws and then notifies OnToggleChanged.
 */
package com.library.employee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob, at the end of its area. A click flips
 * it and reports the new state to OnToggleChanged; setToggleOn/Off set it silently.
 */
public class ToggleButton extends View {
    public interface OnToggleChanged { void onToggle(boolean on); }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private boolean on;
    private OnToggleChanged listener;

    public ToggleButton(Context context) { this(context, null); }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // This is the view's own click listener, so a caller that sets another OnClickListener
        // replaces it and clicks stop flipping the switch.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                on = !on;
                invalidate();
                if (listener != null) listener.onToggle(on);
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged l) { listener = l; }

    public void setToggleOn() { on = true; invalidate(); }

    public void setToggleOff() { on = false; invalidate(); }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Asks for 50×30 dp plus padding, for example 100×60 px plus padding at density 2;
        // resolveSize lets an EXACTLY spec or a smaller AT_MOST spec win.
        setMeasuredDimension(resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track shrinks when the content area is smaller than 50×30 dp, but it never grows
        // beyond that size.
        float h = Math.min(30 * density, getHeight() - getPaddingTop() - getPaddingBottom());
        float w = Math.min(50 * density, getWidth() - getPaddingLeft() - getPaddingRight());
        // The corner radius is half the height, so both ends are semicircles.
        float left = getWidth() - getPaddingRight() - w, top = (getHeight() - h) / 2, r = h / 2;
        rect.set(left, top, left + w, top + h);
        paint.setColor(on ? Color.rgb(76, 217, 100) : Color.rgb(221, 221, 221));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob's centre sits r in from the end that matches the state, and its radius leaves a
        // 2 dp rim: at density 2 with h = 60, r is 30 and the knob radius is 26.
        canvas.drawCircle(on ? left + w - r : left + r, top + r, r - 2 * density, paint);
    }
}
