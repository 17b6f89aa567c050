/*
 * A two-button confirmation dialog that supplies BaseDialog's getLayouId and initView hooks with
 * its own layout and wiring. initView makes this class the click handler for both buttons and
 * keeps the message view, so setTitle can change its text later. A tap on either button calls the
 * matching left or right callback of the registered listener, and the dialog then dismisses.
 */
package com.library.employee.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.library.employee.R;

/**
 * 通用dialog
 *
 */

public class SaveRecordDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private TextView fragment_alertdialog_layout_message;
    private onButtonClickListener mOnButtonClickListener;

    public SaveRecordDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnButtonClickListener(onButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    @Override public int getLayouId() {
        return R.layout.fragment_save_record_alertdialog_layout;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        TextView button1 = (TextView) root.findViewById(R.id.fragment_alertdialog_layout_button1);
        // Kept as a field so setTitle can update it. setTitle therefore works only after initView
        // has run.
        fragment_alertdialog_layout_message = (TextView) root.findViewById(R.id.fragment_alertdialog_layout_message);
        TextView button2 = (TextView) root.findViewById(R.id.fragment_alertdialog_layout_button2);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
    }

    public void setTitle(String title) {
        fragment_alertdialog_layout_message.setText(title);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.fragment_alertdialog_layout_button1){
            // Button1 maps to the left callback and button2 to the right one. The listener must be
            // set before either is tapped, since it is called without a null check.
            mOnButtonClickListener.onLeftButtonClick();
        }else if(id == R.id.fragment_alertdialog_layout_button2){
            mOnButtonClickListener.onRightButtonClick();
        }
        // Runs after any click, so the dialog closes whichever button was pressed.
        dismiss();
    }


    /**
     * 点击button的回调
     */
    public interface onButtonClickListener {
        void onLeftButtonClick();

        void onRightButtonClick();

    }
}
