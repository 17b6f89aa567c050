/*
 * Hosts one of two fragments in the container view, chosen first by the integer extra
 * KEY_OPEN_MSG_ALERT and later by the two tab buttons. onCreate reads the extra before initView
 * runs. initView binds the views and picks the first fragment from that value, so the order
 * matters. Each tab click restyles both tabs, swaps the fragment through
 * replaceContainerByFragment and leaves only the other tab clickable.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.framgment.LeaveBedFragment;
import com.library.employee.framgment.MsgAlertFragment;
import com.library.employee.util.LogUtil;

/**
 * 此界面控制着两个模块：信息提醒、离床信息提醒
 */
public class MsgAlertActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView id_back_btn_msg;
    private TextView textView_message;
    private RelativeLayout rl_btnMessage;
    private TextView textView_Lcmsg;
    private RelativeLayout rl_btnLCmsg;
    private LinearLayout tab_ll;

    private FrameLayout mContainer;

    /**
     * Picks the first screen: 0, also the default when the extra is missing, shows
     * MsgAlertFragment, and 1 shows LeaveBedFragment. Any other value leaves the container empty
     * until a tab is tapped.
     */
    private int mValueExtra;
    private ImageView id_back_btn_member_con;
    private RelativeLayout linearlayout_biaoti_message;
    private RelativeLayout linearlayout_biaoti_msg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_msg_alert);
        Intent intent = getIntent();
        if (null != intent) {
            mValueExtra = intent.getIntExtra("KEY_OPEN_MSG_ALERT",0);
            LogUtil.i("mValueExtra == " + mValueExtra);
        }
        initView();
    }

    private void initView() {
        id_back_btn_msg = (ImageView) findViewById(R.id.id_back_btn_msg);
        rl_btnMessage = (RelativeLayout) findViewById(R.id.rl_btnMessage);
        rl_btnLCmsg = (RelativeLayout) findViewById(R.id.rl_btnLCmsg);
        linearlayout_biaoti_message = (RelativeLayout) findViewById(R.id.linearlayout_biaoti_message);
        linearlayout_biaoti_msg = (RelativeLayout) findViewById(R.id.linearlayout_biaoti_msg);
        textView_message = (TextView) findViewById(R.id.textView_message);
        textView_Lcmsg = (TextView) findViewById(R.id.textView_Lcmsg);
        mContainer = (FrameLayout) findViewById(R.id.container);
        tab_ll = (LinearLayout) findViewById(R.id.tab_ll);
        id_back_btn_member_con = (ImageView) findViewById(R.id.id_back_btn_member_con);

        // When the pkOrg string resource matches, linearlayout_biaoti_message is shown and
        // linearlayout_biaoti_msg is hidden; otherwise the visibility from the layout file stands.
        if (getString(R.string.pkOrg).equals("800")) {
            linearlayout_biaoti_message.setVisibility(View.VISIBLE);
            linearlayout_biaoti_msg.setVisibility(View.GONE);
        }

        // Both back images end the activity: this one has its own listener, while id_back_btn_msg
        // goes through onClick.
        id_back_btn_member_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        id_back_btn_msg.setOnClickListener(this);
        rl_btnMessage.setOnClickListener(this);
        rl_btnLCmsg.setOnClickListener(this);

        if (0 == mValueExtra) {
            replaceContainerByFragment(new MsgAlertFragment());
        }else if (1 == mValueExtra) {
            // Starting on the second tab also needs the tab colors switched. setLcBtnBg restyles
            // the tabs and already swaps in a LeaveBedFragment, after which the next line replaces
            // it with another one.
            setLcBtnBg();
            replaceContainerByFragment(new LeaveBedFragment());
        }
        //sdmz应用 屏蔽床位上下
        if(getPackageName().equals("com.eling.sdmzemployee")){
            tab_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_back_btn_msg) {
            finish();
        } else if (id == R.id.rl_btnMessage) {
            // The selected tab gets the message_style2 background and white text, and the other
            // tab gets a white background and orange text; setLcBtnBg applies the mirror image of
            // this.
            rl_btnMessage.setBackgroundResource(R.drawable.message_style2);
            rl_btnLCmsg.setBackgroundResource(R.drawable.tab_bg_white_right);
            textView_message.setTextColor(getResources().getColor(R.color.white));
            textView_Lcmsg.setTextColor(getResources().getColor(R.color.orangetext));
            replaceContainerByFragment(new MsgAlertFragment());
            // Only the unselected tab stays clickable, so tapping the current tab does not rebuild
            // its fragment.
            rl_btnLCmsg.setClickable(true);
            rl_btnMessage.setClickable(false);
        } else if (id == R.id.rl_btnLCmsg) {
            setLcBtnBg();
        }

    }

    /**
     * Puts the tabs into the leave-bed state and shows a new LeaveBedFragment; it is used both at
     * start-up and by the second tab.
     */
    private void setLcBtnBg() {
        rl_btnMessage.setBackgroundResource(R.drawable.tab_bg_white);
        rl_btnLCmsg.setBackgroundResource(R.drawable.message_style2);
        textView_message.setTextColor(getResources().getColor(R.color.orangetext));
        textView_Lcmsg.setTextColor(getResources().getColor(R.color.white));
        replaceContainerByFragment(new LeaveBedFragment());
        rl_btnLCmsg.setClickable(false);
        rl_btnMessage.setClickable(true);
    }

    /**
     * Swaps whatever is in the container for toFragment, tagged with its simple class name so it
     * can be found by tag. The commit is queued, so the new fragment is not yet attached when this
     * method returns.
     */
    public void replaceContainerByFragment(Fragment toFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, toFragment, toFragment.getClass().getSimpleName());
        ft.commit();
    }
}
