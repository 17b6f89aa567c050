/*
 * Shows a bottom-anchored sheet that lets the user take a photo, optionally pick one image from an
 * album, or cancel. Each choice first dismisses the dialog, then starts an activity for result on
 * the host Activity. The camera returns with request code 10 and the picker with 2, so the host's
 * onActivityResult tells them apart. showDialog sets up the window and shows the dialog, and
 * showing it triggers onCreate, which binds the buttons.
 */
package com.library.employee.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.activity.CameraActivity;
import com.library.employee.multi_image_selector.MultiImageSelectorActivity;
import com.library.employee.util.ToastUtils;

import java.util.ArrayList;

public class UploadPhotosDialog extends DateDialog {

    private Window              window     = null;
    /**
     * The host Activity, which launches both screens and receives their results.
     */
    private Activity            context;
    /**
     * When true, the album button is made visible and wired; otherwise only the camera and cancel
     * buttons respond.
     */
    private boolean             isXiangce  = false;
    private boolean             isOffline  = true;

    public UploadPhotosDialog(Activity context) {
        super(context);
        // Window features must be requested before any content view is set, so this happens in the
        // constructor, ahead of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    public UploadPhotosDialog(Activity context, boolean isXiangce) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.isXiangce = isXiangce;
    }

    /**
     * Parameter order, with the boolean first, separates this overload from the isXiangce one.
     */
    public UploadPhotosDialog(boolean isOffline, Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.isOffline = isOffline;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_photos_dialog);
        // 设置标题字体为黑色
        TextView textShangchuan = (TextView) this.findViewById(R.id.text_shangchuan);
        textShangchuan.setTextColor(context.getResources().getColor(R.color.black));
        // 拍照按钮的监听
        findViewById(R.id.btn_paizhao).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UploadPhotosDialog.this.dismiss();
                try {
                    // 启动拍照界面
                    Intent intent = new Intent(context, CameraActivity.class);
                    // Request code 10 marks the camera result for the host Activity.
                    context.startActivityForResult(intent, 10);
                }
                catch (SecurityException e) {
                    // If launching the camera is refused for lack of permission, a toast is shown
                    // instead of letting the exception escape.
                    ToastUtils.getInstance().showToast(context.getString(R.string.permissionOpen));
                }
            }
        });
        if (isXiangce) {
            Button btnXiance = (Button) this.findViewById(R.id.btn_xiance);
            btnXiance.setVisibility(View.VISIBLE);
            btnXiance.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    UploadPhotosDialog.this.dismiss();
                    Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                    // 是否显示调用相机拍照
                    intent.putExtra("show_camera", true);
                    // Picker extras allow at most one image, start with an empty preselected list,
                    // and set count mode 1.
                    intent.putExtra("max_select_count", 1);
                    intent.putStringArrayListExtra("select_over", new ArrayList<String>());
                    intent.putExtra("select_count_mode", 1);
                    // Request code 2 marks the album result for the host Activity.
                    context.startActivityForResult(intent, 2);
                }
            });
        }
        // 取消按钮的监听
        findViewById(R.id.btn_quxiao).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UploadPhotosDialog.this.dismiss();
            }
        });
    }

    public void showDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(getLayouId(), null);
        if (view != null) {
            this.setContentView(view);
        }
        // The window is sized and placed after content is set and before show, so the dialog first
        // appears at the bottom.
        windowDeploy();
        this.setCanceledOnTouchOutside(true);
        this.show();
    }

    public int getLayouId() {
        return R.layout.upload_photos_dialog;
    }

    /**
     * 设置窗口显示
     */
    private void windowDeploy() {
        // 设置窗口位于底部
        window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 设置窗口动画
        window.setWindowAnimations(R.style.animpopup);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl1 = window.getAttributes();
        // Sets the dialog's width to the default display's pixel width, so it spans the whole
        // screen.
        wl1.width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(wl1);
    }
}
