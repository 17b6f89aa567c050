// Replacement for ZXingLite, written from this app's calls.
package com.king.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The scan frame drawn over the preview: a dimmed surround, a clear square and its corners. */
public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int size = Math.min(w, h) * 5 / 8;
        int left = (w - size) / 2;
        int top = (h - size) / 2;
        int right = left + size;
        int bottom = top + size;
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, w, top, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, w, bottom, paint);
        canvas.drawRect(0, bottom, w, h, paint);
        paint.setColor(0xff1fb3e2);
        int len = size / 10;
        int t = Math.max(4, size / 60);
        canvas.drawRect(left, top, left + len, top + t, paint);
        canvas.drawRect(left, top, left + t, top + len, paint);
        canvas.drawRect(right - len, top, right, top + t, paint);
        canvas.drawRect(right - t, top, right, top + len, paint);
        canvas.drawRect(left, bottom - t, left + len, bottom, paint);
        canvas.drawRect(left, bottom - len, left + t, bottom, paint);
        canvas.drawRect(right - len, bottom - t, right, bottom, paint);
        canvas.drawRect(right - t, bottom - len, right, bottom, paint);
        // This fixed bar across the middle takes the place of the library's moving laser line;
        // nothing here animates or redraws itself, and no styled attributes such as frame or laser
        // colours are read.
        canvas.drawRect(left + t, (top + bottom) / 2f - t / 4f, right - t, (top + bottom) / 2f + t / 4f, paint);
    }
}
