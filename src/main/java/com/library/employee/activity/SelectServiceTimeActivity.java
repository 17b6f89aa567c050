/*
 * Picks a start day and an end day for filtering service plans and returns them as millisecond
 * bounds. Initial values come from the KEY_SERVICE_APPOINT_TIME and KEY_SERVICE_APPOINT_END_TIME
 * extras, with -1 meaning unset, and are shown as yyyy-MM-dd. Each row opens a SelectFilterDialog,
 * and the day picked there is written back into its text view as zero-padded text. The confirm
 * button reads only those two text views, turns them into the start of the first day and the end
 * of the last, checks their order and returns them with result code 1.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.util.DateUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.SelectFilterDialog;

/**
 * 选择服务计划的时间
 */
public class SelectServiceTimeActivity extends FragmentActivity {

    private RelativeLayout mStart_time_rl;
    private RelativeLayout mEnd_time_rl;
    private ImageView mTitle_back_btn;
    private TextView mService_start_tv;
    private TextView mService_end_tv;
    private Button mConfirm_btn;

    /**
     * Times from the intent, -1 when an extra is absent or the intent is null. They seed the text
     * views and the dialogs, and picking a day here does not change them.
     */
    private long mAppointTime;
    private long mAppointEndTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mAppointTime = intent.getLongExtra("KEY_SERVICE_APPOINT_TIME", -1);
            mAppointEndTime = intent.getLongExtra("KEY_SERVICE_APPOINT_END_TIME", -1);
        }
        setContentView(R.layout.activity_select_service_time);
        initView();
    }

    private void initView() {
        mTitle_back_btn = (ImageView) findViewById(R.id.title_back_btn);
        TextView id_title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        id_title_text_tv.setText(getResources().getString(R.string.shai_xuan_text));
        mStart_time_rl = (RelativeLayout) findViewById(R.id.start_time_rl);
        mEnd_time_rl = (RelativeLayout) findViewById(R.id.end_time_rl);
        mService_start_tv = (TextView) findViewById(R.id.service_start_tv);
        mService_end_tv = (TextView) findViewById(R.id.service_end_tv);
        mConfirm_btn = (Button) findViewById(R.id.confirm_btn);
        if (mAppointTime != -1) {
            // Only set values are shown; with -1 the text view keeps whatever text the layout
            // gives it.
            mService_start_tv.setText(DateUtil.getStrByMills(mAppointTime, "yyyy-MM-dd"));
        }
        if (mAppointEndTime != -1) {
            mService_end_tv.setText(DateUtil.getStrByMills(mAppointEndTime, "yyyy-MM-dd"));
        }
        addListener();
    }

    private void addListener() {
        mTitle_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mStart_time_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SelectFilterDialog selectDialog = new SelectFilterDialog(SelectServiceTimeActivity.this, R.style.MyDialog1);
                selectDialog.show();
                // The dialog opens at the intent's start time, not at a day picked earlier on this
                // screen, because a pick only updates the text.
                selectDialog.setDateByMills(mAppointTime);
                selectDialog.setOnDateSelectListener(new SelectFilterDialog.OnDateSelectListener() {
                    @Override
                    public void onDateSelect(int year, int month, int dayOfMonth) {
                        // A month or day below 10 gets a leading 0, so the text matches the
                        // yyyy-MM-dd pattern parsed on confirm: month 3 and day 7 give year-03-07,
                        // month 11 and day 5 give year-11-05.
                        if (month < 10 && dayOfMonth < 10) {
                            mService_start_tv.setText(year + "-0" + month + "-0" + dayOfMonth);
                        } else if (month < 10 && dayOfMonth >= 10) {
                            mService_start_tv.setText(year + "-0" + month + "-" + dayOfMonth);
                        } else if (month >= 10 && dayOfMonth < 10) {
                            mService_start_tv.setText(year + "-" + month + "-0" + dayOfMonth);
                        } else {
                            mService_start_tv.setText(year + "-" + month + "-" + dayOfMonth);
                        }


                    }
                });
            }
        });
        mEnd_time_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SelectFilterDialog selectDialog = new SelectFilterDialog(SelectServiceTimeActivity.this, R.style.MyDialog1);
                selectDialog.show();
                selectDialog.setDateByMills(mAppointEndTime);
                selectDialog.setOnDateSelectListener(new SelectFilterDialog.OnDateSelectListener() {
                    @Override
                    public void onDateSelect(int year, int month, int dayOfMonth) {
                        // Same padding as the start picker, written to the end text view.
                        if (month < 10 && dayOfMonth < 10) {
                            mService_end_tv.setText(year + "-0" + month + "-0" + dayOfMonth);
                        } else if (month < 10 && dayOfMonth >= 10) {
                            mService_end_tv.setText(year + "-0" + month + "-" + dayOfMonth);
                        } else if (month >= 10 && dayOfMonth < 10) {
                            mService_end_tv.setText(year + "-" + month + "-0" + dayOfMonth);
                        } else {
                            mService_end_tv.setText(year + "-" + month + "-" + dayOfMonth);
                        }
                    }
                });
            }
        });
        mConfirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startText = mService_start_tv.getText().toString();
                String endText = mService_end_tv.getText().toString();
                // Both days are required. The start is checked first, so with both empty only the
                // start message appears.
                if (TextUtils.isEmpty(startText)) {
                    ToastUtils.getInstance().showToast("请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(endText)) {
                    ToastUtils.getInstance().showToast("请选择结束时间");
                    return;
                }
                // The start is taken at 00:00:00 and the end at 23:59:59, so the range covers both
                // whole days. Choosing the same day for both gives a one-day range that passes the
                // check below.
                long startTime = DateUtil.getMillsByTimeStr(startText + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
                long endTime = DateUtil.getMillsByTimeStr(endText + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
                // Only a start strictly after the end is rejected.
                if (startTime > endTime) {
                    ToastUtils.getInstance().showToast("开始日期不能大于结束日期");
                    return;
                }
                Intent mIntent = new Intent();
                mIntent.putExtra("KEY_SELECT_START_TIME", startTime);
                mIntent.putExtra("KEY_SELECT_END_TIME", endTime);
                // 设置结果，并进行传送
                SelectServiceTimeActivity.this.setResult(1, mIntent);
                finish();

            }
        });
    }
}
