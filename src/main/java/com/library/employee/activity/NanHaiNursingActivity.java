/*
 * Shows the nursing service entries for one day and lets the user pick another day or open an
 * entry. onCreate sets mCurrentTimeMills to today and calls requestData, which sends that value as
 * appointTime in a GET and fills mServiceBeens from the JSON reply. onDateSet changes the day and
 * repeats the request. mServiceBeens is the one list handed to the adapter, so every reload clears
 * and refills it in place. Tapping a row passes that row's bean and the chosen day to
 * NanHaiNursingDetailActivity.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.adapter.NanHaiNursingServiceAdapter;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.NanHaiNursingServiceBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.view.EmployeeProgressDialog;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NanHaiNursingActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, AdapterView.OnItemClickListener {


    /**
     * Selected day in epoch milliseconds; it is sent as appointTime, seeds the date picker's
     * initial values and is passed to the detail screen.
     */
    private long mCurrentTimeMills;
    private ListView mNursing_list;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place; assigning a
     * new list here would leave the adapter drawing the old one.
     */
    private List<NanHaiNursingServiceBean> mServiceBeens = new ArrayList<>();
    private NanHaiNursingServiceAdapter mAdapter;
    private LinearLayout mNo_data_layout;
    private NanHaiNursingActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setStyle();
        setTitle(getApplicationContext().getResources().getString(R.string.nursing_service));
        setContentView(R.layout.nan_hai_nursing_activity);
        initView();
        // Formats the current time as yyyy-MM-dd and parses that string back, so the value keeps
        // only the day, in the same form onDateSet builds from the picker.
        mCurrentTimeMills = DateUtil.getMillsByTimeStr(DateUtil.getStrByMills(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
        requestData();
    }

    private void requestData() {
        // Each request shows its own progress dialog, and both callbacks dismiss it.
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("数据加载中...");
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> data = new HashMap<>();
        data.put("appointTime", String.valueOf(mCurrentTimeMills));
        IResponseParser iResponseParser = new IResponseParser() {
            @Override
            public void onSuccess(String resp) {
                dialog.dismiss();
                LogUtil.d("获取护理记录:" + resp);
                // An empty reply only dismisses the dialog; the list and the no-data view keep
                // whatever state they had.
                if (!TextUtils.isEmpty(resp)) {
                    // A reply containing "html" is not parsed as data: LoginActivity is started in
                    // a fresh task that clears the old one, and this screen finishes.
                    if (resp.contains("html")) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        try {
                            List<NanHaiNursingServiceBean> data1 = JsonUtils.getGson().fromJson(resp, new TypeToken<List<NanHaiNursingServiceBean>>() {
                            }.getType());
                            mServiceBeens.clear();
                            mServiceBeens.addAll(data1);
                            if (mServiceBeens.size() == 0) {
                                mNursing_list.setVisibility(View.GONE);
                                mNo_data_layout.setVisibility(View.VISIBLE);
                            } else {
                                mNursing_list.setVisibility(View.VISIBLE);
                                mNo_data_layout.setVisibility(View.GONE);
                                // The adapter is built on the first non-empty result only; later
                                // results reuse it and just notify it, because it already holds
                                // mServiceBeens.
                                if (mAdapter == null) {
                                    mAdapter = new NanHaiNursingServiceAdapter(mContext, mServiceBeens, R.layout.item_nursing_service);
                                    mNursing_list.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            // Clearing and notifying stops the adapter from keeping rows of an
                            // earlier day behind the no-data view.
                            mServiceBeens.clear();
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            mNursing_list.setVisibility(View.GONE);
                            mNo_data_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(int code) {
                dialog.dismiss();
                mNursing_list.setVisibility(View.GONE);
                mNo_data_layout.setVisibility(View.VISIBLE);
                LogUtil.d(String.valueOf(code));
            }
        };
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(this, BaseConfig.GET_NANHAI_NURSING_URL(), data, HttpRequest.HttpMethod.GET, iResponseParser);
    }

    private void initView() {
        mNo_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        mNursing_list = (ListView) findViewById(R.id.nursing_list);
        mNursing_list.setOnItemClickListener(this);
    }

    @Override
    protected void toRight() {

    }

    @Override
    protected void dateLeft(String left) {

    }

    @Override
    protected void dateRight(String right) {

    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setRightTitleImg() {
        // The calendar icon is set up only while the view is hidden; once visible, later calls
        // change nothing.
        if (null != mIv_right) {
            if (mIv_right.getVisibility() == View.GONE) {
                mIv_right.setVisibility(View.VISIBLE);
                mIv_right.setBackgroundResource(R.drawable.nursing_icon_calendar);
            }
        }
    }

    @Override
    protected void rightImgClick() {
        // DateUtil's month is passed minus one because the picker counts months from zero;
        // onDateSet adds the one back before building the date string.
        DatePickerDialog dpd = DatePickerDialog.newInstance(this, DateUtil.getYearNumByMills(mCurrentTimeMills), DateUtil.getMonthNumByMills(mCurrentTimeMills) - 1, DateUtil.getDayNumByMills(mCurrentTimeMills));
        dpd.setThemeDark(false);
        dpd.vibrate(false);
        dpd.dismissOnPause(true);
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.setAccentColor(getResources().getColor(R.color.main_color));
        dpd.show(getFragmentManager(), getResources().getString(R.string.choice_date_title));
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        monthOfYear = monthOfYear + 1;
        // Zero-pads month and day so the string matches yyyy-MM-dd; for example picker month 2 and
        // day 5 become 3 and 5 and are written as -03-05.
        mCurrentTimeMills = DateUtil.getMillsByTimeStr(year + "-" + (monthOfYear < 10 ? ("0" + monthOfYear) : String.valueOf(monthOfYear))
                + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : String.valueOf(dayOfMonth)), "yyyy-MM-dd");
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, NanHaiNursingDetailActivity.class);
        intent.putExtra("KEY_NANHAI_NURSING_DATE", mCurrentTimeMills);
        // position indexes mServiceBeens directly, which matches the rows because the adapter
        // draws from the same list; the bean travels as a Serializable extra that the detail
        // screen reads back with getSerializableExtra.
        intent.putExtra("KEY_NANHAI_NURSING_BEAN", mServiceBeens.get(position));
        startActivity(intent);
    }
}
