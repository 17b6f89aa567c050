/*
 * Shows the staff of the stored organisation in a pull-to-refresh list. The list is fetched with a
 * GET request on every onStart and on each pull refresh. A search mode, held in the isSuch flag,
 * switches getStaffData to the search endpoint and adds the typed name as a filter. Pressing the
 * search icon copies the current rows into staffBeanBs, so cancel can put them back without a new
 * request. Tapping a row or the add icon opens NewlyAddedStaffActivity; a row tap also passes that
 * row's StaffBean.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.StaffBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.AbPullToRefreshView;
import com.library.employee.view.EmployeeProgressDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 员工账号管理
 */
public class StaffActivity extends FragmentActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout no_data_layout;
    private TextView home_service_title_msg;
    private RelativeLayout linearlayout_biaoti_msg, linearlayout_biaoti_search;
    private TextView textView_quXiao;
    private EditText editText_member;
    private ImageView imageView_search;
    private ImageView id_back_btn_member, image_delete, image_addMember;
    private AbPullToRefreshView abPullToRefreshView;
    private ListView listView_member;
    /**
     * Null until the first successful response, then replaced by a new list on each one. The
     * current adapter wraps this same list object, so clearing it empties the visible rows.
     */
    private List<StaffBean> staffBean;//员工数据信息
    private StaffAdapter staffAdapter;
    /**
     * True from a non-empty Enter search until cancel. While it is set, every fetch uses the
     * search URL and the name filter, including pull refresh and the fetch in onStart.
     */
    private boolean isSuch = false;
    private String TAG = StaffActivity.class.getSimpleName();
    /**
     * Shown once in onCreate and dismissed by the first response, success or error. Later
     * responses call dismiss on the same instance again.
     */
    private EmployeeProgressDialog dialog = null;
    /**
     * A copy, not a reference, of the list taken when the search icon is pressed. The copy matters
     * because the Enter handler clears staffBean in place, which would otherwise empty the backup
     * as well.
     */
    private List<StaffBean> staffBeanBs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_memger_info);
        // Only the progress dialog is shown here. The first request is sent by onStart, which runs
        // after onCreate.
        dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        initView();
    }

    private void initView() {
        home_service_title_msg = (TextView) findViewById(R.id.home_service_title_msg);
        home_service_title_msg.setText(getString(R.string.ygzh));
        linearlayout_biaoti_msg = (RelativeLayout) findViewById(R.id.linearlayout_biaoti_msg);
        linearlayout_biaoti_search = (RelativeLayout) findViewById(R.id.linearlayout_biaoti_search);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        textView_quXiao = (TextView) findViewById(R.id.textView_quXiao);
        imageView_search = (ImageView) findViewById(R.id.imageView_search);
        id_back_btn_member = (ImageView) findViewById(R.id.id_back_btn_member);
        image_delete = (ImageView) findViewById(R.id.image_delete);
        image_addMember = (ImageView) findViewById(R.id.image_addMember);
        editText_member = (EditText) findViewById(R.id.editText_member);
        editText_member.setHint(getString(R.string.edit_hint_order));
        listView_member = (ListView) findViewById(R.id.listView_member);
        listView_member.setOnItemClickListener(this);
        textView_quXiao.setOnClickListener(this);
        imageView_search.setOnClickListener(this);
        id_back_btn_member.setOnClickListener(this);
        image_delete.setOnClickListener(this);
        image_addMember.setOnClickListener(this);
        abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.abPullToRefreshView);
        // Returns false in every case, so the key event still reaches the EditText's own handling
        // after the search is started.
        editText_member.setOnKeyListener(new View.OnKeyListener() {//搜索按键
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 如果是回车键，隐藏软键盘并搜索
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(StaffActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Empty text only shows a toast. No request is sent and isSuch keeps its old
                    // value.
                    if (TextUtils.isEmpty(editText_member.getText().toString())) {
                        ToastUtils.getInstance().showToast("搜索内容不能为空");
                    } else {
                        isSuch = true;
                        // staffBean and staffAdapter are assigned together on success, so a
                        // non-null list means an adapter exists. Clearing the list blanks the rows
                        // while the search request runs.
                        if (staffBean != null) {
                            staffBean.clear();
                            staffAdapter.notifyDataSetChanged();
                        }
                        getStaffData();
                    }
                }
                return false;
            }
        });
        abPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {//刷新
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                getStaffData();
            }
        });
        // The footer load ends at once. No paging is done, because each response carries the whole
        // list.
        abPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                abPullToRefreshView.onFooterLoadFinish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs again each time the activity returns to the foreground, for example after
        // NewlyAddedStaffActivity finishes, so the list is reloaded from the server.
        getStaffData();
    }

    //请求网络获取员工信息
    private void getStaffData() {
        // -1 is the default when no organisation pk is stored. In that case the request is sent
        // without the servicePoint filter.
        int intValue = (Integer) SpUtil.get2(this, "KEY_USER_ORGANIZATION_PK", -1);
        HashMap<String, String> map = new HashMap<>();//请求网络获取员工 数据
        if (intValue != -1) {
            map.put("servicePoint.pkServicePointIn", intValue + "");//添加机构ID  根据机构ID查询员 工数据
        }
        // In search mode, the typed text is sent as s, together with personalInfo.name as
        // properties.
        if (isSuch) {
            map.put("s", editText_member.getText().toString() + "");
            map.put("properties", "personalInfo.name");
        }
        // Names the fields requested for each staff member. The adapter reads commonUser.code and
        // personalInfo name and phone, and the role fields travel on with the StaffBean to the
        // next screens.
        map.put("fetchProperties", "pkAttendant,version,servicePoint.pkServicePoint,"
                + "homeRoles.pkHomeRole,homeRoles.name,commonUser.pkUser,commonUser.seal,commonUser.code,"
                + "commonUser.status.*,commonUser.createTime,commonUser.operator.pkUser,commonUser.operator.name,"
                + "commonUser.organization.pkOrganization,commonUser.organization.name,commonUser.enableTime,commonUser.disableTime,"
                + "commonUser.version,personalInfo.pkPersonalInfo,personalInfo.name,personalInfo.sex.*,personalInfo.phone,"
                + "personalInfo.mobilePhone,"
                + "personalInfo.version");//所有后台接口字段
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                if (dialog != null) {
                    dialog.dismiss();
                }
                // An empty body or a literal "[]" counts as no data. The empty layout is shown and
                // the previous adapter stays in place; after a search started, that adapter's list
                // was already cleared.
                if (!TextUtils.isEmpty(result) && !(result.equals("[]"))) {
                    try {
                        no_data_layout.setVisibility(View.GONE);
                        // Each success builds a new list and a new adapter. Because staffBean now
                        // points to a new object, staffBeanBs keeps its own rows.
                        staffBean = JsonUtils.getGson().fromJson(result, new TypeToken<List<StaffBean>>() {
                        }.getType());
                        staffAdapter = new StaffAdapter(staffBean);
                        listView_member.setAdapter(staffAdapter);
                        abPullToRefreshView.onHeaderRefreshFinish();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        no_data_layout.setVisibility(View.VISIBLE);
                        abPullToRefreshView.onHeaderRefreshFinish();
                    }
                } else {
                    no_data_layout.setVisibility(View.VISIBLE);
                    abPullToRefreshView.onHeaderRefreshFinish();
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.d(TAG, errorCode + "==");
                if (dialog != null) {
                    dialog.dismiss();
                }
                no_data_layout.setVisibility(View.VISIBLE);
                abPullToRefreshView.onHeaderRefreshFinish();
            }
        };
        // Both branches send the same map and parser; only the URL depends on isSuch.
        if (!isSuch) {
            RequestManager manager = new RequestManager();
            manager.requestXutilsHaveFailure(this, BaseConfig.STAFF_DATA_URL(),
                    map, HttpRequest.HttpMethod.GET, parser);
        } else {
            RequestManager manager = new RequestManager();
            manager.requestXutilsHaveFailure(this, BaseConfig.STAFF_SUCH_DATA_URL(),
                    map, HttpRequest.HttpMethod.GET, parser);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imageView_search) {
            editText_member.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText_member.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            // Only the search bar is shown here. No request is sent until Enter is pressed with
            // text.
            linearlayout_biaoti_search.setVisibility(View.VISIBLE);
            staffBeanBs.clear();
            if (staffBean != null) {
                staffBeanBs.addAll(staffBean);
            }
        } else if (id == R.id.textView_quXiao) {
            // isSuch is reset first, so any later refresh or onStart goes back to the normal URL.
            isSuch = false;
            InputMethodManager imm_q = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm_q.hideSoftInputFromWindow(v.getWindowToken(), 0);
            linearlayout_biaoti_search.setVisibility(View.GONE);
            // The snapshot is copied back into whatever list staffBean now holds, which may be the
            // search result list. If no load has ever succeeded, the empty layout is shown
            // instead.
            if (staffBean != null) {
                no_data_layout.setVisibility(View.GONE);
                staffBean.clear();
                staffBean.addAll(staffBeanBs);
                staffAdapter = new StaffAdapter(staffBean);
                listView_member.setAdapter(staffAdapter);
            } else {
                no_data_layout.setVisibility(View.VISIBLE);
            }
            editText_member.setText("");
        } else if (id == R.id.id_back_btn_member) {
            finish();
        } else if (id == R.id.image_delete) {
            editText_member.setText("");
        } else if (id == R.id.image_addMember) {
            startActivity(new Intent(this, NewlyAddedStaffActivity.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NewlyAddedStaffActivity.class);
        // The position indexes the adapter set most recently, which is the list on screen.
        intent.putExtra("StaffActivity", staffAdapter.getItem(position));
        startActivity(intent);
    }

    /**
     * Keeps the list it is given without copying it, so changes made to that list appear once the
     * adapter is notified or rebuilt.
     */
    public class StaffAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<StaffBean> list;

        public StaffAdapter(List<StaffBean> list) {
            this.list = list;
            inflater = LayoutInflater.from(StaffActivity.this);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public StaffBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated only when no recycled view is given. Recycled views reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adapter_member, null);
                holder.textView_id = (TextView) convertView.findViewById(R.id.textView_id);
                holder.textView_mName = (TextView) convertView.findViewById(R.id.textView_mName);
                holder.textView_phone = (TextView) convertView.findViewById(R.id.textView_phone);
                holder.btn_member_fk = (TextView) convertView.findViewById(R.id.btn_member_fk);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            StaffBean bean = list.get(position);
            // The feedback button in the row layout is hidden on every row of this screen.
            holder.btn_member_fk.setVisibility(View.GONE);
            holder.textView_id.setText(bean.getCommonUser().getCode());
            // A staff member without personalInfo shows a blank name and phone.
            holder.textView_mName.setText(bean.getPersonalInfo() == null ? "" : bean.getPersonalInfo().getName());
            holder.textView_phone.setText(bean.getPersonalInfo() == null ? "" : bean.getPersonalInfo().getPhone());
            return convertView;
        }

        class ViewHolder {
            private TextView btn_member_fk;
            private TextView textView_phone;
            private TextView textView_mName;
            private TextView textView_id;
        }
    }
}
