/*
 * Lists nursing-service records for the current employee. The list loads for today when the screen
 * opens, or for one member after a successful scan in MipcaActivityCapture. Both loads send a GET
 * to the same history endpoint and share identical response handling. Each load replaces
 * mServiceBeens and the adapter, and item taps open NursingDetailActivity with the record at the
 * tapped position. A response containing "html" is treated as a lost login and restarts at
 * LoginActivity in a cleared task.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.adapter.NursingServiceAdapter;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.NursingServiceBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.view.EmployeeProgressDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;

public class NursingActivity extends FragmentActivity implements AdapterView.OnItemClickListener {


    private Context mContext;
    private LinearLayout mNo_data_layout;
    private ListView mNursing_list;
    private NursingServiceAdapter mAdapter;
    /**
     * Last list parsed from a response; onItemClick indexes into it, so it must stay in step with
     * the adapter built from it.
     */
    private List<NursingServiceBean> mServiceBeens;
    private Button mBtn_rl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_nursing);
        initView();
        requestData();
    }
    /**
     * Loads records for one member, using the key returned by the scanner, instead of by date.
     */
    private void queryData(String pkMember){
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("数据加载中...");
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> params = new HashMap<>();
        params.put("pkMember",pkMember);
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                LogUtil.d("获取护理记录:" + result);
                if (!TextUtils.isEmpty(result)) {
                    // An HTML body is taken to mean the session has expired; the new-task and
                    // clear-task flags drop this activity's back stack before the login screen
                    // opens.
                    if (result.contains("html")) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        try {
                            mServiceBeens = JsonUtils.getGson().fromJson(result, new TypeToken<List<NursingServiceBean>>() {
                            }.getType());
                            // An empty array swaps the list for the no-data layout.
                            if (mServiceBeens.size() == 0) {
                                mNursing_list.setVisibility(View.GONE);
                                mNo_data_layout.setVisibility(View.VISIBLE);
                            } else {
                                mNursing_list.setVisibility(View.VISIBLE);
                                mNo_data_layout.setVisibility(View.GONE);
                                mAdapter = new NursingServiceAdapter(mContext, mServiceBeens, R.layout.item_nursing_service);
                                mNursing_list.setAdapter(mAdapter);
                            }
                        } catch (JsonSyntaxException e) {
                            // A malformed body is only logged, so the views keep whatever the
                            // previous load showed.
                            e.printStackTrace();

                        }
                    }
                }
            }
            @Override
            public void onError(int code) {
                dialog.dismiss();
                mNursing_list.setVisibility(View.GONE);
                mNo_data_layout.setVisibility(View.VISIBLE);
                LogUtil.d(code+"");
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutils(this, BaseConfig.GET_NURSING_HISTORY_URL(),params, HttpRequest.HttpMethod.GET,responseParser);


    }
    /**
     * Runs on creation and sends today's date as appointTime in milliseconds, without a member
     * filter.
     */
    private void requestData() {
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("数据加载中...");
        dialog.displayDialog(getSupportFragmentManager());
        // The current time is formatted to a yyyy-MM-dd string and parsed back, so the time of day
        // is dropped and every call on the same day sends the same value.
        String strByMills = DateUtil.getStrByMills(System.currentTimeMillis(), "yyyy-MM-dd");
        long millsByTimeStr = DateUtil.getMillsByTimeStr(strByMills, "yyyy-MM-dd");
        HashMap<String,String> map = new HashMap<>();
        map.put("appointTime",String.valueOf(millsByTimeStr));
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                LogUtil.d("获取护理记录:" + result);
                // An empty body leaves the views unchanged; the dialog has already been dismissed
                // above.
                if (!TextUtils.isEmpty(result)) {
                    if (result.contains("html")) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        try {
                            mServiceBeens = JsonUtils.getGson().fromJson(result, new TypeToken<List<NursingServiceBean>>() {
                            }.getType());
                            if (mServiceBeens.size() == 0) {
                                mNursing_list.setVisibility(View.GONE);
                                mNo_data_layout.setVisibility(View.VISIBLE);
                            } else {
                                mNursing_list.setVisibility(View.VISIBLE);
                                mNo_data_layout.setVisibility(View.GONE);
                                mAdapter = new NursingServiceAdapter(mContext, mServiceBeens, R.layout.item_nursing_service);
                                mNursing_list.setAdapter(mAdapter);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();

                        }
                    }
                }
            }

            @Override
            public void onError(int code) {
                // Any request failure shows the no-data layout, so a network error looks the same
                // as an empty day.
                dialog.dismiss();
                mNursing_list.setVisibility(View.GONE);
                mNo_data_layout.setVisibility(View.VISIBLE);
                LogUtil.d(code+"");
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutils(this, BaseConfig.GET_NURSING_HISTORY_URL(),map, HttpRequest.HttpMethod.GET,responseParser);
    }

    private void initView() {
        findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBtn_rl = (Button) findViewById(R.id.btn_rl);
        TextView title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_text_tv.setText(getApplicationContext().getResources().getString(R.string.nursing_service));
        mNo_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        mNursing_list = (ListView) findViewById(R.id.nursing_list);
        mNursing_list.setOnItemClickListener(this);
        // The right-hand title button is shown as a scan icon and opens the QR capture screen with
        // request code 1.
        mBtn_rl.setVisibility(View.VISIBLE);
        mBtn_rl.setBackground(getResources().getDrawable(R.drawable.saomiao));
        mBtn_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MipcaActivityCapture.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 2, the scanner's success result, triggers a member
        // query; any other result is ignored.
        if(requestCode == 1&&resultCode==2){
           String  pkMember = data.getStringExtra("pkMember");
            queryData(pkMember);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, NursingDetailActivity.class);
        // Passes the tapped record itself, which relies on mServiceBeens being the list the
        // current adapter was built from.
        intent.putExtra("NursingServiceBean", mServiceBeens.get(position));
        startActivity(intent);
    }
}
