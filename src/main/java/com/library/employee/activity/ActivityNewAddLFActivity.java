/*
 * Builds the form for creating a new activity or editing an existing one, then posts it to the
 * server and uploads its photo. onCreate reads an optional ActivityBean from the intent, and its
 * presence switches the screen into edit mode. initView then wires the views, requests the
 * charge-type dictionary and, in edit mode, fills the fields from the bean. Values picked on other
 * screens come back through onActivityResult and are kept in fields. Charge prices typed into the
 * list are kept in mHashMap, keyed by list position. saveActivity validates the form, flattens
 * everything into one request map and, on success, uploads the chosen image under the returned
 * pkActivity.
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
import com.library.employee.bean.MemberVolunteerBean;
import com.library.employee.bean.ChargeTypeBean;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityNewAddLFActivity extends BaseActivity{
    private String TAG = ActivityNewAddActivity.class.getSimpleName();
    private Context mContext;
    private TextView mTv_activity_start_time;// 开始时间
    private TextView mTv_activity_end_time;// 结束时间
    private TextView mTv_start_time;// 报名开始时间
    private TextView mTv_end_time;// 报名结束时间
    private TextView mTv_room;//地点
    private EditText mEd_address;//活动地点
    private TextView mTv_type;// 活动类型
    private TextView mTv_fuzeren;//活动负责人
    private EditText mEt_phone;// 电话
    private SlidelOrScrollListView mLv_yg;//志愿者
    private ScrollViewWithListView mLv_sflx;//收费类型
    private ImageButton mAdd_attendant;//选择志愿者
    private EditText mEd_theme;//活动主题
    private EditText mEd_number;//活动人数
    private EditText mEt_con;// 内容
    private ImageView mImage_photo;//照片
    private Button mButtonNewAdd;
    /**
     * Shared request code for all four picker screens; onActivityResult tells their answers apart
     * by the result code rather than by this value.
     */
    private static int TO_SEARCH = 5;//搜索页
    private RelativeLayout mActivity_upload_photo;
    private String mPhotoPath;
    /**
     * Non-null only in edit mode; initData, the dictionary callback and saveActivity read existing
     * keys, versions and charges from it.
     */
    private ActivityBean mActivityBean;
    /**
     * Backing list for the volunteer adapter, which holds this same instance, so additions and
     * deletions made here show after the adapter refreshes.
     */
    private List<ActivityBean.VolunteerServicesBean.VolunteerBean> mListVolunteer = new ArrayList<>();
    private List<ChargeTypeBean> mChargeTypeBeens;
    /**
     * Relative path that is appended to the server root and the activity key; the same URL
     * displays the existing photo and receives the upload.
     */
    private String mPhoto = "api/attachment/activityphoto/";
    /**
     * Cleared in onCreate when the intent carries an activity; it decides between edit fields
     * (pkActivity, stored versions) and new ones (version 0, activityNumber 0).
     */
    private boolean isNewAdd = true;
    /**
     * Stays 0 until a person in charge is picked or loaded, and is sent as "0" in that case.
     */
    private int mPkAttendant;
    /**
     * Activity type key sent to the server, while mTv_type shows only the display value; it is
     * omitted from the request when empty.
     */
    private String mTypeKey;
    /**
     * Maps a row position in mChargeTypeBeens to the price text for that charge type; the adapter
     * writes it, and saveActivity reads it by the same index.
     */
    private HashMap<Integer,String> mHashMap = new HashMap<>();
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton_sn,mRadioButton_sy;
    private LinearLayout mLl_new_add_address,mLl_new_add_room;
    /**
     * Selects which location field is validated and sent: a room when true, a free-text address
     * when false.
     */
    private boolean isInDoor = true;//是否为室内活动，默认为室内活动
    /**
     * 0 means no room chosen, and saveActivity then leaves activityRoom out of the request.
     */
    private int mPkActivityRoom=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must be read before initView, because initView checks isNewAdd to decide
        // whether to load the bean into the form.
        Intent intent = getIntent();
        if (intent!=null){
            mActivityBean = (ActivityBean) intent.getSerializableExtra("KEY_ACTIVITY_RELEASE");
            if (mActivityBean!=null) {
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
        mEd_theme = (EditText) findViewById(R.id.ed_theme);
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

        mAdd_attendant= (ImageButton) findViewById(R.id.id_add_attendant);

        // All these views route their clicks to onClick below, which dispatches on the view id.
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
        // Toggling scope only swaps which of the two location rows is visible; the value already
        // held in the hidden row is kept.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if(checkedId == R.id.radioButton_sn){
                    isInDoor = true;//是否室内活动的切换控件哟
                    mLl_new_add_address.setVisibility(View.GONE);
                    mLl_new_add_room.setVisibility(View.VISIBLE);
                }else if(checkedId == R.id.radioButton_sy){
                    isInDoor = false;
                    mLl_new_add_address.setVisibility(View.VISIBLE);
                    mLl_new_add_room.setVisibility(View.GONE);
                }

            }
        });


        // Requested before initData, so the charge rows are built independently of the other
        // fields; the callback fills any stored prices itself.
        queryDictionaryItem();
        if(!isNewAdd){
            initData();
        }


    }

    private void initData() {


        // Each volunteer service is unwrapped to its volunteer and appended to the shared list
        // used by the adapter and by saveActivity.
        for (int i=0;i<mActivityBean.getVolunteerServices().size();i++){

            ActivityBean.VolunteerServicesBean.VolunteerBean bean  = mActivityBean.getVolunteerServices().get(i).getVolunteer();
            mListVolunteer.add(bean);

        }
        // With no volunteers no adapter is set here; one is created later, in onActivityResult,
        // when the first volunteer is picked.
        if (mListVolunteer.size()>0){
            VolunteerAdapter adapter = new VolunteerAdapter(mListVolunteer);
            mLv_yg.setAdapter(adapter);
        }

        mEd_theme.setText(mActivityBean.getTheme());
        // The int is concatenated with an empty string, because setText with a bare int would be
        // treated as a resource id.
        mEd_number.setText(""+mActivityBean.getMostActivityNumber());
        // Loads the stored photo from the same URL that upLoadImage posts to, built from the
        // activity key.
        ImageLoader.getInstance().displayImage(BaseConfig.SERVER_PATH+mPhoto+mActivityBean.getPkActivity(),mImage_photo);

        // Checking the outdoor radio fires the group listener, which shows the address row and
        // hides the room row; the scope is read without a null check.
        if(mActivityBean.getScope().getKey().equals("Outer")){
            mRadioButton_sy.setChecked(true);
            isInDoor = false;
            mEd_address.setText(mActivityBean.getPlace());
        }else {
            // Indoor activities without a room keep mPkActivityRoom at 0, so saving again still
            // sends no room.
            if(mActivityBean.getActivityRoom() != null){
                mTv_room.setText(mActivityBean.getActivityRoom().getName());
                mPkActivityRoom = mActivityBean.getActivityRoom().getPkActivityRoom();
            }
        }

        mTv_activity_start_time.setText(DateUtil.getMMDate(mActivityBean.getStartTime()));
        mTv_activity_end_time.setText(DateUtil.getMMDate(mActivityBean.getEndTime()));
        // The display value and the key are stored separately; saving sends only mTypeKey.
        if (mActivityBean.getActivityType()!=null) {
            mTv_type.setText(mActivityBean.getActivityType().getValue());
            mTypeKey = mActivityBean.getActivityType().getKey();
        }
        if (mActivityBean.getAttendant()!=null&&mActivityBean.getAttendant().getCommonUser()!=null) {
            mTv_fuzeren.setText(mActivityBean.getAttendant().getCommonUser().getName());
        }
        // The key is taken whenever an attendant exists, even when its common user, and so the
        // displayed name, is missing.
        if (mActivityBean.getAttendant()!=null) {
            mPkAttendant = mActivityBean.getAttendant().getPkAttendant();
        }
        mEt_phone.setText(mActivityBean.getPhone());
        mEt_con.setText(mActivityBean.getDescription());
    }

    /**
     * 获取项目支持的收费类型
     */

    private void queryDictionaryItem() {
        // The organization key comes from shared preferences, with -1 when none is stored.
        int organizationPk = (int)SpUtil.get(mContext,"KEY_USER_ORGANIZATION_PK",-1);

        HashMap<String,String> map = new HashMap<>();
        map.put("dictionary.code","activityPersonType");
        // Asks for items of organization 0 and of the user's organization; for example, a stored
        // key of 12 gives "0,12".
        map.put("pkOrganizationIn","0,"+organizationPk);
        map.put("fetchProperties","factKey,displayName");
        IResponseParser callback = new IResponseParser() {
            @Override
            public void onSuccess(String response) {
                LogUtil.i(response);
                try {
                    // The response is parsed as a plain JSON array of charge types; malformed JSON
                    // is only printed, and the list then gets no adapter.
                    mChargeTypeBeens = JsonUtils.getGson().fromJson(response,new TypeToken<List<ChargeTypeBean>>(){}.getType());
                    // In edit mode, each stored charge is matched to a row by person type and its
                    // price is put at that row's index. For example, rows [A,B] with a stored
                    // charge for B at price 5 give mHashMap {1:"5"}.
                    if (!isNewAdd) {
                        if (mActivityBean.getActivityCharges()!=null&&mActivityBean.getActivityCharges().size()>0) {
                            for (int i = 0; i < mChargeTypeBeens.size(); i++) {
                                for (int j = 0; j < mActivityBean.getActivityCharges().size(); j++) {
                                    if (mActivityBean.getActivityCharges().get(j).getActivityPersonType().equals(mChargeTypeBeens.get(i).getFactKey())) {
                                        mHashMap.put(i,mActivityBean.getActivityCharges().get(j).getPrice()+"");
                                    }
                                }
                            }
                        }
                    }
                    // The adapter reads mHashMap when it builds each row, so stored prices must be
                    // in the map before it is set.
                    ChargeTypeAdapter adapter = new ChargeTypeAdapter(mChargeTypeBeens);
                    mLv_sflx.setAdapter(adapter);
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int errorNo) {
                LogUtil.i(""+errorNo);
            }
        };
        // GET request; a failure is only logged, and the charge list stays empty.
        new RequestManager().requestXutils(mContext, BaseConfig.DICTIONARY_ITEM_QUERY(),map,
                HttpRequest.HttpMethod.GET,callback);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Registration start and end times are only shown; saveActivity neither checks nor sends
        // them.
        if (id == R.id.tv_start_time) {//报名开始时间
            DateChooseWheelViewDialog dateChooseWheelViewDialog =
                    new DateChooseWheelViewDialog(mContext, new DateChooseWheelViewDialog.DateChooseInterface() {
                        @Override
                        public void getDateTime(String time, boolean longTime) {
                            mTv_start_time.setText(time);
                        }
                    });
            dateChooseWheelViewDialog.setDateDialogTitle("开始时间");
            dateChooseWheelViewDialog.showDateChooseDialog();
        } else if (id == R.id.tv_end_time) {//报名结束时间
            DateChooseWheelViewDialog dateChooseWheelViewDialog1 =
                    new DateChooseWheelViewDialog(mContext, new DateChooseWheelViewDialog.DateChooseInterface() {
                        @Override
                        public void getDateTime(String time, boolean longTime) {
                            mTv_end_time.setText(time);
                        }
                    });
            dateChooseWheelViewDialog1.setDateDialogTitle("开始时间");
            dateChooseWheelViewDialog1.showDateChooseDialog();
        } else if (id == R.id.tv_activity_start_time) {//活动开始时间
            DateChooseWheelViewDialog dateChooseWheelViewDialog2 =
                    new DateChooseWheelViewDialog(mContext, new DateChooseWheelViewDialog.DateChooseInterface() {
                        @Override
                        public void getDateTime(String time, boolean longTime) {

                            // A start later than the current end is rejected, and the old start is
                            // kept; an equal time is allowed. For example, with the end at 10:00,
                            // picking 11:00 shows the toast, while picking 10:00 is accepted.
                            if (!TextUtils.isEmpty(mTv_activity_end_time.getText().toString())) {
                                long newTime = DateUtil.getMMTime(time);
                                // Both sides go through DateUtil.getMMTime, so the comparison is
                                // on the numeric times that are also sent to the server.
                                if (DateUtil.getMMTime(mTv_activity_end_time.getText().toString())<newTime) {
                                    ToastUtils.getInstance().showToast("结束时间不能在开始时间之前");
                                } else {
                                    mTv_activity_start_time.setText(time);
                                }
                            } else {
                                mTv_activity_start_time.setText(time);
                            }
                        }
                    });
            dateChooseWheelViewDialog2.setDateDialogTitle("开始时间");
            dateChooseWheelViewDialog2.showDateChooseDialog();
        } else if (id == R.id.tv_activity_end_time) {//活动结束时间
            DateChooseWheelViewDialog dateChooseWheelViewDialog3 =
                    new DateChooseWheelViewDialog(mContext, new DateChooseWheelViewDialog.DateChooseInterface() {
                        @Override
                        public void getDateTime(String time, boolean longTime) {
                            // Mirrors the start-time check: an end strictly before the current
                            // start is refused, and with no start yet any end is accepted.
                            if (!TextUtils.isEmpty(mTv_activity_start_time.getText().toString())){
                                long newTime = DateUtil.getMMTime(time);
                                if (newTime<DateUtil.getMMTime(mTv_activity_start_time.getText().toString())){
                                    ToastUtils.getInstance().showToast("结束时间不能在开始时间之前");
                                }else {
                                    mTv_activity_end_time.setText(time);
                                }
                            }else {
                                mTv_activity_end_time.setText(time);
                            }

                        }
                    });
            dateChooseWheelViewDialog3.setDateDialogTitle("开始时间");
            dateChooseWheelViewDialog3.showDateChooseDialog();
        } else if (id == R.id.tv_room) {
            //地点
            if (TextUtils.isEmpty(mTv_activity_start_time.getText().toString())||TextUtils.isEmpty(mTv_activity_end_time.getText().toString())){
                ToastUtils.getInstance().showToast("请先选择活动开始和结束时间!");
                return;
            }
            // Room selection is blocked until both activity times are set, because the room screen
            // is given both as numeric times.
            Intent intent3 = new Intent(mContext, ActivityRoomActivity.class);
            intent3.putExtra("KEY_ACTIVITY_RESULT",9);
            intent3.putExtra("KEY_ACTIVITY_START_TIME",DateUtil.getMMTime(mTv_activity_start_time.getText().toString()));
            intent3.putExtra("KEY_ACTIVITY_END_TIME",DateUtil.getMMTime(mTv_activity_end_time.getText().toString()));

            // The numbers 9, 8, 7 and 6 passed as KEY_ACTIVITY_RESULT match the result codes that
            // onActivityResult handles for room, type, person in charge and volunteer.
            startActivityForResult(intent3,TO_SEARCH);
        } else if (id == R.id.tv_type) {//类型
            // Type, person in charge and volunteer all open the same search screen, told apart
            // only by the number passed in the extra.
            Intent intent1 = new Intent(mContext, ActivitySearchActivity.class);
            intent1.putExtra("KEY_ACTIVITY_RESULT",8);
            startActivityForResult(intent1,TO_SEARCH);
        } else if (id == R.id.tv_fuzeren) {//负责人
            Intent intent2 = new Intent(mContext, ActivitySearchActivity.class);
            intent2.putExtra("KEY_ACTIVITY_RESULT",7);
            startActivityForResult(intent2,TO_SEARCH);
        } else if (id == R.id.id_add_attendant) {//志愿者
            Intent intent = new Intent(mContext, ActivitySearchActivity.class);
            intent.putExtra("KEY_ACTIVITY_RESULT",6);
            startActivityForResult(intent,TO_SEARCH);
        } else if (id == R.id.rl_activity_upload_photo) {
            // The photo dialog is created with this activity; the chosen image comes back through
            // request code 10 or 2 in onActivityResult.
            UploadPhotosDialog uploadPhotosDialog = new UploadPhotosDialog(this,true);
            uploadPhotosDialog.showDialog();
        } else if (id == R.id.id_buttonNewAdd) {

            saveActivity();

        }
    }

    private void upLoadImage(String pkActivity) {
        // With no photo chosen the file map stays empty, yet the request is still submitted.
        HashMap<String,File> map = new HashMap<>();
        if (mPhotoPath!=null) {
            map.put("file", new File(mPhotoPath));
        }

        IResponseParser callback = new IResponseParser() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(int errorNo) {
            }
        };
        // Success and failure callbacks are both empty, so the upload result is neither shown nor
        // logged.
        new SubmitThread(mContext, BaseConfig.SERVER_PATH+mPhoto+pkActivity,null,map,callback).start();
    }

    private void saveActivity() {
        // Checks run in this order and stop at the first failure, so only one toast appears. Type,
        // room, content and charges are not required.
        if (TextUtils.isEmpty(mEd_theme.getText().toString())){
            ToastUtils.getInstance().showToast("请输入活动主题");
            return;
        }

        if (TextUtils.isEmpty(mTv_activity_start_time.getText().toString())){
            ToastUtils.getInstance().showToast("请选择活动开始时间");
            return;
        }

        if (TextUtils.isEmpty(mTv_activity_end_time.getText().toString())){
            ToastUtils.getInstance().showToast("请选择活动结束时间");
            return;
        }

        if (TextUtils.isEmpty(mEd_number.getText().toString())){
            ToastUtils.getInstance().showToast("请输入活动人数");
            return;
        }

        // The address is required only for outdoor activities; an indoor activity may be saved
        // without a room.
        if (!isInDoor&&TextUtils.isEmpty(mEd_address.getText().toString())){
            ToastUtils.getInstance().showToast("请输入活动地址");
            return;
        }

        if (TextUtils.isEmpty(mTv_fuzeren.getText().toString())){
            ToastUtils.getInstance().showToast("请选择活动负责人");
            return;
        }

        if (TextUtils.isEmpty(mEt_phone.getText().toString())){
            ToastUtils.getInstance().showToast("请输入联系电话");
            return;
        }
        // The dialog is shown only after validation passes, and both callbacks dismiss it.
        final EmployeeProgressDialog progressDialog = EmployeeProgressDialog.newInstance("");
        progressDialog.displayDialog(getSupportFragmentManager());
        // The service point uses SpUtil.get2, while the dictionary query reads the same key
        // through SpUtil.get.
        int servicePoint = (int)SpUtil.get2(mContext,"KEY_USER_ORGANIZATION_PK",-1);

        HashMap<String,String> map = new HashMap<>();

        //编辑相关
        if (!isNewAdd){
            map.put("pkActivity",mActivityBean.getPkActivity()+"");
            map.put("version",mActivityBean.getVersion()+"");
        }else {
            map.put("version",0+"");
        }
        // Every save sends the status UnStart, in edit mode as well; activityNumber is reset to 0
        // only for new activities.
        map.put("activityStatus","UnStart");
        if (isNewAdd){
            map.put("activityNumber",0+"");
        }
        // Only the fields of the chosen scope are sent: a room key or an address, never both.
        if (isInDoor){
            if (mPkActivityRoom!=0) {
                map.put("activityRoom", mPkActivityRoom + "");
            }
            map.put("scope","Inner");
        }else {
            map.put("place",mEd_address.getText().toString()+"");
            map.put("scope","Outer");
        }
        map.put("theme",mEd_theme.getText().toString()+"");
        map.put("startTime",DateUtil.getMMTime(mTv_activity_start_time.getText().toString())+"");
        map.put("endTime",DateUtil.getMMTime(mTv_activity_end_time.getText().toString())+"");
        map.put("phone",mEt_phone.getText().toString()+"");
        map.put("mostActivityNumber",mEd_number.getText().toString()+"");
        map.put("description",mEt_con.getText().toString()+"");
        map.put("servicePoint",servicePoint+"");
        map.put("attendant",mPkAttendant+"");
        // When no type has been picked, the activityType key is left out instead of being sent
        // empty.
        if (!TextUtils.isEmpty(mTypeKey)) {
            map.put("activityType", mTypeKey);
        }
        // Volunteers are sent, as indexed volunteerSers entries, only when the pkOrg string
        // resource equals "899"; otherwise the list is collected but not submitted.
        if(getString(R.string.pkOrg).equals("899")){
            for (int i=0;i<mListVolunteer.size();i++){
                map.put("volunteerSers["+i+"].volunteer.pkVolunteer",mListVolunteer.get(i).getPkVolunteer()+"");
            }
        }

        // Indexes follow the charge-type rows and may have gaps. For example, with rows [A,B,C]
        // and prices entered only for A and C, entries [0] and [2] are sent and [1] is not.
        for (int i=0;mChargeTypeBeens!=null&&i<mChargeTypeBeens.size();i++){
            // Any row whose text was ever edited counts, because afterTextChanged also stores an
            // empty string when the field is cleared.
            if (mHashMap.get(i)!=null) {
                map.put("activityChargeView[" + i + "].price", mHashMap.get(i) + "");
                map.put("activityChargeView[" + i + "].activityPersonType", mChargeTypeBeens.get(i).getFactKey());
                // In edit mode a row reuses the key and version of the stored charge with the same
                // person type; a row with no stored charge gets neither a key nor a version.
                if (!isNewAdd) {
                    for (int j=0;mActivityBean.getActivityCharges()!=null&&j<mActivityBean.getActivityCharges().size();j++){
                        if ((mActivityBean.getActivityCharges().get(j).getActivityPersonType()).equals(mChargeTypeBeens.get(i).getFactKey())){
                            map.put("activityChargeView[" + i + "].pkActivityCharge",
                                    mActivityBean.getActivityCharges().get(j).getPkActivityCharge() + "");
                            map.put("activityChargeView[" + i + "].version",
                                    mActivityBean.getActivityCharges().get(j).getVersion()+"");
                        }
                    }
                }else {
                    // New charges are sent with version 0, like the activity itself.
                    map.put("activityChargeView[" + i + "].version",0+"");
                }

            }
        }

        IResponseParser callback = new IResponseParser() {
            @Override
            public void onSuccess(String response) {
                LogUtil.i(response);
                // The screen finishes before the image upload starts; the upload uses mContext and
                // mPhotoPath, which were captured earlier.
                progressDialog.dismiss();
                ToastUtils.getInstance().showToast("活动发布成功!");
                finish();
                //上传图片
                String pkActivity = JsonUtils.getFieldValue(response,"pkActivity");
                upLoadImage(pkActivity);
            }

            @Override
            public void onError(int errorNo) {
                progressDialog.dismiss();
                ToastUtils.getInstance().showToast("活动发布失败!");
                LogUtil.i(errorNo+"====");
            }
        };
        // POST with the flattened map; the server reply decides whether the photo is uploaded at
        // all.
        new RequestManager().requestXutils(mContext,BaseConfig.SAVE_ACTIVITY(),map, HttpRequest.HttpMethod.POST,callback);
    }

    /**
     * Shows the picked volunteers with a delete control; it is constructed only with
     * mListVolunteer, so its list and the activity's list are the same object.
     */
    private class VolunteerAdapter extends BaseAdapter{

        private List<ActivityBean.VolunteerServicesBean.VolunteerBean> mList;
        private LayoutInflater inflater;

        public VolunteerAdapter(List<ActivityBean.VolunteerServicesBean.VolunteerBean> list) {
            this.mList = list;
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
            // A new row is inflated on every call, and convertView is ignored, so the holder set
            // as the tag is never read back.
            ViewHolder viewHolder = new ViewHolder();
            View view = inflater.inflate(R.layout.adapter_attendant,null);
            viewHolder.id_attendant_name = (TextView) view.findViewById(R.id.id_attendant_name);
            viewHolder.id_attendant_id = (TextView) view.findViewById(R.id.id_attendant_id);
            viewHolder.btnDelete = (LinearLayout) view.findViewById(R.id.btnDelete);
            view.setTag(viewHolder);

            ActivityBean.VolunteerServicesBean.VolunteerBean bean = mList.get(position);

            // The name and sex are shown together only when both the personal info and the sex
            // exist; otherwise the name line stays blank.
            if (bean.getPersonalInfo()!=null&&bean.getPersonalInfo().getSex()!=null) {
                viewHolder.id_attendant_name.setText(bean.getPersonalInfo().getName() + "|"
                        + bean.getPersonalInfo().getSex().getValue());
            }
            if (bean.getPersonalInfo()!=null){
                viewHolder.id_attendant_id.setText(bean.getPersonalInfo().getIdNumber());
            }

            // position is captured when the row is built; after a delete, notifyDataSetChanged
            // rebuilds every row, so the captured positions stay current.
            viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing from mListVolunteer also removes from the adapter's list, since
                    // both hold the same instance.
                    mListVolunteer.remove(position);
                    notifyDataSetChanged();
                }
            });


            return view;
        }
        private class ViewHolder{
            TextView id_attendant_name,id_attendant_id;
            LinearLayout btnDelete;
        }
    }

    /**
     * Lists charge types with a price field; each row writes its text into mHashMap under its
     * position, which links it to mChargeTypeBeens.
     */
    private class ChargeTypeAdapter extends BaseAdapter{

        private List<ChargeTypeBean> mList;
        private LayoutInflater inflater;

        public ChargeTypeAdapter(List<ChargeTypeBean> list) {
            this.mList = list;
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
            // Each call builds a fresh EditText, so each watcher added below belongs to one row
            // and one position.
            View view = inflater.inflate(R.layout.adapter_charge_type,null);
            viewHolder.id_je_name = (TextView) view.findViewById(R.id.id_je_name);
            viewHolder.ed_je = (EditText) view.findViewById(R.id.ed_je);


            view.setTag(viewHolder);
            ChargeTypeBean bean = mList.get(position);


            // The watcher is attached before the stored price is restored, so the setText below
            // fires afterTextChanged and writes the same value back.
            viewHolder.ed_je.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mHashMap.put(position,s.toString());
                }
            });
            // Restores the price for this position, either loaded in edit mode or typed earlier,
            // when rows are rebuilt.
            if (mHashMap.get(position)!=null) {
                viewHolder.ed_je.setText(mHashMap.get(position));
            }
            viewHolder.id_je_name.setText(bean.getDisplayName());


            return view;
        }
        private class ViewHolder{
            TextView id_je_name;
            EditText ed_je;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 carries a single path under PATH, and the image is loaded through
        // ImageUtil.getImage.
        if(requestCode==10){
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("PATH");
                Bitmap bitmap = ImageUtil.getImage(path);
                Log.d(TAG,path+"======path");
                try{
                    mPhotoPath = path;
                    mImage_photo.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }else if (requestCode == 2){
            if (resultCode == RESULT_OK) {
                // Request code 2 carries a list under select_result, of which only the first path
                // is used and decoded directly.
                List<String> pathList = data.getStringArrayListExtra("select_result");
                String selectFilePath = pathList.get(0);
                //展示图片数据
                mPhotoPath = selectFilePath;
                Bitmap bitmap = BitmapFactory.decodeFile(selectFilePath);
                mImage_photo.setImageBitmap(bitmap);
            }

        }else if (requestCode == TO_SEARCH){
            // Volunteer result: the search result is wrapped as a VolunteerBean and added unless
            // its pkVolunteer is already in the list.
            if (resultCode == 6){

                ActivityBean.VolunteerServicesBean.VolunteerBean bean = new ActivityBean.VolunteerServicesBean.VolunteerBean(
                        (MemberVolunteerBean) data.getSerializableExtra("KEY_SEARCH_ACTIVITY"));
                boolean isContain = false;
                // The loop keeps scanning after a match; any match at all is enough to skip the
                // add.
                for (int i=0;i<mListVolunteer.size();i++){
                    if (mListVolunteer.get(i).getPkVolunteer()==bean.getPkVolunteer()){
                        isContain = true;
                    }
                }
                if (!isContain) {
                    mListVolunteer.add(bean);
                }
                // A new adapter is set each time, which also covers the case where initData set
                // none because the list was empty.
                VolunteerAdapter adapter = new VolunteerAdapter(mListVolunteer);
                mLv_yg.setAdapter(adapter);
            }else if ((resultCode == 7)){
                // The person in charge shows the common user's name, while only pkAttendant is
                // kept for saving.
                AttendantBean bean = (AttendantBean) data.getSerializableExtra("KEY_SEARCH_ACTIVITY");
                mTv_fuzeren.setText(bean.getCommonUser().getName());
                mPkAttendant = bean.getPkAttendant();
            }else if (resultCode == 8){
                ActivityTypeBean bean = (ActivityTypeBean) data.getSerializableExtra("KEY_SEARCH_ACTIVITY");
                mTv_type.setText(bean.getTypeValue());
                mTypeKey = bean.getTypeKey();
            }else if (resultCode == 9){
                ActivityRoomBean bean = (ActivityRoomBean) data.getSerializableExtra("KEY_SEARCH_ACTIVITY");
                mTv_room.setText(bean.getName());
                mPkActivityRoom = bean.getPkActivityRoom();
            }
        }

    }

    /**
     * Going back simply closes the screen, and whatever was entered is discarded.
     */
    @Override
    protected void back() {
        finish();
    }

    /**
     * dateLeft, dateRight and toRight are BaseActivity hooks that have no effect on this screen.
     */
    @Override
    protected void dateLeft(String dateValue) {

    }

    @Override
    protected void dateRight(String dateValue) {

    }

    @Override
    protected void toRight() {

    }

}
