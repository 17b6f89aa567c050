/*
 * Shows the record rows for one care service: the explanation, the service time as yyyy-MM-dd
 * HH:mm:ss, and the stored user name.
 */
package com.library.employee.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.employee.R;
import com.library.employee.bean.CareServicesDetail;
import com.library.employee.util.DateUtil;
import com.library.employee.util.SpUtil;

import java.util.List;

public class CareServicesDetailsAdapter extends BaseQuickAdapter<CareServicesDetail, BaseViewHolder> {

    public CareServicesDetailsAdapter(@LayoutRes int layoutResId, @Nullable List<CareServicesDetail> data) {
        super(R.layout.activity_care_services_details_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CareServicesDetail item) {
        helper.setText(R.id.serviceExplain, item.getServiceExplain());
        helper.setText(R.id.serviceTime, DateUtil.getStrByMills(item.getServiceTime(), "yyyy-MM-dd HH:mm:ss"));
        // Reads the saved user name under KEY_USER_NAME, defaulting to an empty string, on every
        // bind, so every row shows the same name.
        String personalInfo = (String) SpUtil.get(mContext, "KEY_USER_NAME", "");
        helper.setText(R.id.servicePersonal, personalInfo);
    }
}
