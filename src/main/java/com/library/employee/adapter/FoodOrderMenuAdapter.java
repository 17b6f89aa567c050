/*
 * Renders a column of yyyy-MM-dd date strings as "MM.dd" labels with a relative suffix. The row at
 * the stored position gets a white background and the others light grey. For each row,
 * differentDays counts calendar days from today, and dateToNow adds 今天, 明天 or 后天 for 0, 1 or 2
 * days, a weekday name from dateToWeek for 3 or more, and nothing for past dates.
 * setClickItemPotion only stores the index, so the caller must refresh the rows for the highlight
 * to move.
 */
package com.library.employee.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.employee.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FoodOrderMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Index of the highlighted row; it stays 0 until setClickItemPotion is called, so the first
     * date starts selected.
     */
    private int currentPotstion = 0;

    public FoodOrderMenuAdapter(int layoutResId, @Nullable List<String> data) {
        super(R.layout.activity_meal_selection_menu_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        LinearLayout linearLayout = helper.getView(R.id.layout);
        // Compared with the holder's live adapter position, so the highlight follows the row as
        // positions change.
        if (currentPotstion == helper.getAdapterPosition()) {
            linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            linearLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
        }

        TextView textView = helper.getView(R.id.name_tv);
        textView.setText(dateToNow(differentDays(item), item));
    }

    public void setClickItemPotion(int currentPotstion) {
        this.currentPotstion = currentPotstion;
    }

    /**
     * If parsing fails, date stays empty and only the suffix (or an empty string) is returned. For
     * example, days 1 gives the MM.dd text plus 明天, and days 5 gives the MM.dd text plus that
     * date's weekday name.
     */
    private String dateToNow(int days, String now) {
        String date = "";
        Date parse = null;
        try {
            parse = new SimpleDateFormat("yyyy-MM-dd").parse(now);
            date = new SimpleDateFormat("MM.dd").format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A negative day count, meaning a past date, falls through every branch to the bare date.
        if (days == 0) {
            return date + "(今天)";
        } else if (days == 1) {
            return date + "(明天)";
        } else if (days == 2) {
            return date + "(后天)";
        } else if (days >= 3) {
            return date + "(" + dateToWeek(now) + ")";
        } else {
            return date;
        }
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
     * weekDays from 周日; for example, Wednesday is 4 and maps to index 3, 周三. If parsing fails, cal
     * keeps the current time and today's weekday is returned.
     */
    public static String dateToWeek(String datetime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        Date datet = null;
        try {
            datet = f.parse(datetime);
            cal.setTime(datet);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    /**
     * Whole calendar days from today to dateStr, ignoring time of day. Across a year boundary the
     * lengths of years year1..year2-1 are added, or those of years year2..year1-1 are subtracted
     * for a past date. For example, day 365 of a common year to day 1 of
     * the next gives 365 + (1 - 365) = 1.
     */
    private int differentDays(String dateStr) {
        Date parse = null;
        Date date1 = null;

        try {
            date1 = new Date(System.currentTimeMillis());
            parse = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(parse);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        // For different years, only one loop runs: the first adds year lengths when the target
        // year is later, and the second subtracts them when it is earlier.
        if (year1 != year2) {
            int timeDistance = 0 ;
            for(int i = year1 ; i < year2 ; i ++)
            {
                // Leap-year rule: divisible by 4 but not by 100, or divisible by 400. A year
                // divisible by 400 gets 366 days, and one divisible by 100 but not by 400 gets
                // 365.
                if(i%4==0 && i%100!=0 || i%400==0)
                {
                    timeDistance += 366;
                }
                else
                {
                    timeDistance += 365;
                }
            }
            // Example for a past date: today is day 2 and the target is the last day, 365, of the
            // previous common year; timeDistance becomes -365, and -365 + (365 - 2) = -2.
            for (int i = year2; i < year1; i++) {
                timeDistance -= (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) ? 366 : 365;
            }
            return (timeDistance + (day2-day1)) ;
        }
        else
        {

            System.out.println("判断day2 - day1 : " + (day2-day1));
            return (day2-day1) ;
        }
    }


    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a pooled
     * view only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
