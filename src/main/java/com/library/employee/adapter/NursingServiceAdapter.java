/*
 * Binds each nursing service row through CommonAdapter. It shows a first-character badge whose
 * background is picked by position, the member name, the service type and the bed.
 */
package com.library.employee.adapter;

import android.content.Context;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.base.BaseStyle;
import com.library.employee.bean.NursingServiceBean;

import java.util.List;

public class NursingServiceAdapter extends CommonAdapter<NursingServiceBean> {
    private List<NursingServiceBean> mDatas = null;
    private Context mContext;

    public NursingServiceAdapter(Context context, List<NursingServiceBean> list, int layoutId) {
        super(context, list, layoutId);
        mDatas = list;
        mContext = context;
    }

    @Override
    public void convert(ViewHolder viewHolder, NursingServiceBean nursingServiceBean) {
        String name = nursingServiceBean.getMemberName();

        int i = viewHolder.getPosition();
        int[] ids = BaseStyle.nursingDrawable;
        TextView textView = viewHolder.getView(R.id.service_tv);
        // The position modulo the array length picks the background; with three drawables, row 4
        // would get index 1. The array must be non-empty.
        textView.setBackgroundResource(ids[i % ids.length]);
        // Taking substring(0, 1) requires a name that is non-null and has at least one character.
        textView.setText(name.substring(0, 1));
        viewHolder.setText(R.id.service_name_tv, name);
        viewHolder.setText(R.id.service_type_tv, nursingServiceBean.getSerciveType());
        viewHolder.setText(R.id.service_address_tv, nursingServiceBean.getBed());
    }
}
