/*
 * Holds a year, a 0-based month and a day, and draws them in a 7×7 grid. Row 0 holds the weekday
 * names; rows 1 to 6 hold the days, starting in the column of the first day's weekday. Calendar
 * arithmetic goes through first(), whose Calendar gives both the month length and the first
 * column. Taps are turned back into a day by inverting the same grid arithmetic. Paging or setting
 * a date clamps the day to the new month's length.
 */
package com.library.employee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * One month drawn as a week-day header and a 7-column grid of days, the selected day circled.
 * Tapping a day selects it and calls DateClick; onLeftClick/onRightClick page by month. The month
 * passed to setTodayToView is 0-based, the one getMonth returns is 1-based.
 */
public class MonthDateView extends View {
    public interface DateClick { void onClickOnDate(); }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int year, month, day;
    private float downX, downY;
    private DateClick dateClick;

    public MonthDateView(Context context) { this(context, null); }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public void setDateClick(DateClick click) { dateClick = click; }

    public int getYear() { return year; }

    public int getMonth() { return month + 1; }

    public int getDay() { return day; }

    public String getTextView() { return year + "年" + (month + 1) + "月"; }

    public void setTodayToView(int year, int month, int day) {
        this.year = year;
        this.month = month;
        // The year and month are assigned first because daysInMonth reads them. An out-of-range
        // day is then clamped: 31 in 0-based month 1 becomes 28 or 29, and 0 becomes 1.
        this.day = Math.max(1, Math.min(day, daysInMonth()));
        invalidate();
    }

    public void onLeftClick() { page(-1); }

    public void onRightClick() { page(1); }

    private void page(int delta) {
        month += delta;
        // Wraps across years: paging left from month 0 gives month 11 of the previous year.
        if (month < 0) { month = 11; year--; }
        if (month > 11) { month = 0; year++; }
        // Keeps the day inside the new month: day 31 paged into a 30-day month becomes 30.
        day = Math.min(day, daysInMonth());
        invalidate();
    }

    private Calendar first() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the date set next counts.
        c.clear();
        c.set(year, month, 1);
        return c;
    }

    private int daysInMonth() { return first().getActualMaximum(Calendar.DAY_OF_MONTH); }

    /**
     * DAY_OF_WEEK is 1 for Sunday, so Sunday maps to column 0, the first header column.
     */
    private int firstColumn() { return first().get(Calendar.DAY_OF_WEEK) - 1; }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The default size is 300 dp wide by 280 dp tall (seven 40 dp rows). resolveSize lets
        // exact or at-most specs override it.
        setMeasuredDimension(resolveSize((int) (300 * density), widthSpec),
                resolveSize((int) (7 * 40 * density), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // dy moves the baseline so the text is vertically centred on the given point.
        float cw = getWidth() / 7f, ch = getHeight() / 7f, dy = -(paint.descent() + paint.ascent()) / 2;
        paint.setColor(Color.rgb(117, 117, 117));
        for (int i = 0; i < 7; i++) canvas.drawText(WEEK[i], cw * i + cw / 2, ch / 2 + dy, paint);
        int col = firstColumn(), days = daysInMonth();
        for (int d = 1; d <= days; d++) {
            int cell = col + d - 1;
            // Example: if the 1st is a Wednesday, col is 3, so the 10th is cell 12. That is column
            // 5 and grid row 2, counting the header as row 0.
            float x = cw * (cell % 7) + cw / 2, y = ch * (cell / 7 + 1) + ch / 2;
            if (d == day) {
                paint.setColor(Color.rgb(45, 140, 240));
                canvas.drawCircle(x, y, Math.min(cw, ch) / 2 - 2 * density, paint);
            }
            paint.setColor(d == day ? Color.WHITE : Color.rgb(51, 51, 51));
            canvas.drawText(String.valueOf(d), x, y + dy, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) < 20 * density && Math.abs(event.getY() - downY) < 20 * density) {
            // Only a near-stationary tap, under 20 dp each way, selects a day. The header row is
            // subtracted, and the column is capped at 6 for a touch on the right edge.
            int row = (int) (event.getY() / (getHeight() / 7f)) - 1, column = (int) (event.getX() / (getWidth() / 7f));
            // Inverts the drawing: with first column 3, a tap at row 1, column 5 gives 7 + 5 - 3 +
            // 1 = 10. Taps on blank cells fall outside 1..days and are ignored.
            int d = row * 7 + Math.min(6, column) - firstColumn() + 1;
            if (row >= 0 && d >= 1 && d <= daysInMonth()) {
                day = d;
                invalidate();
                if (dateClick != null) dateClick.onClickOnDate();
            }
        }
        return true;
    }
}
