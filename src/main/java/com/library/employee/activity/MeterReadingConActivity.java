/*
 * Entry form for one room's electric, cold-water and hot-water readings. The room bean, month
 * label, building name and building pk come from the intent. The form shows "building-room code",
 * the room's last readings as hints and the current time. Saving sends only the fields that were
 * filled in, plus the room pk, the operator pk and the current time, and closes the screen on
 * success. The right title action opens the room's reading history.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.base.QueryRoomBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

public class MeterReadingConActivity extends BaseActivity {
    private static final String TAG = MeterReadingConActivity.class.getSimpleName();
    private QueryRoomBean mQueryRoomBean;
    private Context mContext;
    private TextView mId_roomNumber, mId_MeterTime;
    private EditText mId_Electric, mId_ColdWater, mId_HotWater;
    private Button mId_meterSave;
    private String mMonth, mFloor;
    private int mPkBuilding;

    /**
     * Captured when the form is built and used only for the time shown. The saved operatDate takes
     * a fresh timestamp in saveRecord.
     */
    private long dateMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            // These keys match the ones MeterReadingActivity.onItemClick sets. mPkBuilding falls
            // back to -1 when that extra is absent.
            mQueryRoomBean = (QueryRoomBean) intent.getSerializableExtra("KEY_TO_RECORD");
            mMonth = intent.getStringExtra("KEY_TO_RECORD_DATE");
            mFloor = intent.getStringExtra("KEY_TO_RECORD_FLOOR");
            mPkBuilding = intent.getIntExtra("KEY_FLOOR_PK_INT", -1);
        }
        setStyle();
        setTitle(getString(R.string.meterReadingHome));
        // The right title text comes from R.string.His; toRight below opens the history screen.
        setRightCon(getString(R.string.His));
        setContentView(R.layout.activity_meter_reading_con);
        initView();
    }

    private void initView() {
        mId_meterSave = (Button) findViewById(R.id.id_MeterSave);
        mId_roomNumber = (TextView) findViewById(R.id.id_RoomNumber);
        mId_MeterTime = (TextView) findViewById(R.id.id_MeterTime);
        mId_Electric = (EditText) findViewById(R.id.id_Electric);
        mId_ColdWater = (EditText) findViewById(R.id.id_ColdWater);
        mId_HotWater = (EditText) findViewById(R.id.id_HotWater);
        // The label joins the building name and the room code. For example, building "A" and code
        // "101" give "A-101".
        mId_roomNumber.setText(mFloor + "-" + mQueryRoomBean.getRoom().getCode());
        // The first waterElectric entry's values become hints, not text. An untouched field
        // therefore stays empty and is left out of the save request.
        if (mQueryRoomBean.getWaterElectric() != null && mQueryRoomBean.getWaterElectric().size() > 0) {
            String water = mQueryRoomBean.getWaterElectric().get(0).getWater();
            String hotwater = mQueryRoomBean.getWaterElectric().get(0).getHotWater();
            String electric = mQueryRoomBean.getWaterElectric().get(0).getElectric();
            if (!TextUtils.isEmpty(water))
                mId_ColdWater.setHint(water);
            if (!TextUtils.isEmpty(hotwater))
                mId_HotWater.setHint(hotwater);
            if (!TextUtils.isEmpty(electric))
                mId_Electric.setHint(electric);
        }
        dateMillis = System.currentTimeMillis();
        mId_MeterTime.setText(DateUtil.getMMDate(dateMillis));
        mId_meterSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.id_MeterSave) {
            saveRecord();
        }
    }

    private void saveRecord() {
        // The save is rejected only when all three fields are empty; any single filled meter is
        // enough.
        if(TextUtils.isEmpty(mId_ColdWater.getText().toString())
                && TextUtils.isEmpty(mId_HotWater.getText().toString())
                && TextUtils.isEmpty(mId_Electric.getText().toString())){
            ToastUtils.getInstance().showToast("请至少输入一项");
            return;
        }
        // The operator pk is read from preferences, with -1 as the default.
        int operator = (int) SpUtil.get(mContext, "KEY_USER_PK", -1);
        HashMap<String, String> map = new HashMap<String, String>();
        // Only filled fields go into the map, so blank meters are not sent at all.
        if (!TextUtils.isEmpty(mId_ColdWater.getText().toString()))
            map.put("water", mId_ColdWater.getText().toString());//冷水
        if (!TextUtils.isEmpty(mId_Electric.getText().toString()))
            map.put("electric", mId_Electric.getText().toString());//电表
        if (!TextUtils.isEmpty(mId_HotWater.getText().toString()))
            map.put("hotWater", mId_HotWater.getText().toString());//热水表
        map.put("operatDate", System.currentTimeMillis() + "");//创建时间
        map.put("room", mQueryRoomBean.getRoom().getPkRoom() + "");//房间id
        map.put("operator", operator + "");//操作人id
        // The version is always sent as "0".
        map.put("version", "0");

        // On success the screen finishes, and MeterReadingActivity.onStart then reloads the grid.
        // On error the form stays open with the values entered.
        IResponseParser saveParser = new IResponseParser() {
            @Override
            public void onSuccess(String string) {
                Log.d(TAG, string);
                ToastUtils.getInstance().showToast(getString(R.string.save_seuccess));
                finish();
            }

            @Override
            public void onError(int i) {
                ToastUtils.getInstance().showToast(getString(R.string.save_f));
                Log.d(TAG, i + "===");
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutils(mContext, BaseConfig.SAVE_RECORD(), map, HttpRequest.HttpMethod.POST, saveParser);
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void dateLeft(String clickDate) {
    }

    @Override
    protected void dateRight(String clickDate) {
    }

    /**
     * Opens the history screen with this room's pk and code and with the building pk received from
     * the intent.
     */
    @Override
    protected void toRight() {
        //跳转到历史记录
        Intent intent = new Intent(mContext, HisToryMeterReadingActivity.class);
        intent.putExtra("KEY_TO_RECORD_ALL_PK", mQueryRoomBean.getRoom().getPkRoom());
        intent.putExtra("KEY_TO_RECORD_ALL_CODE", mQueryRoomBean.getRoom().getCode());
        intent.putExtra("KEY_FLOOR_PK_INT", mPkBuilding);
        startActivity(intent);
    }
}
