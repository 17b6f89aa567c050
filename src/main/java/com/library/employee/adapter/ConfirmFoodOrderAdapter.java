/*
 * Binds each ordered dish to a confirmation row: it loads the dish image, shows a date header only
 * on rows flagged as first of their group, labels the meal slot, and prints the total price and
 * quantity. The header text comes from three helpers working in a chain. convert formats the menu
 * date, and differentDays counts calendar days from today to that date. dateToNow turns the count
 * into a relative label and falls back to dateToWeek for dates three or more days ahead.
 */
package com.library.employee.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xsl.corelibrary.imageloader.ImageLoader;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.library.employee.R;
import com.library.employee.bean.FoodDataBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmFoodOrderAdapter extends BaseQuickAdapter<FoodDataBean.DataDTO.DishesDTO, BaseViewHolder> {
    /**
     * The layoutResId argument is ignored; the row layout is fixed by the super call.
     */
    public ConfirmFoodOrderAdapter(int layoutResId, @Nullable List<FoodDataBean.DataDTO.DishesDTO> data) {
        super(R.layout.activity_confirm_food_order_item, data);
    }

    private Map<String, Object> objectMap=new HashMap<>();
    @Override
    protected void convert(BaseViewHolder helper, FoodDataBean.DataDTO.DishesDTO goodsInfoDTOData) {

        // The image URL is the server path string followed by the image name, organization key and
        // dish key, with slashes between the last three.
        ImageLoader.with(mContext)
                .load(mContext.getString(R.string.server_path)+
                        goodsInfoDTOData.getImageName()+"/"+   goodsInfoDTOData.getPkOrganization()+"/"+goodsInfoDTOData.getPkDish()).into((ImageView) helper.getView(R.id.image));
        TextView tv_title=helper.getView(R.id.title_tv);
        View line = helper.getView(R.id.line);
        // The menu date is rendered here and parsed back with yyyy-MM-dd in both helpers, so the
        // text made here must be readable by that pattern.
        String time = CeleryToolsUtils.getDateToString(goodsInfoDTOData.getMenuDate(), "yyy-MM-dd");
        String s = dateToNow(differentDays(time),time);
        tv_title.setText(s);
        // Only rows whose isFirst flag is set show the date title and divider. The other branch
        // sets both back to visible because rows are reused.
        if(!goodsInfoDTOData.isFirst()){
            tv_title.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else{
            tv_title.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        // getKey must be non-null, since equals is called on it. A key other than the three listed
        // leaves the slot label unchanged.
        if(goodsInfoDTOData.getKey().equals("BreakFast")){
            helper.setText(R.id.dinerType,"早");
        }
        if(goodsInfoDTOData.getKey().equals("Lunch")){
            helper.setText(R.id.dinerType,"午");
        }
        if(goodsInfoDTOData.getKey().equals("Dinner")){
            helper.setText(R.id.dinerType,"晚");
        }
        helper.setText(R.id.name_tv,  goodsInfoDTOData.getName());
        // The amount is unit price times quantity. For example, price 12 and quantity 2 show a
        // total of 24 followed by x2.
        helper.setText(R.id.amount_tv,"￥"+goodsInfoDTOData.getPrice()*goodsInfoDTOData.getQuantity() + "　x"+goodsInfoDTOData.getQuantity());

    }



    /**
     * Returns the date as MM.dd plus a relative suffix. A count of 0 gives today, 1 tomorrow, 2
     * the day after, and 3 or more the weekday. A negative count gives the bare MM.dd. If parsing
     * fails, the date part is empty and only the suffix remains.
     */
    private String dateToNow(int differentDays, String time) {
        String s="";
        try {
             DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
             Date dateTime = f.parse(time);
             s=new SimpleDateFormat("MM.dd").format(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (differentDays == 0) {
            return s+"(今天)";
        } else if (differentDays == 1) {
            return s+"(明天)";
        } else if (differentDays == 2) {
            return s+"(后天)";
        } else if (differentDays >= 3) {
            return s+"("+dateToWeek(time)+")";

        }
        return s;
    }
    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
     * the Sunday-first weekDays array. On a parse failure the calendar keeps the current time, so
     * today's weekday is returned.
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
        if (w < 0)
            w = 0;

        return weekDays[w];
    }

    // 计算两个日期之间相差的天数
    private  int differentDays(String time2val) {


        // Only the day of year and the year are compared. Time of day is therefore ignored, and
        // the result is the calendar-day distance from today to the given date, negative for past
        // dates.
        Date date1 = null;
        Date date2;
        try {
            date1 = new Date(System.currentTimeMillis());
            date2 = new SimpleDateFormat("yyyy-MM-dd").parse(time2val);
        } catch (ParseException e) {
            e.printStackTrace();
            date2 = null;
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1= cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        // Across years, the full lengths of the years from the current year up to the target year
        // are added. When the target year is earlier, the years from it up to the current one are
        // subtracted instead. The day-of-year difference then corrects the total. Example: today
        // is day 365 of a common year and the target is day 1 of the next year, giving 365 + (1 -
        // 365) = 1.
        if(year1 != year2) //不同年
        {
            int timeDistance = 0 ;
            for(int i = year1 ; i < year2 ; i ++)
            {
                if(i%4==0 && i%100!=0 || i%400==0) //闰年
                {
                    timeDistance += 366;
                }
                else //不是闰年
                {
                    timeDistance += 365;
                }
            }
            for (int i = year2; i < year1; i++) {
                timeDistance -= (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) ? 366 : 365;
            }

            return timeDistance + (day2-day1) ;
        }
        else //同一年
        {
            System.out.println("判断day2 - day1 : " + (day2-day1));
            return day2-day1;
        }
    }
}
