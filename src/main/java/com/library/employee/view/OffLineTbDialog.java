/*
 * Full-width sync dialog, anchored to the bottom of the screen and not cancelable, that shows the
 * last saved sync time from shared preferences. onCreate builds the content and sets up the
 * window. It then sends taps on the close, sync and add-member images to one listener, which
 * receives the tapped view and must tell the three apart by id. setTimeText updates the label and
 * stores it, so the next dialog shows the same time.
 */
package com.library.employee.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.util.SpUtils;

public class OffLineTbDialog extends Dialog implements View.OnClickListener {

    private Window window = null;
    private TextView tv_tb_time;
    private OnClickTbListener listener;
    private Context context;

    public OffLineTbDialog(Context context) {
        super(context);
        // Requested in the constructor because Android needs window features set before content is
        // added, and content is added in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_tb_dialog);
        windowDeploy();
        setCancelable(false);
        //显示时间
        String string = (String) SpUtils.getSp(context, "DIALOG_TIME", "dialogTime", "-1");

        tv_tb_time = (TextView) this.findViewById(R.id.tv_tb_time);
        // A stored value of "-1" is shown as "--"; any other stored text is shown as it is.
        if (string.equals("-1")) {
            tv_tb_time.setText("--");
        } else {
            tv_tb_time.setText(string);
        }

        ImageView syncButton = (ImageView) this.findViewById(R.id.yijian_tb);
        ImageView memberAdd = (ImageView) this.findViewById(R.id.imageView_add_member);

        ImageView close = (ImageView) this.findViewById(R.id.image_diamss);
        close.setOnClickListener(this);
        syncButton.setOnClickListener(this);
        memberAdd.setOnClickListener(this);
    }

    /**
     * Works only after onCreate has run, since tv_tb_time is looked up there. It saves the text
     * under the same file and key that onCreate reads.
     */
    public void setTimeText(String text) {
        tv_tb_time.setText(text);
        SpUtils.initSp(context, "DIALOG_TIME", "dialogTime", tv_tb_time.getText().toString());
    }

    private void windowDeploy() {
        window = getWindow(); // 得到对话框
        window.setGravity(Gravity.BOTTOM);//底部弹出
        window.setWindowAnimations(R.style.animpopup);//动画
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = getWindow().getWindowManager().getDefaultDisplay().getWidth(); // 设置宽度
        window.setAttributes(wl);
    }

    public void setOnClickTbListener(OnClickTbListener listener) {
        this.listener = listener;
    }

    public interface OnClickTbListener {
        void onTbClick(View v);
    }

    @Override
    public void onClick(View v) {
        listener.onTbClick(v);

    }
}
