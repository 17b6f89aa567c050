/*
 * Shows the rooms of one building for one day as a grid with each room's cleaning state, and lets
 * the user mark an uncleaned room as cleaned, but only while today is the day on view. onCreate
 * reads the service point, sets the viewed day to the start of today and calls getBuilding, whose
 * success picks the first building and loads its rooms. The building popup, pull-to-refresh and
 * the date picker all call getRoomDate with the shared fields mCurrentPkBuilding and
 * mCurrentTimeMills. getRoomDate refills mHouseCleanBeanList and refreshes the single adapter, and
 * finishClean posts one room as cleaned and then updates that item in place.
 */
package com.library.employee.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.adapter.HouseCleanAdapter;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.CleanFinishBean;
import com.library.employee.bean.FloorsBean;
import com.library.employee.bean.HouseCleanBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.AbPullToRefreshView;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.FloorsPopupWindow;
import com.library.employee.view.HouseAlertDialog;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 房间清洁
 */
public class HouseCleanActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    private HouseCleanActivity mContext;
    private TextView mBuilding_tv;
    private GridView mId_gridView;
    private LinearLayout mNo_data_layout;
    private EmployeeProgressDialog mDialog;
    /**
     * Null until getBuilding succeeds; the building row ignores clicks while it is null or empty.
     */
    private List<FloorsBean> floorsBeanList;
    /**
     * Stays 0 until the building list arrives, so a pull-to-refresh before then queries building
     * 0.
     */
    private int mCurrentPkBuilding;
    /**
     * Start of the viewed day in milliseconds; set in onCreate and onDateSet, and read by every
     * room query and by the today-only tap check.
     */
    private long mCurrentTimeMills;
    /**
     * Refilled in place with clear and addAll rather than reassigned; the grid click handler
     * indexes it by grid position.
     */
    private List<HouseCleanBean> mHouseCleanBeanList = new ArrayList<>();
    /**
     * Created on the first non-empty room result or the first successful clean; later loads only
     * call notifyDataSetChanged.
     */
    private HouseCleanAdapter mAdapter = null;
    private FloorsPopupWindow popupWindowFloors;
    private int mPkServicePoint;
    private AbPullToRefreshView mPtr_fl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Falls back to -1 when no organization is stored, and is sent as both servicePoint and
        // pkServicePoint.
        mPkServicePoint = (int) SpUtil.get2(mContext, "KEY_USER_ORGANIZATION_PK", -1);
        // Formatting now as yyyy-MM-dd and parsing it back drops the time of day, so a launch at
        // 14:30 stores midnight of the same day.
        mCurrentTimeMills = DateUtil.getMillsByTimeStr(DateUtil.getStrByMills(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");

        setStyle();
        setTitle(getApplicationContext().getResources().getString(R.string.house_clean_preview));
        setContentView(R.layout.activity_house_clean);
        initView();
        // The room grid is loaded from inside getBuilding's success callback, so no room request
        // is made here.
        getBuilding();

    }

    private void initView() {
        mDialog = EmployeeProgressDialog.newInstance("");
        popupWindowFloors = new FloorsPopupWindow(mContext);

        mBuilding_tv = (TextView) findViewById(R.id.building_tv);
        mId_gridView = (GridView) findViewById(R.id.id_gridView);
        mNo_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        mPtr_fl = (AbPullToRefreshView) findViewById(R.id.ptr_fl);
        // Only pull-down refresh is used; it reloads the current building and day rather than
        // paging.
        mPtr_fl.setLoadMoreEnable(false);
        mPtr_fl.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                getRoomDate(mCurrentPkBuilding, mCurrentTimeMills);
            }
        });

        final RelativeLayout building_rl = (RelativeLayout) findViewById(R.id.building_rl);
        building_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until a non-empty building list has loaded.
                if (floorsBeanList != null && floorsBeanList.size() > 0) {
                    // The arrow and orange text mark the popup as open; the dismiss listener below
                    // restores the normal arrow and colour.
                    setTextStyle(mBuilding_tv, R.drawable.rescue_btn_drop_dwon, R.color.orangetext);
                    popupWindowFloors.setData(floorsBeanList, mBuilding_tv.getText().toString());
                    popupWindowFloors.showPopupWindow(building_rl);
                }
            }
        });
        popupWindowFloors.setOnPopupWindowItemClickListener(new FloorsPopupWindow.onPopupWindowItemClickListener() {
            @Override
            public void onPopupItemClick(int position) {
                // The popup position indexes floorsBeanList directly, so the popup rows must keep
                // the list's order.
                FloorsBean floorsBean = floorsBeanList.get(position);
                if (floorsBean != null) {
                    mBuilding_tv.setText(floorsBean.getName());
                    // Stored so later refreshes and date changes stay on this building.
                    mCurrentPkBuilding = floorsBean.getPkOrgBuilding();

                    getRoomDate(mCurrentPkBuilding, mCurrentTimeMills);
                }
            }
        });
        popupWindowFloors.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTextStyle(mBuilding_tv, R.drawable.rescue_btn_drop_nor, R.color.black_transparent);
            }
        });


        mId_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Today is worked out again at tap time, so a screen left open past midnight
                // compares against the new day and not the launch day.
                long todayMill = DateUtil.getMillsByTimeStr(DateUtil.getStrByMills(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
                // The two bounds together require an exact match with today's midnight; any past
                // or future day falls to the toast below.
                if (mCurrentTimeMills <= todayMill && mCurrentTimeMills >= todayMill) {
                    HouseCleanBean houseCleanBean = mHouseCleanBeanList.get(position);
                    // Rooms already marked clean ignore the tap and show no dialog.
                    if (houseCleanBean.isClean()) {
                        return;
                    }
                    // The room key is read before the dialog opens, so confirming posts for the
                    // room that was tapped even if the list is refilled in the meantime.
                    final int pkRoom = houseCleanBean.getPkRoom();
                    final HouseAlertDialog alertDialog = new HouseAlertDialog(mContext);
                    alertDialog.showDialog();
                    alertDialog.setOnAlertButtonClickListener(new HouseAlertDialog.OnAlertButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            alertDialog.dismiss();

                            finishClean(position, pkRoom);
                        }

                        @Override
                        public void onCancelClick() {
                            alertDialog.dismiss();
                        }
                    });
                } else {
                    ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.get_house_only_today));
                }
            }
        });

    }

    /**
     * Puts the given drawable on the right of the text view and sets its text colour; the second
     * argument is a drawable resource and the third a colour resource.
     */
    private void setTextStyle(TextView building_tv, int drop_dwon, int orangetext) {
        Drawable drawable = getResources().getDrawable(drop_dwon);
        // setCompoundDrawables draws only within a drawable's bounds, so they are set to the
        // drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        building_tv.setCompoundDrawables(null, null, drawable, null);
        building_tv.setTextColor(getResources().getColor(orangetext));
    }

    /**
     * Posts a clean record for one room and, on a parsed reply, marks the matching local item
     * cleaned with the server's cleanDate and redraws the grid without another room query.
     */
    private void finishClean(final int position, final int pkRoom) {
        // Falls back to -1 when no user key is stored; it is sent as the creater field.
        int pkUser = (int) SpUtil.get(mContext, "KEY_USER_PK", -1);
        // Captures the day on view when the request is sent; the response compares it with
        // mCurrentTimeMills so a day switch before the reply leaves the new day's items untouched.
        final long viewedDay = mCurrentTimeMills;

        HashMap<String, String> params = new HashMap<>();
        // The clean time is the device's current time including the hour, not the viewed day's
        // midnight.
        params.put("cleanDate", String.valueOf(System.currentTimeMillis()));
        params.put("creater", String.valueOf(pkUser));
        params.put("version", "0");
        params.put("room", String.valueOf(pkRoom));

        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String string) {
                // An empty body or an empty JSON array is ignored without any toast.
                if (!TextUtils.isEmpty(string) && !TextUtils.equals(string, "[]")) {
                    try {
                        CleanFinishBean cleanFinishBean = JsonUtils.getGson().fromJson(string, new TypeToken<CleanFinishBean>() {
                        }.getType());
                        if (cleanFinishBean != null) {
                            ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.finish_house_clean_success));
                            // Updates the local item with the server's cleanDate instead of
                            // reloading the grid. The item is found by pkRoom in
                            // mHouseCleanBeanList as it stands when the response arrives, and
                            // only while the same day is still viewed.
                            for (HouseCleanBean houseCleanBean : mHouseCleanBeanList) {
                                if (viewedDay == mCurrentTimeMills && houseCleanBean.getPkRoom() == pkRoom) {
                                    houseCleanBean.setClean(true);
                                    houseCleanBean.setCleanDate(cleanFinishBean.getCleanDate());
                                }
                            }

                            // A tap needs a filled grid, so the adapter normally exists here; the
                            // null branch still builds one.
                            if (mAdapter == null) {
                                mAdapter = new HouseCleanAdapter(mContext, mHouseCleanBeanList);
                                mId_gridView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.finish_house_clean_failure));
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.finish_house_clean_failure));
            }
        };

        RequestManager requestManager = new RequestManager();
        // POST, unlike the two GET queries in this class.
        requestManager.requestXutils(mContext, BaseConfig.FINISH_HOUSE_CLEAN_URL(), params, HttpRequest.HttpMethod.POST, parser);
    }

    /**
     * Requests the buildings of the stored service point, keeping only the pkOrgBuilding, name and
     * floors fields. On success it selects the first building and loads its rooms for the viewed
     * day.
     */
    private void getBuilding() {

        HashMap<String, String> params = new HashMap<>();
        params.put("servicePoint", "" + mPkServicePoint);
        params.put("fetchProperties", "pkOrgBuilding,name,floors");

        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String string) {
                LogUtil.i(string);
                try {
                    // An empty body or "[]" shows the floor error and loads no rooms, so the grid
                    // stays empty.
                    if (!TextUtils.isEmpty(string) && !TextUtils.equals(string, "[]")) {
                        floorsBeanList = JsonUtils.getGson().fromJson(string, new TypeToken<List<FloorsBean>>() {
                        }.getType());
                        // The first building in the reply becomes the default selection.
                        mBuilding_tv.setText(floorsBeanList.get(0).getName());
                        mCurrentPkBuilding = floorsBeanList.get(0).getPkOrgBuilding();

                        getRoomDate(mCurrentPkBuilding, mCurrentTimeMills);
                    } else {
                        ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.get_floor_error));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.get_floor_error));
                }
            }

            @Override
            public void onError(int errorCode) {
                LogUtil.d("ErrorCode == " + errorCode);
                ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.get_floor_error));
            }
        };

        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(mContext, BaseConfig.QUERY_FLOOR(), params, HttpRequest.HttpMethod.GET, parser);
    }


    /**
     * Queries the cleaning records of one building within one calendar day. The query shows the
     * progress dialog, and every callback dismisses it and ends any pull-to-refresh. It then shows
     * either the grid or the no-data layout.
     */
    private void getRoomDate(int pkOrgBuilding, long cleanDate) {
        if (mDialog != null) {
            // Shown on each call; both onSuccess and onError dismiss it.
            mDialog.displayDialog(getSupportFragmentManager());
        }
        // The day of cleanDate is turned into a window from D 00:00:00 to D 23:59:59, and both
        // ends are sent in milliseconds as cleanDate and cleanDateEnd.
        String formatCleanDate = DateUtil.getStrByMills(cleanDate, "yyyy-MM-dd");
        String beginCleanDate = formatCleanDate + " 00:00:00";
        String endCleanDate = formatCleanDate + " 23:59:59";

        long mBeginCleanDate = DateUtil.getMillsByTimeStr(beginCleanDate, "yyyy-MM-dd HH:mm:ss");
        long mEndCleanDate = DateUtil.getMillsByTimeStr(endCleanDate, "yyyy-MM-dd HH:mm:ss");

        HashMap<String, String> params = new HashMap<>();
        params.put("room.orgBuilding.pkOrgBuilding", String.valueOf(pkOrgBuilding));
        params.put("pkServicePoint", String.valueOf(mPkServicePoint));
        params.put("cleanDate", String.valueOf(mBeginCleanDate));
        params.put("cleanDateEnd", String.valueOf(mEndCleanDate));

        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String string) {
                LogUtil.i("string == " + string);
                // The dialog and the refresh header are closed before parsing, so neither stays
                // open when the body is empty or fails to parse.
                if (mDialog != null) {
                    mDialog.dismissAllowingStateLoss();
                }
                if (mPtr_fl != null) {
                    mPtr_fl.onHeaderRefreshFinish();
                }
                // Shows the no-data layout and a toast; the previous items stay in
                // mHouseCleanBeanList but the grid is hidden, so they cannot be tapped.
                if (TextUtils.isEmpty(string) || TextUtils.equals(string, "[]")) {
                    handError();
                    ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.get_house_clean_error));
                } else {

                    try {
                        List<HouseCleanBean> houseCleanBeanList = JsonUtils.getGson().fromJson(string, new TypeToken<List<HouseCleanBean>>() {
                        }.getType());

                        // Cleared and refilled rather than replaced, so the adapter and click
                        // handler keep working on the same list object.
                        mHouseCleanBeanList.clear();
                        mHouseCleanBeanList.addAll(houseCleanBeanList);

                        // A parsed array with no items shows the no-data layout without the toast.
                        if (mHouseCleanBeanList.size() == 0) {
                            handError();
                        } else {
                            mId_gridView.setVisibility(View.VISIBLE);
                            mNo_data_layout.setVisibility(View.GONE);

                            if (mAdapter == null) {
                                mAdapter = new HouseCleanAdapter(mContext, mHouseCleanBeanList);
                                mId_gridView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // A parse failure leaves the previous items and the visibility of the grid
                        // and no-data layout as they were.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mDialog != null) {
                    mDialog.dismissAllowingStateLoss();
                }
                if (mPtr_fl != null) {
                    mPtr_fl.onHeaderRefreshFinish();
                }

                // A network error hides the grid and shows a toast, the same as an empty reply.
                handError();
                ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.get_house_clean_error));
            }
        };

        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(mContext, BaseConfig.GET_HOUSE_CLEAN_URL(), params, HttpRequest.HttpMethod.GET, parser);
    }

    @Override
    protected void toRight() {

    }

    @Override
    protected void back() {
        finish();
    }

    /**
     * Colours the inherited title bar orange, with a white back icon, title and right text.
     */
    @Override
    public void setStyle() {
        linearlayout_title.setBackgroundColor(getResources().getColor(R.color.orangetext));
        ll_title_layuot.setBackgroundColor(getResources().getColor(R.color.orangetext));
        id_back_btn.setImageDrawable(getResources().getDrawable(R.drawable.back_btn));
        id_title.setTextColor(getResources().getColor(R.color.white));
        id_right.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void setRightTitleImg() {
        // Shows the calendar icon only while it is hidden, so repeated calls set it once.
        if (null != mIv_right && mIv_right.getVisibility() == View.GONE) {
            mIv_right.setVisibility(View.VISIBLE);
            mIv_right.setBackgroundResource(R.drawable.nursing_icon_calendar);
        }
    }

    /**
     * Opens the date picker on the viewed day; DateUtil's month is 1-based here while the picker
     * takes a 0-based month, so a viewed month of 3 is passed as 2.
     */
    @Override
    protected void rightImgClick() {
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                DateUtil.getYearNumByMills(mCurrentTimeMills),
                DateUtil.getMonthNumByMills(mCurrentTimeMills) - 1,
                DateUtil.getDayNumByMills(mCurrentTimeMills));

        datePickerDialog.setThemeDark(false);
        datePickerDialog.vibrate(false);
        // The picker closes when the activity pauses instead of staying open.
        datePickerDialog.dismissOnPause(true);
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.main_color));

        datePickerDialog.show(getFragmentManager(), getResources().getString(R.string.choice_date_title));
    }

    @Override
    protected void dateLeft(String data) {

    }

    @Override
    protected void dateRight(String data) {

    }

    /**
     * Hides the grid and shows the no-data layout; it is used for empty replies, empty lists and
     * network errors.
     */
    private void handError() {
        mId_gridView.setVisibility(View.GONE);
        mNo_data_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the picked date into yyyy-MM-dd midnight and reloads the current building. Days other
     * than today load as view-only because the grid click handler rejects them.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // The picker's month is 0-based, so 1 is added before zero-padding; a monthOfYear of 2 and
        // a day of 5 give -03-05.
        String mm = (monthOfYear + 1) < 10 ? ("0"+(monthOfYear + 1)) : String.valueOf(monthOfYear + 1);
        String dd = (dayOfMonth) < 10 ? ("0"+(dayOfMonth)) : String.valueOf(dayOfMonth);

        String date = year + "-" + mm + "-" + dd;

        LogUtil.i("date == " + date);
        mCurrentTimeMills = DateUtil.getMillsByTimeStr(date, "yyyy-MM-dd");

        getRoomDate(mCurrentPkBuilding, mCurrentTimeMills);
    }
}
