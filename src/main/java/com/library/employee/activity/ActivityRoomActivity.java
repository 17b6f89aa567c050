/*
 * Shows the activity rooms of the user's service point in a list, fetched from the server each
 * time the screen starts. The result code in the launching intent picks the mode. With 9, onStart
 * sends the time-windowed query using start and end times from the intent, and a tapped row is
 * returned to the caller through setResult before the screen closes. With any other value, the
 * unfiltered query runs and an edit button opens EditActivityRoomActivity. Both queries share the
 * progress dialog created in initView, which either callback dismisses; on success they replace
 * mRooms and the adapter, and otherwise they show the empty-data layout.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.library.employee.bean.ActivityRoomBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.SpUtil;
import com.library.employee.view.EmployeeProgressDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 描述: 活动室
 */

public class ActivityRoomActivity extends BaseActivity {
    private String TAG = ActivityRoomActivity.class.getSimpleName();
    private Context mContext;
    private ListView mRoomList;
    private LinearLayout mNo_data_layout;
    /**
     * Rows from the latest successful query. The click handler indexes it by list position, so it
     * must hold the same list the adapter shows.
     */
    private List<ActivityRoomBean> mRooms;
    private EmployeeProgressDialog dialog;
    /**
     * Mode code read from the intent extra, 0 when the extra is absent. The value 9 switches
     * onCreate, onStart and the row click handler into picking mode.
     */
    private int mResult;
    /**
     * Bounds of the query window, sent only in picking mode. Both default to 0 when the intent
     * lacks them.
     */
    private long mStartTime, mEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room);
        Intent intent = getIntent();
        if (intent != null) {
            mResult = intent.getIntExtra("KEY_ACTIVITY_RESULT", 0);
            mStartTime = intent.getLongExtra("KEY_ACTIVITY_START_TIME", 0);
            mEndTime = intent.getLongExtra("KEY_ACTIVITY_END_TIME", 0);
        }
        mContext = this;
        // The edit button is offered only outside picking mode; pressing it reaches toRight, which
        // opens the editor.
        if (mResult != 9) {
            setRightCon(getString(R.string.edit));
        }
        setTitle(getString(R.string.activityRoom));
        setStyle();
        // initView must run after setContentView because it looks up the list and the empty-data
        // layout.
        initView();
    }

    private void initView() {
        // The dialog is shown once per creation here and is dismissed by the callback of the query
        // that onStart sends.
        dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        mRoomList = (ListView) findViewById(R.id.id_roomList);
        mNo_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        mRoomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing outside mode 9. The tapped bean is cast to Serializable for the
                // extra, and the mode value itself is used as the result code.
                if (mResult == 9) {
                    Intent intent = new Intent();
                    intent.putExtra("KEY_SEARCH_ACTIVITY", (Serializable) mRooms.get(position));
                    setResult(mResult, intent);
                    finish();
                }

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The query runs in onStart rather than onCreate, so the list reloads when the user comes
        // back from another screen, such as the editor opened by toRight.
        if (mResult == 9) {
            queryActivityRoomForTime();
        } else {
            queryActivityRoom();
        }
    }

    private void queryActivityRoom() {
        // The service point key is read through SpUtil.get2 with -1 passed as the fallback, then
        // sent as a string filter.
        int mServicePointKey = (int) SpUtil.get2(mContext, "KEY_USER_ORGANIZATION_PK", -1);
        HashMap<String, String> params = new HashMap<>();
        params.put("servicePoint.pkServicePoint", String.valueOf(mServicePointKey));
        // fetchProperties lists the bean fields to fill. It has to include everything the adapter
        // reads: name, theme, galleryful, room code, and opening and ending times.
        params.put("fetchProperties", "pkActivityRoom,servicePoint.pkServicePoint,room.pkRoom,room.code,galleryful,,name,theme,innerEquipmentId,outerEquipmentId,openingTime,endingTime,circs,version");
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                dialog.dismiss();
                try {
                    // Gson parses the body as a JSON array of ActivityRoomBean. A null or empty
                    // result shows the empty-data layout, and malformed JSON is caught and handled
                    // the same way.
                    mRooms = JsonUtils.getGson().fromJson(result, new TypeToken<List<ActivityRoomBean>>() {
                    }.getType());
                    if (mRooms != null && mRooms.size() > 0) {
                        ActivityRoomAdapter adapter = new ActivityRoomAdapter(mRooms);
                        mRoomList.setAdapter(adapter);
                        mNo_data_layout.setVisibility(View.GONE);
                    } else {
                        mNo_data_layout.setVisibility(View.VISIBLE);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    mNo_data_layout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(int errorCode) {
                dialog.dismiss();
                Log.d(TAG, errorCode + "===");
                mNo_data_layout.setVisibility(View.VISIBLE);
            }
        };
        new RequestManager().requestXutils(mContext, BaseConfig.ACTIVITY_ROOM_QUERY(), params, HttpRequest.HttpMethod.GET, parser);
    }

    // 按时间段查询活动室
    private void queryActivityRoomForTime() {
        int mServicePointKey = (int) SpUtil.get2(mContext, "KEY_USER_ORGANIZATION_PK", -1);
        HashMap<String, String> params = new HashMap<>();
        // Same request and parsing as queryActivityRoom, plus the window bounds as decimal strings
        // of the intent's long values; for example, 1500 is sent as "1500".
        params.put("startTime", mStartTime + "");
        params.put("endTime", mEndTime + "");
        params.put("servicePoint.pkServicePoint", String.valueOf(mServicePointKey));
        params.put("fetchProperties", "pkActivityRoom,servicePoint.pkServicePoint,room.pkRoom,room.code,galleryful,,name,theme,innerEquipmentId,outerEquipmentId,openingTime,endingTime,circs,version");
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                dialog.dismiss();
                try {
                    mRooms = JsonUtils.getGson().fromJson(result, new TypeToken<List<ActivityRoomBean>>() {
                    }.getType());
                    if (mRooms != null && mRooms.size() > 0) {
                        ActivityRoomAdapter adapter = new ActivityRoomAdapter(mRooms);
                        mRoomList.setAdapter(adapter);
                        mNo_data_layout.setVisibility(View.GONE);
                    } else {
                        mNo_data_layout.setVisibility(View.VISIBLE);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    mNo_data_layout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(int errorCode) {
                dialog.dismiss();
                Log.d(TAG, errorCode + "===");
                mNo_data_layout.setVisibility(View.VISIBLE);
            }
        };
        new RequestManager().requestXutils(mContext, BaseConfig.ACTIVITY_ROOM_QUERY(), params, HttpRequest.HttpMethod.GET, parser);
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void toRight() {
        startActivity(new Intent(mContext, EditActivityRoomActivity.class));
    }

    /**
     * Date header callbacks required by BaseActivity; this screen offers no date selection.
     */
    @Override
    protected void dateLeft(String date) {

    }

    @Override
    protected void dateRight(String date) {

    }

    /**
     * Binds one room bean per row. getView inflates a new adapter_room row on each call and stores
     * the holder as its tag.
     */
    private class ActivityRoomAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ActivityRoomBean> mList;

        public ActivityRoomAdapter(List<ActivityRoomBean> mList) {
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
            // The item id is simply the position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_room, null);
            viewHolder.tv_room_name = (TextView) view.findViewById(R.id.tv_room_name);
            viewHolder.tv_room_con = (TextView) view.findViewById(R.id.tv_room_con);
            viewHolder.tv_room_number = (TextView) view.findViewById(R.id.tv_room_number);
            viewHolder.tv_open_time = (TextView) view.findViewById(R.id.tv_open_time);
            viewHolder.tv_close_time = (TextView) view.findViewById(R.id.tv_close_time);
            view.setTag(viewHolder);
            // The room code is appended after a space only when the nested room object was
            // returned; for example, name "Art" with code "A1" shows "Art A1", and without a room
            // only "Art" appears.
            if (mList.get(i).getRoom() != null) {
                viewHolder.tv_room_name.setText(mList.get(i).getName() + " " + mList.get(i).getRoom().getCode());
            } else {
                viewHolder.tv_room_name.setText(mList.get(i).getName());
            }
            viewHolder.tv_room_con.setText(mList.get(i).getTheme());
            // Capacity is shown with the suffix 人, so 20 appears as "20人".
            viewHolder.tv_room_number.setText(mList.get(i).getGalleryful() + "人");
            viewHolder.tv_open_time.setText(DateUtil.getDateHM(mList.get(i).getOpeningTime()));
            viewHolder.tv_close_time.setText(DateUtil.getDateHM(mList.get(i).getEndingTime()));
            return view;
        }

        class ViewHolder {
            TextView tv_room_name, tv_room_con, tv_room_number, tv_open_time, tv_close_time;
        }
    }
}
