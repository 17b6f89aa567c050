/*
 * Shows a date-picker dialog whose latest selectable date is the current moment and reports the
 * chosen date to a registered Date1Listener. onCreate builds the view, seeds the fields from
 * today's date and keeps them in step with the picker through its change listener. Either button
 * dismisses the dialog, and the confirm button first passes the date to the listener with a
 * 1-based month.
 */
package com.library.employee.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.library.employee.R;

import java.util.Calendar;

public class Date1Dialog extends Dialog implements View.OnClickListener {
    private Context context;
    CustomDatePicker picker;
    TextView tvTitle, tvSure, tvCancel;
    /**
     * myear, month and day follow the picker. month keeps the picker's 0-based value, where 0 is
     * January, so onClick adds 1 before reporting it.
     */
    int myear, month, day;
    int thisyear, thismonth, thisday;
    Date1Listener dateListener;
    private Calendar mCalendar;

    public interface DateChangedListener {
        void onDateChanged(int year, int month, int day);
    }

    public Date1Dialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    public Date1Dialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater is cloned into a Holo Light themed context, so the inflated picker takes
        // that theme whatever theme the dialog itself was built with.
        Context contextThemeWrapper = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light);
        LayoutInflater localInflater = LayoutInflater.from(context);
        LayoutInflater inflater = localInflater.cloneInContext(contextThemeWrapper);
        setContentView(inflater.inflate(R.layout.layout_date, null));
        setCancelable(true);
        // Sets the window width in the attributes object to the display's full width in pixels.
        getWindow().getAttributes().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        tvTitle = (TextView) findViewById(R.id.poptitle);
        tvTitle.setText("选择日期");
        tvSure = (TextView) findViewById(R.id.tvsure);
        tvCancel = (TextView) findViewById(R.id.tvcancel);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        picker = (CustomDatePicker) findViewById(R.id.datepicker);
        // Blocking descendant focus keeps the picker's inner fields from taking focus, so they
        // cannot be typed into and the date changes only by scrolling.
        picker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        mCalendar = Calendar.getInstance();
        myear = mCalendar.get(Calendar.YEAR);
        month = mCalendar.get(Calendar.MONTH);
        day = mCalendar.get(Calendar.DAY_OF_MONTH);
        thisyear = mCalendar.get(Calendar.YEAR);
        thismonth = mCalendar.get(Calendar.MONTH);
        thisday = mCalendar.get(Calendar.DAY_OF_MONTH);
        picker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                myear = year;
                month = monthOfYear;
                day = dayOfMonth;
            }
        });
        // Dates after the current moment cannot be picked.
        picker.setMaxDate(System.currentTimeMillis());
    }

    /**
     * The picker is only assigned in onCreate, so this must be called after the dialog is created.
     * Because onCreate also sets the maximum to the current time, both bounds sit at the present
     * and only today remains selectable.
     */
    public void setMinDate() {
        picker.setMinDate(System.currentTimeMillis());
    }

    public void setDate1Listener(Date1Listener dateListener) {
        this.dateListener = dateListener;
    }

    public interface Date1Listener {
        void getDate(int Year, int Month, int day);
    }

    @Override
    public void onClick(View view) {
        // The cancel branch does nothing by itself. Every click falls through to dismiss, and the
        // confirm button reports the date before that happens.
        if (view.getId() == R.id.tvsure) {
            if (dateListener != null) {
                dateListener.getDate(myear, month + 1, day);
            }
        }else if (view.getId() == R.id.tvcancel) {
        }
        dismiss();
    }
}
