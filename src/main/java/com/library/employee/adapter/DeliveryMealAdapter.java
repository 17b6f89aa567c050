/*
 * Shows one tile per delivery entry, colored by meal delivery state. Entries with no member meals
 * are grayed out, entries whose member meals are all delivered get a highlight color, and the rest
 * get an orange color. getView works out the state through getMealRoomStatus and sizes each tile
 * from the screen width.
 */
package com.library.employee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.bean.DeliveryMealBean;

import java.util.List;

public class DeliveryMealAdapter extends BaseAdapter {
    private Context mContext;
    private final LayoutInflater inflater;
    private List<DeliveryMealBean> mDeliveryMealBeanList;

    public DeliveryMealAdapter(Context mContext, List<DeliveryMealBean> mDeliveryMealBeanList){
        this.mDeliveryMealBeanList = mDeliveryMealBeanList;
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return mDeliveryMealBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDeliveryMealBeanList.get(position);
    }

    @Override
    public long getItemId( int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view and holder are built on every call. convertView is not reused, so the tag
        // is never read back.
        ViewHolder viewHolder = new  ViewHolder();
        convertView = inflater.inflate(R.layout.adapter_meter_reading, null);
        viewHolder.mId_meterReadingLayout = convertView.findViewById(R.id.id_meterReadingLayout);
        viewHolder.mId_textRoomNumber = convertView.findViewById(R.id.id_textRoomNumber);
        convertView.setTag(viewHolder);
        // Tile height is one third of the display width; for example, a 1080-pixel-wide display
        // gives 360-pixel-tall tiles. The layout weight is set to the same number.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = width/3;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.mId_meterReadingLayout.getLayoutParams();
        params.height = height;
        params.weight = height;
        viewHolder.mId_meterReadingLayout.setLayoutParams(params);
        DeliveryMealBean deliveryMealBean = mDeliveryMealBeanList.get(position);
        // A null entry keeps the inflated layout's default look and text.
        if(deliveryMealBean!=null){
            viewHolder.mId_textRoomNumber.setText(deliveryMealBean.getCode());
            List<DeliveryMealBean.MemberMealListBean> memberMealListBeanList = deliveryMealBean.getMemberMealList();
            // Null and empty member-meal lists are treated alike, as no meals.
            if(memberMealListBeanList ==null||(memberMealListBeanList !=null&& memberMealListBeanList.size()==0)){
                viewHolder.mId_meterReadingLayout.setBackgroundColor(mContext.getResources().getColor(R.color.gray_light));
                viewHolder.mId_textRoomNumber.setTextColor(mContext.getResources().getColor(R.color.black_transparent));
            } else {

                //会员餐列表不为空
                boolean mealRoomStatus = getMealRoomStatus(memberMealListBeanList);
                if(mealRoomStatus){
                    viewHolder.mId_meterReadingLayout.setBackgroundColor(mContext.getResources().getColor(R.color.fury_color_item));
                } else {
                    viewHolder.mId_meterReadingLayout.setBackgroundColor(mContext.getResources().getColor(R.color.orangetext));
                }
                viewHolder.mId_textRoomNumber.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }
        return convertView;
    }

    /**
     * 只有所有会员餐都已送出时才返回true
     */

    private boolean getMealRoomStatus(List<DeliveryMealBean.MemberMealListBean> memberMealListBeanList ) {
        // The flag starts true and becomes false at the first undelivered meal, and it never turns
        // true again. The result is therefore true only if every entry is delivered. An empty list
        // yields true, though getView only calls this with a non-empty list.
        boolean status = true;
        for (int i = 0; i < memberMealListBeanList.size(); i++) {
            DeliveryMealBean.MemberMealListBean memberMealListBean = memberMealListBeanList.get(i);
            boolean deliver = memberMealListBean.isDeliver();
            if(deliver&&status){
                status = true;
            }else{
                status = false;
            }
        }
        return status;
    }

    /**
     * Holds the tile container whose height and color are set, and the label that shows the entry
     * code.
     */
    class ViewHolder {
        private LinearLayout mId_meterReadingLayout;
        private TextView mId_textRoomNumber;

    }
}
