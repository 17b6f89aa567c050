/*
 * Confirmation dialog built on BaseDialog, which takes its layout from getLayouId and its view
 * setup from initView. The constructor's code picks the title question, and the confirm and cancel
 * buttons each forward to a listener that the caller registers.
 */
package com.library.employee.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.library.employee.R;

public class NursingAlertDialog extends BaseDialog {
    private TextView mAlert_title_tv;
    /**
     * A value of 0 shows the cancel-task question and 1 the finish-task question; this code sets
     * no title for any other value.
     */
    private int isFinish;

    public NursingAlertDialog(Context context, int isFinish) {
        super(context);
        this.isFinish = isFinish;
    }

    /**
     * Must be set before either button is tapped, because both click handlers call it directly
     * with no null check.
     */
    private OnAlertButtonClickListener mListener;

    public void setOnAlertButtonClickListener(OnAlertButtonClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getLayouId() {
        return R.layout.layout_alert_dialog;
    }

    @Override
    protected void initView(View view) {
        TextView confirm_tv = view.findViewById(R.id.confirm_tv);
        TextView cancle_tv = view.findViewById(R.id.cancle_tv);

        mAlert_title_tv = (TextView) view.findViewById(R.id.alert_title_tv);

        if (isFinish == 0) {
            mAlert_title_tv.setText("确认取消任务吗");
        } else if (1 == isFinish) {
            mAlert_title_tv.setText("确认完成任务吗");
        }

        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    public  interface OnAlertButtonClickListener {
        void onConfirmClick();

        void onCancelClick();
    }
}
