/*
 * Shows a member's bonus point history in a list, with the newest entry first. onCreate takes
 * pkMember from the launching intent, binds the views and calls loadData once. loadData sends one
 * GET and builds the adapter from the first non-empty reply, handing it the TextView for the
 * remaining balance. The pull-to-refresh callbacks this class implements have empty bodies.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.adapter.IntegrgalDetainAdapter;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.IntegralDetailBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.SpUtil;
import com.library.employee.view.AbPullToRefreshView;
import com.library.employee.view.EmployeeProgressDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;

public class IntegralDetailActivity extends FragmentActivity implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private static final String TAG = "IntegralDetailActivity";
    private TextView home_service_title;
    private TextView tv_current_remain_integral;
    private ListView listview_integral;
    private AbPullToRefreshView abPullToRefreshView_integral;
    private LinearLayout no_data_layout;
    private IntegrgalDetainAdapter adapter;
    private ImageView id_back_btn_iv;
    /**
     * Null when the launching intent has no pkMember extra; it is sent as the bonusPoint.member
     * filter.
     */
    private String pkMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);
        Intent intent = getIntent();
        if (intent != null) {
            pkMember = intent.getStringExtra("pkMember");
        }
        initView();
        loadData();
    }

    /**
     * Each call creates its own progress dialog, which the callbacks capture and dismiss. The
     * request asks for the detail rows sorted by createTime descending, along with the account
     * balance, rule name, type, amount and running balance.
     */
    private void loadData() {
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("数据加载中...");
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bonusPoint.member", pkMember);
        params.put("orderString", "createTime:Desc");
        params.put("fetchProperties", "pkBonusPointDetail,bonusPoint.balance,bonusPointRule.name,bonusPointType,money,balance,createTime");
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String string) {
                // Dismissed before parsing, so the dialog also closes when the body cannot be
                // parsed.
                if (null != dialog) {
                    dialog.dismiss();
                }
                Log.d(TAG, "SEARCH: " + string);
                try {
                    List<IntegralDetailBean> datas = JsonUtils.getGson().fromJson(string,
                            new TypeToken<List<IntegralDetailBean>>() {
                            }.getType());
                    // A null or empty result leaves the list and the no-data layout unchanged; the
                    // no-data layout is shown only on a parse failure.
                    if (datas != null && datas.size() > 0) {
                        if (adapter == null) {
                            // The adapter gets the list and the remaining-balance text view.
                            adapter = new IntegrgalDetainAdapter(IntegralDetailActivity.this, datas, tv_current_remain_integral);
                            listview_integral.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // A parse failure closes the dialog and shows the no-data notice.
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    Log.e(TAG, "parse failed", e);
                    no_data_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int errorCode) {
                // A network error only closes the dialog; no message or no-data layout is shown.
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        };
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(this, BaseConfig.INTEGRALDETAIL(),
                params, HttpRequest.HttpMethod.GET, parser);
    }

    private void initView() {
        // Falls back to -1 when no organization is stored; only a stored value of 6 switches the
        // title to the integral_detail2 string.
        int currentPkOrganization = (int) SpUtil.get(this, "KEY_USER_ORGANIZATION_PK", -1);
        home_service_title = (TextView) findViewById(R.id.home_service_title);
        if (currentPkOrganization == 6) {
            home_service_title.setText(getString(R.string.integral_detail2));
        }
        tv_current_remain_integral = (TextView) findViewById(R.id.tv_current_remain_integral);
        listview_integral = (ListView) findViewById(R.id.listview_integral);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        id_back_btn_iv = (ImageView) findViewById(R.id.id_back_btn_iv);
        id_back_btn_iv.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View view) {
        // The back image finishes the activity; no other view uses this click listener.
        if (view.getId() == R.id.id_back_btn_iv) {
            finish();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {

    }
}
