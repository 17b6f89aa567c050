/*
 * Shows a date-picker dialog that confirms only dates from today onward and reports them through a
 * DateListener. onCreate inflates the themed layout, records today in thisyear, thismonth and
 * thisday, and keeps myear, month and day in step with the picker. On confirm, onClick compares
 * the picked date with the recorded day and keeps the dialog open for earlier dates.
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

public class DateDialog extends Dialog implements View.OnClickListener {
    private Context context;

    public interface DateChangedListener {

        /**
         * Called upon a date has changed.
         *
         * @param year       The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *                   with {@link java.util.Calendar}.
         * @param dayOfMonth The day of the month that was set.
         */
        void onDateChanged(int year, int monthOfYear, int dayOfMonth);
    }

    CustomDatePicker picker;
    TextView tvTitle, tvSure, tvCancel;
    int myear, month, day;
    /**
     * These fields are captured once in onCreate and form the lower bound that onClick checks.
     */
    int thisyear, thismonth, thisday;
    DateListener dateListener;
    private Calendar mCalendar;

    public DateDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    public DateDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater is cloned into a Holo Light themed context, so the picker takes that theme
        // whatever theme the dialog uses.
        Context contextThemeWrapper = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light);
        LayoutInflater localInflater = LayoutInflater.from(context);
        LayoutInflater inflater = localInflater.cloneInContext(contextThemeWrapper);
        setContentView(inflater.inflate(R.layout.layout_date, null));
        setCancelable(true);
        getWindow().getAttributes().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        tvTitle = (TextView) findViewById(R.id.poptitle);
        // The title is left empty.
        tvTitle.setText("");
        tvSure = (TextView) findViewById(R.id.tvsure);
        tvCancel = (TextView) findViewById(R.id.tvcancel);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        picker = (CustomDatePicker) findViewById(R.id.datepicker);
        // Blocking descendant focus keeps the picker's fields from being typed into.
        picker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        mCalendar = Calendar.getInstance();
        myear = mCalendar.get(Calendar.YEAR);
        month = mCalendar.get(Calendar.MONTH);
        day = mCalendar.get(Calendar.DAY_OF_MONTH);
        thisyear = mCalendar.get(Calendar.YEAR);
        thismonth = mCalendar.get(Calendar.MONTH);
        thisday = mCalendar.get(Calendar.DAY_OF_MONTH);
        // The listener copies each change into the fields, keeping month 0-based as the picker
        // reports it.
        picker.init(mCalendar.get(Calendar.YEAR),mCalendar.get( Calendar.MONTH ), mCalendar.get( Calendar.DAY_OF_MONTH ), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                myear = year;
                month = monthOfYear;
                day = dayOfMonth;
            }
        });
    }

    /**
     * The picker is created in onCreate, so this works only after the dialog has been created. It
     * stops dates before now from being picked.
     */
    public void setMinDate() {
        picker.setMinDate(System.currentTimeMillis());
    }

    public void setDateListener(DateListener dateListener) {
        this.dateListener = dateListener;
    }

    public interface DateListener {
        void getDate(int Year, int Month, int day);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvsure) {
            // The checks compare year, then month, then day. For example, if today is month index
            // 4 day 10, a pick of month 4 day 9 fails the third check. An early return leaves the
            // dialog open and calls no listener.
            if (myear < thisyear) {
                return;
            }
            if (myear == thisyear && month < thismonth) {
                return;
            }
            if (myear == thisyear && month == thismonth && day < thisday) {
                return;
            }
            if (dateListener != null) {
                // Month is converted to 1-based for the listener, so index 4 is reported as 5.
                dateListener.getDate(myear, month + 1, day);
            }
            dismiss();
        } else if (view.getId() == R.id.tvcancel) {
            dismiss();
        }
    }
}
