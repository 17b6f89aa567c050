/*
 * Lists points-detail entries, one row per IntegralDetailBean, showing the amount, a description
 * and a date formatted by DateUtil.getMMDate. Each getView call also writes the balance into a
 * TextView the caller supplies, taking it from the first entry in the list.
 */
package com.library.employee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.bean.IntegralDetailBean;
import com.library.employee.util.DateUtil;

import java.util.List;

public class IntegrgalDetainAdapter extends BaseAdapter {
    private Context context;
    private List<IntegralDetailBean> list;
    private LayoutInflater inflater;
    /**
     * The caller's view, not part of any row; getView rewrites it whenever a row is drawn.
     */
    private TextView textView;

    public IntegrgalDetainAdapter(Context context, List<IntegralDetailBean> list, TextView textView) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.textView =textView;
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
        ViewHolder viewHolder;
        // Rows are recycled through the ViewHolder tag. Each row's text is overwritten below (blank
        // for a null entry), so old values do not linger.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_integral_detail, null);
            viewHolder.tv_integral_desc = (TextView) convertView.findViewById(R.id.tv_integral_desc);
            viewHolder.tv_integral_score = (TextView) convertView.findViewById(R.id.tv_integral_score);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        IntegralDetailBean bean=list.get(position);
        // The balance always comes from the first entry, not the current row, so every visible row
        // writes the same value. An empty list never gets here, because getCount is 0 and no rows
        // are requested. The (int) cast drops any fractional part.
        if (list.get(0)!=null && list.get(0).getBonusPoint()!=null){
            textView.setText(""+(int)list.get(0).getBonusPoint().getBalance());
        }
        if (bean!=null){
            // The amount is truncated by the same (int) cast before display.
            viewHolder.tv_integral_score.setText(""+(int)bean.getMoney());
            // The description prefers the rule's name, falls back to the type's value, and shows
            // -- when both are missing.
            if (bean.getBonusPointRule()==null){
                if (bean.getBonusPointType()!=null){
                    viewHolder.tv_integral_desc.setText(bean.getBonusPointType().getValue());
                }else {
                    viewHolder.tv_integral_desc.setText("--");
                }
            }else {
                viewHolder.tv_integral_desc.setText(bean.getBonusPointRule().getName());
            }
            viewHolder.tv_time.setText(DateUtil.getMMDate(bean.getCreateTime()));
        }else {
            viewHolder.tv_integral_score.setText("");
            viewHolder.tv_integral_desc.setText("");
            viewHolder.tv_time.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_integral_desc;
        private TextView tv_integral_score;
        private TextView tv_time;
    }
}
