/*
 * Shows the intention registrations for one selected date as a list, and opens the detail screen
 * for the row that is tapped. The query runs when the screen opens, using the first entry of
 * mMonths. It runs again on a header pull, which reuses mCurrentDate, and on a date swipe, which
 * stores the new date first. queryAllIntention sends a GET with the date, a sort order and a field
 * list. Its callback parses the JSON array with Gson into mAllIntentionBeanList and wraps that
 * list in a new AllIntentionAdapter. An empty body, "[]" or malformed JSON empties the shared list
 * and shows the no-data layout. A tapped row's bean is passed as an extra to
 * IntentionRegistrationActivity.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.AllIntentionBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.view.AbPullToRefreshView;
import com.library.employee.view.EmployeeProgressDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;

/**
 * 功能或目的：全部意向
 */
public class AllIntentionRegistrationActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * Tag for logging the raw response body and the error type.
     */
    private static final String TAG = AllIntentionRegistrationActivity.class.getSimpleName();

    private LinearLayout mNo_data_layout;//暂无数据的控件
    private ListView mListViewAllIntention;
    private Context mContext;

    private AllIntentionAdapter mAllIntentionAdapter;
    /**
     * The same list object is handed to the adapter. Clearing it here therefore also empties the
     * rows on screen.
     */
    private List<AllIntentionBean> mAllIntentionBeanList;
    private AbPullToRefreshView mPtr_fl;//刷新控件

    /**
     * Date string most recently queried. A pull refresh reuses it, so the list reloads the date
     * being viewed rather than the first one.
     */
    private String mCurrentDate;//当前日期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before initView runs, because the first query and the adapter both read mContext.
        mContext = this;
        setStyle();
        setTitle(getString(R.string.all));
        // Must come before initView, since initView looks up views from this layout.
        setContentView(R.layout.activity_all_intention_registration);
        initView();
        setDateVisibility();
    }

    /**
     * 查询全部意向接口
     */
    private void queryAllIntention(String dateNum) {
        //网络请求中，显示加载进度条
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("");
        // The dialog is shown before the request is sent and dismissed in both callbacks, so it
        // never outlives the request.
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> map = new HashMap<>();
        // The appended "" turns whatever DateUtil.getTimeYMSrt returns into a String, because the
        // parameter map only holds strings.
        map.put("visitDate", DateUtil.getTimeYMSrt(dateNum)+"");
        // Asks for rows ordered by visitDate in descending order.
        map.put("orderString","visitDate:desc");//排序
        // Comma-separated dotted paths of the fields to return. The row layout reads only the
        // name, sex, mobile phone, address, area full name and visitDate. The other fields travel
        // inside the bean handed to the detail screen.
        map.put("fetchProperties", "questionAnswerSheet.questionnaire.pkQuestionnaire,questionAnswerSheet.questionAnswers.pkQuestionAnswer,questionAnswerSheet.questionAnswers.other,questionAnswerSheet.questionAnswers.optionCell.pkOptionCell,questionAnswerSheet.questionAnswers.optionCell.question.pkQuestion,personalInfo.pkPersonalInfo,personalInfo.version,personalInfo.name,personalInfo.birthday,personalInfo.sex,personalInfo.idNumber,personalInfo.electronicMail,personalInfo.areaAddress.id,personalInfo.areaAddress.fullName,personalInfo.address,personalInfo.mobilePhone,personalInfo.qq,personalInfo.weChat,intention.*,visitDate,visitRemindDate,createUser.*,pkIntentionRegister,returnDate,version");//所需返回字段
        IResponseParser mResponseParser = new IResponseParser() {
            @Override
            public void onSuccess(String response) {
                // Dismissing the dialog and ending the header refresh come first, so both happen
                // even if parsing fails below.
                dialog.dismiss();
                if (mPtr_fl != null) //刷新完成，隐藏刷新空间
                    mPtr_fl.onHeaderRefreshFinish();
                Log.d(TAG,TAG +"==="+ response);
                // A body of exactly "[]" is treated like an empty body and goes straight to the
                // no-data view without parsing.
                if (!TextUtils.isEmpty(response) && !TextUtils.equals(response, "[]")) {
                    try {
                        // The TypeToken subclass keeps the generic List<AllIntentionBean> type,
                        // which Gson needs to build beans instead of maps.
                        mAllIntentionBeanList = JsonUtils.getGson().fromJson(response, new TypeToken<List<AllIntentionBean>>() {
                        }.getType());
                        // A new adapter is built on every successful load rather than refilling
                        // the old one.
                        mAllIntentionAdapter = new AllIntentionAdapter(mAllIntentionBeanList);
                        mListViewAllIntention.setAdapter(mAllIntentionAdapter);
                        mNo_data_layout.setVisibility(View.GONE);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        // If fromJson throws, the field still holds the previous list, which is
                        // the one the current adapter shows. Clearing it and notifying blanks the
                        // stale rows. The adapter is null until the first successful load.
                        if (mAllIntentionAdapter != null){
                            mAllIntentionBeanList.clear();
                            mAllIntentionAdapter.notifyDataSetChanged();
                        }
                        mNo_data_layout.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Same clearing as the parse-failure path, applied to an empty or "[]"
                    // response.
                    if (mAllIntentionAdapter != null){
                        mAllIntentionBeanList.clear();
                        mAllIntentionAdapter.notifyDataSetChanged();
                    }
                    mNo_data_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int type) {
                // Unlike the empty-response path, an error leaves any earlier rows in the list and
                // only shows the no-data layout.
                dialog.dismiss();
                if (mPtr_fl != null) //刷新完成，隐藏刷新空间
                    mPtr_fl.onHeaderRefreshFinish();
                Log.d(TAG,type +"===");
                mNo_data_layout.setVisibility(View.VISIBLE);
            }
        };
        RequestManager requestManager = new RequestManager();
        // Sends the parameters as a GET to the address from BaseConfig.QUERY_ALL_INTENTION().
        // Results arrive in mResponseParser.
        requestManager.requestXutils(mContext, BaseConfig.QUERY_ALL_INTENTION(), map, HttpRequest.HttpMethod.GET, mResponseParser);
    }

    private void initView() {
        mNo_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        mListViewAllIntention = (ListView) findViewById(R.id.listViewAllIntention);
        mListViewAllIntention.setOnItemClickListener(this);
        mPtr_fl = (AbPullToRefreshView) findViewById(R.id.ptr_fl);
        // Pull-up loading is switched off, so only a header pull triggers a reload.
        mPtr_fl.setLoadMoreEnable(false);//不需要上拉加载
        mPtr_fl.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                queryAllIntention(mCurrentDate);
            }
        });
        // The starting date is the first entry of mMonths. The query fires right away, so the list
        // starts loading as soon as the screen opens.
        mCurrentDate = mMonths.get(0);
        queryAllIntention(mCurrentDate);
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void toRight () {

    }

    /**
     * 向右滑动日期
     * @param mCurDate
     */
    @Override
    protected void dateRight(String mCurDate) {
        // The date is stored before querying, so a later pull refresh reloads this date. dateLeft
        // does the same.
        mCurrentDate = mCurDate;
        queryAllIntention(mCurrentDate);
    }

    /**
     * 向左滑动日期
     * @param mCurDate
     */
    @Override
    protected void dateLeft(String mCurDate) {
        mCurrentDate = mCurDate;
        queryAllIntention(mCurrentDate);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked bean is read from the current adapter, which exists once rows are on screen.
        // The fixed action string can be read by the target through getAction.
        Intent intent = new Intent(mContext,IntentionRegistrationActivity.class);
        intent.putExtra("KEY_INTENTION_REGISTRATION", mAllIntentionAdapter.getItem(position));
        intent.setAction("com.eling.action.intention.all");
        startActivity(intent);
    }

    /**
     * 当前意向的适配器
     */
    private class AllIntentionAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * Shared with mAllIntentionBeanList, not copied.
         */
        private List<AllIntentionBean> mList ;
        public AllIntentionAdapter(List<AllIntentionBean> list) {
            mList = list;
            mInflater= LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public AllIntentionBean getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }




        /**
         * Removes from the shared list without notifying. Callers must call notifyDataSetChanged
         * afterwards.
         */
        public void deleteItem(int positon) {
            mList.remove(positon);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so each visible
            // row costs one inflation.
            ViewHolder holder = new ViewHolder();
            View view= mInflater.inflate( R.layout.adapter_all_intention,null);
            holder.listItmeDelete = (LinearLayout) view.findViewById(R.id.listItmeDelete);
            holder.id_textIntentionName = (TextView) view.findViewById(R.id.id_textIntentionName);
            holder.id_textIntentionSax = (TextView) view.findViewById(R.id.id_textIntentionSax);
            holder.id_textIntentionPhone = (TextView) view.findViewById(R.id.id_textIntentionPhone);
            holder.id_textIntentionAddress = (TextView) view.findViewById(R.id.id_textIntentionAddress);
            holder.id_textIntentionTime = (TextView) view.findViewById(R.id.id_textIntentionTime);
            view.setTag(holder);

            AllIntentionBean allIntentionBean = mList.get(position);

            // With no personalInfo, the name, sex, phone and address views keep their layout
            // defaults. Only the time is filled in.
            if (allIntentionBean.getPersonalInfo() != null){
                holder.id_textIntentionName.setText(allIntentionBean.getPersonalInfo().getName());//姓名
                if (allIntentionBean.getPersonalInfo().getSex() != null)
                    holder.id_textIntentionSax.setText(allIntentionBean.getPersonalInfo().getSex().getValue());//性别
                holder.id_textIntentionPhone.setText(allIntentionBean.getPersonalInfo().getMobilePhone());//手机
                // The address is shown only when the detailed address is non-empty. It is prefixed
                // with the area full name when that exists and is non-empty, with no separator.
                // For example, area "Area" and address "No.1" give "AreaNo.1".
                if (!TextUtils.isEmpty(allIntentionBean.getPersonalInfo().getAddress())){
                   if (allIntentionBean.getPersonalInfo().getAreaAddress() != null){
                       if (!TextUtils.isEmpty(allIntentionBean.getPersonalInfo().getAreaAddress().getFullName())){
                           holder.id_textIntentionAddress.setText(allIntentionBean.getPersonalInfo().getAreaAddress().getFullName()+allIntentionBean.getPersonalInfo().getAddress());//地址：地区+地址
                       }else {
                           holder.id_textIntentionAddress.setText(allIntentionBean.getPersonalInfo().getAddress());
                       }
                   }else {
                       holder.id_textIntentionAddress.setText(allIntentionBean.getPersonalInfo().getAddress());
                   }

                }
            }
            // Filled in even when personalInfo is null, by formatting visitDate through
            // DateUtil.getDate2.
            holder.id_textIntentionTime.setText(DateUtil.getDate2(allIntentionBean.getVisitDate()));//时间

            return  view;
        }

        class ViewHolder{
             private LinearLayout listItmeDelete;
             private TextView id_textIntentionName;//姓名
             private TextView id_textIntentionSax;//性别
             private TextView id_textIntentionPhone;//手机
             private TextView id_textIntentionAddress;//地址
             private TextView id_textIntentionTime;//时间
        }
    }
}
