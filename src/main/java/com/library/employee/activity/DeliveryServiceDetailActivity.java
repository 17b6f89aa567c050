/*
 * Shows the members of one delivery room and lets staff mark or unmark each member's meals as
 * delivered. onCreate reads the room bean and a delivery time from the intent, titles the page
 * with the room code and fills the member list that the adapter renders. A row click in the
 * adapter is refused while the delivery time is still in the future. Otherwise getMeaList joins
 * that member's meal-record keys and dealRoomMeal posts them. When the server replies with its
 * success message, handleMealData flips the row's delivered flag and meal times locally, then
 * refreshes the list.
 */
package com.library.employee.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.library.employee.R;
import com.library.employee.adapter.DeliveryMealDetailAdapter;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.DeliveryMealBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.EmployeeProgressDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可待派送服务的详情页面
 */
public class DeliveryServiceDetailActivity extends BaseActivity {

    /**
     * Shared with the adapter. getData refills this same instance instead of replacing it, so
     * notifyDataSetChanged and the edits made in handleMealData reach the rows on screen.
     */
    private List<DeliveryMealBean.MemberMealListBean> mMemberMealListBeanList = new ArrayList<>();
    private DeliveryMealDetailAdapter mAdapter;
    private ListView mDelivery_lv;
    private LinearLayout mNo_data_layout;
    private Context mContext;
    /**
     * Milliseconds of the day being viewed. The click handler compares it with the current time
     * before it allows any delivery change.
     */
    private long mDeliveryTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Defaults to 0 when the extra is absent, which is always in the past, so in that case the
        // future-date check in the click handler never blocks.
        mDeliveryTime = getIntent().getLongExtra("KEY_CURRENT_TIME_MILLS", 0);
        // The room bean is required: it is dereferenced at once for the title and again in
        // getData, so a missing extra fails here.
        DeliveryMealBean roomMeal = (DeliveryMealBean) getIntent().getSerializableExtra("KEY_ROOM_MEAL");
        // Recolours the title bar views inherited from the base class: an orange background with a
        // white title and right-hand text.
        setStyle();
        setTitle(roomMeal.getCode());
        setContentView(R.layout.activity_delivery_service_detail);
        initView();
        getData(roomMeal);
    }

    private void getData(DeliveryMealBean roomMeal) {

        List<DeliveryMealBean.MemberMealListBean> memberMealList = roomMeal.getMemberMealList();
        // Clearing and then calling addAll keeps the list instance that the adapter holds, so the
        // adapter sees the new rows without being rebuilt.
        mMemberMealListBeanList.clear();
        mMemberMealListBeanList.addAll(memberMealList);
        // The adapter and its click listener are created only on the first call. Later calls only
        // refresh the existing rows.
        if(mAdapter == null){
            mAdapter = new DeliveryMealDetailAdapter(this, mMemberMealListBeanList);
            mDelivery_lv.setAdapter(mAdapter);
            mAdapter.setOnDeliveryRoomMealClickListener(new DeliveryMealDetailAdapter.onDeliveryRoomMealClickListener() {
                @Override
                public void onMealClick(boolean isDelivery, int position) {
                    // A delivery time later than now means a future day, so the change is refused
                    // with a toast and no request is sent.
                    if(mDeliveryTime> System.currentTimeMillis()){
                        ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.get_room_meal_no_date));
                        return;
                    }
                    // position indexes mMemberMealListBeanList, the same list the adapter
                    // displays, so it selects the member whose row was clicked.
                    DeliveryMealBean.MemberMealListBean memberMealListBean = mMemberMealListBeanList.get(position);
                    String mealRecords = getMeaList(memberMealListBean);
                    dealRoomMeal(isDelivery, position, mealRecords);
                }
            });
        }else{
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 得到服务相关的id
     * @param memberMealListBean
     */
    private String getMeaList(DeliveryMealBean.MemberMealListBean memberMealListBean) {
        // Joins the member's meal-record keys with commas and no trailing separator. For example,
        // keys 12, 15 and 20 give "12,15,20". An empty meal list appends nothing.
        StringBuilder sb = new StringBuilder();
        List<DeliveryMealBean.MemberMealListBean.MealListBean> mealList = memberMealListBean.getMealList();
        if(mealList.size() > 0){
            for(int i = 0; i < mealList.size(); i ++){
                DeliveryMealBean.MemberMealListBean.MealListBean mealListBean = mealList.get(i);
                if(mealList != null){
                    sb.append(mealListBean.getPkMealRecord());
                    if (i != mealList.size()-1) {
                        sb.append(",");
                    }
                }
            }
        }

        return sb.toString();
    }

    private void initView() {
        mDelivery_lv = (ListView) findViewById(R.id.delivery_lv);
        mNo_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
    }

    @Override
    protected void dateLeft(String s) {

    }

    @Override
    protected void dateRight(String s) {

    }

    @Override
    protected void toRight() {

    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    public void setStyle() {
        linearlayout_title.setBackgroundColor(getResources().getColor(R.color.orangetext));
        ll_title_layuot.setBackgroundColor(getResources().getColor(R.color.orangetext));
        id_back_btn.setImageDrawable(getResources().getDrawable(R.drawable.back_btn));
        id_title.setTextColor(getResources().getColor(R.color.white));
        id_right.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Posts the joined meal-record keys with type set to the opposite of isDelivery, written as
     * "true" or "false", so isDelivery true sends "false". A progress dialog stays up until either
     * callback dismisses it. Any non-empty reply has its msg toasted, but only a msg equal to the
     * fixed success text updates the local row.
     */
    private void dealRoomMeal(final boolean isDelivery, final int position, String mealRecords) {
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> map = new HashMap<>();

        map.put("mealList", mealRecords);
        map.put("type", String.valueOf(!isDelivery));
        IResponseParser resonseParser = new IResponseParser() {
            @Override
            public void onSuccess(String data) {
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }

                if (!TextUtils.isEmpty(data)) {
                    String value = JsonUtils.getFieldValue(data, "msg");
                    ToastUtils.getInstance().showToast(value);
                    if (TextUtils.equals(value,"保存成功")) {
                        handleMealData(isDelivery, position);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                // On a network or server error the dialog is closed with no message, and the row
                // is left unchanged.
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
            }
        };
        RequestManager mManager = new RequestManager();
        mManager.requestXutils(mContext, BaseConfig.CANCLE_CONFIRM_MEAL_ROOM_URL(), map, HttpRequest.HttpMethod.POST, resonseParser);
    }

    /**
     * Mirrors the server change locally. The delivered flag becomes !isDelivery, and each meal's
     * deliver time is set to 0 when isDelivery is true, or to the current time otherwise. For
     * example, isDelivery false sets the flag to true and stamps every meal with now.
     */
    private void handleMealData(boolean isDelivery, int position) {
        DeliveryMealBean.MemberMealListBean memberMealListBean = mMemberMealListBeanList.get(position);
        memberMealListBean.setDeliver(!isDelivery);
        List<DeliveryMealBean.MemberMealListBean.MealListBean> mealluBeans = memberMealListBean.getMealList();
        for (int i = 0; i < mealluBeans.size(); i++) {
            DeliveryMealBean.MemberMealListBean.MealListBean mealListBean = mealluBeans.get(i);
            if (isDelivery) {
                mealListBean.setDeliverTime(0L);
            } else {
                mealListBean.setDeliverTime(System.currentTimeMillis());
            }
        }
        // Builds the adapter on the shared list if none exists. Otherwise it refreshes the list so
        // the changed row redraws.
        if(mAdapter == null){
            mAdapter = new DeliveryMealDetailAdapter(mContext, mMemberMealListBeanList);
            mDelivery_lv.setAdapter(mAdapter);
        }
        else{
            mAdapter.notifyDataSetChanged();
        }
    }
}
