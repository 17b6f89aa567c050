/*
 * Shows the water and electricity meter-reading history for one room and lets the user step
 * through the other rooms of the same building. onCreate reads the room code, room pk and building
 * pk from the Intent. initView then starts two separate GET requests: getRoomDate loads the
 * building's rooms, and queryMeterReading loads the history of the room that was passed in.
 * initSwitchFloor turns the room response into two index-aligned lists plus a current index,
 * mIndexRoom. The arrow buttons and pull-to-refresh use that index to pick the room to query
 * again. Each history response either replaces the list adapter or shows the empty layout.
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
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.base.QueryRoomBean;
import com.library.employee.bean.HisToryMeterBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.view.AbPullToRefreshView;
import com.library.employee.view.EmployeeProgressDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
* 抄表的历史记录
* */
public class HisToryMeterReadingActivity extends BaseActivity {
    private static final String TAG = "HisToryMeterReadingActivity";
    /**
     * 没有数据显示
     */
    private LinearLayout mNo_data_layout;
    /**
     * 房间tittle
     */
    private TextView mId_roomNumberHistory;
    /**
     * listView集合
     */
    private ListView mId_listHistoryMeter;
    /**
     * 抄表历史数据集合
     */
    private List<HisToryMeterBean> mHisToryMeterList;
    /**
     * 下拉刷新
     */
    private AbPullToRefreshView mPtr_fl;

    private Context mContext;
    /**
     * 传过来的房间编号
     */
    private String mCode;
    /**
     * 房间id
     */
    private int pkRoom;
    /**
     * 下一个房间
     */
    private ImageButton mId_rightFloor;
    /**
     * 上一个房间
     */
    private ImageButton mId_leftFloor;
    /**
     * 楼层的PK
     */
    private int mPkBuilding;
    /**
     * Parsed room response from getRoomDate; initSwitchFloor copies each entry's pk and code into
     * mPkRoomList and mCodeList in the same order.
     */
    private List<QueryRoomBean> mQqueryRoomBeanList;
    /**
     * 房间id的集合
     */
    private List<Integer> mPkRoomList;
    /**
     * 房间编号的集合
     */
    private List<String> mCodeList;
    /**
     * 用来盘对是第几个位置的标识
     */
    private int mIndexRoom = 0;
    /**
     * Stays null until a history response parses successfully; the empty and error branches check
     * it so they only clear rows when an earlier response filled the list.
     */
    private HistoryMeterReadingAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Missing int extras fall back to 0, and a missing code extra leaves mCode null, so the
        // title shows nothing until a room is switched.
        Intent intent = getIntent();
        if (intent != null) {
            mCode = intent.getStringExtra("KEY_TO_RECORD_ALL_CODE");
            pkRoom = intent.getIntExtra("KEY_TO_RECORD_ALL_PK", 0);
            mPkBuilding = intent.getIntExtra("KEY_FLOOR_PK_INT", 0);
        }
        setStyle();
        setTitle(getString(R.string.historyMeterReading));
        this.setContentView(R.layout.activity_history_meter_reading);
        initView();
    }

    private void initView() {
        mNo_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        mId_roomNumberHistory = (TextView) findViewById(R.id.id_RoomNumberHistory);
        mId_listHistoryMeter = (ListView) findViewById(R.id.id_ListHistoryMeter);
        mPtr_fl = (AbPullToRefreshView) findViewById(R.id.ptr_fl);
        /**
         * 因为没有加载更多，所以需要禁止
         */
        mPtr_fl.setLoadMoreEnable(false);
        // After the room list has loaded, mIndexRoom tracks the room on screen, so a refresh
        // re-queries that room rather than the one passed in.
        mPtr_fl.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // 房间集合还没有加载时，刷新传过来的房间
                if (mPkRoomList == null || mPkRoomList.isEmpty()) {
                    queryMeterReading(pkRoom);
                } else {
                    queryMeterReading(mPkRoomList.get(mIndexRoom));
                }
            }
        });

        mId_roomNumberHistory.setText(mCode);
        mId_rightFloor = (ImageButton) findViewById(R.id.id_rightFloor);
        mId_leftFloor = (ImageButton) findViewById(R.id.id_leftFloor);
        // The two requests are not ordered: history for the passed room loads at once, while the
        // arrow buttons only get click listeners once the room list arrives in initSwitchFloor.
        getRoomDate(mPkBuilding);
        queryMeterReading(pkRoom);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Going right: leaving index 0 re-enables the left arrow, and reaching the last index
        // hides the right one. Example: with 3 rooms, moving from index 1 to 2 gives 2 == size -
        // 1, so the right arrow is hidden.
        if (v.getId() == R.id.id_rightFloor) {
            if (mIndexRoom == 0) {
                mId_leftFloor.setClickable(true);
                mId_leftFloor.setVisibility(View.VISIBLE);
            }
            mIndexRoom++;
            if (mIndexRoom == mPkRoomList.size() - 1) {
                mId_rightFloor.setClickable(false);
                mId_rightFloor.setVisibility(View.INVISIBLE);
            }
            // Because both lists share one order, the same index gives both the label shown and
            // the pk queried.
            mId_roomNumberHistory.setText(mCodeList.get(mIndexRoom));
            queryMeterReading(mPkRoomList.get(mIndexRoom));
        } else if (v.getId() == R.id.id_leftFloor) {
            // Mirror of the right arrow: leaving the last index brings back the right arrow, and
            // reaching index 0 hides the left one.
            if (mIndexRoom == mPkRoomList.size() - 1) {
                mId_rightFloor.setClickable(true);
                mId_rightFloor.setVisibility(View.VISIBLE);
            }
            mIndexRoom--;
            if (mIndexRoom == 0) {
                mId_leftFloor.setClickable(false);
                mId_leftFloor.setVisibility(View.INVISIBLE);
            }
            mId_roomNumberHistory.setText(mCodeList.get(mIndexRoom));
            queryMeterReading(mPkRoomList.get(mIndexRoom));
        }
    }

    /**
     * 获取楼层切换时候的房间集合
     */
    private void getRoomDate(int pkBuilding) {
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pkBuilding", pkBuilding + "");
        // The operation date comes from the first entry of the inherited mMonths list, formatted
        // by DateUtil; fetchProperties lists the room and water/electric fields the query asks
        // for.
        paramsMap.put("operatDate", DateUtil.getTimeYMSrt(mMonths.get(0)) + "");
        paramsMap.put("fetchProperties",
                "room.pkRoom,room.code,waterElectric.pkWaterElectric,waterElectric.water,waterElectric.electric,waterElectric.hotWater,waterElectric.operatDate,waterElectric.version");
        IResponseParser strParser = new IResponseParser() {

            @Override
            public void onSuccess(String responseBody) {
                Log.d(TAG, responseBody+"==string");
                dialog.dismiss();
                try {
                    // If the JSON does not parse, the exception is only printed and
                    // initSwitchFloor is skipped, so the arrows keep no listeners from this code.
                    mQqueryRoomBeanList = JsonUtils.getGson().fromJson(responseBody, new TypeToken<List<QueryRoomBean>>() {
                    }.getType());
                    initSwitchFloor();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(int statusCode) {
                dialog.dismiss();
                Log.d(TAG,statusCode + "==code");

            }
        };
        RequestManager netUtil = new RequestManager();
        netUtil.requestXutils(mContext, BaseConfig.QUERY_WATERELECTRICVIEW(), paramsMap, HttpRequest.HttpMethod.GET, strParser);

    }

    /**
     * 做房间的切换功能
     */
    private void initSwitchFloor() {
        // 设置点击监听
        mId_rightFloor.setOnClickListener(this);
        mId_leftFloor.setOnClickListener(this);
        // Both lists are rebuilt on every call so their indexes always match the latest room
        // response.
        mPkRoomList = new ArrayList<>();
        mCodeList = new ArrayList<>();

        for (int i = 0; i < mQqueryRoomBeanList.size(); i++) {
            mPkRoomList.add(mQqueryRoomBeanList.get(i).getRoom().getPkRoom());
            mCodeList.add(mQqueryRoomBeanList.get(i).getRoom().getCode());
            // This compares against the pkRoom field, the room passed in, not a parameter; if no
            // room matches, mIndexRoom keeps its current value (0 at first).
            if (mQqueryRoomBeanList.get(i).getRoom().getPkRoom() == pkRoom) {
                mIndexRoom = i;//用标签来对比位置
            }
        }
        // Using >= also covers short lists: one room gives 0 >= 0, and an empty list gives 0 >=
        // -1, so the right arrow is hidden in both cases.
        if (mIndexRoom >= mPkRoomList.size() - 1) {
            mId_rightFloor.setClickable(false);
            mId_rightFloor.setVisibility(View.INVISIBLE);
        }
        if (mIndexRoom == 0) {
            mId_leftFloor.setClickable(false);
            mId_leftFloor.setVisibility(View.INVISIBLE);
        }


    }


    /**
     * 查询集合
     */
    private void queryMeterReading(int pkRoom) {
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> params = new HashMap<>();
        // Only the room pk is sent; this request carries no date filter.
        params.put("room.pkRoom", pkRoom + "");
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String responseBody) {
                Log.d(TAG, responseBody);
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
                if (mPtr_fl != null) {
                    mPtr_fl.onHeaderRefreshFinish();
                }
                // An empty body or an empty JSON array means the room has no history.
                if (TextUtils.isEmpty(responseBody) || TextUtils.equals(responseBody, "[]")) {
                    if (mAdapter != null) {
                        // mHisToryMeterList is the same list object the adapter holds, so clearing
                        // it and notifying removes the previous room's rows.
                        mHisToryMeterList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mNo_data_layout.setVisibility(View.VISIBLE);
                } else {
                    try {
                        mHisToryMeterList = JsonUtils.getGson().fromJson(responseBody, new TypeToken<List<HisToryMeterBean>>() {
                        }.getType());
                        // A new adapter is built for each response, so the list always shows
                        // exactly the latest parsed data.
                        mAdapter = new HistoryMeterReadingAdapter(mHisToryMeterList);
                        mId_listHistoryMeter.setAdapter(mAdapter);
                        mNo_data_layout.setVisibility(View.GONE);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        mNo_data_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int statusCode) {
                // A failed request clears the old rows the same way as an empty response, so a
                // previous room's history is not left under the new room's label.
                if (mAdapter != null) {
                    mHisToryMeterList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                Log.d(TAG,statusCode + "=====");
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
                if (mPtr_fl != null) {
                    mPtr_fl.onHeaderRefreshFinish();
                }
                mNo_data_layout.setVisibility(View.VISIBLE);

            }
        };
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(mContext, BaseConfig.QUERY_WATERELECTRIC(), params, HttpRequest.HttpMethod.GET, responseParser);


    }
    /**
     * These BaseActivity callbacks are left empty, so the date and right-side controls do nothing
     * on this screen.
     */
    @Override
    protected void dateLeft(String text) {

    }

    @Override
    protected void dateRight(String text) {

    }

    @Override
    protected void toRight() {

    }

    /**
     * Back simply closes the activity, returning to the screen that started it.
     */
    @Override
    protected void back() {
        this.finish();
    }

    /**
     * 自定义的历史抄表适配器
     */
    private class HistoryMeterReadingAdapter extends BaseAdapter {
        private List<HisToryMeterBean> mList;
        private android.view.LayoutInflater mInflater;


        /**
         * Stores a reference to the caller's list, not a copy, so clearing mHisToryMeterList in
         * the activity empties this adapter too.
         */
        public HistoryMeterReadingAdapter(List<HisToryMeterBean> list) {
            this.mList = list;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, since the beans supply no id of their own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = new ViewHolder();
            // Every call inflates a fresh row and ignores the recycled convertView, then fills the
            // four text fields from the bean at that position.
            convertView = mInflater.inflate(R.layout.adapter_history_meter_reading, null);
            vh.mId_hisTimeAdapter = (TextView) convertView.findViewById(R.id.id_hisTimeAdapter);
            vh.mId_hisElectric = (TextView) convertView.findViewById(R.id.id_hisElectric);
            vh.mId_hisColdWater = (TextView) convertView.findViewById(R.id.id_hisColdWater);
            vh.mId_hisHotWater = (TextView) convertView.findViewById(R.id.id_hisHotWater);
            convertView.setTag(vh);
            HisToryMeterBean hisToryMeterBean = mList.get(position);
            // The operation date is shortened by DateUtil.getMMDate; the three readings are turned
            // into text by appending them to an empty string.
            vh.mId_hisTimeAdapter.setText(DateUtil.getMMDate(hisToryMeterBean.getOperatDate()));
            vh.mId_hisElectric.setText(hisToryMeterBean.getElectric() + "");
            vh.mId_hisColdWater.setText(hisToryMeterBean.getWater() + "");
            vh.mId_hisHotWater.setText(hisToryMeterBean.getHotWater() + "");

            return convertView;
        }

        /**
         * Holds the four text views of one history row: date, electric, cold water and hot water.
         */
        class ViewHolder {
            private TextView mId_hisTimeAdapter;
            private TextView mId_hisElectric;
            private TextView mId_hisColdWater;
            private TextView mId_hisHotWater;
        }
    }
}
