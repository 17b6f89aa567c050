/*
 * Base dialog that inflates a layout named by a subclass and hands the view to the subclass for
 * setup. It then shows the dialog centred at 70% of the screen width with a light dim behind it.
 * Subclasses override getLayouId and initView and open the dialog through showDialog.
 */
package com.library.employee.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.library.employee.R;

/**
 * 自定义基类Dialog
 */
public class BaseDialog extends Dialog {
    private Window window = null;
    protected Activity mContext;

    public BaseDialog(Context context) {
        super(context);
        // The context must be an Activity; any other Context makes this cast throw.
        mContext = ((Activity) context);
    }

    public void showDialog() {
        // Requested here, before setContentView, because the feature has to be set before content
        // is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(getLayouId(), null);
        if (view != null) {
            setContentView(view);
            initView(view);
        }
        windowDeploy();

        // 设置触摸对话框以外的地方取消对话框
        setCanceledOnTouchOutside(true);
        show();
    }

    // 设置窗口显示
    private void windowDeploy() {
        window = getWindow(); // 得到对话框窗口
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.alert_dialog_bg); // 设置对话框背景
        WindowManager.LayoutParams wl = window.getAttributes();
        // Width is 70% of the display width, truncated, e.g. 1080 px gives 756; a dimAmount of 0.1
        // darkens the screen behind only slightly.
        wl.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.7); // 设置宽度
        wl.dimAmount = 0.1f;
        window.setAttributes(wl);
    }

    // ==========================================================
    // 子类实现接口
    // ==========================================================
    public int getLayouId() { return 0;}

    protected void initView(View view){
    }
}
