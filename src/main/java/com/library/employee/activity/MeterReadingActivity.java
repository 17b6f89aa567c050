/*
 * Lets the user pick a month and a building and shows that building's rooms as a grid of
 * meter-reading cells. initView sets the first month as the default and calls getFloor; when the
 * building list arrives, the first building is selected and getRoomDate runs. getRoomDate queries
 * rooms with their water and electric readings for the shared fields pkBuilding and months, then
 * rebuilds the grid adapter. The two popups, pull-to-refresh and onStart all change one or both
 * fields and then run the same query. Tapping a room opens MeterReadingConActivity with that
 * room's data.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.base.QueryRoomBean;
import com.library.employee.bean.FloorsBean;
import com.library.employee.bean.MeterBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.AbPullToRefreshView;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.FloorsPopupWindow;
import com.library.employee.view.MeterReadingPopupWindow;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeterReadingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Log tag used by every debug line in this screen.
     */
    private String TAG = MeterReadingActivity.class.getSimpleName();
    /**
     * Used by the inner MeterReadingAdapter to inflate rows and read resources. It holds this
     * instance.
     */
    private Activity mContext;
    private GridView mId_gridView;
    private LinearLayout mId_llDateView, mId_llFloorView;
    private TextView mId_dateView, mId_floorView;
    /**
     * Replaced by a new instance on each non-empty query result; onItemClick reads the tapped room
     * from it.
     */
    private MeterReadingAdapter adapter;
    private AbPullToRefreshView mPtr_fl;
    private LinearLayout mNo_data_layout;
    private MeterReadingPopupWindow popupWindow;
    private FloorsPopupWindow popupWindowFloors;
    /**
     * Buildings from the last successful getFloor call. Popup positions index into this list, and
     * it stays null until the first response.
     */
    private List<FloorsBean> floorsBeanList;
    /**
     * Label of the selected month, passed through DateUtil.getTimeYMSrt as the query's operatDate.
     * initView sets it to the first entry of mMonths.
     */
    private String months = null;
    /**
     * Building primary key used by every room query. It is 0 until a building has been picked or
     * loaded, and onStart relies on that.
     */
    private int pkBuilding = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView, because the popups built there and the adapter's inflater both use
        // this context.
        mContext = this;
        setStyle();
        setTitle(getString(R.string.meterReading));
        setContentView(R.layout.activity_meter_reading);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The building list is fetched asynchronously, so the room query only reruns here once a
        // building is known. For example, returning from the entry screen reloads the grid so that
        // newly saved readings show.
        if(pkBuilding !=0){
             getRoomDate(pkBuilding);
        }
    }

    private void initView() {
        mId_llDateView = (LinearLayout) findViewById(R.id.id_llDateView);
        mId_llFloorView = (LinearLayout) findViewById(R.id.id_llFloorView);
        mId_dateView = (TextView) findViewById(R.id.id_dateView);
        mId_floorView = (TextView) findViewById(R.id.id_floorView);
        mId_llFloorView.setOnClickListener(this);
        mId_llDateView.setOnClickListener(this);
        mId_gridView = (GridView) findViewById(R.id.id_gridView);
        mNo_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        mPtr_fl = (AbPullToRefreshView) findViewById(R.id.ptr_fl);
        // Each query replaces the whole grid, so only pull-down refresh is enabled.
        mPtr_fl.setLoadMoreEnable(false);
        // A pull-down reruns the room query with the current building and month. Both query
        // callbacks end the refresh animation.
        mPtr_fl.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                getRoomDate(pkBuilding);
            }
        });
        mId_gridView.setOnItemClickListener(this);

        popupWindow = new MeterReadingPopupWindow(mContext);
        popupWindowFloors = new FloorsPopupWindow(mContext);
        // Uses the first entry of the inherited mMonths list as the default month for both the
        // label and the query, so that list must not be empty here.
        mId_dateView.setText(mMonths.get(0));
        months = mMonths.get(0);
        // Loads the buildings; its success callback starts the first room query.
        getFloor();//获取楼栋信息
        // Both dismiss listeners reset both labels to the normal arrow and colour, undoing the
        // orange style that onClick applies when a popup opens.
        popupWindowFloors.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTextStyle(mId_dateView, R.drawable.rescue_btn_drop_nor, R.color.black_transparent);
                setTextStyle(mId_floorView, R.drawable.rescue_btn_drop_nor, R.color.black_transparent);
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTextStyle(mId_dateView, R.drawable.rescue_btn_drop_nor, R.color.black_transparent);
                setTextStyle(mId_floorView, R.drawable.rescue_btn_drop_nor, R.color.black_transparent);
            }
        });
        // Picking a month updates the label and months, then reloads the grid for the current
        // building.
        popupWindow.setOnPopupWindowItemClickListener(new MeterReadingPopupWindow.onPopupWindowItemClickListener() {
            @Override
            public void onPopupItemClick(int position) {
                mId_dateView.setText(mMonths.get(position));
                months = mMonths.get(position);
                getRoomDate(pkBuilding);
            }
        });

        // position indexes floorsBeanList, the same list handed to the popup in onClick. The new
        // name, pk and room query follow from it.
        popupWindowFloors.setOnPopupWindowItemClickListener(new FloorsPopupWindow.onPopupWindowItemClickListener() {
            @Override
            public void onPopupItemClick(int position) {
                mId_floorView.setText(floorsBeanList.get(position).getName());
                pkBuilding = floorsBeanList.get(position).getPkOrgBuilding();
                getRoomDate(pkBuilding);
            }
        });
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to its
     * minimum size first. The icon goes to the right of the text.
     */
    private void setTextStyle(TextView tvView, int drawable, int color) {
        Drawable d_left = getResources().getDrawable(
                drawable);
        d_left.setBounds(0, 0, d_left.getMinimumWidth(),
                d_left.getMinimumHeight());
        tvView.setCompoundDrawables(null, null, d_left, null);
        tvView.setTextColor(getResources().getColor(color));
    }

    /**
     * The parameter shadows the field of the same name, and every caller passes that field. A
     * progress dialog stays up until one of the callbacks dismisses it.
     */
    private void getRoomDate(int pkBuilding) {
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pkBuilding", pkBuilding + "");
        // The concatenation turns whatever getTimeYMSrt returns into the string value the request
        // map needs.
        map.put("operatDate", "" + DateUtil.getTimeYMSrt(months));
        // fetchProperties lists the room and waterElectric fields that the adapter and the entry
        // screen read from each QueryRoomBean.
        map.put("fetchProperties", "room.pkRoom,room.code," +
                "waterElectric.pkWaterElectric" +
                ",waterElectric.water,waterElectric.electric,waterElectric.hotWater" +
                ",waterElectric.operatDate,waterElectric.version");
        IResponseParser roomParser = new IResponseParser() {
            @Override
            public void onSuccess(String string) {
                Log.d(TAG, string + "==string");
                // The dialog and the refresh header are closed before parsing, so every outcome
                // ends the loading state.
                if (dialog != null)
                    dialog.dismissAllowingStateLoss();
                if (mPtr_fl != null)
                    mPtr_fl.onHeaderRefreshFinish();
                List<QueryRoomBean> list = null;
                try {
                    list = JsonUtils.getGson().fromJson(string, new TypeToken<List<QueryRoomBean>>() {
                    }.getType());
                    // A non-empty list shows the grid with a fresh adapter. A null or empty result
                    // shows the no-data layout instead.
                    if (list != null && list.size() > 0) {
                        mId_gridView.setVisibility(View.VISIBLE);
                        mNo_data_layout.setVisibility(View.GONE);
                        adapter = new MeterReadingAdapter(list);
                        mId_gridView.setAdapter(adapter);
                    } else {
                        handError();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    handError();
                }
            }

            @Override
            public void onError(int i) {
                // A failed request also clears the loading state; the error code is only logged
                // before the no-data layout is shown.
                if (dialog != null)
                    dialog.dismissAllowingStateLoss();
                if (mPtr_fl != null)
                    mPtr_fl.onHeaderRefreshFinish();
                Log.d(TAG, i + "==code");
                handError();
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutils(mContext, BaseConfig.QUERY_WATERELECTRICVIEW(), map, HttpRequest.HttpMethod.GET, roomParser);
    }

    /**
     * Only switches visibility; the current adapter is left as it is.
     */
    private void handError() {
        mId_gridView.setVisibility(View.GONE);
        mNo_data_layout.setVisibility(View.VISIBLE);
    }

    /***
     * 获取楼栋信息
     */
    private void getFloor() {
        // The organization pk is read from preferences, with -1 as the default when nothing is
        // stored.
        int pkOrganization = (int) SpUtil.get(mContext, "KEY_USER_ORGANIZATION_PK", -1);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pkOrganization", pkOrganization + "");
        map.put("fetchProperties", "pkOrgBuilding,name,floors");
        IResponseParser floorParser = new IResponseParser() {
            @Override
            public void onSuccess(String string) {
                Log.d(TAG, string + "==string");
                // An empty body or "[]" means there are no buildings. The toast shows and
                // pkBuilding stays 0, so no room query runs.
                if (TextUtils.isEmpty(string) || TextUtils.equals(string, "[]")) {
                    ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.get_floor_error));
                    return;
                }
                try {
                    floorsBeanList = JsonUtils.getGson().fromJson(string, new TypeToken<List<FloorsBean>>() {
                    }.getType());
                    // The first building becomes the default selection, for both the label and
                    // pkBuilding, and its rooms load immediately.
                    mId_floorView.setText(floorsBeanList.get(0).getName());
                    pkBuilding = floorsBeanList.get(0).getPkOrgBuilding();
                    getRoomDate(pkBuilding);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.get_floor_error));
                }
            }

            @Override
            public void onError(int i) {
                Log.d(TAG, i + "==code");
                ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.get_floor_error));
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutils(mContext, BaseConfig.QUERY_BUILDING(), map, HttpRequest.HttpMethod.GET, floorParser);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Builds a fresh list of unselected MeterBeans from mMonths each time and passes the
        // current label text along with it.
        if (v.getId() == R.id.id_llDateView) {
            Log.d(TAG, mMonths.size() + "=======");
            List<MeterBean> list = new ArrayList<MeterBean>();
            for (int i = 0; i < mMonths.size(); i++) {
                MeterBean bean = new MeterBean();
                bean.setClick(false);
                bean.setDate(mMonths.get(i));
                list.add(bean);
            }
            // Switches the label to the open style with the drop-down icon and orange text; the
            // dismiss listener resets it.
            setTextStyle(mId_dateView, R.drawable.rescue_btn_drop_dwon, R.color.orangetext);
            popupWindow.setData(list, mId_dateView.getText().toString());
            popupWindow.showPopupWindow(mId_llDateView);
        } else if (v.getId() == R.id.id_llFloorView) {
            // Without a building list there is nothing to choose from, so the popup stays closed.
            if (floorsBeanList == null || floorsBeanList.size() <= 0)
                return;
            setTextStyle(mId_floorView, R.drawable.rescue_btn_drop_dwon, R.color.orangetext);
            popupWindowFloors.setData(floorsBeanList, mId_floorView.getText().toString());
            popupWindowFloors.showPopupWindow(mId_llFloorView);

        }
    }

    /**
     * Shows one square cell per room, with the room code as its text and a colour chosen by the
     * room's flag.
     */
    private class MeterReadingAdapter extends BaseAdapter {
        private List<QueryRoomBean> mList;
        private LayoutInflater inflater;

        public MeterReadingAdapter(List<QueryRoomBean> list) {

            this.mList = list;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public QueryRoomBean getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and the passed view is not reused.
            ViewHolder viewHolder = new ViewHolder();
            View contentView = inflater.inflate(R.layout.adapter_meter_reading, null);
            viewHolder.mId_meterReadingLayout = (LinearLayout) contentView.findViewById(R.id.id_meterReadingLayout);
            viewHolder.mId_textRoomNumber = (TextView) contentView.findViewById(R.id.id_textRoomNumber);
            contentView.setTag(viewHolder);

            QueryRoomBean b = mList.get(i);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();//屏幕宽度
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) viewHolder.mId_meterReadingLayout.getLayoutParams();
            // Both values come from a third of the screen width. For a width of 1080 px, the
            // height is 360 px and the weight is 360.
            params.weight = width / 3;
            params.height = width / 3;
            viewHolder.mId_meterReadingLayout.setLayoutParams(params);
            viewHolder.mId_textRoomNumber.setText(b.getRoom().getCode());
            // A true flag gives a light grey background with dark text; false gives an orange
            // background with white text.
            if (b.isFlag()) {
                viewHolder.mId_meterReadingLayout.setBackgroundColor(mContext.getResources().getColor(R.color.gray_light));
                viewHolder.mId_textRoomNumber.setTextColor(mContext.getResources().getColor(R.color.black_transparent));
            } else {
                viewHolder.mId_meterReadingLayout.setBackgroundColor(mContext.getResources().getColor(R.color.orangetext));
                viewHolder.mId_textRoomNumber.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            return contentView;
        }

        private class ViewHolder {
            private LinearLayout mId_meterReadingLayout;
            private TextView mId_textRoomNumber;
        }
    }

    @Override
    protected void back() {
        finish();
    }


    /**
     * BaseActivity hooks left empty: the date arrows and the right-hand action do nothing on this
     * screen.
     */
    @Override
    protected void dateLeft(String clickDate) {
    }

    @Override
    protected void dateRight(String clickDate) {
    }

    @Override
    protected void toRight() {
    }

    /**
     * i indexes the current adapter. The room bean, the shown month text, the building name and
     * pkBuilding are handed to the entry screen under the keys it reads.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //跳转录入界面
        Intent intent = new Intent(this, MeterReadingConActivity.class);
        intent.putExtra("KEY_TO_RECORD", adapter.getItem(i));
        intent.putExtra("KEY_TO_RECORD_DATE", mId_dateView.getText().toString());
        intent.putExtra("KEY_TO_RECORD_FLOOR", mId_floorView.getText().toString());
        intent.putExtra("KEY_FLOOR_PK_INT", pkBuilding);
        startActivity(intent);
    }
}
