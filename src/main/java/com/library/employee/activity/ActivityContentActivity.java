/*
 * Shows one activity's details from an ActivityBean passed in the intent as
 * KEY_ACTIVITY_RELEASE_CONTENT. onCreate reads the bean, sets the layout and title, and initView
 * binds every view before initDate fills them. The bean is read before initView, because initDate
 * uses it straight away. The picture is loaded from the server using the activity's key. The right
 * action and date hooks do nothing here.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.ActivityBean;
import com.library.employee.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityContentActivity extends BaseActivity {

    private TextView mActivity_name;
    private TextView mActivity_status;
    private TextView mActivity_address;
    private TextView mActivity_fzr;
    private TextView mActivity_phone;
    private TextView mActivity_con;
    private TextView mActivity_type;
    private TextView mActivity_number;
    private ImageView mImage_activity;
    private TextView mStart_time;
    private TextView mEnd_time;

    /**
     * Relative photo path. initDate puts it between the server base and the activity key.
     */
    private String mPhoto = "api/attachment/activityphoto/";

    private ActivityBean mActivityBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null){
            mActivityBean = (ActivityBean) intent.getSerializableExtra("KEY_ACTIVITY_RELEASE_CONTENT");
        }
        // Must come before initView, since findViewById finds views only after the layout is set.
        setContentView(R.layout.activity_content);

        setStyle();
        setTitle(getString(R.string.activityRelease));

        initView();
    }

    private void initView() {
        mImage_activity = (ImageView) findViewById(R.id.id_image_activity);
        mActivity_name = (TextView) findViewById(R.id.activity_name);
        mActivity_status = (TextView) findViewById(R.id.id_activity_status);
        mActivity_address = (TextView) findViewById(R.id.id_activity_address);
        mActivity_fzr = (TextView) findViewById(R.id.id_activity_fzr);
        mActivity_phone = (TextView) findViewById(R.id.id_activity_phone);
        mActivity_con = (TextView) findViewById(R.id.id_activity_con);
        mActivity_type = (TextView) findViewById(R.id.id_activity_type);
        mActivity_number = (TextView) findViewById(R.id.id_activity_number);
        mStart_time = (TextView) findViewById(R.id.tv_start_time);
        mEnd_time = (TextView) findViewById(R.id.tv_end_time);

        initDate();
    }

    private void initDate() {
        ImageLoader.getInstance().displayImage(BaseConfig.SERVER_PATH + mPhoto + mActivityBean.getPkActivity(),mImage_activity);
        mActivity_name.setText(mActivityBean.getTheme());
        mActivity_status.setText(mActivityBean.getActivityStatus().getValue());
        mActivity_address.setText(mActivityBean.getPlace());
        // The responsible person and the type are set only when present. Otherwise their views
        // keep the text from the layout.
        if (mActivityBean.getAttendant() != null && mActivityBean.getAttendant().getCommonUser() != null) {
            mActivity_fzr.setText(mActivityBean.getAttendant().getCommonUser().getName());
        }
        mActivity_phone.setText(mActivityBean.getPhone());
        mActivity_con.setText(mActivityBean.getDescription());
        if (mActivityBean.getActivityType() != null) {
            mActivity_type.setText(mActivityBean.getActivityType().getValue());
        }
        // Appending an empty string turns the number into text, so setText takes a CharSequence
        // and does not treat the int as a string resource id.
        mActivity_number.setText(mActivityBean.getMostActivityNumber()+"");
        mStart_time.setText(DateUtil.getMMDate(mActivityBean.getStartTime()));
        mEnd_time.setText(DateUtil.getMMDate(mActivityBean.getEndTime()));
    }

    @Override
    protected void back() {
        // Back just closes the screen. The empty overrides below meet base-class hooks this screen
        // does not use.
        finish();
    }

    @Override
    protected void dateLeft(String date) {
    }

    @Override
    protected void dateRight(String date) {
    }

    @Override
    protected void toRight() {
    }
}
