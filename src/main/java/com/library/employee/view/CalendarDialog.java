/*
 * Month calendar dialog that shows a MonthDateView, with arrows to page between months and a label
 * for the month on show. Tapping a date builds a year-month-day string from the view, passes it to
 * the registered listener and closes the dialog. setTimeMills moves the view to a given instant,
 * but only after onCreate has created the views.
 */
package com.library.employee.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.util.DateUtil;
import com.library.employee.util.LogUtil;

/**
 * 日历弹窗
 */
public class CalendarDialog extends Dialog implements View.OnClickListener {
    private MonthDateView monthDateView;
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_date;
    private Activity context;

    private onDateClickListener listener;

    public CalendarDialog(Activity context, int theme) {
        super(context, theme);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.context = context;
    }

    public void setOnDateClickListener(onDateClickListener listener) {
        this.listener = listener;
    }

    public CalendarDialog(Activity context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_dialog);
        initView();
        // The label is filled right after the views are found, so it matches the month first
        // shown.
        tv_date.setText(monthDateView.getTextView());
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                int mYear = monthDateView.getYear();
                int mMonth = monthDateView.getMonth();
                int mDay = monthDateView.getDay();
                // The numbers are joined with hyphens and no zero padding, so month 3 and day 7 of
                // year Y give "Y-3-7".
                String result  = mYear + "-" + mMonth + "-" + mDay;
                // Called without a null check, so setOnDateClickListener must be called before any
                // date can be tapped.
                listener.onDateClick(result);
                dismiss();
            }
        });

    }

    /**
     * 设置时间
     */
    public void setTimeMills(long mills) {
        // Before the first show monthDateView is still null and the call does nothing, so callers
        // must invoke it after show().
        if (monthDateView != null) {
            int yearNumByMills = DateUtil.getYearNumByMills(mills);
            int monthNumByMills = DateUtil.getMonthNumByMills(mills);
            int dayNumByMills = DateUtil.getDayNumByMills(mills);
            LogUtil.i("yearNumByMills == " + yearNumByMills + "monthNumByMills == " + monthNumByMills +
                    "dayNumByMills == " + dayNumByMills);
            // The month passed is one below the value DateUtil returns, e.g. 3 becomes 2, and the
            // label is then refreshed to match.
            monthDateView.setTodayToView(yearNumByMills, monthNumByMills - 1, dayNumByMills);
            tv_date.setText(monthDateView.getTextView());
        }

    }

    /**
     * 初始化控件
     */
    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
        tv_date = (TextView) findViewById(R.id.tv_date);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            // 向左翻页
            monthDateView.onLeftClick();
            // After each page turn the label is read again from the view, because paging changes
            // the month on show.
            String dateT = monthDateView.getTextView();
            tv_date.setText(dateT);
        } else if (id == R.id.iv_right) {
            // 向右翻页
            monthDateView.onRightClick();
            String dateT2 = monthDateView.getTextView();
            tv_date.setText(dateT2);
        }
    }

    public interface onDateClickListener {
        public void onDateClick(String date);
    }
}
