/*
 * Lets the user pick one item (a volunteer, a staff member or an activity type) and return it to
 * the calling screen. The intent's result code selects the mode. Mode 6 searches volunteers on the
 * server each time Enter is pressed, while modes 7 and 8 load the full staff or type list once at
 * start and then filter it locally on Enter. All modes share mList, the last loaded list, and
 * mAdapter, whose items onItemClick casts to the mode's bean type and returns through setResult
 * with the mode value as the result code. Clearing the search box restores the full mList.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.ActivityTypeBean;
import com.library.employee.bean.AttendantBean;
import com.library.employee.bean.MemberVolunteerBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.EmployeeProgressDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述:选择义工列表
 */

public class ActivitySearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private String TAG = ActivitySearchActivity.class.getSimpleName();
    private Context mContext;
    private EditText mEdit_search;
    private ListView mList_search;
    /**
     * Mode code from the intent, 0 when the extra is missing. Only 6, 7 and 8 load data and return
     * a result.
     */
    private int mResult;
    /**
     * The adapter currently on screen. onItemClick reads the picked bean from it rather than from
     * mList, so a tap on a filtered list returns the right item.
     */
    private VolunteerAdapter mAdapter;
    /**
     * The latest list from the server, with element type set by mode: MemberVolunteerBean for 6,
     * AttendantBean for 7 and ActivityTypeBean for 8. The local filters and row binding cast
     * elements on that basis, so the mode and the list type must match.
     */
    private List<?> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode is read before the title is chosen. Any value other than 6 or 7 gets the
        // activity-type title, including 0 when the extra is missing.
        Intent intent = getIntent();
        if (intent != null) {
            mResult = intent.getIntExtra("KEY_ACTIVITY_RESULT", 0);
        }
        setContentView(R.layout.activity_search);
        mContext = this;
        setStyle();
        if (mResult == 6){
            setTitle("选择义工");
        }else if (mResult == 7){
            setTitle("选择负责人");
        }else {
            setTitle("选择活动类型");
        }
        initView();
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void toRight() {

    }


    @Override
    protected void dateLeft(String date) {

    }

    @Override
    protected void dateRight(String date) {

    }

    private void initView() {
        mEdit_search = (EditText) findViewById(R.id.id_edit_search);
        mList_search = (ListView) findViewById(R.id.id_list_search);
        mList_search.setOnItemClickListener(this);
        mEdit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Once the box is emptied, the adapter is rebuilt from the full mList to bring
                // back the unfiltered list. In mode 6 that list is the last server search result.
                if (mList != null && TextUtils.isEmpty(mEdit_search.getText().toString().trim())) {
                    mAdapter = new VolunteerAdapter(mList);
                    mList_search.setAdapter(mAdapter);
                }
            }
        });
        mEdit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // The handler reacts only to the key-down Enter event, so one press does not
                // search twice on down and up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // A blank or all-space entry shows a toast and runs no search.
                    if (TextUtils.isEmpty(mEdit_search.getText().toString().trim())) {
                        ToastUtils.getInstance().showToast("搜索内容不能为空");
                    } else {
                        // Mode 6 searches on the server, while modes 7 and 8 filter the mList that
                        // was already loaded.
                        if (mResult == 6) {
                            queryVolunteer();
                        } else if (mResult == 7){
                            List<AttendantBean> attendantBeans = new ArrayList<>();
                            String mSearchKey = mEdit_search.getText().toString().trim();
                            // The null check in the loop condition yields an empty result, and so
                            // the not-found toast, when the staff list never loaded.
                            for (int i=0;mList != null && i<mList.size();i++){
                                AttendantBean mAttendantBean = (AttendantBean) mList.get(i);
                                // Matching is a case-sensitive substring test on the staff name:
                                // key "Li" matches "Li Na" but not "li na". Entries without a user
                                // or a name are skipped.
                                if (mAttendantBean.getCommonUser() != null && mAttendantBean.getCommonUser().getName() != null
                                        && mAttendantBean.getCommonUser().getName().contains(mSearchKey)){
                                    attendantBeans.add(mAttendantBean);
                                }
                            }
                            // The filtered list is shown only when it is non-empty. Otherwise the
                            // current list stays and a toast reports that no staff member was
                            // found.
                            if (attendantBeans.size() > 0) {
                                mAdapter = new VolunteerAdapter(attendantBeans);
                                mList_search.setAdapter(mAdapter);
                            } else {
                                ToastUtils.getInstance().showToast("未搜索到员工");
                            }
                        } else if (mResult == 8){
                            List<ActivityTypeBean> activityTypeBeans = new ArrayList<>();
                            String mSearchKey = mEdit_search.getText().toString().trim();
                            for (int i=0;mList != null && i<mList.size();i++){
                                ActivityTypeBean mActivityTypeBean = (ActivityTypeBean) mList.get(i);
                                // Types match by substring on typeValue, which is also the text
                                // each type row shows.
                                if (mActivityTypeBean.getTypeValue().contains(mSearchKey)){
                                    activityTypeBeans.add(mActivityTypeBean);
                                }
                            }
                            if (activityTypeBeans.size() > 0) {
                                mAdapter = new VolunteerAdapter(activityTypeBeans);
                                mList_search.setAdapter(mAdapter);
                            } else {
                                ToastUtils.getInstance().showToast("未搜索到类型");
                            }
                        }
                    }
                }
                // Returning false leaves the key event to the EditText's own handling as well.
                return false;
            }
        });
        // Modes 7 and 8 load their full lists up front so that Enter only filters locally; mode 6
        // fetches nothing until the first search.
        if (mResult == 7){
            queryAttendant();
        }
        if (mResult == 8){
            queryAllType();
        }
    }

    // 搜索志愿者
    private void queryVolunteer() {
        // Each search creates its own dialog, held in a final local so the callbacks can dismiss
        // it.
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> params = new HashMap<>();
        // The search term goes in s, next to properties naming the personal name and ID number
        // fields. fetchProperties lists the returned fields, which cover what volunteer rows show.
        params.put("properties", "personalInfo.name,personalInfo.idNumber");
        params.put("s", mEdit_search.getText().toString().trim());
        params.put("fetchProperties", "pkMemberVolunteer,personalInfo.name,personalInfo.idNumber,personalInfo.sex,personalInfo.birthday,personalInfo.phone,personalInfo.mobilePhone");
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                LogUtil.i(result);
                try {
                    // The result replaces mList, so clearing the box later restores this search
                    // result. An empty list, bad JSON and a request error all give the same
                    // not-found toast.
                    mList = JsonUtils.getGson().fromJson(result, new TypeToken<List<MemberVolunteerBean>>() {
                    }.getType());
                    if (mList != null && mList.size() > 0) {
                        mAdapter = new VolunteerAdapter(mList);
                        mList_search.setAdapter(mAdapter);
                    } else {
                        ToastUtils.getInstance().showToast("未搜索到义工");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast("未搜索到义工");
                }

            }

            @Override
            public void onError(int errorCode) {
                dialog.dismiss();
                ToastUtils.getInstance().showToast("未搜索到义工");
                Log.d(TAG, errorCode + "=====");
            }
        };

        new RequestManager().requestXutils(mContext, BaseConfig.SEARCH_VOLUNTEER(), params,
                HttpRequest.HttpMethod.GET, parser);
    }

    // 查询所有员工
    private void queryAttendant() {
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        // Staff are filtered by the stored service point key (fallback -1) and the status Setting.
        // Only the key and the user name are fetched, which is all that row binding and filtering
        // read.
        int mServicePointKey = (int) SpUtil.get2(mContext, "KEY_USER_ORGANIZATION_PK", -1);
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "Setting");
        params.put("servicePoint", mServicePointKey + "");
        params.put("fetchProperties", "pkAttendant,commonUser.name");
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                LogUtil.i(result);
                try {
                    // Unlike the volunteer search, an empty or failed result here gives no toast
                    // and only writes to the log.
                    mList = JsonUtils.getGson().fromJson(result, new TypeToken<List<AttendantBean>>() {
                    }.getType());
                    if (mList != null && mList.size() > 0) {
                        mAdapter = new VolunteerAdapter(mList);
                        mList_search.setAdapter(mAdapter);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                dialog.dismiss();
                Log.d(TAG, errorCode + "=====");
            }
        };
        new RequestManager().requestXutils(mContext, BaseConfig.ATTENDANT_QUERY(), params, HttpRequest.HttpMethod.GET, parser);
    }

    // 查询活动类型
    private void queryAllType() {
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> params = new HashMap<>();
        // Only typeKey and typeValue are requested; rows show typeValue and the filter matches on
        // it.
        params.put("fetchProperties", "typeKey,typeValue");
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                LogUtil.i(result);
                try {
                    mList = JsonUtils.getGson().fromJson(result, new TypeToken<List<ActivityTypeBean>>() {
                    }.getType());
                    if (mList != null && mList.size() > 0) {
                        mAdapter = new VolunteerAdapter(mList);
                        mList_search.setAdapter(mAdapter);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                dialog.dismiss();
                Log.d(TAG, errorCode + "=====");
            }
        };
        new RequestManager().requestXutils(mContext, BaseConfig.QUERY_ALLTYPE_ACTIVITY(), params,
                HttpRequest.HttpMethod.GET, parser);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bean comes from mAdapter, so after filtering the position indexes the filtered list.
        // For a mode other than 6, 7 or 8, no result is set but the screen still closes.
        if (mResult == 6) {
            Intent intent = new Intent();
            intent.putExtra("KEY_SEARCH_ACTIVITY", (MemberVolunteerBean) mAdapter.getItem(position));
            setResult(mResult, intent);
        } else if (mResult == 7){
            Intent intent = new Intent();
            intent.putExtra("KEY_SEARCH_ACTIVITY", (AttendantBean) mAdapter.getItem(position));
            setResult(mResult, intent);
        } else if (mResult == 8){
            Intent intent = new Intent();
            intent.putExtra("KEY_SEARCH_ACTIVITY", (ActivityTypeBean) mAdapter.getItem(position));
            setResult(mResult, intent);
        }
        finish();
    }

    /**
     * Shared by all three modes. getView branches on mResult to bind each bean type into the same
     * two-text row layout.
     */
    private class VolunteerAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<?> mList;

        public VolunteerAdapter(List<?> mList) {
            this.mList = mList;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on each call, and the holder is stored as its tag.
            ViewHolder viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_volunteer, null);
            viewHolder.id_attendant_name = (TextView) view.findViewById(R.id.id_attendant_name);
            viewHolder.id_attendant_id = (TextView) view.findViewById(R.id.id_attendant_id);
            view.setTag(viewHolder);

            if (mResult == 6) {
                MemberVolunteerBean mMemberVolunteerBean = (MemberVolunteerBean) mList.get(i);
                // A volunteer row shows the name and the value of sex joined by "|", only when
                // both the personal info and sex are present. The ID number is shown whenever
                // personal info exists.
                if (mMemberVolunteerBean.getPersonalInfo() != null && mMemberVolunteerBean.getPersonalInfo().getSex() != null) {
                    viewHolder.id_attendant_name.setText(mMemberVolunteerBean.getPersonalInfo().getName() + "|" + mMemberVolunteerBean.getPersonalInfo().getSex().getValue());
                }
                if (mMemberVolunteerBean.getPersonalInfo() != null) {
                    viewHolder.id_attendant_id.setText(mMemberVolunteerBean.getPersonalInfo().getIdNumber());
                }
            }else if (mResult == 7){
                AttendantBean mAttendantBean = (AttendantBean) mList.get(i);
                if (mAttendantBean.getCommonUser() != null){
                    viewHolder.id_attendant_name.setText(mAttendantBean.getCommonUser().getName());
                }
                // Staff and type rows hide the second text with INVISIBLE, which keeps its space
                // in the row layout.
                viewHolder.id_attendant_id.setVisibility(View.INVISIBLE);
            } else if (mResult == 8){
                ActivityTypeBean mActivityTypeBean = (ActivityTypeBean) mList.get(i);
                viewHolder.id_attendant_name.setText(mActivityTypeBean.getTypeValue());
                viewHolder.id_attendant_id.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        private class ViewHolder {
            TextView id_attendant_name, id_attendant_id;
        }
    }
}
