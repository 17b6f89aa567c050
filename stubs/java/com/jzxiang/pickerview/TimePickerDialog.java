// Replacement for TimePickerDialog (jzxiang), written from this app's calls.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/** A dialog fragment with year, month, day, hour and minute wheels kept between the min and max time. */
public class TimePickerDialog extends DialogFragment {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private Builder config = new Builder();
    private final NumberPicker[] wheels = new NumberPicker[5];

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Builder b = config;
        Context context = getActivity();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final long min = b.minMillseconds;
        final long max = b.maxMillseconds >= min ? b.maxMillseconds : Long.MAX_VALUE;
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(Math.max(min, Math.min(max, b.currentMillseconds > 0 ? b.currentMillseconds : System.currentTimeMillis())));
        Calendar low = Calendar.getInstance();
        low.setTimeInMillis(min);
        int lowYear = min > 0 ? low.get(Calendar.YEAR) : start.get(Calendar.YEAR) - 50;
        int highYear = Math.max(lowYear, start.get(Calendar.YEAR)) + 50;
        if (max != Long.MAX_VALUE) {
            Calendar high = Calendar.getInstance();
            high.setTimeInMillis(max);
            highYear = high.get(Calendar.YEAR);
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(b.themeColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(context, b.cancelString);
        TextView title = text(context, b.titleString);
        title.setGravity(Gravity.CENTER);
        TextView sure = text(context, b.sureString);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        String[] labels = {b.yearText, b.monthText, b.dayText, b.hourText, b.minuteText};
        int[][] ranges = {{lowYear, Math.max(start.get(Calendar.YEAR), highYear)}, {1, 12},
                {1, start.getActualMaximum(Calendar.DAY_OF_MONTH)}, {0, 23}, {0, 59}};
        for (int i = 0; i < 5; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            wheel.setValue(start.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheel.setWrapSelectorWheel(b.cyclic);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final String label = labels[i];
            final boolean pad = i > 0;
            wheel.setFormatter(value -> (pad && value < 10 ? "0" + value : String.valueOf(value)) + label);
            // NumberPicker gained setTextColor and setTextSize only in API 29, so on older devices
            // the selector colour and text size are ignored here, while the library's own wheel
            // views apply them on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(b.wheelItemTextSelectorColor);
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.wheelItemTextSize,
                        context.getResources().getDisplayMetrics()));
            }
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        NumberPicker.OnValueChangeListener dayFix = (picker, oldVal, newVal) -> {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
            wheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        wheels[0].setOnValueChangedListener(dayFix);
        wheels[1].setOnValueChangedListener(dayFix);
        root.addView(row);

        cancel.setOnClickListener(v -> dismiss());
        sure.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1, wheels[3].getValue(), wheels[4].getValue());
            c.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            // Only the year wheel is bounded by min and max, so a month, day, hour or minute
            // outside the range can be picked and is clamped here; for example, a time one day
            // before min comes back as min itself. The library instead narrows each wheel to the
            // allowed range.
            long millis = Math.max(min, Math.min(max, c.getTimeInMillis()));
            dismiss();
            if (b.callBack != null) {
                b.callBack.onDateSet(TimePickerDialog.this, millis);
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    private TextView text(Context context, String value) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(0xffffffff);
        view.setTextSize(16);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public static class Builder implements Cloneable {
        private OnDateSetListener callBack;
        private String cancelString = "取消";
        private String sureString = "确定";
        private String titleString = "";
        private String yearText = "";
        private String monthText = "";
        private String dayText = "";
        private String hourText = "";
        private String minuteText = "";
        private boolean cyclic = true;
        private int themeColor = 0xffe60012;
        private int wheelItemTextSelectorColor = 0xff404040;
        private int wheelItemTextSize = 12;
        private long minMillseconds;
        private long maxMillseconds = Long.MAX_VALUE;
        private long currentMillseconds;

        public Builder setCallBack(OnDateSetListener listener) {
            callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String value) {
            cancelString = value;
            return this;
        }

        public Builder setSureStringId(String value) {
            sureString = value;
            return this;
        }

        public Builder setTitleStringId(String value) {
            titleString = value;
            return this;
        }

        public Builder setYearText(String value) {
            yearText = value;
            return this;
        }

        public Builder setMonthText(String value) {
            monthText = value;
            return this;
        }

        public Builder setDayText(String value) {
            dayText = value;
            return this;
        }

        public Builder setHourText(String value) {
            hourText = value;
            return this;
        }

        public Builder setMinuteText(String value) {
            minuteText = value;
            return this;
        }

        public Builder setCyclic(boolean value) {
            cyclic = value;
            return this;
        }

        public Builder setThemeColor(int color) {
            themeColor = color;
            return this;
        }

        // Only the one type this app uses: year, month, day, hour and minute.
        public Builder setType(Type type) {
            return this;
        }

        // NumberPicker draws every item in one colour, the selected-item one.
        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            wheelItemTextSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            wheelItemTextSize = size;
            return this;
        }

        public Builder setMinMillseconds(long value) {
            minMillseconds = value;
            return this;
        }

        public Builder setMaxMillseconds(long value) {
            maxMillseconds = value;
            return this;
        }

        public Builder setCurrentMillseconds(long value) {
            currentMillseconds = value;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            try {
                dialog.config = (Builder) clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
            return dialog;
        }
    }
}
