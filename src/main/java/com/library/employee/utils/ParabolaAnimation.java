/*
 * Adds a temporary dot view to the container and moves it along a quadratic Bezier curve over 500
 * ms. The start and end points are the centres of the two views, and the control point lies
 * between them and above both. The dot is removed when the animation ends. The views must already
 * be laid out, because their window positions and sizes are read once at the start.
 */
package com.library.employee.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Flies a small dot along a parabola from one view to another, drawn in the given container. */
public class ParabolaAnimation {

    public void parabola(Context context, final ViewGroup container, View from, View to) {
        // Any missing view makes the call do nothing.
        if (container == null || from == null || to == null) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // A 16 dp dot, for example 32 px at density 2.0.
        int size = (int) (16 * density);
        int[] base = new int[2];
        int[] a = new int[2];
        int[] b = new int[2];
        // Window coordinates minus the container's window coordinates give positions inside the
        // container.
        container.getLocationInWindow(base);
        from.getLocationInWindow(a);
        to.getLocationInWindow(b);
        // The dot's left edge is placed so it is centred on the source view: with a source at x 50
        // and 40 px wide, and a 32 px dot, sx = 50 + (40 - 32) / 2 = 54.
        final float sx = a[0] - base[0] + (from.getWidth() - size) / 2f;
        final float sy = a[1] - base[1] + (from.getHeight() - size) / 2f;
        final float ex = b[0] - base[0] + (to.getWidth() - size) / 2f;
        final float ey = b[1] - base[1] + (to.getHeight() - size) / 2f;
        final float cx = (sx + ex) / 2;
        // The control point is 120 dp above the higher end (the smaller y), so the dot rises
        // before it falls, even between views on the same row.
        final float cy = Math.min(sy, ey) - 120 * density;

        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor("#FF5722"));
        final ImageView view = new ImageView(context);
        view.setImageDrawable(dot);
        container.addView(view, new ViewGroup.LayoutParams(size, size));
        view.setX(sx);
        view.setY(sy);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // t runs from 0 to 1; at t = 0.5 the position is 0.25·start + 0.5·control +
                // 0.25·end, which is the top of the arc.
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                view.setX(u * u * sx + 2 * u * t * cx + t * t * ex);
                view.setY(u * u * sy + 2 * u * t * cy + t * t * ey);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so the dot does not stay in the
                // container either way.
                container.removeView(view);
            }
        });
        animator.start();
    }
}
