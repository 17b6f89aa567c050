/*
 * Shows service orders for one service point in two tabs, orders waiting for dispatch and orders
 * already dispatched, and fetches each tab from the server by service point, time range and an
 * optional keyword. Every fetch goes through getServiceDispatchRecord, whose callback parses the
 * JSON into beans and posts them to mHandler. handleMessage refills that tab's list, updates its
 * count label and calls setAdapterByTab to show either the list or an empty view. The chosen point
 * is kept per attendant in preferences, and the time range in mAppointTime and mAppointTimeEnd. A
 * receiver registered in onCreate and removed in onDestroy reloads the lists or switches the point
 * and date when broadcasts arrive.
 */
package com.library.employee.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.example.xsl.corelibrary.utils.L;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.adapter.HadDeliveryAdapter;
import com.library.employee.adapter.WaitDeliveryAdapter;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.HadDeliveryBean;
import com.library.employee.bean.ServicePointBean;
import com.library.employee.bean.WaitDeliveryBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.AbPullToRefreshView;
import com.library.employee.view.SelectServicePointPopupWindow;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务调度
 */
public class ServiceDispatchActivity extends FragmentActivity {
    private ImageView mId_back_btn_msg;
    private RelativeLayout mWait_dispatch_rl;
    private TextView mWait_dispatch_tv;
    private RelativeLayout mHad_dispatch_rl;
    private TextView mHad_dispatch_tv;
    private AbPullToRefreshView mAbPullToRefreshView;
    private ListView mDispatch_lv;
    private RelativeLayout mRl_btnMessage;
    private TextView mFilter_tv;
    private LinearLayout mSelect_point_ll;
    private TextView mService_point_name_tv;
    private ImageView mSelect_icon_iv;
    private SelectServicePointPopupWindow mPopupWindow;
    /**
     * The same list object is handed to the popup window in onCreate, so it is only cleared and
     * refilled, never reassigned.
     */
    private List<ServicePointBean> mServicePointBeanList = new ArrayList<>();
    /**
     * -1 here and an empty name below mean no service point is known yet; getDataByTime sends
     * requests only when at least one of the two is set.
     */
    private int currentPkServicePoint = -1;
    private String currentServicePointName = "";
    private Context mContext;
    private LinearLayout mNo_data_layout;
    private TextView mNo_data_text;
    /**
     * 0 selects the waiting tab and 1 the dispatched tab; the value decides which list is shown,
     * which status header refresh and load-more request, and which bean an item click opens.
     */
    private int mCurrentTab = 0;
    /**
     * These list objects are given to the adapters when they are created, so handleMessage refills
     * them in place and must not replace them.
     */
    private List<WaitDeliveryBean> mWaitDeliverList = new ArrayList<>();
    private List<HadDeliveryBean> mHadDeliveryBeanList = new ArrayList<>();
    /**
     * Constructed on the main thread, so handleMessage runs there and may touch views; msg.what 0
     * carries the waiting list and 1 the dispatched list, as sent by the getServiceDispatchRecord
     * callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = msg.what;
            if (type == 0) {
                // Unchecked cast: the type comes from the sender's msg.what, so the two codes must
                // stay paired with their list types.
                List<WaitDeliveryBean> waitDeliverList = (List<WaitDeliveryBean>) msg.obj;
                // Clear and addAll rather than assignment, because the adapter keeps a reference
                // to this list.
                mWaitDeliverList.clear();
                mWaitDeliverList.addAll(waitDeliverList);
                if (waitDeliverList.size() > 0) {
                    // The label counts the records in this response; for example, 8 records give a
                    // count of 8, and an empty array gives 0.
                    mWait_dispatch_tv.setText(getResources().getString(R.string.wait_dispatch_text, waitDeliverList.size()));
                } else {
                    mWait_dispatch_tv.setText(getResources().getString(R.string.wait_dispatch_text, 0));
                }
                // Called for both tabs, but it redraws only the current one, so an update to the
                // hidden tab changes only that tab's count label.
                setAdapterByTab();
            } else if (1 == type) {
                List<HadDeliveryBean> hadDeliveryBeanList = (List<HadDeliveryBean>) msg.obj;
                mHadDeliveryBeanList.clear();
                mHadDeliveryBeanList.addAll(hadDeliveryBeanList);
                if (hadDeliveryBeanList.size() > 0) {
                    mHad_dispatch_tv.setText(getResources().getString(R.string.had_dispatch_text, hadDeliveryBeanList.size()));
                } else {
                    mHad_dispatch_tv.setText(getResources().getString(R.string.had_dispatch_text, 0));
                }
                setAdapterByTab();
            }
        }
    };

    /**
     * Shows the empty view with a tab-specific message when the current list is empty, and the
     * ListView otherwise. Each adapter is created once, on first use, around the shared list.
     * Because notifyDataSetChanged is never called here, setting the same adapter again is what
     * makes the ListView rebuild its rows from the refilled list.
     */
    private void setAdapterByTab() {
        if (mCurrentTab == 0) {
            if (mWaitDeliverList.size() == 0) {
                mNo_data_layout.setVisibility(View.VISIBLE);
                mDispatch_lv.setVisibility(View.GONE);
                mNo_data_text.setText("没有待派工的服务哦,亲~");
            } else {
                mNo_data_layout.setVisibility(View.GONE);
                mDispatch_lv.setVisibility(View.VISIBLE);
                if (mWaitDeliveryAdapter == null) {
                    mWaitDeliveryAdapter = new WaitDeliveryAdapter(mContext, mWaitDeliverList, R.layout.item_service_delivery);
                }
                mDispatch_lv.setAdapter(mWaitDeliveryAdapter);
            }
        } else if (mCurrentTab == 1) {
            if (mHadDeliveryBeanList.size() == 0) {
                mNo_data_layout.setVisibility(View.VISIBLE);
                mDispatch_lv.setVisibility(View.GONE);
                mNo_data_text.setText("没有已派工的服务哦,亲~");
            } else {
                mNo_data_layout.setVisibility(View.GONE);
                mDispatch_lv.setVisibility(View.VISIBLE);
                if (mHadDeliveryAdapter == null) {
                    mHadDeliveryAdapter = new HadDeliveryAdapter(mContext, mHadDeliveryBeanList, R.layout.item_service_delivery);
                }
                mDispatch_lv.setAdapter(mHadDeliveryAdapter);
            }
        }
    }


    /**
     * Request code for the time picker; onActivityResult reads the result only when this code and
     * RESULTCODE both match.
     */
    public static final int REUESTCODE = 0;
    public static final int RESULTCODE = 1;
    /**
     * Passed as orderStatusIn. The callback compares the status it captured against these two
     * constants to decide which list a response fills, so each request must use one of them
     * exactly.
     */
    private static final String DELIVERY_COMPLETED_TYPE = "WaitingExecuted,Ongoing,Completed";
    private static final String WAIT_DELIVERY_TYPE = "WaitingDelivery";
    /**
     * Epoch milliseconds for the time filter. 0 means no filter, because getServiceDispatchRecord
     * sends the range only when both values are non-zero.
     */
    private long mAppointTime;
    private long mAppointTimeEnd;
    /**
     * Read from preferences in onCreate with -1 as the default. It is appended to the preference
     * keys, so each attendant keeps a separate saved service point.
     */
    private int mPkAttendant;
    private EditText searchEdt;
    private ImageView searchIv;
    /**
     * Static, so other code can check it without a reference to the activity; it is true between
     * onResume and onPause.
     */
    public static boolean isForeground = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must run before initView, which builds the service point preference keys from this
        // value.
        mPkAttendant = (int) SpUtil.get(mContext, "KEY_PK_ATTENDANT", -1);
        setContentView(R.layout.activity_service_dispatch);
        // Created before initView because initView attaches the item click and dismiss listeners
        // to it.
        mPopupWindow = new SelectServicePointPopupWindow(this, mServicePointBeanList);
        // Must run before the loads below, since they read searchEdt and the restored service
        // point and update views that initView looks up.
        initView();

        Intent intent = getIntent();
        String deliveryType = intent.getStringExtra("KEY_OPEN_DELIVERY_FROM_RECEIVER");
        //是从Receiver打开
        if (TextUtils.equals("VALUE_DELIVER_FROM_RECEIVER", deliveryType)) {
            // In this path the point, tab and date come from the intent, and getServicePoint is
            // not called, so the popup lists only the single point that processDeliveryIntent
            // builds.
            processDeliveryIntent(intent);
        } else {
            // When a point is stored, both tabs load now with no time filter. When none is stored,
            // nothing is sent until getServicePoint picks the first point and calls getDataByTime
            // itself.
            getDataByTime(0L, 0L);
            getServicePoint();
        }
        // Registered once per creation and unregistered in onDestroy.
        registerDeliveryReceiver();
    }


    /**
     * Listens for two actions: the delivery-success action reloads both tabs through getData, and
     * the order-delivery action is handled like a launch intent by processDeliveryIntent.
     */
    private void registerDeliveryReceiver() {
        mReceiver = new DeliveryReceiver();
        IntentFilter intentFilter = new IntentFilter();
        //接收派工完成广播
        intentFilter.addAction("com.eling.action.delivery.success");
        intentFilter.addAction("com.eling.employee.order.delivery");
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Reloads both tabs with the stored time range; it is used after a new point is picked and
     * when a delivery-success broadcast arrives.
     */
    private void getData() {
        LogUtil.i("mAppointTime == " + mAppointTime + " mAppointTimeEnd == " + mAppointTimeEnd);
        LogUtil.i("currentPkServicePoint == " + currentPkServicePoint + "currentServicePointName == " + currentServicePointName);
        L.e("请求启动了");
        getDataByTime(mAppointTime, mAppointTimeEnd);
    }

    /**
     * Each call sends two requests, one for each status, and both read the current search text, so
     * reloads keep the keyword filter. If only the name is set, the point key is still sent as -1.
     */
    private void getDataByTime(long mAppointTime, long mAppointTimeEnd) {
        if (currentPkServicePoint != -1 || !TextUtils.isEmpty(currentServicePointName)) {
            getServiceDispatchRecord(mAppointTime, mAppointTimeEnd, currentPkServicePoint, WAIT_DELIVERY_TYPE, searchEdt.getText().toString());
            getServiceDispatchRecord(mAppointTime, mAppointTimeEnd, currentPkServicePoint, DELIVERY_COMPLETED_TYPE, searchEdt.getText().toString());
        }
    }

    /**
     * Looks up the views, wires all click, refresh, search and popup listeners, and restores the
     * attendant's saved service point from preferences.
     */
    private void initView() {
        mId_back_btn_msg = (ImageView) findViewById(R.id.id_back_btn_msg);
        mId_back_btn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceDispatchActivity.this.finish();
            }
        });
        mWait_dispatch_rl = (RelativeLayout) findViewById(R.id.wait_dispatch_rl);
        mWait_dispatch_tv = (TextView) findViewById(R.id.wait_dispatch_tv);
        mWait_dispatch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waitDispatchClick();
            }
        });

        mHad_dispatch_rl = (RelativeLayout) findViewById(R.id.had_dispatch_rl);
        mHad_dispatch_tv = (TextView) findViewById(R.id.had_dispatch_tv);
        mHad_dispatch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hadDispatchClick();
            }
        });

        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.id_abPullToRefreshView);

        mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // A header refresh fetches only the visible tab, keeping the current range,
                // keyword and page size.
                if (mCurrentTab == 0) {
                    getServiceDispatchRecord(mAppointTime, mAppointTimeEnd, currentPkServicePoint, WAIT_DELIVERY_TYPE, searchEdt.getText().toString());
                } else {
                    getServiceDispatchRecord(mAppointTime, mAppointTimeEnd, currentPkServicePoint, DELIVERY_COMPLETED_TYPE, searchEdt.getText().toString());
                }
            }
        });

        mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                if (mCurrentTab == 0) {
                    if (mWaitDeliverList != null && mWaitDeliverList.size() > 0 && mWaitDeliverList.size() % 8 == 0) {
                        // Load-more refetches from offset 0 with a larger page instead of asking
                        // for the next page. mFirstResult stays 0, so 8 becomes 16, then 24, and
                        // the whole list is replaced. More is requested only while the list holds
                        // whole pages of 8; a shorter list means the server has no more rows. mMaxResults is shared by both tabs, so growing it on one
                        // tab also enlarges the next fetch on the other.
                        mMaxResults += 8;
                        getServiceDispatchRecord(mAppointTime, mAppointTimeEnd, currentPkServicePoint, WAIT_DELIVERY_TYPE, searchEdt.getText().toString());
                    } else {
                        // No request is sent in this branch, so the footer is finished here;
                        // otherwise it is finished in the request callback.
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }
                } else {
                    // The same whole-page rule as above, applied to the dispatched list.
                    if (mHadDeliveryBeanList != null && mHadDeliveryBeanList.size() > 0 && mHadDeliveryBeanList.size() % 8 == 0) {
                        mMaxResults += 8;
                        getServiceDispatchRecord(mAppointTime, mAppointTimeEnd, currentPkServicePoint, DELIVERY_COMPLETED_TYPE, searchEdt.getText().toString());
                    } else {
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }
                }

            }
        });

        mFilter_tv = (TextView) findViewById(R.id.filter_tv);
        mFilter_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectServiceTimeActivity.class);
                // Both extras are set to the current time, so the picker opens at now; its answer
                // comes back in onActivityResult under REUESTCODE.
                intent.putExtra("KEY_SERVICE_APPOINT_TIME", System.currentTimeMillis());
                intent.putExtra("KEY_SERVICE_APPOINT_END_TIME", System.currentTimeMillis());
                startActivityForResult(intent, REUESTCODE);
            }
        });

        mSelect_point_ll = (LinearLayout) findViewById(R.id.select_point_ll);
        mService_point_name_tv = (TextView) findViewById(R.id.service_point_name_tv);
        // Restores the point stored under the attendant-specific keys; the defaults "" and -1 mean
        // no saved point.
        currentServicePointName = (String) SpUtil.get(mContext, "KEY_SERVICE_POINT_NAME_" + mPkAttendant, "");
        mService_point_name_tv.setText(currentServicePointName);
        currentPkServicePoint = (int) SpUtil.get(mContext, "KEY_PK_SERVICE_POINT_" + mPkAttendant, -1);
        mSelect_icon_iv = (ImageView) findViewById(R.id.select_icon_iv);
        mSelect_point_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is filled by getServicePoint, or with one entry by
                // processDeliveryIntent; until then no popup is shown.
                if (mServicePointBeanList.size() == 0) {
                    ToastUtils.getInstance().showToast("暂时无服务点!");
                } else {
                    mPopupWindow.showPopupWindow(mSelect_point_ll);
                    // The arrow changes to the open state here and back to the closed state in the
                    // dismiss listener below.
                    mSelect_icon_iv.setBackgroundResource(R.drawable.dispatching_btn_drop_dwon);
                }
            }
        });

        mPopupWindow.setOnPopupWindowItemClickListener(new SelectServicePointPopupWindow.onPopupWindowItemClickListener() {
            @Override
            public void onPopupItemClick(int itemPosition) {
                // itemPosition indexes mServicePointBeanList, the same list the popup was built
                // with.
                ServicePointBean servicePointBean = mServicePointBeanList.get(itemPosition);
                if (servicePointBean != null) {
                    String name = servicePointBean.getName();
                    mService_point_name_tv.setText(name);
                    currentPkServicePoint = servicePointBean.getPkServicePoint();
                    // The new point is saved per attendant so the next launch restores it, and
                    // then both tabs reload with the current time range.
                    SpUtil.put(mContext, "KEY_SERVICE_POINT_NAME_" + mPkAttendant, name);
                    SpUtil.put(mContext, "KEY_PK_SERVICE_POINT_" + mPkAttendant, currentPkServicePoint);
                    getData();
                }
            }
        });

//设置箭头事件监听器
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mSelect_icon_iv.setBackgroundResource(R.drawable.dispatching_btn_drop_nor);
            }
        });

        mDispatch_lv = (ListView) findViewById(R.id.dispatch_lv);
        mDispatch_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list of the current tab, which matches the adapter
                // setAdapterByTab attached. The bean is passed as an extra along with the tab and
                // the point, so the detail screen knows which kind of order it opened.
                if (mCurrentTab == 0) {
                    WaitDeliveryBean waitDeliveryBean = mWaitDeliverList.get(position);
                    Intent intent = new Intent(ServiceDispatchActivity.this, DeliveryDetailActivity.class);
                    intent.putExtra("KEY_CURRENT_TAB", mCurrentTab);
                    intent.putExtra("KEY_PK_SERVICEPOINT", currentPkServicePoint);
                    intent.putExtra("KEY_DELIVERY_BEAN", waitDeliveryBean);
                    startActivity(intent);
                } else if (mCurrentTab == 1) {
                    HadDeliveryBean hadDeliveryBean = mHadDeliveryBeanList.get(position);
                    Intent intent = new Intent(ServiceDispatchActivity.this, DeliveryDetailActivity.class);
                    intent.putExtra("KEY_CURRENT_TAB", mCurrentTab);
                    intent.putExtra("KEY_PK_SERVICEPOINT", currentPkServicePoint);
                    intent.putExtra("KEY_DELIVERY_BEAN", hadDeliveryBean);
                    startActivity(intent);
                }

            }
        });

        mNo_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        mNo_data_text = (TextView) findViewById(R.id.no_data_text);

        searchEdt = (EditText) findViewById(R.id.search_edt);
        searchIv = (ImageView) findViewById(R.id.search_iv);
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击了搜索或回车
                if ((actionId == EditorInfo.IME_ACTION_NONE ||
                        actionId == EditorInfo.IME_ACTION_SEARCH)
                        && !TextUtils.isEmpty(searchEdt.getText().toString())) {
                    getServiceDispatchRecord(mAppointTime, mAppointTimeEnd, currentPkServicePoint, WAIT_DELIVERY_TYPE, searchEdt.getText().toString());
                    getServiceDispatchRecord(mAppointTime, mAppointTimeEnd, currentPkServicePoint, DELIVERY_COMPLETED_TYPE, searchEdt.getText().toString());
                }
                CeleryToolsUtils.HideKeyboard(searchEdt);
                return false;
            }

        });
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, but requests go out only when the box becomes empty, which
                // reloads both tabs without a keyword because getServiceDispatchRecord omits an
                // empty one.
                String key = s.toString();
                if (key.equals("")) {
                    getServiceDispatchRecord(mAppointTime, mAppointTimeEnd, currentPkServicePoint, WAIT_DELIVERY_TYPE, searchEdt.getText().toString());
                    getServiceDispatchRecord(mAppointTime, mAppointTimeEnd, currentPkServicePoint, DELIVERY_COMPLETED_TYPE, searchEdt.getText().toString());
                    CeleryToolsUtils.HideKeyboard(searchEdt);
                }

            }
        });
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as the keyboard search action, and does nothing while the box is
                // empty.
                if (!TextUtils.isEmpty(searchEdt.getText().toString())) {
                    getServiceDispatchRecord(mAppointTime, mAppointTimeEnd, currentPkServicePoint, WAIT_DELIVERY_TYPE, searchEdt.getText().toString());
                    getServiceDispatchRecord(mAppointTime, mAppointTimeEnd, currentPkServicePoint, DELIVERY_COMPLETED_TYPE, searchEdt.getText().toString());
                    CeleryToolsUtils.HideKeyboard(searchEdt);
                }
            }
        });
    }

    /**
     * Switches tabs using the lists already loaded, with no new request. The selected tab is made
     * non-clickable in setDispatchTab, so tapping it again does nothing.
     */
    private void hadDispatchClick() {
        mCurrentTab = 1;
        setDispatchTab();
        setAdapterByTab();
    }

    /**
     * Styles the dispatched tab as selected and enables only the waiting tab for clicks.
     */
    private void setDispatchTab() {
        mWait_dispatch_rl.setBackgroundResource(R.drawable.tab_bg_white);
        mHad_dispatch_rl.setBackgroundResource(R.drawable.message_style2);
        mWait_dispatch_tv.setTextColor(getResources().getColor(R.color.orangetext));
        mHad_dispatch_tv.setTextColor(getResources().getColor(R.color.white));
        mWait_dispatch_rl.setClickable(true);
        mHad_dispatch_rl.setClickable(false);
    }

    /**
     * Switches to the waiting tab using the cached list, with no new request.
     */
    private void waitDispatchClick() {
        mCurrentTab = 0;
        setWaitDeliveryTab();
        setAdapterByTab();
    }

    /**
     * Styles the waiting tab as selected and enables only the dispatched tab for clicks.
     */
    private void setWaitDeliveryTab() {
        mWait_dispatch_rl.setBackgroundResource(R.drawable.message_style2);
        mHad_dispatch_rl.setBackgroundResource(R.drawable.tab_bg_white_right);
        mWait_dispatch_tv.setTextColor(getResources().getColor(R.color.white));
        mHad_dispatch_tv.setTextColor(getResources().getColor(R.color.orangetext));
        mWait_dispatch_rl.setClickable(false);
        mHad_dispatch_rl.setClickable(true);
    }

    /**
     * 获取服务点
     */
    private void getServicePoint() {
        // Parses the point list into the shared list used by the popup. If no point was saved, it
        // picks the first one, saves it for this attendant and loads both tabs with no time
        // filter; if a point was saved, it only refreshes the popup's choices.
        IResponseParser callback = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        List<ServicePointBean> servicePointBeanList = JsonUtils.getGson().fromJson(result, new TypeToken<List<ServicePointBean>>() {
                        }.getType());
                        mServicePointBeanList.clear();
                        mServicePointBeanList.addAll(servicePointBeanList);
                        if (mServicePointBeanList.size() > 0) {
                            // A missing name or a missing key is enough to replace the selection
                            // with the first point returned.
                            if (TextUtils.isEmpty(currentServicePointName) || currentPkServicePoint == -1) {
                                ServicePointBean servicePointBean = mServicePointBeanList.get(0);
                                currentServicePointName = servicePointBean.getName();
                                mService_point_name_tv.setText(currentServicePointName);
                                currentPkServicePoint = servicePointBean.getPkServicePoint();
                                SpUtil.put(mContext, "KEY_PK_SERVICE_POINT_" + mPkAttendant, currentPkServicePoint);
                                SpUtil.put(mContext, "KEY_SERVICE_POINT_NAME_" + mPkAttendant, currentServicePointName);
                                DateUtil.getStrByMills(System.currentTimeMillis(), "yyyy-MM-dd");
                                // 0 and 0 request both tabs without a time range.
                                getDataByTime(0L,0L);
                            }
                        }
                    } catch (JsonSyntaxException jse) {
                        // On malformed JSON the exception is logged and the previous point list
                        // stays.
                        jse.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                // Errors are only logged, so the popup keeps its old list and no point is chosen.
                LogUtil.i("访问错误 == " + errorCode);
            }
        };
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(this, BaseConfig.GET_SERVICE_POINT(), null, HttpRequest.HttpMethod.GET, callback);
    }

    /**
     * Created lazily in setAdapterByTab the first time that tab has data.
     */
    private WaitDeliveryAdapter mWaitDeliveryAdapter = null;
    private HadDeliveryAdapter mHadDeliveryAdapter = null;
    /**
     * The request offset stays 0. mMaxResults starts at one page of 8 and only grows through
     * load-more; nothing here resets it when the point, time or keyword changes.
     */
    private int mFirstResult = 0;
    private int mMaxResults = 8;

    /**
     * 获取智能调度记录
     */
    private void getServiceDispatchRecord(long startTime, long endTime, int pkServicePoint, final String orderStatusIn, final String keyword) {
        HashMap<String, String> map = new HashMap<>();
        // Results are sorted newest appointment first, which is why a larger maxResults returns
        // the same leading rows plus more.
        map.put("orderString", "appointTime:desc");
        // Both bounds must be non-zero. The 0 and 0 passed from onCreate send no range, while
        // processDeliveryIntent's start-of-day and end-of-day values send both.
        if (startTime != 0 && endTime != 0) {
            map.put("appointTime", String.valueOf(startTime));
            map.put("appointTimeEnd", String.valueOf(endTime));
        }
        // Sent as text even when the key is -1.
        map.put("servicePoint.pkServicePoint", String.valueOf(pkServicePoint));
        map.put("firstResult", "" + mFirstResult);
        map.put("maxResults", "" + mMaxResults);
        map.put("emptionTypeIn", "ServicePackage,ServiceType");
        map.put("bussinessScenses", "default,thirdParty");
        map.put("orderStatusIn", orderStatusIn);
        // A null or empty keyword is left out, which is how clearing the search box removes the
        // filter.
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        // Names the order fields the request asks for; the beans are filled by Gson from whatever
        // fields the response contains.
        map.put("fetchProperties", "startMinute,endMinute,preOrder.remark,pkOrder,orderCode,appointTime,serviceType.serviceClass.name," +
                "serviceType.pkServiceType,serviceType.name,memberPool.personalInfo.pkMemberPool," +
                "memberPool.personalInfo.name,memberPool.personalInfo.phone,memberPool.personalInfo.mobilePhone," +
                "member.personalInfo.name,member.personalInfo.mobilePhone," +
                "orderContext,attendant.pkAttendant,attendant.commonUser.name,attendant.personalInfo.name," +
                "attendant.personalInfo.birthday,attendant.personalInfo.phone,attendant.personalInfo.sex.*," +
                "deliveryTime,orderStatus,organization.pkOrganization,organization.name,serviceToOrg.pkOrganization," +
                "serviceToOrg.name,orderTime,startTime,endHour,finishTime,implementation,serviceEvaluation,visitTime," +
                "visitSituation,visitStatus.value,version,startHour,preOrder.orderContents.cycle.*,preOrder.pkPreOrder," +
                "preOrder.emptionType.*,contactAddress.address.fullName,contactAddress.communityData.name," +
                "contactAddress.buildingNumber,contactAddress.unitNumber,contactAddress.doorNumber," +
                "contactAddress.detailAddress,servicePoint.pkServicePoint,servicePoint.version");

        // orderStatusIn is captured so the response can be routed to the right list. Both outcomes
        // finish the refresh indicators, so when both tabs are requested together the first reply
        // to return ends them.
        IResponseParser callback = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                if (mAbPullToRefreshView != null) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
                if (TextUtils.equals(WAIT_DELIVERY_TYPE, orderStatusIn)) {
                    LogUtil.i("未派工 ==== " + result);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            List<WaitDeliveryBean> waitDeliverList = JsonUtils.getGson().fromJson(result, new TypeToken<List<WaitDeliveryBean>>() {
                            }.getType());
                            LogUtil.i("mWaitDeliverList.size() == " + waitDeliverList.size());
                            // The parsed list goes through mHandler instead of being applied here;
                            // handleMessage updates the list, the label and the view.
                            Message message = mHandler.obtainMessage();
                            message.what = 0;
                            message.obj = waitDeliverList;
                            mHandler.sendMessage(message);
                        } catch (JsonSyntaxException jse) {
                            // A parse failure leaves that tab's list and label unchanged.
                            jse.printStackTrace();
                        }
                    }
                } else if (TextUtils.equals(DELIVERY_COMPLETED_TYPE, orderStatusIn)) {
                    LogUtil.i("已派工 ==== " + result);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            List<HadDeliveryBean> hadDeliveryBeanList = JsonUtils.getGson().fromJson(result, new TypeToken<List<HadDeliveryBean>>() {
                            }.getType());
                            LogUtil.i("hadDeliveryBeanList.size() == " + hadDeliveryBeanList.size());
                            Message message = mHandler.obtainMessage();
                            message.what = 1;
                            message.obj = hadDeliveryBeanList;
                            mHandler.sendMessage(message);
                        } catch (JsonSyntaxException jse) {
                            jse.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                // Only the indicators are reset; the lists keep their previous contents.
                LogUtil.i("返回错误 == " + errorCode);
                if (mAbPullToRefreshView != null) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            }
        };
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(this, BaseConfig.GET_SERVICE_DISPATCH_URL(), map, HttpRequest.HttpMethod.GET, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both extras must be present, since -1 marks a missing value. The stored range is then
        // reused by refresh, search and getData.
        if (requestCode == REUESTCODE && resultCode == RESULTCODE) {
            long startTimeMills = data.getLongExtra("KEY_SELECT_START_TIME", -1L);
            long endTimeMills = data.getLongExtra("KEY_SELECT_END_TIME", -1L);
            LogUtil.i("返回结果  startTimeMills == " + startTimeMills + "  endTimeMills == " + endTimeMills);
            if (startTimeMills != -1 && endTimeMills != -1) {
                mAppointTime = startTimeMills;
                mAppointTimeEnd = endTimeMills;
                getDataByTime(mAppointTime, mAppointTimeEnd);
            }
        }
    }


    /**
     * Handles both the launch intent and the order-delivery broadcast. It selects the tab (values
     * other than 0 and 1 leave it as is), takes the point from the extras, replaces the popup list
     * with that one point and limits both tabs to the day of the appointment. Unlike a popup
     * choice, this point is not saved to preferences.
     */
    private void processDeliveryIntent(Intent intent) {
        int type = intent.getIntExtra("KEY_DELIVERY_TYPE", -1);
        if (type == 0) {
            mCurrentTab = 0;
            setWaitDeliveryTab();
        } else if (type == 1) {
            mCurrentTab = 1;
            setDispatchTab();
        }
        String orgName = intent.getStringExtra("KEY_DELIVERY_ORG_NAME");
        currentServicePointName = orgName;
        mService_point_name_tv.setText(orgName);

        String pkOrg = intent.getStringExtra("KEY_DELIVERY_PKORG");
        try {
            // If the text is not a number, the error is logged and the previous key stays, whether
            // from preferences or an earlier choice.
            currentPkServicePoint = Integer.parseInt(pkOrg);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        ServicePointBean servicePointBean = new ServicePointBean();
        servicePointBean.setName(orgName);
        servicePointBean.setPkServicePoint(currentPkServicePoint);
        mServicePointBeanList.clear();
        mServicePointBeanList.add(servicePointBean);

        String appointTime = intent.getStringExtra("KEY_DELIVERY_APPOINTTIME");
        // The appointment text is parsed as yyyy-MM-dd and formatted back, so only its date part
        // is kept; that date then yields the millis for 00:00:00 and 23:59:59 of the same day.
        String strByMills = DateUtil.getStrByMills(DateUtil.getMillsByTimeStr(appointTime, "yyyy-MM-dd"), "yyyy-MM-dd");
        mAppointTime = DateUtil.getMillsByTimeStr(strByMills + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        mAppointTimeEnd = DateUtil.getMillsByTimeStr(strByMills + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        getDataByTime(mAppointTime, mAppointTimeEnd);
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden while the view still exists. The receiver is set to null after it
        // is unregistered, so the unregister runs only once.
        CeleryToolsUtils.HideKeyboard(searchEdt);
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    //定义广播接收类
    class DeliveryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("收到派工完成通知");
            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.equals("com.eling.employee.order.delivery", action)) {
                    processDeliveryIntent(intent);
                } else if (TextUtils.equals("com.eling.action.delivery.success", action)) {
                    getData();
                }
            }
        }
    }

    /**
     * Set in registerDeliveryReceiver and cleared in onDestroy.
     */
    private DeliveryReceiver mReceiver;

    @Override
    public void onPause() {
        // Cleared before super.onPause so the flag turns false as the screen starts to leave.
        isForeground = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        // Set before super.onResume so the flag is already true while the screen is resumed.
        isForeground = true;
        super.onResume();
    }

}
