/*
 * Lists booked meals, one row per meal, with the date, weekday and dish lines. The order state
 * picks the row mode: state 1 can be cancelled until 18:00 on the day before the meal and shows a
 * live countdown, state 2 is cancelled and state 3 is verified. The time used is the reference
 * time passed to the constructor, advanced in the tick listener by the elapsed time since
 * construction (madeAt). A cancel click builds a text summary and hands it, with the row position
 * and order id, to the caller's listener.
 */
package com.library.employee.adapter;

import android.os.SystemClock;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.library.employee.R;
import com.library.employee.bean.BookedFood;

import java.util.List;

public class BookedFoodAdapter extends BaseQuickAdapter<BookedFood.DataDTO.EveryMealDTO, BaseViewHolder> {
    /**
     * Reference "now" in epoch milliseconds, supplied by the caller. It sets today's date and hour
     * and is the starting point for every countdown.
     */
    private long millisecond;
    /**
     * Captured once at construction. Its distance from the current elapsedRealtime moves the
     * reference time forward while countdowns tick.
     */
    private final long madeAt = SystemClock.elapsedRealtime();
    private onCancelOrderListener onCancelOrderListener;

    /**
     * The layoutResId argument is ignored; rows always use fragment_booked_food_item.
     */
    public BookedFoodAdapter(@LayoutRes int layoutResId, @Nullable List<BookedFood.DataDTO.EveryMealDTO> data, long millisecond, BookedFoodAdapter.onCancelOrderListener onCancelOrderListener) {
        super(R.layout.fragment_booked_food_item, data);
        this.onCancelOrderListener = onCancelOrderListener;
        this.millisecond = millisecond;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookedFood.DataDTO.EveryMealDTO item) {
        LinearLayout cancelLayout = helper.getView(R.id.cancel_layout);
        Chronometer chronometer = helper.getView(R.id.chronometer);
        TextView cancel_tv = helper.getView(R.id.cancel_tv);
        TextView food_tv = helper.getView(R.id.food_tv);
        helper.setText(R.id.date_tv, item.getOrderTimeString());
        helper.setText(R.id.week_day_tv, item.getWeekName());
        StringBuffer stringBuffer = new StringBuffer("");
        for (BookedFood.DataDTO.EveryMealDTO.DishesListDTO dishesListDTO : item.getDishesList()) {
            stringBuffer.append(dishesListDTO.getName() + "\t" + "x" + dishesListDTO.getNumber());
            stringBuffer.append("\u3000" + CeleryToolsUtils.decimalFormat(dishesListDTO.getPrice(), 2) + "元");
            stringBuffer.append("\n");
        }
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            food_tv.setText(stringBuffer.toString());
        }

        // Order day parsed at day precision, so createDate is that day's start in epoch ms; it is
        // compared with the reference time below.
        long createDate = CeleryToolsUtils.getStringToDateTime(item.getOrderTimeString(), "yyyy-MM-dd");
        String date = CeleryToolsUtils.getDateToString(millisecond, "yyyy-MM-dd");
        String hour = CeleryToolsUtils.getDateToString(millisecond, "HH");
        if (item.getState() == 1) {
            chronometer.setVisibility(View.VISIBLE);

            // Because && binds tighter than ||, this locks when the order day has already started,
            // or when it is less than a day ahead and the reference hour is 18 or later. Example:
            // order day starts 4.5 h after a 19:30 reference, 4.5 h < 24 h and 19 ≥ 18, so the row
            // locks.
            if (createDate <= millisecond || (createDate - millisecond) < ONE_DAY_MS && Integer.valueOf(hour) >= 18) {
                chronometer.stop();
                // Clears any tick listener left by the recycled row so an old countdown cannot
                // overwrite this locked row.
                chronometer.setOnChronometerTickListener(null);
                cancelLayout.setBackgroundResource(R.drawable.drawable_book_food_info_btn_grey_bg);
                chronometer.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                cancelLayout.setEnabled(false);
                cancel_tv.setText("取消");
                // Only a meal dated on the reference day shows 当天餐食; past days and the after-18:00
                // case show 已过18点.
                if (item.getOrderTimeString().equals(date)) {
                    chronometer.setText("当天餐食");
                } else {
                    chronometer.setText("已过18点");
                }

            } else {
                cancelLayout.setEnabled(true);
                cancel_tv.setText("取消");
                cancelLayout.setBackgroundResource(R.drawable.drawable_book_food_info_btn_bg);
                cancelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCancelOrderListener != null) {
                            // 早餐 is also the fallback for any unmatched menu status.
                            String status = "早餐";
                            if (item.getMenuStatus().equals("BreakFast")) {
                                status = "早餐";
                            }
                            if (item.getMenuStatus().equals("Lunch")) {
                                status = "午餐";
                            }
                            if (item.getMenuStatus().equals("Dinner")) {
                                status = "晚餐";
                            }
                            StringBuffer stringBuffer = new StringBuffer("");
                            // Summary shape is "date(weekday)\tmeal\n" followed by the dish text
                            // already shown in food_tv.
                            stringBuffer.append(item.getOrderTimeString()).append("(").append(item.getWeekName()).append(")")
                                    .append("\t").append(status).append("\n")
                                    .append(food_tv.getText());
                            onCancelOrderListener.onCancel(helper.getAdapterPosition(), stringBuffer.toString(), item.getOrderListId() + "");
                        }
                    }
                });
                chronometer.setTextColor(mContext.getResources().getColor(R.color.white));
                // The deadline is 18:00 on the day before the meal: createDate − 24 h + 18 h, i.e.
                // createDate − 6 h. It is stored as the chronometer base and read back in the tick
                // listener, whose setText replaces the chronometer's own display.
                long ms = createDate - ONE_DAY_MS + ((18 * 60 * 60 * 1000));
                chronometer.setBase(ms);
                chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        // Remaining time: the reference time moved on by the time elapsed since
                        // the adapter was made. Zero or less locks the button and shows 已过18点.
                        long millis = chronometer.getBase() - millisecond - (SystemClock.elapsedRealtime() - madeAt);
                        if (millis <= 0) {
                            chronometer.stop();
                            cancel_tv.setText("取消");
                            cancelLayout.setEnabled(false);
                            cancelLayout.setBackgroundResource(R.drawable.drawable_book_food_info_btn_grey_bg);
                            chronometer.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                            chronometer.setText("已过18点");
                        } else {
                            // Positive remaining time is shown as days and clock time via format.
                            chronometer.setText(format(millis));
                        }

                    }
                });
                chronometer.start();
            }


        }
        // Both cancelled and verified rows hide the countdown and disable the button; a state
        // outside 1–3 leaves the row as recycled.
        if (item.getState() == 2) {
            chronometer.setVisibility(View.GONE);
            cancelLayout.setEnabled(false);
            cancel_tv.setText("已取消");
            cancelLayout.setBackgroundResource(R.drawable.drawable_book_food_info_btn_grey_bg);
        }
        if (item.getState() == 3) {
            chronometer.setVisibility(View.GONE);
            cancelLayout.setEnabled(false);
            cancel_tv.setText("已核销");
            cancelLayout.setBackgroundResource(R.drawable.drawable_book_food_info_btn_grey_bg);
        }
    }

    /**
     * 86,400,000 ms; the int product fits before being widened to long.
     */
    private static final long ONE_DAY_MS = 24 * 60 * 60 * 1000;

    /**
     * Splits milliseconds into days, hours, minutes and seconds, padding each to two digits and
     * dropping leftover milliseconds. Example: 93,784,000 → 1 day, 7,384,000 left → 2 h, 184,000
     * left → 3 min, 4 s → "01天02:03:04".
     */
    private String format(long ms) {
        long day = ms / ONE_DAY_MS;

        String dayStr = day > 9 ? day + "" : "0" + day;

        ms = ms % ONE_DAY_MS;
        long h = ms / (60 * 60 * 1000);
        String hStr = h > 9 ? h + "" : "0" + h;

        ms = ms % (60 * 60 * 1000);
        long m = ms / (60 * 1000);
        String mStr = m > 9 ? m + "" : "0" + m;

        ms = ms % (60 * 1000);
        long s = ms / (1000);
        String sStr = s > 9 ? s + "" : "0" + s;
        return dayStr + "天" + hStr + ":" + mStr + ":" + sStr;
    }

    /**
     * The callback receives the adapter position, the summary text (as context) and the order list
     * id as a string.
     */
    public interface onCancelOrderListener {
        void onCancel(int i, String context, String orderListId);
    }

}
