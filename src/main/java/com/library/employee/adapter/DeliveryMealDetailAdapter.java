/*
 * Lists the members of one delivery entry. Each row shows an avatar, name, phone, delivery time, a
 * delivered toggle image, the meals ordered and their total price. getView fills the row and
 * builds the meal text and the price with getMealContent and getMealPrice. Taps on the toggle go
 * to an optional listener registered through the setter, which receives the delivered state and
 * the row position.
 */
package com.library.employee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.DeliveryMealBean;
import com.library.employee.util.DateUtil;
import com.library.employee.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.List;

public class DeliveryMealDetailAdapter extends BaseAdapter {
    private Context mContext;
    private final LayoutInflater inflater;
    private List<DeliveryMealBean.MemberMealListBean> mMemberMealListBeanList;

    /**
     * Optional; when it is null, toggle taps do nothing.
     */
    private onDeliveryRoomMealClickListener mOnDeliveryRoomMealClickListener;

    public void setOnDeliveryRoomMealClickListener(onDeliveryRoomMealClickListener onMeterReadingClickListener) {
        this.mOnDeliveryRoomMealClickListener = onMeterReadingClickListener;
    }

    public DeliveryMealDetailAdapter(Context mContext, List<DeliveryMealBean.MemberMealListBean> memberMealListBean){
        this.mContext = mContext;
        this.mMemberMealListBeanList = memberMealListBean;
        this.inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return mMemberMealListBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMemberMealListBeanList.get(position);
    }

    @Override
    public long getItemId( int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView.
        final  ViewHolder viewHolder = new  ViewHolder();
        convertView = inflater.inflate(R.layout.item_delivery_service_detail, null);
        viewHolder.deliveryCiv = convertView.findViewById(R.id.delivery_civ);
        viewHolder.deliveryNameTv = convertView.findViewById(R.id.delivery_name_tv);
        viewHolder.deliveryPhoneTv = convertView.findViewById(R.id.delivery_phone_tv);
        viewHolder.deliveryDateTv = convertView.findViewById(R.id.delivery_date_tv);
        viewHolder.finishCb = convertView.findViewById(R.id.finish_cb);
        viewHolder.mealContentTv = convertView.findViewById(R.id.meal_content_tv);
        viewHolder.mealPriceTv = convertView.findViewById(R.id.meal_price_tv);

        convertView.setTag(viewHolder);
        DeliveryMealBean.MemberMealListBean memberMealListBean = mMemberMealListBeanList.get(position);
        if(memberMealListBean!=null){
            List<DeliveryMealBean.MemberMealListBean.MealListBean> mealList = memberMealListBean.getMealList();

            int pkMember = memberMealListBean.getPkMember();
            // The avatar URL is the member-icon base followed by the member key.
            ImageLoader.getInstance().displayImage(BaseConfig.MEMBERICON() + pkMember, viewHolder.deliveryCiv,
                    ImageLoaderOptions.room_meal_head_options);
            viewHolder.deliveryNameTv.setText(memberMealListBean.getMemName());
            viewHolder.deliveryPhoneTv.setText(memberMealListBean.getMobilePhone());
            // The delivery time is read from the first meal only, so mealList must be non-empty. A
            // value of 0 is treated as no time and leaves the date text at its layout default.
            long deliveryTime = mealList.get(0).getDeliverTime();
            if(deliveryTime!=0){
                viewHolder.deliveryDateTv.setText(DateUtil.getStrByMills(deliveryTime, "MM-dd HH:mm"));
            }
            // Captured as final, so the click handler reports the state as of the last bind. The
            // adapter must be rebound after the state changes for taps to report the new value.
            final boolean deliver = memberMealListBean.isDeliver();
            if(deliver){
                viewHolder.finishCb.setImageResource(R.drawable.nursing_complete_btn_dwon);
            }else{
                viewHolder.finishCb.setImageResource(R.drawable.nursing_complete_btn_nor);
            }
            //餐次内容生成
            String mealCount = getMealContent(mealList);
            viewHolder.mealContentTv.setText(mealCount);
            //餐次金额生成
            String mealPriceCount = getMealPrice(mealList);
            // The summed price string is inserted into a formatted string resource.
            viewHolder.mealPriceTv.setText(mContext.getResources().getString(R.string.get_room_meal_price,mealPriceCount));

            viewHolder.finishCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnDeliveryRoomMealClickListener !=null){
                        mOnDeliveryRoomMealClickListener.onMealClick(deliver,position);
                    }
                }
            });
        }
        return convertView;
    }
    //计算餐次的金额
    private String getMealPrice(List<DeliveryMealBean.MemberMealListBean.MealListBean> mealList) {
        double price = 0;
        for (int j = 0; j < mealList.size(); j++) {
            DeliveryMealBean.MemberMealListBean.MealListBean mealListBean = mealList.get(j);
            double unitPrice = mealListBean.getPrice();
            int count = mealListBean.getCount();
            price += unitPrice*count;
        }
        BigDecimal bigDecimal = new BigDecimal(price).setScale(2,BigDecimal.ROUND_HALF_UP);
        String priceStr = bigDecimal.toString();
        return priceStr;
    }
    //餐次内容生成

    private String getMealContent( List<DeliveryMealBean.MemberMealListBean.MealListBean> mealList) {
        // Appends each dish name directly followed by x and its count, comma-separated with no
        // spaces. For example, Rice ×2 and Soup ×1 give Ricex2,Soupx1. An empty list gives an
        // empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (int j = 0; j < mealList.size(); j++) {
            DeliveryMealBean.MemberMealListBean.MealListBean mealListBean = mealList.get(j);
            stringBuilder.append(mealListBean.getDishName());
            stringBuilder.append("x");
            stringBuilder.append( mealListBean.getCount());
            if(j != mealList.size()-1)stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }

    public class ViewHolder {
        private CircleImageView deliveryCiv;
        private TextView deliveryNameTv;
        private TextView deliveryPhoneTv;
        private TextView deliveryDateTv;
        private ImageView finishCb;
        private TextView mealContentTv;
        private TextView mealPriceTv;
    }
    /**
     * Implemented by the host to react to a tap on a row's delivered toggle. deliver is the state
     * shown when the row was bound.
     */
    public interface onDeliveryRoomMealClickListener {
        void onMealClick(boolean deliver,int position);
    }
}
