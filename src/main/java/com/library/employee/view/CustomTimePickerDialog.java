/*
 * Dialog with a 24-hour TimePicker, a title, and confirm and cancel buttons. The default time set
 * beforehand is loaded into the picker when the dialog is first created. Picker changes are
 * recorded in fields, and confirm reports either the recorded time or the picker's position to the
 * listener as hour and minute. Both buttons clear the change flag and close the dialog.
 */
package com.library.employee.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.TimePicker;

import com.library.employee.R;

/**
 * 自定义的选择时间的弹窗
 */
public class CustomTimePickerDialog extends Dialog implements View.OnClickListener {
    private TimePicker mTimePicker;
    private TextView tvCancel;
    private TextView tvSure;
    private TextView tvTitle;
    private OnTimePickerFinishListener listener;
    /**
     * Last hour and minute from the change listener; both stay 0 until the picker moves.
     */
    private int mHourOfDay;
    private int mMinuteOfHour;
    private Integer defaultHour;
    private Integer defaultMinute;
    private boolean isTimeChanged = false;
    private Context mContext;

    public CustomTimePickerDialog(Context context) {
        // Theme 0 makes Dialog use its default theme.
        this(context, 0);
    }

    public CustomTimePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Requested before any content is set, as a window feature requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context contextThemeWrapper = new ContextThemeWrapper(mContext,
                android.R.style.Theme_Holo_Light);// 使用Holo Light主题加载布局
        // 通过带主题的LayoutInflater进行布局加载，使主题属性生效
        LayoutInflater localLayoutInflater = LayoutInflater.from(mContext);
        LayoutInflater localInflater = localLayoutInflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.layout_pick_time, null);
        setContentView(view);
        setCancelable(true);
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = getWindow().getWindowManager().getDefaultDisplay().getWidth(); // 宽度设置为屏幕宽度
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.poptitle);
        tvTitle.setText("选择时间");
        tvSure = (TextView) findViewById(R.id.tvsure);
        tvCancel = (TextView) findViewById(R.id.tvcancel);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        mTimePicker = (TimePicker) findViewById(R.id.timerpicker);
        // In 24-hour mode hour values run from 0 to 23, both in the picker and in the callback.
        mTimePicker.setIs24HourView(true);
        // setDefaultTime must be called with non-null values before the first show. onCreate reads
        // them once, and null cannot be unboxed here.
        mTimePicker.setCurrentHour(defaultHour);
        mTimePicker.setCurrentMinute(defaultMinute);
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                // Only a real picker change sets the flag. Without one, confirm reports the
                // picker's current position.
                isTimeChanged = true;
                mHourOfDay = hourOfDay;
                mMinuteOfHour = minute;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvsure) {
            if (listener != null) {
                if (isTimeChanged) {
                    // The arguments are the hour and then the minute, whatever the interface's
                    // parameter names say.
                    listener.onTimePickFinish(mHourOfDay, mMinuteOfHour);
                } else {
                    // Reports the picker's current position, which it keeps between shows.
                    listener.onTimePickFinish(mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
                }
            }
            // The flag is reset, so a reopened dialog reports the picker's shown position until the
            // picker moves again.
            isTimeChanged = false;
            dismiss();
        } else if (id == R.id.tvcancel) {
            // Cancel also clears the flag, so after reopening, confirm reads the picker's position
            // rather than values stored before the cancel.
            isTimeChanged = false;
            dismiss();
        }
    }

    public void setOnTimePickerFinishListener(OnTimePickerFinishListener listener) {
        this.listener = listener;
    }

    public interface OnTimePickerFinishListener {
        void onTimePickFinish(int startTimer, int stopTimer);
    }

    public void setDefaultTime(Integer defaultHour, Integer defaultMinute) {
        // Only stores the pair; nothing here moves a picker that has already been built.
        this.defaultHour = defaultHour;
        this.defaultMinute = defaultMinute;
    }
}
