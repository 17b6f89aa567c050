/*
 * Shows one member's care items for a single day, loaded from the server and filterable through a
 * popup into finished or pending items. The date TextView is the shared state. onCreate fills it
 * with today's date, getData reads it to build the query range, onDateSet rewrites it before
 * fetching again, and the broadcast receiver fetches the same day again without a progress dialog.
 * Each successful response is split into two subset lists, which the popup callbacks pass to the
 * adapter. The receiver is registered at the end of onCreate and unregistered in onDestroy.
 */
package com.library.employee.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.library.employee.EmployeeApplication;
import com.library.employee.R;
import com.library.employee.adapter.MyNursingProjectAdapter;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.NursingProjectBean;
import com.library.employee.bean.NursingServiceBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.NursingPopupWindow;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The activity handles its own view clicks and the date-picker result, so onClick and onDateSet
 * are both entry points into getData's date handling.
 */
public class NursingDetailActivity extends FragmentActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private ImageView mNursing_all_iv;
    private TextView mAll_show_text;
    private LinearLayout mShow_popup_ll;
    private NursingPopupWindow mPopupWindow;
    private ListView mNursing_list;
    private MyNursingProjectAdapter mAdapter;
    private TextView name_type;
    private TextView mNursing_time_tv;
    private Context mContext;
    private MyNursingReceiver mReceiver;
    private LinearLayout mNoDataLayout;
    /**
     * Stays null until the first non-empty response is parsed, and is replaced by each later one;
     * the "全部" filter shows this list.
     */
    private List<NursingProjectBean> mAllProjects;
    /**
     * Rebuilt on every successful response; items whose status is neither "已完成" nor "待处理" land in
     * neither subset and appear only under "全部".
     */
    private List<NursingProjectBean> mHadFinishBeans = new ArrayList<>();
    private List<NursingProjectBean> mNoFinishBeans = new ArrayList<>();
    private NursingServiceBean nursingServiceBean;
    /**
     * Starts true and is set false only by the receiver; nothing shown sets it back, so after the
     * first broadcast no later fetch shows a loading dialog.
     */
    private boolean isShowDialog = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mPopupWindow = new NursingPopupWindow(this);
        Intent intent = getIntent();
        setContentView(R.layout.activity_nursing_detail);
        initView();
        // Today's date has to be in the TextView before getData runs, because getData parses that
        // text to build the query range.
        String strByMills = DateUtil.getStrByMills(System.currentTimeMillis(), "yyyy-MM-dd");
        LogUtil.d("当前==" + strByMills);
        mNursing_time_tv.setText(strByMills);
        if (intent != null) {
            // The bean supplies the header text here and the member parameter that getData sends
            // later.
            nursingServiceBean = (NursingServiceBean) intent.getSerializableExtra("NursingServiceBean");
            name_type.setText(nursingServiceBean.getMemberName() + " " + nursingServiceBean.getSerciveType());
            try {
                getData();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        registerReceiver();
    }

    /**
     * 注册广播, 订阅照护项目完成的广播事件
     */
    public void registerReceiver() {
        // 注册广播
        mReceiver = new MyNursingReceiver();
        IntentFilter filter = new IntentFilter();
        // 广播事件是照护项目已完成
        filter.addAction("com.eling.employee.nursing.finish");
        registerReceiver(mReceiver, filter);
    }

    private void initView() {
        findViewById(R.id.title_back_btn).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_text_tv);
        title.setText("照护记录");
        Button btn_rl = (Button) findViewById(R.id.btn_rl);
        btn_rl.setVisibility(View.VISIBLE);
        btn_rl.setOnClickListener(this);
        mAll_show_text = (TextView) findViewById(R.id.all_show_text);
        mNursing_list = (ListView) findViewById(R.id.nursing_list);
        name_type = (TextView) findViewById(R.id.name_type);
        mNursing_time_tv = (TextView) findViewById(R.id.nursing_time_tv);
        mNursing_all_iv = (ImageView) findViewById(R.id.nursing_all_iv);
        mShow_popup_ll = (LinearLayout) findViewById(R.id.show_popup_ll);
        mNoDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        mShow_popup_ll.setOnClickListener(this);
        // Resets the arrow icon that onClick switches to its open state before it shows the popup.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mNursing_all_iv.setBackgroundResource(R.drawable.nursing_drop_btn_nor);
            }
        });
        mPopupWindow.setOnNursingPopupWindowClickListener(new NursingPopupWindow.onNursingPopupWindowClickListener() {
            /**
             * 已完成按钮对应的回调函数
             */
            @Override
            public void onHadFinishButtonClick() {
                // The adapter is created only after a non-empty response, so filter taps before
                // that change neither the label nor the list.
                if (mAdapter != null) {
                    mAll_show_text.setText("已完成");
                    mAdapter.addData(mHadFinishBeans);
                }
            }

            /**
             * 未完成按钮对应的回调函数
             */
            @Override
            public void onNoFinishButtonClick() {
                if (mAdapter != null) {
                    mAll_show_text.setText("未完成");
                    mAdapter.addData(mNoFinishBeans);
                }
            }

            /**
             * 全部按钮对应的回调函数
             */
            @Override
            public void onAllButtonClick() {
                if (mAdapter != null) {
                    mAll_show_text.setText("全部");
                    mAdapter.addData(mAllProjects);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back_btn) {
            finish();
        } else if (id == R.id.btn_rl) {
            // The current text is parsed back to milliseconds so the picker opens on the day being
            // shown; the month is reduced by 1 because the picker counts months from zero (for
            // example, month 3 is passed as 2), and onDateSet adds it back.
            long millsByTimeStr = DateUtil.getMillsByTimeStr(mNursing_time_tv.getText().toString().trim(), "yyyy-MM-dd");
            final DatePickerDialog dateDialog = DatePickerDialog.newInstance(this, DateUtil.getYearNumByMills(millsByTimeStr), DateUtil.getMonthNumByMills(millsByTimeStr) - 1,
                    DateUtil.getDayNumByMills(millsByTimeStr));
            dateDialog.setThemeDark(false);
            dateDialog.vibrate(false);
            // Dismissing on pause keeps a picker from surviving when the activity goes to the
            // background.
            dateDialog.dismissOnPause(true);
            dateDialog.setVersion(DatePickerDialog.Version.VERSION_2);
            dateDialog.setAccentColor(getResources().getColor(R.color.main_color));
            dateDialog.show(getFragmentManager(), getResources().getString(R.string.choice_date_title));
        } else if (id == R.id.show_popup_ll) {
            mNursing_all_iv.setBackgroundResource(R.drawable.nursing_drop_btn_dwon);
            mPopupWindow.showPopupWindow(mAll_show_text);
        }
    }

    /**
     * 获取数据
     */
    private void getData() throws ParseException {
        final EmployeeProgressDialog mDialog = EmployeeProgressDialog.newInstance("正在加载中...");
        // The flag is copied at request time, so the callback dismisses only a dialog that this
        // request really showed, even if isShowDialog changes while the request is running.
        final boolean dialogShown = isShowDialog;
        if (dialogShown) {
            mDialog.displayDialog(getSupportFragmentManager());
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.d("NursingDetailActivity", mNursing_time_tv.getText().toString() + " 00:00:00");
        // Both ends of the range are parsed in the device's default time zone and cover the whole
        // displayed day; text that is not yyyy-MM-dd throws ParseException to the caller.
        Date first = format.parse(mNursing_time_tv.getText().toString() + " 00:00:00");
        Date end = format.parse(mNursing_time_tv.getText().toString() + " 23:59:59");
        long beginTime = first.getTime();
        long endTime = end.getTime();
        // Falls back to -1 when no attendant key is stored, and that value is sent as the string
        // "-1".
        int mUserPK = (int) SpUtil.get(EmployeeApplication.getAppContext(), "KEY_PK_ATTENDANT", -1);
        Log.d("NursingDetailActivity", beginTime + "===" + endTime + "  pkAttendant == " + mUserPK);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appointTime", beginTime + "");
        map.put("appointTimeEnd", endTime + "");
        map.put("member", nursingServiceBean.getPkOrder() + "");
        map.put("attendant", String.valueOf(mUserPK));
        map.put("preOrder.businessType", "3");

        //发送请求
        IResponseParser callback = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                Log.d("NursingDetailActivity", result);
                if (dialogShown) {
                    mDialog.dismiss();
                }
                // An empty response string leaves the list, the subsets and the views as they
                // were.
                if (!TextUtils.isEmpty(result)) {
                    mAllProjects = JsonUtils.getGson().fromJson(result, new TypeToken<List<NursingProjectBean>>() {
                    }.getType());
                    // An empty list swaps the list for the no-data layout but keeps the previous
                    // adapter and subset lists.
                    if (mAllProjects.size() == 0) {
                        mNursing_list.setVisibility(View.GONE);
                        mNoDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataLayout.setVisibility(View.GONE);
                        mNursing_list.setVisibility(View.VISIBLE);
                        mHadFinishBeans.clear();
                        mNoFinishBeans.clear();
                        for (NursingProjectBean bean : mAllProjects) {
                            // The status is matched against exact strings.
                            if (bean.getStatus().equals("已完成")) {
                                mHadFinishBeans.add(bean);
                            } else if (bean.getStatus().equals("待处理")) {
                                mNoFinishBeans.add(bean);
                            }
                            Log.d("NursingDetailActivity", bean.getStatus());
                        }
                        // A new adapter is built for every successful fetch, and the label is
                        // reset to "全部" so that it matches the full list the adapter now shows.
                        int userPk = (int) SpUtil.get(mContext, "KEY_USER_PK", -1);
                        mAdapter = new MyNursingProjectAdapter(NursingDetailActivity.this, userPk);
                        mAdapter.addData(mAllProjects);
                        mAll_show_text.setText("全部");
                        mNursing_list.setAdapter(mAdapter);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.d("NursingDetailActivity", errorCode + "");
                if (dialogShown) {
                    mDialog.dismiss();
                }
                // A failed request hides the list even if earlier data was loaded.
                mNursing_list.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutils(NursingDetailActivity.this, BaseConfig.NURSING(), map, HttpRequest.HttpMethod.GET, callback);
    }

    /**
     * 日历选择器选择日期后的回调,返回选择的时间
     *
     * @param view
     * @param year
     * @param monthOfYear
     * @param dayOfMonth
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's zero-based month is shifted back, and both parts are padded to two digits
        // so that the text matches yyyy-MM-dd; for example, monthOfYear 2 and dayOfMonth 7 become
        // "03" and "07".
        monthOfYear += 1;
        String monthOfStr = "";
        String dayOfMonthStr = "";
        if (monthOfYear < 10) {
            monthOfStr = "0" + monthOfYear;
        } else {
            monthOfStr = String.valueOf(monthOfYear);
        }
        if (dayOfMonth < 10) {
            dayOfMonthStr = "0" + dayOfMonth;
        } else {
            dayOfMonthStr = String.valueOf(dayOfMonth);
        }
        String date = "";
        //选择时间不能大于当前时间
        date = year + "-" + monthOfStr + "-" + dayOfMonthStr;
        long currentTime = DateUtil.getMillsByTimeStr(date, "yyyy-MM-dd");
        // This compares the chosen day's midnight with the current time, so today passes and any
        // later day is refused with a toast, leaving the displayed date and list unchanged.
        if (currentTime > System.currentTimeMillis()) {
            ToastUtils.getInstance().showToast("请选择正确的日期!");
            return;
        }
        LogUtil.i("date == " + date);
        mNursing_time_tv.setText(date);
        try {
            getData();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset stop the receiver from being unregistered twice.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * A non-static inner class, so it can call the activity's getData directly.
     */
    class MyNursingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到照护项目完成的广播后不显示加载框, 重新获取数据
            LogUtil.d("接受到完成项目的广播====");
            // Set before fetching, so this and every later fetch skip the progress dialog.
            isShowDialog = false;
            try {
                getData();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
