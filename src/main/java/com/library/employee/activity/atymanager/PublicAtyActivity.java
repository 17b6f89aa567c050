/*
 * Collects the fields for a new community activity and sends them to the presenter for publishing.
 * onCreate injects the presenter and binds views, then init asks the presenter for option data,
 * which returns through backRangeData. Each picker screen reports back in onActivityResult, which
 * puts the readable choice in a view's text and its id in the view's tag; submit reads those tags
 * back into the request map. Rooms depend on the chosen time window, so they are only fetched
 * after both times are set (onDateSet, then doRoomData, then backRoomData). A successful publish
 * posts a refresh event, opens a success screen and closes the form.
 */
package com.library.employee.activity.atymanager;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xsl.corelibrary.bus.EventBase;
import com.example.xsl.corelibrary.bus.RxBus;
import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.example.xsl.selectlibrary.aty.CelerySelectPictureActivity;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.library.employee.R;
import com.library.employee.R2;
import com.library.employee.adapter.PublicAtyAdapter;
import com.library.employee.bean.AtyPointData;
import com.library.employee.bean.AtyRoom;
import com.library.employee.bean.ListData;
import com.library.employee.di.component.DaggerActivityComponent;
import com.library.employee.di.module.ActivityModule;
import com.library.employee.mvp.contract.PublicAtyActivityContract;
import com.library.employee.mvp.presenter.PublicAtyActivityPresenter;
import com.library.employee.util.SpUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class PublicAtyActivity extends IceBaseActivity implements PublicAtyActivityContract.View, OnDateSetListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * stay distinct, or a result would be written into the wrong view.
     */
    private static final int SELECT_PICTURE = 1;
    private static final int ATY_RANGE_CODE = 2;
    private static final int ATY_ROOM_CODE = 3;
    private static final int ATY_LEAD_CODE = 4;
    private static final int ATY_TYPE_CODE = 5;
    private static final int ATY_VOLUEETE_CODE = 6;
    private static final int ATY_ZYZ_CODE = 7;

    @Inject
    PublicAtyActivityPresenter activityPresenter;
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R2.id.theme_edt)
    EditText themeEdt;
    @BindView(R2.id.start_time_tv)
    TextView startTimeTv;
    @BindView(R2.id.end_time_tv)
    TextView endTimeTv;
    @BindView(R2.id.aty_range_tv)
    TextView atyRangeTv;
    @BindView(R2.id.aty_room_tv)
    TextView atyRoomTv;
    @BindView(R2.id.aty_lead_tv)
    TextView atyLeadTv;
    @BindView(R2.id.aty_type_tv)
    TextView atyTypeTv;
    @BindView(R2.id.aty_event_conntEdt)
    EditText atyEventConntEdt;
    @BindView(R2.id.aty_person_conntEdt)
    EditText atyPersonConntEdt;
    @BindView(R2.id.contract_edt)
    EditText contractEdt;
    @BindView(R2.id.content_tv)
    EditText contentTv;
    @BindView(R2.id.volunteer_tv)
    TextView volunteerTv;
    @BindView(R2.id.zyz_tv)
    TextView zyzTv;

    /**
     * Builders are kept instead of dialogs because onViewClicked sets fresh min, max and current
     * bounds and builds a new dialog on every tap.
     */
    private TimePickerDialog.Builder mDialogStartTimeBuilder;
    private TimePickerDialog.Builder mDialogEndTimeBuilder;
    /**
     * Epoch millis from the last confirmed picker, sent as startTime/endTime on submit; the room
     * lookup instead reparses the displayed text.
     */
    private long startTimeLng;
    private long endTimeLng;

    /**
     * Set to 0 before the start picker opens and 1 before the end picker opens; both builders use
     * this activity as their callback, so onDateSet relies on it to know which field the chosen
     * time belongs to.
     */
    private int TimePickerIndex;

    /**
     * Selected picture paths, handed to the adapter at construction; whenever it changes,
     * adapter.notifyDataSetChanged must follow so the grid matches.
     */
    List<String> imgList = new ArrayList<>();
    PublicAtyAdapter adapter;
    RxPermissions rxPermissions;
    /**
     * Stays null until backRoomData delivers rooms; while null the room field refuses to open its
     * picker.
     */
    private List<AtyRoom> roomList;
    /**
     * Option data from the initial doGetData call, passed on to the range, leader, type and both
     * volunteer pickers.
     */
    private AtyPointData atyPointData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_aty);
        // Injection must come before init, which calls activityPresenter at once.
        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this, this))
                .build().inject(this);
        // Views must be bound before toolBarInit and init touch them.
        ButterKnife.bind(this);
        toolBarInit();
        init();
    }

    private void init() {
        navTitleText.setText("发布活动");
        rxPermissions = new RxPermissions(this);
        mDialogStartTimeBuilder = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("开始时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(true)
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12);
        mDialogEndTimeBuilder = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("结束时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(true)
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12);

        adapter = new PublicAtyAdapter(mContext, imgList, new PublicAtyAdapter.OnClickListener() {
            @Override
            public void click() {
                // Storage and camera permissions are requested on each tap of the add tile; the
                // lambda gets true only when all three are granted.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(mContext, CelerySelectPictureActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("exResId", R.drawable.back_btn);
                        bundle.putString("exTittle", "选择图片");
                        bundle.putInt("exTittleColor", Color.WHITE);
                        bundle.putInt("exConfirmTextColor", Color.WHITE);
                        // A limit of 1 lets the selector return a single picture, and the current
                        // list is passed so it can show what is already chosen.
                        bundle.putInt("limit", 1);
                        bundle.putSerializable("data", (Serializable) imgList);

                        intent.putExtra("bundle", bundle);
                        startActivityForResult(intent, SELECT_PICTURE);
                    } else {
                        CeleryToast.showShort(mContext, "权限请求失败，请到系统设置中修改。");
                    }
                });
            }

            @Override
            public void delete(String path) {
                // Paths not in the list are ignored and cause no refresh.
                if (imgList.contains(path)) {
                    imgList.remove(path);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The loading dialog is closed in backRangeData. The organization key comes from
        // preferences with default 0 and is turned into a Long through a string, so an unset key
        // yields 0.
        activityPresenter.showLoadingDialog("正在初始化选项，请稍后...");
        activityPresenter.doGetData(Long.valueOf("" + SpUtil.get2(this, "KEY_USER_ORGANIZATION_PK", 0)));
    }

    @OnClick({R2.id.start_time_tv, R2.id.end_time_tv, R2.id.aty_range_tv, R2.id.aty_room_tv, R2.id.aty_lead_tv, R2.id.aty_type_tv, R2.id.volunteer_tv, R2.id.zyz_tv, R2.id.submit})
    public void onViewClicked(View view) {
        TimePickerDialog mDialogStartTime;
        // Start picker: the earliest allowed time is now, and when an end time is shown the parsed
        // end becomes the latest, so start cannot pass end.
        if (view.getId() == R.id.start_time_tv) {
            TimePickerIndex = 0;
            if (!TextUtils.isEmpty(endTimeTv.getText().toString())) {
                mDialogStartTime = mDialogStartTimeBuilder
                        .setMinMillseconds(System.currentTimeMillis())
                        .setMaxMillseconds(getStringToDateTime(endTimeTv.getText().toString(), "yyy-MM-dd HH:mm"))
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .build();
            } else {
                mDialogStartTime = mDialogStartTimeBuilder
                        .setMinMillseconds(System.currentTimeMillis())
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .build();
            }
            mDialogStartTime.show(getSupportFragmentManager(), "all");
        } else if (view.getId() == R.id.end_time_tv) {
            // End picker: when a start is shown, it becomes both the earliest allowed time and the
            // initial position, with no upper limit; otherwise it starts from now.
            TimePickerIndex = 1;
            if (!TextUtils.isEmpty(startTimeTv.getText().toString())) {
                mDialogStartTime = mDialogEndTimeBuilder
                        .setMinMillseconds(getStringToDateTime(startTimeTv.getText().toString(), "yyy-MM-dd HH:mm"))
                        .setMaxMillseconds(Long.MAX_VALUE)
                        .setCurrentMillseconds(getStringToDateTime(startTimeTv.getText().toString(), "yyy-MM-dd HH:mm"))
                        .build();
            } else {
                mDialogStartTime = mDialogEndTimeBuilder
                        .setMinMillseconds(System.currentTimeMillis())
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .build();
            }
            mDialogStartTime.show(getSupportFragmentManager(), "all");
        } else if (view.getId() == R.id.aty_range_tv) {
            // The type extra tells VolunteerListActivity which list to show: 1 range, 2 rooms, 3
            // leader, 4 activity type, 5 volunteers, 6 registered volunteers. Every type except
            // rooms receives atyPointData.
            Intent intent = new Intent(mContext, VolunteerListActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("data", atyPointData);
            startActivityForResult(intent, ATY_RANGE_CODE);
        } else if (view.getId() == R.id.aty_room_tv) {
            // The room list belongs to the selected time window, so it cannot be shown before
            // backRoomData has stored one.
            if (roomList == null) {
                CeleryToast.showShort(mContext, "请先选择开始时间和结束时间");
                return;
            }
            Intent intent = new Intent(mContext, VolunteerListActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("roomList", (Serializable) roomList);
            startActivityForResult(intent, ATY_ROOM_CODE);
        } else if (view.getId() == R.id.aty_lead_tv) {
            Intent intent = new Intent(mContext, VolunteerListActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("data", atyPointData);
            startActivityForResult(intent, ATY_LEAD_CODE);
        } else if (view.getId() == R.id.aty_type_tv) {
            Intent intent = new Intent(mContext, VolunteerListActivity.class);
            intent.putExtra("type", 4);
            intent.putExtra("data", atyPointData);
            startActivityForResult(intent, ATY_TYPE_CODE);
        } else if (view.getId() == R.id.volunteer_tv) {
            Intent intent = new Intent(mContext, VolunteerListActivity.class);
            intent.putExtra("type", 5);
            intent.putExtra("data", atyPointData);
            startActivityForResult(intent, ATY_VOLUEETE_CODE);
        } else if (view.getId() == R.id.zyz_tv) {
            Intent intent = new Intent(mContext, VolunteerListActivity.class);
            intent.putExtra("type", 6);
            intent.putExtra("data", atyPointData);
            startActivityForResult(intent, ATY_ZYZ_CODE);
        } else if (view.getId() == R.id.submit) {
            // Only fields checked by checkWrite are required; room and both volunteer fields may
            // be left empty.
            if (checkWrite()) {
                Map<String, Object> map = new HashMap<>();
                map.put("activityStatus", "UnStart");// 活动状态
                map.put("theme", themeEdt.getText().toString());// 主题
                map.put("startTime", startTimeLng);// 开始时间
                map.put("endTime", endTimeLng);// 结束时间
                // Tags hold keys stored by onActivityResult, and concatenating with an empty
                // string sends them as text.
                map.put("scope", atyRangeTv.getTag() + "");// 活动范围id
                // A chosen room sends its name and its key parsed as Long; with no room, place is
                // empty text and activityRoom an empty string.
                if(!TextUtils.isEmpty(atyRoomTv.getText().toString())){
                    map.put("place", atyRoomTv.getText().toString());// 活动地点
                    map.put("activityRoom", Long.valueOf("" + atyRoomTv.getTag()));// 活动室id
                }else {
                    map.put("place", atyRoomTv.getText().toString());// 活动地点
                    map.put("activityRoom","");// 活动室id
                }
                map.put("lineNumber", 0);// 线路
                // The leader key is parsed to Long via its string form, while the type key goes as
                // text.
                map.put("attendant", Long.valueOf("" + atyLeadTv.getTag()));// 活动负责人id
                map.put("activityType", atyTypeTv.getTag() + "");// 活动类型id
                // Participant count goes as an Integer, but the planned session count goes as the
                // raw entered text.
                map.put("mostActivityNumber", Integer.valueOf(atyPersonConntEdt.getText().toString()));// 活动人数
                map.put("number", atyEventConntEdt.getText().toString());// 计划活动场次
                map.put("activityNumber", 0);
                map.put("phone", contractEdt.getText().toString());// 活动联系方式
                map.put("description", contentTv.getText().toString());// 活动简介
                map.put("servicePoint", SpUtil.get2(this, "KEY_USER_ORGANIZATION_PK", 0));// 组织业务中心id
                // Volunteer fields are optional; with no tag an empty string is sent, else the
                // keyData string the picker returned.
                if (volunteerTv.getTag() == null) {
                    map.put("memberVolunteers", "");// 志愿者id
                } else {
                    map.put("memberVolunteers", volunteerTv.getTag() + "");// 志愿者id
                }
                if (zyzTv.getTag() == null) {
                    map.put("volunteers", "");// 注册志愿者id
                } else {
                    map.put("volunteers", "" + zyzTv.getTag());// 注册志愿者id
                }
                // Only the first picture is sent; checkWrite has already required at least one.
                activityPresenter.publicAty(map, imgList.get(0));
            }
        }
    }

    /**
     * Parses the text with the given pattern in the default time zone and returns epoch millis. On
     * a ParseException it prints the trace and returns 0, so an empty string gives 0.
     */
    private long getStringToDateTime(String date, String DateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormat);
        Date dt = null;
        try {
            dt = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt == null ? 0L : dt.getTime();
    }

    /**
     * Checks the fields in form order and stops at the first missing one with a toast, so the user
     * sees one problem at a time.
     */
    private boolean checkWrite() {
        if (TextUtils.isEmpty(themeEdt.getText().toString())) {
            CeleryToast.showLong(mContext, "主题不能为空");
            return false;
        }
        if (TextUtils.isEmpty(startTimeTv.getText().toString())) {
            CeleryToast.showLong(mContext, "请选择开始时间");
            return false;
        }
        if (TextUtils.isEmpty(endTimeTv.getText().toString())) {
            CeleryToast.showLong(mContext, "请选择结束时间");
            return false;
        }
        if (TextUtils.isEmpty(atyRangeTv.getText().toString())) {
            CeleryToast.showLong(mContext, "请选择活动范围");
            return false;
        }
        if (TextUtils.isEmpty(atyLeadTv.getText().toString())) {
            CeleryToast.showLong(mContext, "请活动负责人");
            return false;
        }
        if (TextUtils.isEmpty(atyTypeTv.getText().toString())) {
            CeleryToast.showLong(mContext, "请活动类型");
            return false;
        }
        if (TextUtils.isEmpty(atyEventConntEdt.getText().toString())) {
            CeleryToast.showLong(mContext, "请填写活动场次");
            return false;
        }
        if (TextUtils.isEmpty(atyPersonConntEdt.getText().toString())) {
            CeleryToast.showLong(mContext, "请填写活动人数");
            return false;
        }
        if (TextUtils.isEmpty(contractEdt.getText().toString())) {
            CeleryToast.showLong(mContext, "请填写活动联系方式");
            return false;
        }
        if (imgList.size() <= 0) {
            CeleryToast.showLong(mContext, "请选择上传图片");
            return false;
        }
        if (TextUtils.isEmpty(contentTv.getText().toString())) {
            CeleryToast.showLong(mContext, "请填写活动详情");
            return false;
        }
        return true;
    }


    @Override
    public LifecycleTransformer bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        if (TimePickerIndex == 0) {
            startTimeLng = millseconds;
            startTimeTv.setText(CeleryToolsUtils.getDateToString(millseconds, "yyy-MM-dd HH:mm"));
        }
        if (TimePickerIndex == 1) {
            endTimeLng = millseconds;
            endTimeTv.setText(CeleryToolsUtils.getDateToString(millseconds, "yyy-MM-dd HH:mm"));
        }
        // Once both times are present, any earlier room choice is cleared, because it belonged to
        // the old window, and rooms for the new window are requested.
        if (!TextUtils.isEmpty(startTimeTv.getText().toString()) && !TextUtils.isEmpty(endTimeTv.getText().toString())) {
            atyRoomTv.setText("");
            atyRoomTv.setTag(null);
            activityPresenter.showLoadingDialog("正在更新活动室...");
            activityPresenter.doRoomData(Long.valueOf("" + SpUtil.get2(this, "KEY_USER_ORGANIZATION_PK", 0))
                    , getStringToDateTime(startTimeTv.getText().toString(), "yyy-MM-dd HH:mm")
                    , getStringToDateTime(endTimeTv.getText().toString(), "yyy-MM-dd HH:mm"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ATY_RANGE_CODE:
                    ListData listData = (ListData) data.getSerializableExtra("data");
                    atyRangeTv.setText(listData.getValue());
                    atyRangeTv.setTag(listData.getKey());
                    break;
                case ATY_ROOM_CODE:
                    ListData listData2 = (ListData) data.getSerializableExtra("data");
                    atyRoomTv.setText(listData2.getValue());
                    atyRoomTv.setTag(listData2.getKey());
                    break;
                case ATY_LEAD_CODE:
                    ListData listData3 = (ListData) data.getSerializableExtra("data");
                    atyLeadTv.setText(listData3.getValue());
                    atyLeadTv.setTag(listData3.getKey());
                    break;
                case ATY_TYPE_CODE:
                    ListData listData4 = (ListData) data.getSerializableExtra("data");
                    atyTypeTv.setText(listData4.getValue());
                    atyTypeTv.setTag(listData4.getKey());
                    break;
                case ATY_VOLUEETE_CODE:
                    String value = data.getStringExtra("data");
                    String key = data.getStringExtra("keyData");
                    volunteerTv.setText(value);
                    volunteerTv.setTag(key);
                    break;
                case ATY_ZYZ_CODE:
                    String value1 = data.getStringExtra("data");
                    String key1 = data.getStringExtra("keyData");
                    zyzTv.setText(value1);
                    zyzTv.setTag(key1);
                    break;
                case SELECT_PICTURE:
                    // A type extra of 0 (also the default) replaces the current pictures; any
                    // other value appends to them.
                    if (data.getIntExtra("type", 0) == 0) {
                        imgList.clear();
                    }
                    Collection<String> it = (Collection<String>) data.getSerializableExtra("data");
                    imgList.addAll(it);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void backRangeData(AtyPointData atyPointData) {
        activityPresenter.dismissLoadingDialog();
        if (atyPointData != null) {
            this.atyPointData = atyPointData;
        }
    }

    @Override
    public void backRoomData(List<AtyRoom> roomList) {
        activityPresenter.dismissLoadingDialog();
        if (roomList != null) {
            this.roomList = roomList;
        }
    }

    @Override
    public void backPublicResult(boolean result) {
        activityPresenter.dismissLoadingDialog();
        if (result) {
            // Posts the update_aty_list event, so the community list refreshes. The form then
            // finishes, so pressing back does not return to it.
            RxBus.getInstance().post(new EventBase(getResources().getString(R.string.update_aty_list), ""));
            Intent intent = new Intent(mContext, PublicSuccessActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("hint", "\t活动发布提交成功，\n可在社区活动中查看");
            intent.putExtra("title", "活动发布成功");
            startActivity(intent);
            finish();
        }
    }
}
