/*
 * A date picker dialog that reports the chosen year, month and day through OnDateSelectListener.
 * onCreate inflates dialog_select_date with the Holo Light theme, sets the picker to today, and
 * records both today's date and the selected date. Each change on the picker updates the selected
 * fields. setDateByMills moves the picker to a given instant. Confirm hands the last selected date
 * to the listener with a one-based month, and any click closes the dialog.
 */
package com.library.employee.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.util.DateUtil;

import java.util.Calendar;

public class SelectFilterDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * 获取年、月、日
     */
    private Calendar mCalendar;
    /**
     * 选中的年、月、日与当天的年、月、日
     */
    int myear, month, day, thisyear, thismonth, thisday;
    TextView tvSure, tvCancel;
    CustomDatePicker picker;
    private OnDateSelectListener dateListener;

    public SelectFilterDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;

    }

    public SelectFilterDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cloning the inflater with a Holo Light context makes the views inflated from
        // dialog_select_date take that theme instead of the dialog's own.
        ContextThemeWrapper context = new ContextThemeWrapper(this.context,
                android.R.style.Theme_Holo_Light);
        LayoutInflater localInflater = LayoutInflater.from(this.context)
                .cloneInContext(context);
        View root = localInflater.inflate(R.layout.dialog_select_date, null);
        setContentView(root);
        setCancelable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Aims for 80% of the display width; for example, 1080 px wide gives 864 px.
        params.width = (int) (getWindow().getWindowManager().getDefaultDisplay()
                .getWidth() * 0.8);
        tvSure = (TextView) findViewById(R.id.tvsure);
        tvCancel = (TextView) findViewById(R.id.tvcancel);
        tvSure.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        picker = (CustomDatePicker) findViewById(R.id.datepicker);
        // Stops the picker's child fields from taking focus, so they cannot be edited by typing.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mCalendar = Calendar.getInstance();
        myear = mCalendar.get(Calendar.YEAR);
        // Calendar months are zero-based (January is 0), which is the same range DatePicker uses.
        month = mCalendar.get(Calendar.MONTH);
        day = mCalendar.get(Calendar.DAY_OF_MONTH);

        // The this* fields hold today's date and are set only here.
        thisyear = mCalendar.get(Calendar.YEAR);
        thismonth = mCalendar.get(Calendar.MONTH);
        thisday = mCalendar.get(Calendar.DAY_OF_MONTH);

        picker.init(
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        // Only these fields follow the picker; the confirm click passes them to
                        // the listener.
                        myear = year;
                        month = monthOfYear;
                        day = dayOfMonth;
                    }
                });
    }
    public void setDateByMills(long mills){
        int year = DateUtil.getYearNumByMills(mills);
        // DatePicker.updateDate takes a zero-based month, and subtracting one turns DateUtil's
        // month value into that range.
        int month = DateUtil.getMonthNumByMills(mills) -1 ;
        int day = DateUtil.getDayNumByMills(mills);
        // The picker is null until onCreate has run, so calling this before the dialog is created
        // changes nothing.
        if(picker != null){

            picker.updateDate(year,month,day);
        }
    }


    public void setOnDateSelectListener(OnDateSelectListener listener) {
        dateListener = listener;
    }

    public interface OnDateSelectListener {
        public void onDateSelect(int  myear, int month, int day);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvsure) {
            if (dateListener != null) {
                // Turns the zero-based month back into a one-based one; for example, picking March
                // sends 3.
                dateListener.onDateSelect(myear, month+1, day);
            }
        }
        // Runs for every click, so the cancel label just closes the dialog.
        dismiss();
    }
}
