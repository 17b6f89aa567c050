/*
 * Lets the user pick staff roles from a list fetched from the server and returns the picks to the
 * caller through setResult. Roles can be preselected from two sources: the home roles of a passed
 * StaffBean, and a comma-separated pk string. Each role's selection lives in its own click flag on
 * AttendantTypeBean. Row taps toggle that flag, and on confirm getDatapk and getDataStr read the
 * flags back in list order.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.AttendantTypeBean;
import com.library.employee.bean.StaffBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.library.employee.view.EmployeeProgressDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;

/**
 * 员工类型设置
 */
public class StaffTypesActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView id_back_btn_type;
    private TextView tv_sure;
    private ListView listView_type;
    private StaffTypeAdapter adapter;
    private List<AttendantTypeBean> attendantTypeBean;
    private String TAG = StaffTypesActivity.class.getSimpleName();
    /**
     * Optional StaffBean from the "StaffBean" extra. Its home roles are marked as selected once
     * the list arrives.
     */
    private StaffBean bean;
    /**
     * Optional list of role pks, separated by ASCII or full-width commas, used to preselect rows.
     */
    private String dataStrs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_types);
        Intent intent = this.getIntent();
        if (intent != null) {
            bean = (StaffBean) intent.getSerializableExtra("StaffBean");
            dataStrs = intent.getStringExtra("dataStrs");
            if (!TextUtils.isEmpty(dataStrs)) {
                Log.d(TAG, dataStrs);
            }
        }
        initView();
    }

    private void initView() {
        id_back_btn_type = (ImageView) findViewById(R.id.id_back_btn_type);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        id_back_btn_type.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        listView_type = (ListView) findViewById(R.id.listView_type);
        listView_type.setOnItemClickListener(this);
        // The role list is requested once for each creation of the activity.
        getStaffType();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_back_btn_type) {
            StaffTypesActivity.this.finish();
        } else if (id == R.id.tv_sure) {//保存
            // If confirm is tapped before the role list has loaded, adapter is still null.
            // getDatapk then throws, the exception is caught, and the activity stays open with no
            // result set.
            try {
                String datapk = getDatapk();
                String dataStr = getDataStr();
                Intent intent = new Intent();
                intent.putExtra("dataPk", datapk);
                intent.putExtra("dataStr", dataStr);
                Log.d(TAG, dataStr);
                setResult(RESULT_OK, intent);
                finish();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    //添加员工角色pk
    private String getDatapk() {
        // Joins the pks of the flagged roles in list order, putting a comma before every one but
        // the first. For example, flagged pks 3 and 7 give "3,7", and no selection gives "".
        StringBuilder str = new StringBuilder();
        List<AttendantTypeBean> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isClick()) {
                if (TextUtils.isEmpty(str.toString())) {
                    str.append(list.get(i).getPkHomeRole());
                } else {
                    str.append("," + list.get(i).getPkHomeRole());
                }
            }
        }
        return str.toString();
    }

    //添加员工角色名称
    private String getDataStr() {
        // Builds names the same way as getDatapk, so the n-th name matches the n-th pk in the
        // returned strings.
        StringBuilder str = new StringBuilder();
        List<AttendantTypeBean> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isClick()) {
                if (TextUtils.isEmpty(str.toString())) {
                    str.append(list.get(i).getName());
                } else {
                    str.append("," + list.get(i).getName());
                }
            }
        }
        return str.toString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips only this row's flag. notifyDataSetChanged then redraws the checkmark and the text
        // colour.
        AttendantTypeBean type = adapter.getItem(position);
        if (type.isClick()) {
            type.setClick(false);
        } else {
            type.setClick(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds the fetched list itself, so the flags toggled through getItem are the ones read by
     * getList.
     */
    private class StaffTypeAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<AttendantTypeBean> list;

        public StaffTypeAdapter(List<AttendantTypeBean> list) {
            this.list = list;
            inflater = LayoutInflater.from(StaffTypesActivity.this);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public AttendantTypeBean getItem(int position) {
            return list.get(position);
        }

        public List<AttendantTypeBean> getList() {
            return list;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView. The checkmark and the
            // colour come from the flag each time.
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_staff_type, null);
            holder.textView_type_name = (TextView) convertView.findViewById(R.id.textView_type_name);
            holder.imageView_type_yes = (ImageView) convertView.findViewById(R.id.imageView_type_yes);
            convertView.setTag(holder);
            AttendantTypeBean bean = list.get(position);
            holder.textView_type_name.setText(bean.getName());
            if (bean.isClick()) {
                holder.imageView_type_yes.setVisibility(View.VISIBLE);
                holder.textView_type_name.setTextColor(getResources().getColor(R.color.orangetext));
            } else {
                holder.imageView_type_yes.setVisibility(View.GONE);
                holder.textView_type_name.setTextColor(getResources().getColor(R.color.editcolor));
            }
            return convertView;
        }

        class ViewHolder {
            public TextView textView_type_name;
            public ImageView imageView_type_yes;
        }
    }

    //获取员工类型数据
    private void getStaffType() {
        // A local dialog, dismissed by whichever callback runs.
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> map = new HashMap<>();//获取员工类型

        // Only the pk and name of each role are requested.
        map.put("fetchProperties", "pkHomeRole,name");
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                dialog.dismiss();
                // On empty or "[]" the adapter is never created, and the list stays blank.
                if (!TextUtils.isEmpty(result) && !(result.equals("[]"))) {
                    try {
                        attendantTypeBean = JsonUtils.getGson().fromJson(result, new TypeToken<List<AttendantTypeBean>>() {
                        }.getType());
                        // Both preselection passes only set flags to true, so a role named by
                        // either source ends up selected.
                        if (attendantTypeBean != null && attendantTypeBean.size() > 0) {
                            if (bean != null) {
                                // Every role whose pk appears among the bean's home roles is
                                // marked, by comparing each fetched role with each home role.
                                List<StaffBean.HomeRolesBean> homeRoles = bean.getHomeRoles();
                                for (int i = 0; i < attendantTypeBean.size(); i++) {
                                    for (int j = 0; j < homeRoles.size(); j++) {
                                        if (attendantTypeBean.get(i).getPkHomeRole() == homeRoles.get(j).getPkHomeRole()) {
                                            attendantTypeBean.get(i).setClick(true);
                                        }
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(dataStrs)) {
                                // Splits on either comma form, so "3，7" gives "3" and "7". Each
                                // part is compared with the role pk as a string, so a part with a
                                // space, like " 7", matches nothing.
                                String[] split = dataStrs.split("[,，]");
                                for (int i = 0; i < attendantTypeBean.size(); i++) {
                                    for (int j = 0; j < split.length; j++) {
                                        if (String.valueOf(attendantTypeBean.get(i).getPkHomeRole()).equals(split[j])) {
                                            attendantTypeBean.get(i).setClick(true);
                                        }
                                    }
                                }
                            }

                        }
                        // Rebuilt after each successful parse with the preselected flags already
                        // set.
                        adapter = new StaffTypeAdapter(attendantTypeBean);
                        listView_type.setAdapter(adapter);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                dialog.dismiss();
                Log.d(TAG, errorCode + "==");
            }
        };


        RequestManager manager = new RequestManager();
        manager.requestXutilsHaveFailure(this, BaseConfig.STAFF_TYPE_DATA_URL(),
                map, HttpRequest.HttpMethod.GET, parser);
    }
}
