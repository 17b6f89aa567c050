/*
 * Binds each care-service record to a row showing the elder's name, the service name, labelled
 * done and pending counts, the sign address and the ID number.
 */
package com.library.employee.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.employee.R;
import com.library.employee.bean.CareServicesBean;

import java.util.List;

public class CareServicesActivityAdapter extends BaseQuickAdapter<CareServicesBean, BaseViewHolder> {

    /**
     * The layoutResId argument is ignored; rows always use care_services_activity_list_item.
     */
    public CareServicesActivityAdapter(@LayoutRes int layoutResId, @Nullable List<CareServicesBean> data) {
        super(R.layout.care_services_activity_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CareServicesBean item) {
        helper.setText(R.id.oldName, item.getOldName());
        helper.setText(R.id.serviceName, item.getServiceName());
        // The counts are prefixed with a label, e.g. a finish count of 3 shows 已办3.
        helper.setText(R.id.finishCount, "已办" + item.getFinishCount());
        helper.setText(R.id.nonFinishCount, "代办" + item.getNonFinishCount());
        helper.setText(R.id.signAddress, item.getSignAddress());
        helper.setText(R.id.idNumber, item.getIdNumber());
    }
}
