package com.library.employee.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DataString {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** The date of the given moment with its weekday, e.g. "2024年05月06日 星期一". */
    public static String StringData2(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        String day = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(millis));
        return day + " " + WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
