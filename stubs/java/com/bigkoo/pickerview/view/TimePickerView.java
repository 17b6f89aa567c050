// Replacement for Android-PickerView, written from this app's calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/** A dialog of NumberPicker wheels for year, month, day, hour, minute and second (as the type shows). */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final PickerOptions options;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private Dialog dialog;

    public TimePickerView(PickerOptions options) {
        this.options = options;
    }

    /**
     * Always shows a platform Dialog of NumberPicker wheels. In the library, when isDialog is
     * false, the picker view is added to the activity's decor view instead; here that case only
     * moves the dialog to the bottom of the screen.
     */
    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    private Dialog createDialog() {
        Context context = options.context;
        final Calendar start = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCanceledOnTouchOutside(options.cancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(options.bgColorTitle);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(context, options.textCancel, options.colorCancel);
        TextView title = new TextView(context);
        title.setText(options.textTitle);
        title.setTextColor(options.colorTitle);
        title.setTextSize(options.textSizeTitle);
        title.setGravity(Gravity.CENTER);
        TextView submit = button(context, options.textSubmit, options.colorSubmit);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(options.bgColorWheel);
        row.setGravity(Gravity.CENTER);
        int[][] ranges = {{Math.min(1900, start.get(Calendar.YEAR)), Math.max(2100, start.get(Calendar.YEAR))},
                {1, 12}, {1, start.getActualMaximum(Calendar.DAY_OF_MONTH)}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            wheel.setValue(start.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheel.setWrapSelectorWheel(options.cyclic);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final String suffix = options.centerLabel ? "" : options.labels[i];
            final boolean pad = i > 0;
            wheel.setFormatter(value -> (pad && value < 10 ? "0" + value : String.valueOf(value)) + suffix);
            // NumberPicker accepts a text size only from API 29, so below that setContentTextSize
            // has no effect here. The library's own wheels apply it on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                        context.getResources().getDisplayMetrics()));
            }
            wheels[i] = wheel;
            if (i < options.type.length && options.type[i]) {
                row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                if (options.centerLabel) {
                    TextView label = new TextView(context);
                    label.setText(options.labels[i]);
                    row.addView(label);
                }
            }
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

        cancel.setOnClickListener(v -> {
            d.dismiss();
            if (options.cancelListener != null) {
                options.cancelListener.onClick(v);
            }
        });
        submit.setOnClickListener(v -> {
            Calendar c = (Calendar) start.clone();
            c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1, wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
            c.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            d.dismiss();
            if (options.timeSelectListener != null) {
                options.timeSelectListener.onTimeSelect(c.getTime(), null);
            }
        });
        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(options.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        }
        return d;
    }

    private static TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
