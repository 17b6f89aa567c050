// Replacement for Android-PickerView, written from this app's calls.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** What a TimePickerBuilder collected for its TimePickerView. */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public View.OnClickListener cancelListener;
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};
    public String textCancel = "取消";
    public String textSubmit = "确定";
    public String textTitle = "";
    public int textSizeContent = 18;
    public int textSizeTitle = 18;
    public int colorTitle = 0xff000000;
    public int colorSubmit = 0xff057dff;
    public int colorCancel = 0xff057dff;
    public int bgColorTitle = 0xfff5f5f5;
    public int bgColorWheel = 0xffffffff;
    public boolean cancelable = true;
    public boolean cyclic;
    public boolean centerLabel = true;
    public boolean isDialog;
}
