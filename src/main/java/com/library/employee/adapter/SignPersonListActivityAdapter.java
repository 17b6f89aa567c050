/*
 * Binds sign-up entries through BaseQuickAdapter, showing each person's name and full name in a
 * fixed row layout.
 */
package com.library.employee.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.employee.R;
import com.library.employee.bean.AtySignPerson;

import java.util.List;

public class SignPersonListActivityAdapter extends BaseQuickAdapter<AtySignPerson, BaseViewHolder> {
    public SignPersonListActivityAdapter(int layoutResId, @Nullable List<AtySignPerson> data) {
        super(R.layout.activity_sign_person_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AtySignPerson item) {
        helper.setText(R.id.name_tv,item.getName());
        helper.setText(R.id.address_tv,item.getFullName());
    }
}
