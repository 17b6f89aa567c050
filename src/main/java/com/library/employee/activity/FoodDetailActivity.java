/*
 * Shows a member's meal-allowance records in a list. onCreate reads the "pkMember" extra, binds
 * the views, then calls loadData once. loadData opens a progress dialog and sends a single GET
 * request filtered by that member. Its parser callback closes the dialog and fills the list, and
 * it also closes the dialog on a network error or malformed JSON.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.adapter.FoodDetainAdapter;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.FoodDetailBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.library.employee.view.AbPullToRefreshView;
import com.library.employee.view.EmployeeProgressDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;

/**
 * 餐補页面
 */
public class FoodDetailActivity extends FragmentActivity implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private static final String TAG = "FoodDetailActivity";
    private ImageView id_back_btn_iv;
    private AbPullToRefreshView abPullToRefreshView_food;
    private ListView listview_food;

    private FoodDetainAdapter adapter;
    /**
     * Stays null when the Intent is missing or has no "pkMember" extra, and is then put into the
     * request parameters as null.
     */
    private String pkMember;
    private TextView tv_current_remain_food;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_detail);

        Intent intent = getIntent();
        if (intent != null) {
            pkMember = intent.getStringExtra("pkMember");
        }

        // initView must run before loadData, because the success callback writes to listview_food
        // and hands tv_current_remain_food to the adapter.
        initView();
        loadData();
    }

    private void loadData() {
        final EmployeeProgressDialog finalDialog = EmployeeProgressDialog.newInstance("数据加载中...");
        finalDialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> params = new HashMap<>();
        params.put("foodCoupon.member", pkMember);
        // Orders records newest first by createTime, and fetchProperties limits the request to the
        // balance, type, time and money fields.
        params.put("orderString", "createTime:Desc");
        params.put("fetchProperties", "foodCoupon.balance,foodCouponType,createTime,money");
        IResponseParser iResponseParser = new IResponseParser() {
            @Override
            public void onSuccess(String data) {
                if (finalDialog != null) {
                    finalDialog.dismiss();
                }
                Log.d(TAG, "SEARCH: " + data);
                try {
                    // Gson parses the reply as a JSON array of FoodDetailBean. A JSON null or an
                    // empty array leaves the list as it was.
                    List<FoodDetailBean> foodDetailBeen = JsonUtils.getGson().fromJson(data, new TypeToken<List<FoodDetailBean>>() {
                    }.getType());
                    if (foodDetailBeen != null && foodDetailBeen.size() > 0) {
                        // The adapter is built only on the first non-empty result and receives the
                        // remaining-balance TextView. On later loads the existing adapter is only
                        // notified, and the newly parsed list is not passed to it.
                        if (adapter == null) {
                            adapter = new FoodDetainAdapter(FoodDetailActivity.this, foodDetailBeen, tv_current_remain_food);
                            listview_food.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // Reached only when the reply is not valid JSON for the list type. The dialog
                    // was already dismissed at the top of onSuccess.
                    if (finalDialog != null) {
                        finalDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(int errorNo) {
                if (finalDialog != null) {
                    finalDialog.dismiss();
                }
            }
        };
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(this, BaseConfig.FOODDETAIL(), params, HttpRequest.HttpMethod.GET, iResponseParser);

    }

    private void initView() {
        tv_current_remain_food = (TextView) findViewById(R.id.tv_current_remain_food);
        listview_food = (ListView) findViewById(R.id.listview_food);
        id_back_btn_iv = (ImageView) findViewById(R.id.id_back_btn_iv);
        id_back_btn_iv.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_back_btn_iv) {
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
