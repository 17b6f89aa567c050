/*
 * Confirmation dialog built on BaseDialog that routes its two buttons to an OnButtonClickListenter
 * and sizes its centered window relative to the screen.
 */
package com.library.employee.view;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.library.employee.R;

/**
 * 进入设置界面dialog
 */
public class EnterSettingDialog extends BaseDialog implements View.OnClickListener {
    private boolean fromWhere = false;
    private OnButtonClickListenter mOnButtonClickListenter;
    private Button btn_confirm;
    private Button btn_cancel;
    private TextView tv_title;
    private Context context;


    public void setmOnButtonClickListenter(OnButtonClickListenter mOnButtonClickListenter) {
        this.mOnButtonClickListenter = mOnButtonClickListenter;
    }


    public EnterSettingDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayouId() {
        return R.layout.enter_setting_dialog_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        windowDeploy();

    }

    @Override
    public void onClick(View view) {
        // Each button first notifies the listener, which must be set beforehand, and then
        // dismisses; clicks with any other id are ignored.
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            mOnButtonClickListenter.onCancel();
            dismiss();
        } else if (id == R.id.btn_confirm) {
            mOnButtonClickListenter.onConfirm();
            dismiss();
        }

    }

    public interface OnButtonClickListenter {
        void onCancel();

        void onConfirm();
    }

    /**
     * 设置 window 属性
     */
    private void windowDeploy() {
        Window win = getWindow(); // 得到对话框的窗口．
        win.setGravity(Gravity.CENTER);
        // The existing attributes are modified and written back with setAttributes, which is what
        // makes the new size and dim amount take effect.
        WindowManager.LayoutParams lp = win.getAttributes();
        Display displayMetrics = getWindow().getWindowManager().getDefaultDisplay();

        // Width and height are fractions of the display: on a 1080x1920 display the dialog becomes
        // 864 by 768 pixels.
        lp.width = (int) (displayMetrics.getWidth() * 0.8); // 设置宽度
        lp.height = (int) (displayMetrics.getHeight() * 0.4); // 设置高度
        lp.dimAmount = 0.4f; // 设置背景变暗程度
        win.setAttributes(lp);
    }
}
