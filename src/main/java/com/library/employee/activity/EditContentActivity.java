/*
 * Lets a user create or edit an activity room. When the launching intent carries the room-button
 * action, the form is filled from the serialized ActivityRoomBean; otherwise it starts empty.
 * Tapping the room code field fetches the organization's rooms and shows them in RoomDialog, which
 * stores the chosen code and primary key. Tapping the open or end time field shows a time picker
 * that writes zero-padded HH:mm text. The title bar's save button (toRight) checks all five
 * fields, builds a parameter map and POSTs it, closing the screen on success. isNewAdd,
 * mActivityRoomBean and mPkRoom carry state from loading and picking to saving.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.ActivityRoomBean;
import com.library.employee.bean.RoomBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.CustomTimePickerDialog;
import com.library.employee.view.RoomDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EditContentActivity extends BaseActivity {
    private TextView mTv_room_end_time;
    private TextView mTv_room_open_time;
    private EditText mEt_room_theme;
    private EditText mEt_room_number;
    private TextView mTv_room_code;
    private EditText mEt_room_name;

    private Context  mContext;
    /**
     * Starts true and is cleared in onCreate only for the room-button action. It decides whether
     * initData fills the form and whether save sends an empty key with version 0 or the loaded
     * bean's key and version.
     */
    private boolean isNewAdd = true;
    /**
     * Set from the KEY_ROOM_CONTENT extra and read by initData and by the edit branch of
     * saveActivityRoom, so an edit launch needs this extra.
     */
    private ActivityRoomBean mActivityRoomBean;
    /**
     * Primary key of the selected room. 0 means no room, and then saveActivityRoom leaves the room
     * parameter out.
     */
    private int mPkRoom = 0;
    private String TAG = EditContentActivity.class.getSimpleName();

    /**
     * Runs when the title bar's right-hand button, labelled save in onCreate, is pressed.
     */
    @Override
    protected void toRight() {
        saveActivityRoom();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_content);

        // The intent is read before initView so that isNewAdd and mActivityRoomBean are ready when
        // initView decides whether to fill the form.
        Intent intent = getIntent();
        if(intent != null){
            String action = intent.getAction();
            if(TextUtils.equals(action, "com.eling.action.activity.room.btn")){
                isNewAdd = false;
            }
            mActivityRoomBean = (ActivityRoomBean) intent.getSerializableExtra("KEY_ROOM_CONTENT");
        }
        setStyle();
        mContext = this;
        setTitle(getString(R.string.activityRoom));
        setRightCon(getString(R.string.save));
        // Kept last because initView needs the content view and, for an edit launch, the bean read
        // above.
        initView();
    }

    private void initView() {
        mTv_room_end_time = (TextView) findViewById(R.id.et_room_end_time);
        mTv_room_open_time = (TextView) findViewById(R.id.et_room_open_time);
        mEt_room_theme = (EditText) findViewById(R.id.et_room_theme);
        mEt_room_number = (EditText) findViewById(R.id.et_room_number);
        mTv_room_code = (TextView) findViewById(R.id.et_room_code);
        mEt_room_name = (EditText) findViewById(R.id.et_room_name);

        // The room code and time fields are opened by tapping rather than typing, and onClick
        // dispatches on their ids.
        mTv_room_end_time.setOnClickListener(this);
        mTv_room_open_time.setOnClickListener(this);
        mTv_room_code.setOnClickListener(this);

        if(!isNewAdd){
            initData();
        }
    }

    private void initData() {
        // If the bean has no room, the code stays blank and mPkRoom stays 0, so saving without
        // picking a room sends no room parameter.
        mEt_room_name.setText(mActivityRoomBean.getName());
        mTv_room_code.setText(mActivityRoomBean.getRoom()==null?"":mActivityRoomBean.getRoom().getCode());
        mPkRoom = mActivityRoomBean.getRoom()==null?0:mActivityRoomBean.getRoom().getPkRoom();
        // Appending an empty string turns the capacity number into text, so 30 shows as 30.
        mEt_room_number.setText(mActivityRoomBean.getGalleryful()+"");
        mEt_room_theme.setText(mActivityRoomBean.getTheme());
        // DateUtil turns the stored times into hour and minute text, the same form the picker
        // writes and saveActivityRoom converts back.
        mTv_room_open_time.setText(DateUtil.getDateHM(mActivityRoomBean.getOpeningTime()));
        mTv_room_end_time.setText(DateUtil.getDateHM(mActivityRoomBean.getEndingTime()));

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the view id picks the action here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.et_room_code) {
            getRoomCode();
        } else if (id == R.id.et_room_open_time) {
            // The picker opens preset to the current time of day.
            CustomTimePickerDialog dialog = new CustomTimePickerDialog(mContext, R.style.MyDialog);
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "HH:mm");
            Date cur = new Date(System.currentTimeMillis());
            // Formatting now as HH:mm and splitting on the colon gives the preset; for example
            // 09:05 yields hour 9 and minute 5.
            String[] split = sdf.format(cur).split("[::]");
            int hour = Integer.parseInt(split[0]);
            int minute = Integer.parseInt(split[1]);
            dialog.setDefaultTime(hour, minute);
            dialog.setOnTimePickerFinishListener(new CustomTimePickerDialog.OnTimePickerFinishListener() {
                @Override
                public void onTimePickFinish(int hour, int minute) {
                    // The four branches add a leading zero to a single-digit hour or minute so
                    // both parts show two digits. Hour 9 and minute 5 give 09:05, hour 14 and
                    // minute 7 give 14:07, and hour 8 and minute 30 give 08:30.
                    if (minute < 10 && hour >= 10) {
                        String mminute = 0 + "" + minute;
                        mTv_room_open_time.setText(hour + ":"
                                + mminute);
                    } else if (minute >= 10 && hour < 10) {
                        String hhour = 0 + "" + hour;
                        mTv_room_open_time.setText(hhour + ":"
                                + minute);
                    } else if (minute < 10 && hour < 10) {
                        String hhour = 0 + "" + hour;
                        String mminute = 0 + "" + minute;
                        mTv_room_open_time.setText(hhour + ":"
                                + mminute);
                    } else {
                        mTv_room_open_time.setText(hour + ":"
                                + minute);
                    }
                }
            });
            dialog.show();

        } else if (id == R.id.et_room_end_time) {
            // Same steps as the open time picker, but the result goes into the end time field.
            CustomTimePickerDialog endTimeDialog = new CustomTimePickerDialog(mContext, R.style.MyDialog);
            SimpleDateFormat endSdf = new SimpleDateFormat(
                    "HH:mm");
            Date endCur = new Date(System.currentTimeMillis());
            String[] endSplit = endSdf.format(endCur).split("[::]");
            int endHour = Integer.parseInt(endSplit[0]);
            int endMinute = Integer.parseInt(endSplit[1]);
            endTimeDialog.setDefaultTime(endHour, endMinute);
            endTimeDialog.setOnTimePickerFinishListener(new CustomTimePickerDialog.OnTimePickerFinishListener() {
                @Override
                public void onTimePickFinish(int hour, int minute) {
                    if (minute < 10 && hour >= 10) {
                        String mminute = 0 + "" + minute;
                        mTv_room_end_time.setText(hour + ":"
                                + mminute);
                    } else if (minute >= 10 && hour < 10) {
                        String hhour = 0 + "" + hour;
                        mTv_room_end_time.setText(hhour + ":"
                                + minute);
                    } else if (minute < 10 && hour < 10) {
                        String hhour = 0 + "" + hour;
                        String mminute = 0 + "" + minute;
                        mTv_room_end_time.setText(hhour + ":"
                                + mminute);
                    } else {
                        mTv_room_end_time.setText(hour + ":"
                                + minute);
                    }
                }
            });
            endTimeDialog.show();
        }
    }



    private void getRoomCode() {
        // The organization key comes from shared preferences, with -1 when none is stored, and
        // limits the room list to that service point.
        int organization =(int)SpUtil.get2(mContext,"KEY_USER_ORGANIZATION_PK",-1);
        HashMap<String,String> map = new HashMap<>();
        map.put("servicePoint",String.valueOf(organization));
        // Asks only for each room's key, code and version.
        map.put("fetchProperties","pkRoom,code,version");
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG,response);
                try {
                    // The body is parsed as a JSON array of RoomBean. A malformed body is caught
                    // below, and then no dialog appears.
                    List<RoomBean> roomBeen = JsonUtils.getGson().fromJson(response, new TypeToken<List<RoomBean>>() {}.getType());
                    RoomDialog mRoomDialog = new RoomDialog(mContext, roomBeen);
                    mRoomDialog.show();
                    // Choosing a room updates both the visible code and mPkRoom, which
                    // saveActivityRoom later sends as the room parameter.
                    mRoomDialog.setOnItmeClickListener(new RoomDialog.ItmeClickListener() {
                        @Override
                        public void onItmeClick(RoomBean bean) {
                            mTv_room_code.setText(bean.getCode());
                            mPkRoom = bean.getPkRoom();
                        }
                    });
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.d(TAG,errorCode+"+=====");
                // On any request error a generic error toast is shown and the form keeps its
                // values.
                ToastUtils.getInstance().showToast("出错了!");
            }
        };
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(mContext, BaseConfig.GET_ROOM_CODE(),map,HttpRequest.HttpMethod.GET,responseParser);
    }



    /**
     * The checks run in form order and stop at the first empty field, showing that field's hint as
     * the message, so every checked field needs a hint in the layout.
     */
    private void saveActivityRoom() {
        if(TextUtils.isEmpty(mEt_room_name.getText().toString())){
            ToastUtils.getInstance().showToast(mEt_room_name.getHint().toString());
            return;
        }
        if(TextUtils.isEmpty(mEt_room_number.getText().toString())){
            ToastUtils.getInstance().showToast(mEt_room_number.getHint().toString());
            return;
        }
        if(TextUtils.isEmpty(mEt_room_theme.getText().toString())){
            ToastUtils.getInstance().showToast(mEt_room_theme.getHint().toString());
            return;
        }
        if(TextUtils.isEmpty(mTv_room_open_time.getText().toString())){
            ToastUtils.getInstance().showToast(mTv_room_open_time.getHint().toString());
            return;
        }
        if(TextUtils.isEmpty(mTv_room_end_time.getText().toString())){
            ToastUtils.getInstance().showToast(mTv_room_end_time.getHint().toString());
            return;
        }

        int organization =(int)SpUtil.get2(mContext,"KEY_USER_ORGANIZATION_PK",-1);
        HashMap<String,String> map = new HashMap<>();
        map.put("servicePoint",String.valueOf(organization));
        map.put("name", mEt_room_name.getText().toString());
        // A room is sent only when one was loaded from the bean or picked from the dialog.
        if(mPkRoom!=0) {
            map.put("room", mPkRoom + "");
        }
        // A new room sends an empty key and version 0. An edit sends the key and version taken
        // from the loaded bean.
        if(isNewAdd){
            map.put("pkActivityRoom","");
            map.put("version","0");
        }else{
            map.put("version",String.valueOf(mActivityRoomBean.getVersion()));
            map.put("pkActivityRoom",String.valueOf(mActivityRoomBean.getPkActivityRoom()));
        }
        map.put("galleryful",mEt_room_number.getText().toString());
        map.put("theme",mEt_room_theme.getText().toString());
        // DateUtil turns the HH:mm text back into milliseconds, which are sent as a decimal
        // string.
        map.put("openingTime",DateUtil.getDateMillsHM(mTv_room_open_time.getText().toString())+"");
        map.put("endingTime",DateUtil.getDateMillsHM(mTv_room_end_time.getText().toString())+"");

        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG,response);
                // The screen closes only after a successful response. On error it stays open with
                // the entered values.
                finish();
            }

            @Override
            public void onError(int errorCode) {
                Log.d(TAG,errorCode+"====");
                ToastUtils.getInstance().showToast("出错了!");
            }
        };
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(mContext, BaseConfig.ACTIVITY_ROOM_SAVE(),map,HttpRequest.HttpMethod.POST,responseParser);
    }
    @Override
    protected void back() {
        // Back from the title bar closes the screen and drops unsaved input.
        finish();
    }

    /**
     * The base class's date callbacks are not used on this screen.
     */
    @Override
    protected void dateLeft(String left_date) {

    }

    @Override
    protected void dateRight(String right_date) {

    }
}
