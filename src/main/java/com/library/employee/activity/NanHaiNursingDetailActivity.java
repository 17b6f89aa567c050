/*
 * Shows the nursing projects of one member on one day, lets the user filter them by status and
 * mark each one as waiting or completed. onCreate reads the day and the service bean from the
 * intent, then getNursingData loads the list with a GET, adding orderStatus when a popup filter is
 * chosen. Ticking a project in the adapter calls updateOrder, which posts the new status and
 * reloads the list; when the reply splits into at least two comma-separated parts, slices of them
 * go to saveTime. mNanHaiNursingProjectBeanList is shared with the adapter and refilled in place
 * on every load, and isShowDialog limits the loading dialog to the first load.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.adapter.NanHaiNursingProjectAdapter;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.NanHaiNursingProjectBean;
import com.library.employee.bean.NanHaiNursingServiceBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.NursingPopupWindow;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NanHaiNursingDetailActivity extends FragmentActivity implements View.OnClickListener {


    private TextView mAll_show_text;
    private ListView mNursing_list;
    private NursingPopupWindow mPopupWindow;
    /**
     * Day in milliseconds chosen on the list screen; -1 when the intent lacks the extra.
     */
    private long mAppointTime;
    private TextView name_type;
    private TextView mNursing_time_tv;
    private ImageView mNursing_all_iv;
    private LinearLayout mShow_popup_ll;
    private NanHaiNursingServiceBean nursingServiceBean;
    private Context mContext;
    /**
     * True until the first load answers; from then on, reloads from filter changes and status
     * updates run without the loading dialog.
     */
    private boolean isShowDialog = true;
    private List<NanHaiNursingProjectBean> mNanHaiNursingProjectBeanList = new ArrayList<>();
    private NanHaiNursingProjectAdapter mNursingProjectAdapter;
    /**
     * Member key copied from the bean; stays 0 when no bean arrives.
     */
    private int mPkMember;
    /**
     * Status filter sent as orderStatus: empty means all, otherwise Completed or WaitingExecuted,
     * as set by the popup buttons.
     */
    private String mCurrentDataStatus = "";
    private LinearLayout mNoDataLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mPopupWindow = new NursingPopupWindow(this);
        Intent intent = getIntent();
        if (intent != null) {
            mAppointTime = intent.getLongExtra("KEY_NANHAI_NURSING_DATE", -1);
            nursingServiceBean = (NanHaiNursingServiceBean) intent.getSerializableExtra("KEY_NANHAI_NURSING_BEAN");
            if (null != nursingServiceBean) {
                mPkMember = nursingServiceBean.getPkMember();
            }
        }
        // initView runs after the extras are read because it writes the bean's name, its service
        // type and the day into the header, so a non-null bean is required here.
        setContentView(R.layout.activity_nursing_detail);
        initView();
        getNursingData();

    }

    /**
     * Posts start, end and member to the preorder endpoint; both callbacks are empty, so the
     * outcome is neither shown nor checked.
     */
    private void saveTime(String start, String end) {
        HashMap<String, String> data = new HashMap<>();
        data.put("start", start);
        data.put("member", String.valueOf(mPkMember));
        data.put("end", end);
        IResponseParser iResponseParser = new IResponseParser() {
            @Override
            public void onSuccess(String resp) {

            }

            @Override
            public void onError(int code) {

            }
        };
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(mContext, BaseConfig.SAVE_PREORDER_BY_MEMBER(), data, HttpRequest.HttpMethod.POST, iResponseParser);
    }

    private void getNursingData() {
        // A dialog object is built on every call, but it is displayed and dismissed only while
        // isShowDialog is true.
        final EmployeeProgressDialog mDialog = EmployeeProgressDialog.newInstance("正在加载中...");
        if (isShowDialog) {
            mDialog.displayDialog(getSupportFragmentManager());
        }

        HashMap<String, String> data = new HashMap<>();
        data.put("appointTime", String.valueOf(mAppointTime));
        data.put("member", String.valueOf(mPkMember));
        // With the "all" filter the parameter is left out of the request entirely rather than sent
        // empty.
        if (!TextUtils.isEmpty(mCurrentDataStatus)) {
            data.put("orderStatus", mCurrentDataStatus);
        }
        IResponseParser iResponseParser = new IResponseParser() {
            @Override
            public void onSuccess(String resp) {
                // Clearing isShowDialog here, and in onError, is what makes later loads silent.
                if (isShowDialog) {
                    mDialog.dismissAllowingStateLoss();
                    isShowDialog = false;
                }
                if (!TextUtils.isEmpty(resp)) {
                    try {
                        List<NanHaiNursingProjectBean> data1 = JsonUtils.getGson().fromJson(resp, new TypeToken<List<NanHaiNursingProjectBean>>() {
                        }.getType());
                        mNanHaiNursingProjectBeanList.clear();
                        mNanHaiNursingProjectBeanList.addAll(data1);
                        if (mNanHaiNursingProjectBeanList.size() == 0) {
                            mNursing_list.setVisibility(View.GONE);
                            mNoDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            mNoDataLayout.setVisibility(View.GONE);
                            mNursing_list.setVisibility(View.VISIBLE);
                            // The check listener is attached only when the adapter is first made;
                            // later loads reuse both, and pos stays valid because the listener
                            // reads the same list the adapter shows.
                            if (mNursingProjectAdapter == null) {
                                mNursingProjectAdapter = new NanHaiNursingProjectAdapter(NanHaiNursingDetailActivity.this, mNanHaiNursingProjectBeanList);
                                mNursing_list.setAdapter(mNursingProjectAdapter);
                                mNursingProjectAdapter.setOnNursingProjectCheckedListener(new NanHaiNursingProjectAdapter.OnNursingProjectCheckedListener() {
                                    @Override
                                    public void onProjectChecked(int pos, int state) {
                                        NanHaiNursingProjectBean nanHaiNursingProjectBean = mNanHaiNursingProjectBeanList.get(pos);
                                        String status = "";
                                        // Adapter state 0 maps to WaitingExecuted and 1 to
                                        // Completed; any other state sends an empty orderStatus.
                                        if (state == 0) {
                                            status = "WaitingExecuted";
                                        } else if (1 == state) {
                                            status = "Completed";
                                        }
                                        updateOrder(nanHaiNursingProjectBean.getPkOrder(), status);
                                    }
                                });
                            } else {
                                mNursingProjectAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        // On unparseable JSON the old rows stay in the shared list, but the list
                        // view itself is hidden.
                        mNursing_list.setVisibility(View.GONE);
                        mNoDataLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Unlike the list screen, an empty reply here switches to the no-data view.
                    mNursing_list.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(int code) {
                if (isShowDialog) {
                    mDialog.dismissAllowingStateLoss();
                    isShowDialog = false;
                }
                mNursing_list.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
            }
        };
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(mContext, BaseConfig.GET_NANHAI_NURSING_HISTORY(), data, HttpRequest.HttpMethod.GET, iResponseParser);
    }


    private void updateOrder(int orderId, String state) {
        // This dialog is shown on every update whatever isShowDialog holds, and both callbacks
        // dismiss it.
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> data = new HashMap<>();
        data.put("pkOrder", String.valueOf(orderId));
        data.put("orderStatus", state);
        IResponseParser iResponseParser = new IResponseParser() {
            @Override
            public void onSuccess(String resp) {
                dialog.dismissAllowingStateLoss();
                LogUtil.i(resp);
                // A reply of exactly "[]" counts as a plain update; both branches set isShowDialog
                // false before reloading, so the reload shows no second dialog.
                if (!TextUtils.isEmpty(resp) && TextUtils.equals(resp, "[]")) {
                    isShowDialog = false;
                    ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.update_success));
                    getNursingData();
                } else{
                    isShowDialog = false;
                    ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.update_success));
                    getNursingData();
                    // Splits on either an ASCII or a full-width comma; saveTime is reached only
                    // when the reply gives at least two parts.
                    String[] split = resp.split("[，,]");
                    if(split.length>1){
                        try {
                            // s keeps characters 3 through length-2 of the first part, s1 characters
                            // 2 through length-3 of the second. Offsets out of range throw, are
                            // caught, and skip saveTime.
                            String s = split[0].substring(3, split[0].length() - 1);
                            String s1 = split[1].substring(2, split[1].length() - 2);
                            saveTime(s,s1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(int code) {
                dialog.dismissAllowingStateLoss();
                // On failure only a toast is shown; the list is not reloaded.
                ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.update_failure));
            }
        };
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(this, BaseConfig.UPDATE_PROJECT_URL(), data, HttpRequest.HttpMethod.POST, iResponseParser);
    }

    private void initView() {
        findViewById(R.id.title_back_btn).setOnClickListener(this);
        TextView title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_text_tv.setText(getApplicationContext().getResources().getString(R.string.nursing_history));
        mAll_show_text = (TextView) findViewById(R.id.all_show_text);
        mNursing_list = (ListView) findViewById(R.id.nursing_list);
        name_type = (TextView) findViewById(R.id.name_type);
        mNursing_time_tv = (TextView) findViewById(R.id.nursing_time_tv);
        mNursing_all_iv = (ImageView) findViewById(R.id.nursing_all_iv);
        mShow_popup_ll = (LinearLayout) findViewById(R.id.show_popup_ll);
        mNoDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);

        name_type.setText(nursingServiceBean.getMemberName() + " " + nursingServiceBean.getSerciveType());
        // The header day is mAppointTime formatted as yyyy-MM-dd, matching the form the list
        // screen stores.
        mNursing_time_tv.setText(DateUtil.getStrByMills(mAppointTime, "yyyy-MM-dd"));

        mShow_popup_ll.setOnClickListener(this);
        // The arrow is switched to its open drawable in onClick and back to the closed one here
        // whenever the popup closes, however it is closed.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mNursing_all_iv.setBackgroundResource(R.drawable.nursing_drop_btn_nor);
            }
        });
        mPopupWindow.setOnNursingPopupWindowClickListener(new NursingPopupWindow.onNursingPopupWindowClickListener() {
            @Override
            public void onHadFinishButtonClick() {
                // Each filter button sets the label and mCurrentDataStatus before reloading,
                // because getNursingData reads the filter at call time.
                mAll_show_text.setText("已完成");
                mCurrentDataStatus = "Completed";
                getNursingData();
            }

            @Override
            public void onNoFinishButtonClick() {
                mAll_show_text.setText("未完成");
                mCurrentDataStatus = "WaitingExecuted";
                getNursingData();
            }

            @Override
            public void onAllButtonClick() {
                mAll_show_text.setText("全部");
                mCurrentDataStatus = "";
                getNursingData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.title_back_btn) {
            finish();
        } else if (i == R.id.show_popup_ll) {
            // The popup is anchored to the filter label, and the arrow flips to its open drawable
            // until onDismiss resets it.
            mNursing_all_iv.setBackgroundResource(R.drawable.nursing_drop_btn_dwon);
            mPopupWindow.showPopupWindow(mAll_show_text);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
