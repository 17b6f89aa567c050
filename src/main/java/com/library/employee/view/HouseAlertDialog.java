/*
 * Alert dialog built on BaseDialog that asks the user to confirm finished cleaning and forwards
 * its two buttons to an OnAlertButtonClickListener.
 */
package com.library.employee.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.library.employee.R;

/**
 * 确认完成清洁dialog
 */
public class HouseAlertDialog extends BaseDialog {

    private TextView mAlert_title_tv;
    private OnAlertButtonClickListener mListener;

    public HouseAlertDialog(Context context) {
        super(context);
    }

    public void setOnAlertButtonClickListener(OnAlertButtonClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getLayouId() {
        return R.layout.layout_house_alert_dialog;
    }

    @Override
    protected void initView(View view) {
        // Views are looked up in the inflated view passed in, and the title text comes from a
        // string resource rather than from a setter.
        TextView confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);
        TextView cancle_tv = (TextView) view.findViewById(R.id.cancle_tv);
        mAlert_title_tv = (TextView) view.findViewById(R.id.alert_title_tv);
        mAlert_title_tv.setText(mContext.getResources().getString(R.string.confirm_finish_clean));
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the dialog; the listener, which must be set before a
                // click, decides what happens.
                mListener.onConfirmClick();
            }
        });
        cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancelClick();
            }
        });
    }


    public interface OnAlertButtonClickListener {
        void onCancelClick();

        void onConfirmClick();
    }
}
