/*
 * Backs a list view with FoodDetailBean records, one row per record showing its money amount, its
 * coupon type label and its creation time formatted by DateUtil.getMMDate. Rows are recycled
 * through a ViewHolder kept in the row's tag. Each getView call also writes the balance of the
 * first record's food coupon into a TextView supplied by the caller, so that view is refreshed
 * whenever any row is drawn.
 */
package com.library.employee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.bean.FoodDetailBean;
import com.library.employee.util.DateUtil;

import java.util.List;

public class FoodDetainAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FoodDetailBean> list;
    /**
     * Caller's view outside the rows; it only ever receives the first record's coupon balance.
     */
    private TextView textView;

    public FoodDetainAdapter(Context mContext, List<FoodDetailBean> list  , TextView tv) {
        context = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
        this.textView = tv;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row inflates the layout and caches its three TextViews in a holder stored as the
        // tag; a recycled row reads the holder back and skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_food_detail, null);
            holder.tv_food_desc = (TextView) convertView.findViewById(R.id.tv_food_desc);
            holder.tv_food_score = (TextView) convertView.findViewById(R.id.tv_food_score);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads index 0 regardless of position, so every row bind rewrites the same balance text;
        // the list must be non-empty, which holds while getCount is above zero and rows are being
        // requested.
        textView.setText(list.get(0).getFoodCoupon().getBalance() + "");
        FoodDetailBean item = list.get(position);
        holder.tv_food_score.setText(item.getMoney() + "");
        holder.tv_food_desc.setText(item.getFoodCouponType().getValue());
        holder.tv_time.setText(DateUtil.getMMDate(item.getCreateTime()));
        return convertView;
    }


    class ViewHolder{

        private TextView tv_food_desc;
        private TextView tv_food_score;
        private TextView tv_time;
    }

}
