/*
 * Shows one push message passed in through the intent: its content, its title and, when it has a
 * time string, that time formatted as "yyyy-MM-dd HH:mm". initView has to run before the message
 * is read, because the text views are filled right after it. The back button only closes the
 * screen.
 */
package com.library.employee.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.db.PushMessageBean;
import com.library.employee.util.DateUtil;

public class MessageContentActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView id_back_btn_msg;
    private TextView textview_msg_con, tv_msg_content_name, tv_msg_content_date;
    private PushMessageBean messadeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect when called before setContentView, so this order
        // has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_content);
        initView();

        // The key has to match the one the launching code used. If the extra is missing, the views
        // keep whatever text the layout gives them.
        messadeBean = (PushMessageBean) getIntent().getSerializableExtra("MessadeBean");
        if (messadeBean != null) {

            textview_msg_con.setText(messadeBean.content);
            tv_msg_content_name.setText(messadeBean.title);
            // The time is read as a decimal string of epoch milliseconds. An empty value skips the
            // date line rather than reaching parseLong.
            if(!TextUtils.isEmpty(messadeBean.time)){
                tv_msg_content_date.setText(DateUtil.getStrByMills(Long.parseLong(messadeBean.time),"yyyy-MM-dd HH:mm"));
            }
        }
    }

    private void initView() {
        id_back_btn_msg = (ImageView) findViewById(R.id.id_back_btn_msg_con);
        id_back_btn_msg.setOnClickListener(this);

        textview_msg_con = (TextView) findViewById(R.id.textview_msg_con);
        tv_msg_content_name = (TextView) findViewById(R.id.tv_msg_content_name);
        tv_msg_content_date = (TextView) findViewById(R.id.tv_msg_content_date);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_back_btn_msg_con) {//返回按钮
            finish();
        }
    }
}
