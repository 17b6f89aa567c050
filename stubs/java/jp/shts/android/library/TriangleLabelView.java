// Replacement for TriangleLabelView, written from this app's calls.
package jp.shts.android.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A right triangle filling one corner of the view, with its text drawn along the diagonal.
 * From a layout it reads, by name, primaryText, primaryTextColor, backgroundColor and corner
 * (leftTop, rightTop, leftBottom or rightBottom, or their index 0-3; leftTop when absent).
 */
public class TriangleLabelView extends View {
    /**
     * Draws only the primary text at a fixed 12sp; the library's secondaryText, text-size and
     * label-padding attributes are ignored here.
     */
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String primaryText = "";
    private String corner = "leftTop";

    public TriangleLabelView(Context context) {
        this(context, null);
    }

    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(0xfff44336);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("primaryText".equals(name)) {
                primaryText = string(attrs, i);
            } else if ("primaryTextColor".equals(name)) {
                textPaint.setColor(color(attrs, i, textPaint.getColor()));
            } else if ("backgroundColor".equals(name)) {
                fill.setColor(color(attrs, i, fill.getColor()));
            } else if ("corner".equals(name)) {
                String value = attrs.getAttributeValue(i);
                String[] byIndex = {"leftTop", "rightTop", "leftBottom", "rightBottom"};
                corner = value != null && value.matches("\\d") && Integer.parseInt(value) < 4 ? byIndex[Integer.parseInt(value)] : value;
            }
        }
    }

    private String string(AttributeSet attrs, int i) {
        int res = attrs.getAttributeResourceValue(i, 0);
        return res != 0 ? getResources().getString(res) : attrs.getAttributeValue(i);
    }

    private int color(AttributeSet attrs, int i, int fallback) {
        int res = attrs.getAttributeResourceValue(i, 0);
        if (res != 0) {
            return getResources().getColor(res, null);
        }
        String value = attrs.getAttributeValue(i);
        try {
            return value.startsWith("#") ? Color.parseColor(value) : (int) Long.parseLong(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public void setPrimaryText(String text) {
        primaryText = text == null ? "" : text;
        invalidate();
    }

    public String getPrimaryText() {
        return primaryText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        boolean left = corner == null || corner.startsWith("left");
        boolean top = corner == null || corner.endsWith("Top");
        float x = left ? 0 : w;
        float y = top ? 0 : h;
        path.reset();
        path.moveTo(x, y);
        path.lineTo(w - x, y);
        path.lineTo(x, h - y);
        path.close();
        canvas.drawPath(path, fill);
        canvas.save();
        float cx = left ? w / 3.2f : w - w / 3.2f;
        float cy = top ? h / 3.2f : h - h / 3.2f;
        canvas.rotate(left == top ? -45 : 45, cx, cy);
        canvas.drawText(primaryText, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.restore();
    }
}
