/*
 * Android screen for creating a new activity record or editing one passed in under
 * "KEY_ACTIVITY_RELEASE". onCreate reads that extra before building the views, so initView knows
 * whether to prefill the widgets through initData. Pickers started with request code TO_SEARCH
 * report back through onActivityResult, and their result code says what was picked (6 volunteer, 7
 * attendant, 8 type, 9 room); photo choices come back as request codes 10 and 2. saveActivity
 * checks the form, flattens it into indexed form keys and posts it. On success it closes the
 * screen and uploads the photo to the returned pkActivity. The two adapters write straight into
 * the shared mListVolunteer list and the mHashMap price map.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.ActivityBean;
import com.library.employee.bean.ActivityRoomBean;
import com.library.employee.bean.ActivityTypeBean;
import com.library.employee.bean.AttendantBean;
import com.library.employee.bean.ChargeTypeBean;
import com.library.employee.bean.MemberVolunteerBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.net.SubmitThread;
import com.library.employee.util.DateUtil;
import com.library.employee.util.ImageUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.DateChooseWheelViewDialog;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.ScrollViewWithListView;
import com.library.employee.view.SlidelOrScrollListView;
import com.library.employee.view.UploadPhotosDialog;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityNewAddActivity extends BaseActivity {
    private String TAG = ActivityNewAddActivity.class.getSimpleName();
    private Context mContext;
    private Button mButtonNewAdd;
    /**
     * One request code is shared by every search launch; the result code chosen by the picker,
     * matching the KEY_ACTIVITY_RESULT extra sent (6–9), tells onActivityResult which kind of item
     * came back.
     */
    private static int TO_SEARCH = 5;  //进入搜索页面的请求标识
    private TextView mTv_activity_start_time, mTv_activity_end_time, mTv_start_time, mTv_end_time; //日期选择
    private TextView mTv_room, mTv_type, mTv_fuzeren; //输入框选择的内容
    private ImageButton mAdd_attendant; //新增按钮
    private SlidelOrScrollListView mLv_yg;
    private ScrollViewWithListView mLv_sflx;
    /**
     * Volunteers picked for the activity. The same list instance is handed to VolunteerAdapter, so
     * a row's delete button changes what saveActivity submits as memberVolunteers[i].
     */
    private List<MemberVolunteerBean> mListVolunteer = new ArrayList<>();
    private ActivityBean mActivityBean;

    private RelativeLayout mActivity_upload_photo; //照片上传
    private ImageView mImage_photo;
    /**
     * Local path of the chosen image, set from request codes 10 or 2; while it is null,
     * upLoadImage sends no file part.
     */
    private String mPhotoPath;
    /**
     * Relative path joined to SERVER_PATH and a pkActivity; it serves as the URL for showing an
     * existing photo and as the upload target.
     */
    private String mPhoto = "api/attachment/activityphoto/";
    /**
     * Becomes false when the intent carried a bean; saveActivity then sends pkActivity, the stored
     * version and existing charge keys instead of zero versions and activityNumber 0.
     */
    private boolean isNewAdd = true;

    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton_sn, mRadioButton_sy; //室内或室外

    private EditText mEd_theme, mEd_number;
    private LinearLayout mLl_new_add_address, mLl_new_add_room;
    private EditText mEd_address;

    /**
     * Typed price text keyed by row index in mChargeTypeBeens, filled by the edit prefill and by
     * each row's TextWatcher. Rows with no entry are left out of the save, so the keys only match
     * while the dictionary list keeps the same order.
     */
    private HashMap<Integer, String> mHashMap = new HashMap<>();
    /**
     * Mirrors the radio group: true sends scope Inner with an optional room, false sends scope
     * Outer with the typed address.
     */
    private boolean isInDoor = true;
    /**
     * Set from a picked or prefilled attendant; stays 0 if neither happened, and is always sent as
     * "attendant".
     */
    private int mPkAttendant;
    private List<ChargeTypeBean> mChargeTypeBeens;
    private EditText mEt_phone, mEt_con;
    private String mTypeKey;
    /**
     * 0 means no room chosen, in which case saveActivity omits activityRoom.
     */
    private int mPkActivityRoom = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bean must be read before initView runs, because initView calls initData only when
        // isNewAdd is already false.
        Intent intent = getIntent();
        if (intent != null) {
            mActivityBean = (ActivityBean) intent.getSerializableExtra("KEY_ACTIVITY_RELEASE");
            if (mActivityBean != null) {
                isNewAdd = false;
            }
        }
        setContentView(R.layout.activity_new_add);
        mContext = this;
        setStyle();
        setTitle(getString(R.string.newAdd));
        initView();
    }

    private void initView() {
        mActivity_upload_photo = (RelativeLayout) findViewById(R.id.rl_activity_upload_photo);
        mLl_new_add_address = (LinearLayout) findViewById(R.id.ll_new_add_address);
        mLl_new_add_room = (LinearLayout) findViewById(R.id.ll_new_add_room);
        mButtonNewAdd = (Button) findViewById(R.id.id_buttonNewAdd);
        mLv_yg = (SlidelOrScrollListView) findViewById(R.id.id_lv_yg);
        mLv_sflx = (ScrollViewWithListView) findViewById(R.id.id_lv_sflx);
        mEd_theme = (EditText) findViewById(R.id.ed_theme); //活动主题
        mEd_number = (EditText) findViewById(R.id.ed_number);

        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRadioButton_sn = (RadioButton) findViewById(R.id.radioButton_sn);
        mRadioButton_sy = (RadioButton) findViewById(R.id.radioButton_sy);
        mEd_address = (EditText) findViewById(R.id.tv_address);

        mTv_room = (TextView) findViewById(R.id.tv_room);
        mTv_type = (TextView) findViewById(R.id.tv_type);
        mTv_fuzeren = (TextView) findViewById(R.id.tv_fuzeren);
        mEt_phone = (EditText) findViewById(R.id.et_phone);
        mEt_con = (EditText) findViewById(R.id.et_con);

        mImage_photo = (ImageView) findViewById(R.id.image_photo);
        mTv_activity_start_time = (TextView) findViewById(R.id.tv_activity_start_time);
        mTv_activity_end_time = (TextView) findViewById(R.id.tv_activity_end_time);
        mTv_start_time = (TextView) findViewById(R.id.tv_start_time);
        mTv_end_time = (TextView) findViewById(R.id.tv_end_time);
        mAdd_attendant = (ImageButton) findViewById(R.id.id_add_attendant);
        // Every clickable view routes to this activity's onClick, which dispatches on the view id.
        mAdd_attendant.setOnClickListener(this);
        mActivity_upload_photo.setOnClickListener(this);
        mTv_end_time.setOnClickListener(this);
        mTv_start_time.setOnClickListener(this);
        mTv_activity_end_time.setOnClickListener(this);
        mTv_activity_start_time.setOnClickListener(this);
        mTv_type.setOnClickListener(this);
        mTv_fuzeren.setOnClickListener(this);
        mTv_room.setOnClickListener(this);
        mButtonNewAdd.setOnClickListener(this);

        // Indoor shows the room picker row and hides the address box; outdoor does the reverse,
        // and saveActivity reads isInDoor to decide which of the two to send.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.radioButton_sn) {
                    isInDoor = true;
                    mLl_new_add_address.setVisibility(View.GONE);
                    mLl_new_add_room.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.radioButton_sy) {
                    isInDoor = false;
                    mLl_new_add_address.setVisibility(View.VISIBLE);
                    mLl_new_add_room.setVisibility(View.GONE);
                }
            }
        });
        // The dictionary reply arrives asynchronously, so the charge price prefill for edits is
        // done inside its callback rather than in initData.
        queryDictionaryItem();

        if (!isNewAdd) {
            initData();
        }

    }

    private void initData() {

        // Each volunteer link in the bean is unwrapped to its MemberVolunteerBean so the list
        // holds the same type the picker returns.
        for (int i = 0; i < mActivityBean.getActivityMemVolunteers().size(); i++) {
            MemberVolunteerBean volunteerBeen = mActivityBean.getActivityMemVolunteers().get(i).getMemberVolunteer();
            mListVolunteer.add(volunteerBeen);
        }
        // An adapter is set only when there is at least one volunteer; later picks install a new
        // adapter anyway.
        if (mListVolunteer.size() > 0) {
            VolunteerAdapter adapter = new VolunteerAdapter(mListVolunteer);
            mLv_yg.setAdapter(adapter);
        }
        mEd_theme.setText(mActivityBean.getTheme());
        // Appending "" turns the number into text for setText.
        mEd_number.setText(mActivityBean.getMostActivityNumber() + "");
        // Loads from the same URL the upload writes to, so an edited activity shows its stored
        // photo.
        ImageLoader.getInstance().displayImage(BaseConfig.SERVER_PATH +
                mPhoto+mActivityBean.getPkActivity(),mImage_photo);
        // A scope key of "Outer" switches to outdoor. Checking the radio button also fires the
        // group listener, which swaps the visible rows; any other key keeps the indoor default.
        if (mActivityBean.getScope().getKey().equals("Outer")) {
            mRadioButton_sy.setChecked(true);
            isInDoor = false;
            mEd_address.setText(mActivityBean.getPlace());
        } else {
            // Restoring the room pk lets a save without reselecting keep the same room.
            if (mActivityBean.getActivityRoom() != null) {
                mTv_room.setText(mActivityBean.getActivityRoom().getName());
                mPkActivityRoom = mActivityBean.getActivityRoom().getPkActivityRoom();
            }
        }
        // Stored times are formatted for display with getMMDate; saveActivity turns the label text
        // back into milliseconds with getMMTime.
        mTv_activity_start_time.setText(DateUtil.getMMDate(mActivityBean.getStartTime()));
        mTv_activity_end_time.setText(DateUtil.getMMDate(mActivityBean.getEndTime()));
        if (mActivityBean.getActivityType() != null) {
            mTv_type.setText(mActivityBean.getActivityType().getValue());
            mTypeKey = mActivityBean.getActivityType().getKey();
        }
        // Name and pk are guarded separately: an attendant without a common user still restores
        // its pk but leaves the label empty.
        if (mActivityBean.getAttendant() != null && mActivityBean.getAttendant().getCommonUser() != null) {
            mTv_fuzeren.setText(mActivityBean.getAttendant().getCommonUser().getName());
        }
        if (mActivityBean.getAttendant() != null) {
            mPkAttendant = mActivityBean.getAttendant().getPkAttendant();
        }
        mEt_phone.setText(mActivityBean.getPhone());
        mEt_con.setText(mActivityBean.getDescription());
    }

    private void queryDictionaryItem() {
        // The organization pk comes from shared preferences with -1 as default. The filter asks
        // for items of organization 0 and this one, e.g. pk 12 gives "0,12".
        int organization = (int) SpUtil.get(mContext, "KEY_USER_ORGANIZATION_PK", -1);
        HashMap<String, String> map = new HashMap<>();
        map.put("dictionary.code", "activityPersonType");
        map.put("pkOrganizationIn", "0," + organization);
        map.put("fetchProperties", "factKey,displayName");
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String response) {
                LogUtil.i(response);
                try {
                    // A TypeToken is needed so Gson deserializes the JSON array into a
                    // List<ChargeTypeBean> rather than raw maps.
                    Type type = new TypeToken<List<ChargeTypeBean>>() {
                    }.getType();
                    mChargeTypeBeens = JsonUtils.getGson().fromJson(response, type);
                    // For edits, each existing charge is matched to the dictionary row with the
                    // same person type and its price is stored under that row index. Example: rows
                    // [A, B] and one charge for B priced 30 give mHashMap {1: "30"}.
                    if (!isNewAdd) {
                        if (mActivityBean.getActivityCharges() != null && mActivityBean.getActivityCharges().size() > 0) {
                            for (int i = 0; i < mChargeTypeBeens.size(); i++) {
                                for (int j = 0; j < mActivityBean.getActivityCharges().size(); j++) {
                                    if (mActivityBean.getActivityCharges().get(j).getActivityPersonType().equals(mChargeTypeBeens.get(i).getFactKey()))
                                        mHashMap.put(i,mActivityBean.getActivityCharges().get(j).getPrice() + "");
                                }
                            }
                        }
                    }
                    // The adapter is built only after mHashMap is filled, so getView can show the
                    // restored prices.
                    ChargeTypeAdapter adapter = new ChargeTypeAdapter(mChargeTypeBeens);
                    mLv_sflx.setAdapter(adapter);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                LogUtil.i(errorCode + "");
            }
        };
        new RequestManager().requestXutils(mContext, BaseConfig.DICTIONARY_ITEM_QUERY(), map, HttpRequest.HttpMethod.GET, parser);
    }

    /**
     * Base-class hook left empty on this screen.
     */
    @Override
    protected void toRight() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_start_time) { //开始时间
            // Unlike the activity start and end times, these two labels are set with no ordering
            // check.
            DateChooseWheelViewDialog dateChooseWheelViewDialog = new DateChooseWheelViewDialog(mContext, new DateChooseWheelViewDialog.DateChooseInterface() {
                @Override
                public void getDateTime(String time, boolean longTimeStatus) {
                    mTv_start_time.setText(time);
                }
            });
            dateChooseWheelViewDialog.setDateDialogTitle("开始时间");
            dateChooseWheelViewDialog.showDateChooseDialog();

        } else if (id == R.id.tv_end_time) { //结束时间
            DateChooseWheelViewDialog dateChooseWheelViewDialogEnd = new DateChooseWheelViewDialog(mContext, new DateChooseWheelViewDialog.DateChooseInterface() {
                @Override
                public void getDateTime(String time, boolean longTimeStatus) {
                    mTv_end_time.setText(time);
                }
            });
            dateChooseWheelViewDialogEnd.setDateDialogTitle("结束时间");
            dateChooseWheelViewDialogEnd.showDateChooseDialog();

        } else if (id == R.id.tv_activity_start_time) { //活动开始时间
            DateChooseWheelViewDialog dateChooseWheelViewDialog1 = new DateChooseWheelViewDialog(mContext, new DateChooseWheelViewDialog.DateChooseInterface() {
                @Override
                public void getDateTime(String time, boolean longTimeStatus) {
                    // A new start time is rejected with a toast when an end time exists and is
                    // earlier. Example: end 10:00 and a picked start of 11:00 leaves the label
                    // unchanged; equal times pass because the check is strictly less-than.
                    if (!TextUtils.isEmpty(mTv_activity_end_time.getText().toString())) {
                        long milliseconds = DateUtil.getMMTime(time);
                        if (DateUtil.getMMTime(mTv_activity_end_time.getText().toString()) < milliseconds) {
                            ToastUtils.getInstance().showToast("结束时间不能在开始时间之前");
                        } else {
                            mTv_activity_start_time.setText(time);
                        }
                    } else {
                        mTv_activity_start_time.setText(time);

                    }
                }
            });
            dateChooseWheelViewDialog1.setDateDialogTitle("开始时间");
            dateChooseWheelViewDialog1.showDateChooseDialog();

        } else if (id == R.id.tv_activity_end_time) { //活动结束时间
            DateChooseWheelViewDialog dateChooseWheelViewDialog11 = new DateChooseWheelViewDialog(mContext, new DateChooseWheelViewDialog.DateChooseInterface() {
                @Override
                public void getDateTime(String time, boolean longTimeStatus) {
                    // Mirror of the start check: an end earlier than the current start is refused,
                    // and an empty start accepts any end.
                    if (!TextUtils.isEmpty(mTv_activity_start_time.getText().toString())) {
                        if (DateUtil.getMMTime(time) < DateUtil.getMMTime(mTv_activity_start_time.getText().toString())) {
                            ToastUtils.getInstance().showToast("结束时间不能在开始时间之前");
                        } else {
                            mTv_activity_end_time.setText(time);
                        }
                    } else {
                        mTv_activity_end_time.setText(time);

                    }

                }
            });
            dateChooseWheelViewDialog11.setDateDialogTitle("结束时间");
            dateChooseWheelViewDialog11.showDateChooseDialog();
        } else if (id == R.id.tv_room) {
            // The room picker is given both activity times as milliseconds, so it is opened only
            // once both labels are filled.
            if (TextUtils.isEmpty(mTv_activity_start_time.getText().toString()) || TextUtils.isEmpty(mTv_activity_end_time.getText().toString())) {
                ToastUtils.getInstance().showToast("请先选择活动开始和结束时间!");
            } else {
                Intent intent = new Intent(mContext, ActivityRoomActivity.class);
                // 9 matches the result code that onActivityResult handles as a room choice.
                intent.putExtra("KEY_ACTIVITY_RESULT", 9);
                intent.putExtra("KEY_ACTIVITY_START_TIME", DateUtil.getMMTime(mTv_activity_start_time.getText().toString()));
                intent.putExtra("KEY_ACTIVITY_END_TIME", DateUtil.getMMTime(mTv_activity_end_time.getText().toString()));
                startActivityForResult(intent, TO_SEARCH);

            }
        } else if (id == R.id.tv_type) {
            Intent intent = new Intent(mContext, ActivitySearchActivity.class);
            intent.putExtra("KEY_ACTIVITY_RESULT", 8);
            startActivityForResult(intent, TO_SEARCH);
        } else if (id == R.id.tv_fuzeren) {
            Intent intent1 = new Intent(mContext, ActivitySearchActivity.class);
            intent1.putExtra("KEY_ACTIVITY_RESULT", 7);
            startActivityForResult(intent1, TO_SEARCH);
        } else if (id == R.id.id_add_attendant) {
            Intent intent2 = new Intent(mContext, ActivitySearchActivity.class);
            intent2.putExtra("KEY_ACTIVITY_RESULT", 6);
            startActivityForResult(intent2, TO_SEARCH);
        } else if (id == R.id.rl_activity_upload_photo) {
            // The dialog's image choice is handled in onActivityResult under request codes 10 and
            // 2.
            UploadPhotosDialog dialog = new UploadPhotosDialog(this, true);
            dialog.showDialog();
        } else if (id == R.id.id_buttonNewAdd) {
            saveActivity();
        }
    }

    /**
     * 上传图片到对应的活动Id
     */
    private void upLoadImage(String pkActivity) {
        // The file part is added only when a photo was chosen; otherwise the thread is started
        // with an empty file map.
        HashMap<String, File> pramsMap = new HashMap<>();
        if (mPhotoPath != null) {
            pramsMap.put("file", new File(mPhotoPath));
        }
        // Both callbacks are empty, so the upload's outcome is neither shown nor logged; it runs
        // after the screen has already been closed.
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String response) {
            }
            @Override
            public void onError(int errorCode) {
            }
        };
        new SubmitThread(mContext, BaseConfig.SERVER_PATH + mPhoto+pkActivity, null, pramsMap, parser).start();
    }

    /**
     * 保存活动
     */
    private void saveActivity() {
        // Checks run in form order and the first failure shows its toast and stops. Room, type,
        // volunteers and prices are optional; the address is required only outdoors.
        if (TextUtils.isEmpty(mEd_theme.getText().toString())) {
            ToastUtils.getInstance().showToast("请输入活动主题");
            return;
        }
        if (TextUtils.isEmpty(mTv_activity_start_time.getText().toString())) {
            ToastUtils.getInstance().showToast("请选择活动开始时间");
            return;
        }
        if (TextUtils.isEmpty(mTv_activity_end_time.getText().toString())) {
            ToastUtils.getInstance().showToast("请选择活动结束时间");
            return;
        }
        if (TextUtils.isEmpty(mEd_number.getText().toString())) {
            ToastUtils.getInstance().showToast("请输入活动人数");
            return;
        }

        if (!isInDoor) {
            if (TextUtils.isEmpty(mEd_address.getText().toString())) {
                ToastUtils.getInstance().showToast("请输入活动地址");
                return;
            }
        }
        // Only the label text is checked here, not mPkAttendant.
        if (TextUtils.isEmpty(mTv_fuzeren.getText().toString())) {
            ToastUtils.getInstance().showToast("请选择活动负责人");
            return;
        }

        if (TextUtils.isEmpty(mEt_phone.getText().toString())) {
            ToastUtils.getInstance().showToast("请输入联系电话");
            return;
        }
        // The progress dialog is shown before the request and dismissed in both callbacks.
        final EmployeeProgressDialog dialog = EmployeeProgressDialog
                .newInstance("");
        dialog.displayDialog(getSupportFragmentManager());

        int organization = (int) SpUtil.get2(mContext, "KEY_USER_ORGANIZATION_PK", -1);
        HashMap<String, String> map = new HashMap<>();
        // An edit identifies the record by pkActivity and sends the version it was loaded with; a
        // new record sends version 0.
        if (!isNewAdd) { //编辑
            map.put("pkActivity", mActivityBean.getPkActivity() + "");
            map.put("version", mActivityBean.getVersion() + "");
        } else {
            map.put("version", 0 + "");
        }
        // Status is always sent as UnStart, for new and edited records alike.
        map.put("activityStatus", "UnStart");
        if (isNewAdd) {
            map.put("activityNumber", 0 + "");
        }
        //判断室内或是室外
        if (isInDoor) {
            if (mPkActivityRoom != 0) {
                map.put("activityRoom", mPkActivityRoom + "");
            }
            map.put("scope", "Inner");
        } else {
            map.put("place", mEd_address.getText().toString() + "");
            map.put("scope", "Outer");

        }
        map.put("theme", mEd_theme.getText().toString() + "");
        // Times are sent as the millisecond values getMMTime parses from the labels.
        map.put("startTime", DateUtil.getMMTime(mTv_activity_start_time.getText().toString()) + "");
        map.put("endTime", DateUtil.getMMTime(mTv_activity_end_time.getText().toString()) + "");
        map.put("phone", mEt_phone.getText().toString() + "");
        map.put("mostActivityNumber", mEd_number.getText().toString() + "");
        map.put("description", mEt_con.getText().toString() + "");
        map.put("servicePoint", organization + "");
        map.put("attendant", mPkAttendant + "");
        if (!TextUtils.isEmpty(mTypeKey)) {
            map.put("activityType", mTypeKey);
        }
        //志愿者

        for (int i = 0; i < mListVolunteer.size(); i++) {
            map.put("memberVolunteers[" + i + "]." + "pkMemberVolunteer", mListVolunteer.get(i).getPkMemberVolunteer() + "");
        }

        //遍历收费标准
        for (int i = 0; mChargeTypeBeens != null && i < mChargeTypeBeens.size(); i++) {
            if (mHashMap.get(i) != null) {
                map.put("activityChargeView[" + i + "]." + "price", mHashMap.get(i) + "");
                map.put("activityChargeView[" + i + "]." + "activityPersonType", mChargeTypeBeens.get(i).getFactKey());
                // For edits, an existing charge with the same person type supplies its pk and
                // version; a type without one gets neither key. New records send version 0 for
                // each priced row.
                if (!isNewAdd) {
                    for (int j = 0; mActivityBean.getActivityCharges() != null && j < mActivityBean.getActivityCharges().size(); j++) {
                        if (mActivityBean.getActivityCharges().get(j).getActivityPersonType().equals(mChargeTypeBeens.get(i).getFactKey())) {
                            map.put("activityChargeView[" + i + "]." + "pkActivityCharge", mActivityBean.getActivityCharges().get(j).getPkActivityCharge() + "");
                            map.put("activityChargeView[" + i + "]." + "version", mActivityBean.getActivityCharges().get(j).getVersion() + "");
                        }
                    }
                } else {
                    map.put("activityChargeView[" + i + "]." + "version", 0 + "");
                }

            }
        }


        // finish() does not end this callback, so the pkActivity is still read from the response
        // and the photo upload starts after the screen is closed.
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String response) {
                LogUtil.i(response);
                dialog.dismiss();
                ToastUtils.getInstance().showToast("活动发布成功!");
                ActivityNewAddActivity.this.finish();
                String activityId = JsonUtils.getFieldValue(response, "pkActivity");
                upLoadImage(activityId);

            }

            @Override
            public void onError(int errorCode) {
                dialog.dismiss();
                ToastUtils.getInstance().showToast("活动发布失败!");
                LogUtil.i(errorCode + "====");
            }
        };
        new RequestManager().requestXutils(mContext, BaseConfig.SAVE_ACTIVITY(), map, HttpRequest.HttpMethod.POST, parser);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 returns a single image path under "PATH", decoded through ImageUtil.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("PATH");
                Bitmap bitmap = ImageUtil.getImage(path);
                Log.d(TAG, path + "======path");
                try {
                    mPhotoPath = path;
                    mImage_photo.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                List<String> show = data.getStringArrayListExtra(
                        "select_result");
                mPhotoPath = show.get(0);
                Bitmap bitmap = BitmapFactory.decodeFile(mPhotoPath);
                mImage_photo.setImageBitmap(bitmap);
            }
        } else if (requestCode == TO_SEARCH) { //搜索选项返回
            if (resultCode == 6) { //添加志愿者
                MemberVolunteerBean volunteerBean = (MemberVolunteerBean) data.getSerializableExtra("KEY_SEARCH_ACTIVITY"); //活动志愿者

                // A volunteer whose pk is already in the list is not added again, but the adapter
                // is rebuilt either way.
                boolean isHaved = false;
                for (int i = 0; i < mListVolunteer.size(); i++) {
                    if (mListVolunteer.get(i).getPkMemberVolunteer() == volunteerBean.getPkMemberVolunteer()) {
                        isHaved = true;
                    }
                }
                if (isHaved == false) {
                    mListVolunteer.add(volunteerBean);
                }
                VolunteerAdapter adapter = new VolunteerAdapter(mListVolunteer);
                mLv_yg.setAdapter(adapter);
            } else if (resultCode == 7) { //负责人
                AttendantBean attendantBean = (AttendantBean) data.getSerializableExtra("KEY_SEARCH_ACTIVITY"); //活动负责人
                mTv_fuzeren.setText(attendantBean.getCommonUser().getName());
                mPkAttendant = attendantBean.getPkAttendant();
            } else if (resultCode == 8) { //活动类型
                ActivityTypeBean activityType = (ActivityTypeBean) data.getSerializableExtra("KEY_SEARCH_ACTIVITY");
                mTv_type.setText(activityType.getTypeValue());
                mTypeKey = activityType.getTypeKey(); //活动类型
            } else if (resultCode == 9) { //室内房间选择
                ActivityRoomBean roomBean = (ActivityRoomBean) data.getSerializableExtra("KEY_SEARCH_ACTIVITY"); //室内房间
                mTv_room.setText(roomBean.getName());
                mPkActivityRoom = roomBean.getPkActivityRoom();
            }
        }

    }

    /**
     * Base-class date hooks left empty on this screen.
     */
    @Override
    protected void dateLeft(String date) {

    }

    /**
     * Closes without saving anything.
     */
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void dateRight(String date) {

    }

    /**
     * Lists the chosen volunteers with a delete button per row; the list it is given is
     * mListVolunteer itself.
     */
    private class VolunteerAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private List<MemberVolunteerBean> mList;

        public VolunteerAdapter(List<MemberVolunteerBean> list) {
            mList = list;
            inflater = LayoutInflater.from(mContext);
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so no view keeps
            // state from another position; the tagged holder is never read back.
            ViewHolder viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_attendant, null);
            viewHolder.id_attendant_name = (TextView) convertView.findViewById(R.id.id_attendant_name);
            viewHolder.id_attendant_id = (TextView) convertView.findViewById(R.id.id_attendant_id);
            viewHolder.btnDelete = (LinearLayout) convertView.findViewById(R.id.btnDelete);

            convertView.setTag(viewHolder);
            MemberVolunteerBean attendant = mList.get(position);
            // The "name|sex" label is set only when both personal info and sex exist; otherwise
            // the row shows the layout's default text.
            if (attendant.getPersonalInfo() != null && attendant.getPersonalInfo().getSex() != null) {
                viewHolder.id_attendant_name.setText(attendant.getPersonalInfo().getName() + "|" + attendant.getPersonalInfo().getSex().getValue());
            }
            if (attendant.getPersonalInfo() != null) {
                viewHolder.id_attendant_id.setText(attendant.getPersonalInfo().getIdNumber());
            }

            // Removes by the captured position from the shared list; notifyDataSetChanged redraws
            // the rows so later positions get their new indexes.
            viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListVolunteer.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }


        private class ViewHolder {
            TextView id_attendant_name, id_attendant_id;
            LinearLayout btnDelete;

        }
    }

    /**
     * One row per charge person type, each with an editable price stored in mHashMap by row
     * position.
     */
    private class ChargeTypeAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private List<ChargeTypeBean> mList;

        public ChargeTypeAdapter(List<ChargeTypeBean> list) {
            mList = list;
            inflater = LayoutInflater.from(mContext);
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            // Inflating a new row each time gives every EditText exactly one watcher tied to its
            // own position; reused views would keep earlier watchers and write prices to the wrong
            // index.
            convertView = inflater.inflate(R.layout.adapter_charge_type, null);
            viewHolder.id_je_name = (TextView) convertView.findViewById(R.id.id_je_name);
            viewHolder.ed_je = (EditText) convertView.findViewById(R.id.ed_je);

            convertView.setTag(viewHolder);
            ChargeTypeBean chargeTypeBean = mList.get(position);
            // The watcher is attached before the saved text is restored, so restoring writes the
            // same value back into mHashMap.
            viewHolder.ed_je.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mHashMap.put(position, s.toString());
                }
            });
            // Shows the price typed earlier or prefilled from the edited activity.
            if (mHashMap.get(position) != null) {
                viewHolder.ed_je.setText(mHashMap.get(position));
            }


            // The label is the dictionary item's display name; its factKey is what saveActivity
            // sends as activityPersonType.
            viewHolder.id_je_name.setText(chargeTypeBean.getDisplayName());
            return convertView;
        }


        private class ViewHolder {
            TextView id_je_name;
            EditText ed_je;

        }
    }
}
