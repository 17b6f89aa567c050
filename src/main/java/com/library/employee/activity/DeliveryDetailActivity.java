/*
 * Shows one dispatch order as a detail screen and, for pending orders, lets the user pick a
 * service attendant, adjust the service times and submit the dispatch to the server. onCreate
 * reads the tab index and the order bean from the launching Intent, then initView fills the views
 * from that bean and calls addListener, which wires the back button, attendant row and confirm
 * button. Tab 0 (pending) is editable, and tab 1 (already dispatched) is read-only. Picking an
 * attendant runs getAttendantList, whose parsed reply reaches mHandler, which opens a selection
 * dialog and stores the chosen attendant's pk. That pk, together with the
 * mStartHour/mStartMinute/mEndHour/mEndMinute fields, is what the two commit methods send.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.AttendantPersonBean;
import com.library.employee.bean.DeliveryResultBean;
import com.library.employee.bean.HadDeliveryBean;
import com.library.employee.bean.WaitDeliveryBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.CustomTimePickerDialog;
import com.library.employee.view.SelectAttendantDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 派工详情
 */

public class DeliveryDetailActivity extends FragmentActivity {

    private TextView mTitle_text_tv;

    private ImageView mTitle_back_btn;

    private TextView mService_name_tv;
    private TextView mService_date_tv;
    private TextView mService_start_time_tv;
    private TextView mService_end_time_tv;
    private TextView mService_member_name_tv;
    private TextView mService_member_phone_tv;
    private TextView mService_order_address_tv;
    private RelativeLayout mSelect_service_person_rl;
    private TextView mService_person_name_tv;
    private TextView mService_person_sex_tv;
    private TextView mService_person_age_tv;
    private TextView mService_person_phone_tv;

    private ImageView mRight_iv;
    private Button mConfirm_btn;

    /**
     * Tab index from the Intent: 0 means a pending order held in mWaitDeliveryBean, and 1 means a
     * dispatched order held in mHadDeliveryBean. It stays -1 when the extra is missing, and then
     * no bean is loaded and no branch in initView fills the views.
     */
    private int mCurrentTab;
    /**
     * Service point pk passed in by the caller, or -1 if absent. getAttendantList sends this value
     * as pkServicePoint, not the pk held in the bean.
     */
    private int mPkServicepoint;

    /**
     * Only one of these two beans is non-null, chosen by mCurrentTab in onCreate. The other stays
     * null for the whole life of the screen.
     */
    private WaitDeliveryBean mWaitDeliveryBean;
    private HadDeliveryBean mHadDeliveryBean;

    /**
     * 当前选择的服务人员的pk
     */
    private int mCurrentPkAttendant = -1;

    /**
     * Loaded from shared preferences in onCreate with -1 as the default. It gates the confirm
     * button against the order's serviceToOrg and is sent as pkOrganization when attendants are
     * requested.
     */
    private int pkOrg;//用户pkOrganization

    private TextView textView_bz;//备注

    /**
     * Message what 0 carries the parsed attendant list from getAttendantList's callback. Handling
     * it here runs the dialog and view updates on the thread whose looper this Handler was created
     * on, which is the thread that built the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0://获取派工服务人员
                    // The cast relies on getAttendantList being the only sender of what 0, and it
                    // always puts a List<AttendantPersonBean> in obj.
                    final List<AttendantPersonBean> mAttendantPersonBeanList = (List<AttendantPersonBean>) msg.obj;

                    // An empty list opens no dialog and only shows the no-service toast, so the
                    // current selection and mCurrentPkAttendant stay unchanged.
                    if (mAttendantPersonBeanList.size() > 0) {

                        // The list is final so the click listener below can index into the same
                        // list that the dialog displays.
                        SelectAttendantDialog dialog = new SelectAttendantDialog(DeliveryDetailActivity.this, mAttendantPersonBeanList);
                        dialog.showDialog();
                        dialog.setonAttendantClickListener(new SelectAttendantDialog.onAttendantClickListener() {
                            @Override
                            public void onAttendantItemClick(int position) {

                                AttendantPersonBean attendantPersonBean = mAttendantPersonBeanList.get(position);

                                if (attendantPersonBean != null) {

                                    // This pk is what commitDeliveryOrder and
                                    // commitDeliveryOrderZK send as attendant. Until a pick
                                    // happens it stays -1, and both commits refuse to submit.
                                    mCurrentPkAttendant = attendantPersonBean.getPkAttendant();

                                    String name = attendantPersonBean.getName();
                                    mService_person_name_tv.setText(name);

                                    //[FEMALE, MALE]
                                    AttendantPersonBean.SexBean sex = attendantPersonBean.getSex();
                                    // When the new choice has no sex, the field is cleared.
                                    if (sex != null) {
                                        String sexValue = sex.getValue();
                                        mService_person_sex_tv.setText(sexValue);
                                    } else {
                                        mService_person_sex_tv.setText("");
                                    }

                                    //年龄
                                    String birthday = attendantPersonBean.getBirthday();
                                    // The birthday here is a string, so it is first parsed to
                                    // milliseconds with the pattern given and then reduced to a
                                    // year number. The age is a difference of calendar years only.
                                    // For example, birth year 1980 and current year 2024 shows 44,
                                    // even before the birthday has passed this year.
                                    int birthdayYear = DateUtil.getYearNumByMills(CeleryToolsUtils.getStringToDateTime(birthday, "yyy-MM-dd"));

                                    int nowYear = DateUtil.getYearNumByMills(System.currentTimeMillis());

                                    // When the birth year is not before the current year, the age
                                    // text is left as it was, so it can still show the previously
                                    // chosen attendant's age.
                                    if (nowYear > birthdayYear) {
                                        mService_person_age_tv.setText(String.valueOf(nowYear - birthdayYear));
                                    }

                                    //手机号
                                    String mobilePhone = attendantPersonBean.getMobilePhone();
                                    mService_person_phone_tv.setText(mobilePhone);

                                }
                            }
                        });

                    } else {
                        ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.has_no_service));
                    }

                    break;
            }
        }
    };

    private Context mContext;

    /**
     * Times submitted by the commit methods. initView copies them from the bean, and the time
     * pickers overwrite them, so a picker edit changes what is posted. Both pairs stay 0 when no
     * bean was loaded.
     */
    private int mStartHour = 0, mStartMinute = 0;
    private int mEndHour = 0, mEndMinute = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        // The cast assumes the preference was stored as an int.
        pkOrg = (int) SpUtil.get(mContext, "KEY_USER_ORGANIZATION_PK", -1);

        setContentView(R.layout.activity_delivery_detail);

        Intent intent = getIntent();
        if (intent != null) {
            mCurrentTab = intent.getIntExtra("KEY_CURRENT_TAB", -1);
            mPkServicepoint = intent.getIntExtra("KEY_PK_SERVICEPOINT", -1);

            // The same extra key holds a different bean type per tab, so the cast must match the
            // tab, or a ClassCastException is thrown.
            if (mCurrentTab == 0) {
                mWaitDeliveryBean = (WaitDeliveryBean) intent.getSerializableExtra("KEY_DELIVERY_BEAN");
            } else if (1 == mCurrentTab) {
                mHadDeliveryBean = (HadDeliveryBean) intent.getSerializableExtra("KEY_DELIVERY_BEAN");
            }
        }

        // initView needs the beans and mCurrentTab already set, since it branches on them and
        // copies the order times into the submit fields.
        initView();
    }

    private void initView() {

        mTitle_back_btn = (ImageView) findViewById(R.id.title_back_btn);
        mTitle_text_tv = (TextView) findViewById(R.id.title_text_tv);

        mService_name_tv = (TextView) findViewById(R.id.service_name_tv);
        textView_bz = (TextView) findViewById(R.id.textView_bz);
        mService_date_tv = (TextView) findViewById(R.id.service_date_tv);
        mService_start_time_tv = (TextView) findViewById(R.id.service_start_time_tv);
        mService_end_time_tv = (TextView) findViewById(R.id.service_end_time_tv);
        mService_member_name_tv = (TextView) findViewById(R.id.service_member_name_tv);
        mService_member_phone_tv = (TextView) findViewById(R.id.service_member_phone_tv);
        mService_order_address_tv = (TextView) findViewById(R.id.service_order_address_tv);
        mSelect_service_person_rl = (RelativeLayout) findViewById(R.id.select_service_person_rl);
        mService_person_name_tv = (TextView) findViewById(R.id.service_person_name_tv);
        mService_person_sex_tv = (TextView) findViewById(R.id.service_person_sex_tv);
        mService_person_age_tv = (TextView) findViewById(R.id.service_person_age_tv);
        mService_person_phone_tv = (TextView) findViewById(R.id.service_person_phone_tv);
        mRight_iv = (ImageView) findViewById(R.id.right_iv);
        mConfirm_btn = (Button) findViewById(R.id.confirm_btn);

        // Both time views open a picker whenever tapped, on either tab. The chosen value updates
        // the view and the submit fields, but only a tab 0 commit sends it.
        mService_start_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomTimePickerDialog customTimePickerDialog = new CustomTimePickerDialog(mContext, R.style.MyDialog);

                // The picker's starting time is the current clock time, not the order's start time
                // currently shown. The formatted "HH:mm" string is split back into two ints.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                String nowTimeSting = sdf.format(new Date(System.currentTimeMillis()));

                String[] s = nowTimeSting.split("[::]");
                int hour = Integer.parseInt(s[0]);
                int minute = Integer.parseInt(s[1]);

                // Each tap creates a fresh dialog and listener, so no picker state carries over
                // between taps.
                customTimePickerDialog.setDefaultTime(hour, minute);
                customTimePickerDialog.setOnTimePickerFinishListener(new CustomTimePickerDialog.OnTimePickerFinishListener() {
                    @Override
                    public void onTimePickFinish(int hour, int minute) {
                        // The four branches zero-pad each part to two digits. For example, hour 9
                        // and minute 5 give "09:05", hour 14 and minute 7 give "14:07", and hour 8
                        // and minute 30 give "08:30".
                        if (minute < 10 && hour >= 10) {
                            mService_start_time_tv.setText(hour + ":" + "0" + minute);
                        } else if (minute >= 10 && hour < 10) {
                            mService_start_time_tv.setText("0" + hour + ":" + minute);
                        } else if (minute < 10 && hour < 10) {
                            mService_start_time_tv.setText("0" + hour + ":" + "0" + minute);
                        } else {
                            mService_start_time_tv.setText(hour + ":" + minute);
                        }

                        // Stored as raw ints, so the commit sends 14 and 7, not the padded text.
                        mStartHour = hour;
                        mStartMinute = minute;
                    }
                });
                customTimePickerDialog.show();
            }
        });
        // Same flow as the start picker, but it writes the end view and mEndHour/mEndMinute. No
        // check keeps the end time after the start time.
        mService_end_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomTimePickerDialog customTimePickerDialog = new CustomTimePickerDialog(mContext, R.style.MyDialog);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                String nowTimeSting = sdf.format(new Date(System.currentTimeMillis()));

                String[] s = nowTimeSting.split("[::]");
                int hour = Integer.parseInt(s[0]);
                int minute = Integer.parseInt(s[1]);

                customTimePickerDialog.setDefaultTime(hour, minute);
                customTimePickerDialog.setOnTimePickerFinishListener(new CustomTimePickerDialog.OnTimePickerFinishListener() {
                    @Override
                    public void onTimePickFinish(int hour, int minute) {
                        if (minute < 10 && hour >= 10) {
                            mService_end_time_tv.setText(hour + ":" + "0" + minute);
                        } else if (minute >= 10 && hour < 10) {
                            mService_end_time_tv.setText("0" + hour + ":" + minute);
                        } else if (minute < 10 && hour < 10) {
                            mService_end_time_tv.setText("0" + hour + ":" + "0" + minute);
                        } else {
                            mService_end_time_tv.setText(hour + ":" + minute);
                        }

                        mEndHour = hour;
                        mEndMinute = minute;
                    }
                });
                customTimePickerDialog.show();
            }
        });

        // Pending-order mode: the attendant row can be tapped, and the confirm button and the
        // row's right arrow are shown.
        if (mCurrentTab == 0) {
            mTitle_text_tv.setText("派工");

            mSelect_service_person_rl.setClickable(true);

            mConfirm_btn.setVisibility(View.VISIBLE);

            mRight_iv.setVisibility(View.VISIBLE);

            // If the bean is null, the views keep their layout defaults and the submit times stay
            // 0.
            if (mWaitDeliveryBean != null) {

                //待处理派工的服务单位可能是多个其中一个，不属于自己单位的，禁止派工
                if (mWaitDeliveryBean.getServiceToOrg() == null || pkOrg != mWaitDeliveryBean.getServiceToOrg().getPkOrganization()) {
                    // Greys out and disables confirm when the order has no serving organization or
                    // it differs from the user's pkOrg. The click handler in addListener repeats
                    // the organization check for the non-dedicated path.
                    mConfirm_btn.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_hui));
                    mConfirm_btn.setEnabled(false);
                }

                WaitDeliveryBean.ServiceTypeBean serviceType = mWaitDeliveryBean.getServiceType();
                if (serviceType != null) {
                    String serviceTypeName = serviceType.getName();  //服务类型名称
                    mService_name_tv.setText(serviceTypeName);
                }

                //备注
                if (mWaitDeliveryBean.getPreOrder() != null)
                    textView_bz.setText(mWaitDeliveryBean.getPreOrder().getRemark());

                //服务时间 -  日期
                long appointTime = mWaitDeliveryBean.getAppointTime();
                // appointTime is in milliseconds, and only its date part is shown here. The hours
                // and minutes come from separate bean fields.
                String date = DateUtil.getStrByMills(appointTime, "yyyy-MM-dd");
                mService_date_tv.setText(date);

                //开始时间
                int startHour = mWaitDeliveryBean.getStartHour();
                int startMinute = mWaitDeliveryBean.getStartMinute();

                String startTimeString;

                // Pads hour and minute to two digits. The minute == 0 branch gives the same result
                // as the next one would. For example, 8 and 0 give "08:00", 13 and 5 give "13:05",
                // and 9 and 45 give "09:45".
                if (startHour < 10) {
                    if (startMinute == 0) {
                        startTimeString = "0" + startHour + ":" + "00";
                    } else if (startMinute < 10) {
                        startTimeString = "0" + startHour + ":" + "0" + startMinute;
                    } else {
                        startTimeString = "0" + startHour + ":" + startMinute;
                    }
                } else {
                    if (startMinute == 0) {
                        startTimeString = startHour + ":" + "00";
                    } else if (startMinute < 10) {
                        startTimeString = startHour + ":" + "0" + startMinute;
                    } else {
                        startTimeString = startHour + ":" + startMinute;
                    }
                }

                mService_start_time_tv.setText(startTimeString);

                //结束时间
                int endHour = mWaitDeliveryBean.getEndHour();
                int endMinute = mWaitDeliveryBean.getEndMinute();

                String endTimeString;

                // Same padding rule as the start time. For example, endHour 17 with endMinute 0
                // shows "17:00".
                if (endHour < 10) {
                    if (endMinute == 0) {
                        endTimeString = "0" + endHour + ":" + "00";
                    } else if (endMinute < 10) {
                        endTimeString = "0" + endHour + ":" + "0" + endMinute;
                    } else {
                        endTimeString = "0" + endHour + ":" + endMinute;
                    }
                } else {
                    if (endMinute == 0) {
                        endTimeString = endHour + ":" + "00";
                    } else if (endMinute < 10) {
                        endTimeString = endHour + ":" + "0" + endMinute;
                    } else {
                        endTimeString = endHour + ":" + endMinute;
                    }
                }

                mService_end_time_tv.setText(endTimeString);

                //会员
                WaitDeliveryBean.MemberPoolBean memberPool = mWaitDeliveryBean.getMemberPool();
                // Member name and phone are only set when both memberPool and its personalInfo
                // exist. Otherwise the views keep their layout text.
                if (memberPool != null) {
                    WaitDeliveryBean.MemberPoolBean.PersonalInfoBean personalInfo = memberPool.getPersonalInfo();
                    if (personalInfo != null) {
                        String name = personalInfo.getName();
                        mService_member_name_tv.setText(name);

                        String mobilePhone = personalInfo.getMobilePhone();
                        mService_member_phone_tv.setText(mobilePhone);
                    }
                }

                //地址
                StringBuilder sb = new StringBuilder();

                // Builds the address with no separators, in this order: full area name, community
                // name, then either the detail address or, when that is empty, building + unit +
                // door. For example, pieces "A", "B", an empty detail address, "3", "2" and "101"
                // produce "AB32101".
                WaitDeliveryBean.ContactAddressBean contactAddress = mWaitDeliveryBean.getContactAddress();
                if (contactAddress != null) {

                    WaitDeliveryBean.ContactAddressBean.AddressBean address = contactAddress.getAddress();
                    if (address != null) {
                        String addressFullName = address.getFullName();

                        if (!TextUtils.isEmpty(addressFullName)) {
                            sb.append(addressFullName);
                        }
                    }

                    //社区名称
                    WaitDeliveryBean.ContactAddressBean.CommunityDataBean communityData = contactAddress.getCommunityData();
                    if (communityData != null) {
                        String communityName = communityData.getName();

                        if (!TextUtils.isEmpty(communityName)) {
                            sb.append(communityName);
                        }
                    }

                    // A non-empty detail address replaces the building, unit and door numbers
                    // entirely. Those three are only used as a fallback.
                    String detailAddress = contactAddress.getDetailAddress();  //详细地址
                    if (!TextUtils.isEmpty(detailAddress)) {
                        sb.append(detailAddress);
                    } else {
                        String buildingNumber = contactAddress.getBuildingNumber(); //楼号
                        if (!TextUtils.isEmpty(buildingNumber))
                            sb.append(buildingNumber);

                        String unitNumber = contactAddress.getUnitNumber(); //单元
                        if (!TextUtils.isEmpty(unitNumber))
                            sb.append(unitNumber);

                        String doorNumber = contactAddress.getDoorNumber(); //门号
                        if (!TextUtils.isEmpty(doorNumber))
                            sb.append(doorNumber);
                    }

                    // Only written when contactAddress exists. With every piece empty, it sets an
                    // empty string.
                    mService_order_address_tv.setText(sb.toString());
                }

                // Seeds the submit fields with the order's own times, so committing without
                // touching the pickers resends them unchanged.
                mStartHour = mWaitDeliveryBean.getStartHour();
                mStartMinute = mWaitDeliveryBean.getStartMinute();
                mEndHour = mWaitDeliveryBean.getEndHour();
                mEndMinute = mWaitDeliveryBean.getEndMinute();
            }
        } else if (1 == mCurrentTab) {
            // Read-only mode for an already dispatched order.
            mTitle_text_tv.setText("派工详情");

            // The row is made unclickable here, but getAttendantList also ignores any tab other
            // than 0.
            mSelect_service_person_rl.setClickable(false);

            // With confirm gone, neither commit method can be reached from this tab.
            mConfirm_btn.setVisibility(View.GONE);

            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            mRight_iv.setVisibility(View.INVISIBLE);

            // Fills the same views as tab 0 from the dispatched bean, which also carries the
            // attendant already assigned.
            if (mHadDeliveryBean != null) {

                HadDeliveryBean.ServiceTypeBean serviceType = mHadDeliveryBean.getServiceType();
                if (serviceType != null) {
                    String serviceTypeName = serviceType.getName();  //服务类型名称
                    mService_name_tv.setText(serviceTypeName);
                }

                //备注
                if (mHadDeliveryBean.getPreOrder() != null)
                    textView_bz.setText(mHadDeliveryBean.getPreOrder().getRemark());

                //服务时间 -  日期
                long appointTime = mHadDeliveryBean.getAppointTime();
                String date = DateUtil.getStrByMills(appointTime, "yyyy-MM-dd");
                mService_date_tv.setText(date);

                //开始时间
                int startHour = mHadDeliveryBean.getStartHour();
                int startMinute = mHadDeliveryBean.getStartMinute();

                String startTimeString;

                // Same two-digit padding as in tab 0. For example, 7 and 3 give "07:03".
                if (startHour < 10) {
                    if (startMinute == 0) {
                        startTimeString = "0" + startHour + ":" + "00";
                    } else if (startMinute < 10) {
                        startTimeString = "0" + startHour + ":" + "0" + startMinute;
                    } else {
                        startTimeString = "0" + startHour + ":" + startMinute;
                    }
                } else {
                    if (startMinute == 0) {
                        startTimeString = startHour + ":" + "00";
                    } else if (startMinute < 10) {
                        startTimeString = startHour + ":" + "0" + startMinute;
                    } else {
                        startTimeString = startHour + ":" + startMinute;
                    }
                }

                mService_start_time_tv.setText(startTimeString);

                //结束时间
                int endHour = mHadDeliveryBean.getEndHour();
                int endMinute = mHadDeliveryBean.getEndMinute();

                String endTimeString;

                // Same padding for the end time. For example, 20 and 15 give "20:15".
                if (endHour < 10) {
                    if (endMinute == 0) {
                        endTimeString = "0" + endHour + ":" + "00";
                    } else if (endMinute < 10) {
                        endTimeString = "0" + endHour + ":" + "0" + endMinute;
                    } else {
                        endTimeString = "0" + endHour + ":" + endMinute;
                    }
                } else {
                    if (endMinute == 0) {
                        endTimeString = endHour + ":" + "00";
                    } else if (endMinute < 10) {
                        endTimeString = endHour + ":" + "0" + endMinute;
                    } else {
                        endTimeString = endHour + ":" + endMinute;
                    }
                }

                mService_end_time_tv.setText(endTimeString);

                //会员
                HadDeliveryBean.MemberBean member = mHadDeliveryBean.getMember();
                // This bean exposes the member through getMember, not a member pool, but the same
                // null checks apply.
                if (member != null) {
                    HadDeliveryBean.MemberBean.PersonalInfoBean personalInfo = member.getPersonalInfo();
                    if (personalInfo != null) {
                        String name = personalInfo.getName();
                        mService_member_name_tv.setText(name);

                        String mobilePhone = personalInfo.getMobilePhone();
                        mService_member_phone_tv.setText(mobilePhone);
                    }
                }

                //地址
                StringBuilder sb = new StringBuilder();

                HadDeliveryBean.ContactAddressBean contactAddress = mHadDeliveryBean.getContactAddress();
                // Same concatenation rules as tab 0. The detail address wins over the building,
                // unit and door numbers.
                if (contactAddress != null) {

                    HadDeliveryBean.ContactAddressBean.AddressBean address = contactAddress.getAddress();
                    if (address != null) {
                        String addressFullName = address.getFullName();

                        if (!TextUtils.isEmpty(addressFullName)) {
                            sb.append(addressFullName);
                        }
                    }

                    //社区名称
                    HadDeliveryBean.ContactAddressBean.CommunityDataBean communityData = contactAddress.getCommunityData();
                    if (communityData != null) {
                        String communityName = communityData.getName();

                        if (!TextUtils.isEmpty(communityName)) {
                            sb.append(communityName);
                        }
                    }

                    String detailAddress = contactAddress.getDetailAddress();  //详细地址
                    if (!TextUtils.isEmpty(detailAddress)) {
                        sb.append(detailAddress);
                    } else {
                        String buildingNumber = contactAddress.getBuildingNumber(); //楼号
                        if (!TextUtils.isEmpty(buildingNumber))
                            sb.append(buildingNumber);

                        String unitNumber = contactAddress.getUnitNumber(); //单元
                        if (!TextUtils.isEmpty(unitNumber))
                            sb.append(unitNumber);

                        String doorNumber = contactAddress.getDoorNumber(); //门号
                        if (!TextUtils.isEmpty(doorNumber))
                            sb.append(doorNumber);
                    }

                    mService_order_address_tv.setText(sb.toString());
                }

                //服务人员
                HadDeliveryBean.AttendantBean attendant = mHadDeliveryBean.getAttendant();
                // Attendant fields are only shown when both the attendant and its personal info
                // exist. Otherwise the row keeps its layout text.
                if (attendant != null) {
                    HadDeliveryBean.AttendantBean.PersonalInfoBean personalInfo = attendant.getPersonalInfo();
                    if (personalInfo != null) {
                        String name = personalInfo.getName();
                        mService_person_name_tv.setText(name);

                        HadDeliveryBean.AttendantBean.PersonalInfoBean.SexBean sex = personalInfo.getSex();
                        if (sex != null) {
                            String sexString = sex.getValue();
                            mService_person_sex_tv.setText(sexString);
                        }

                        // Here the birthday is already milliseconds, so no string parsing is
                        // needed. The age is the same year-only difference as in the selection
                        // dialog.
                        long birthday = personalInfo.getBirthday();
                        int birthdayYear = DateUtil.getYearNumByMills(birthday);

                        int nowYear = DateUtil.getYearNumByMills(System.currentTimeMillis());

                        if (nowYear > birthdayYear) {
                            mService_person_age_tv.setText(String.valueOf(nowYear - birthdayYear));
                        }

                        // Dispatched attendants expose getPhone, while selectable attendants in
                        // the dialog expose getMobilePhone.
                        String phone = personalInfo.getPhone();
                        mService_person_phone_tv.setText(phone);
                    }
                }

                // Copied for consistency with tab 0, although the commit methods do nothing on
                // this tab.
                mStartHour = mHadDeliveryBean.getStartHour();
                mStartMinute = mHadDeliveryBean.getStartMinute();
                mEndHour = mHadDeliveryBean.getEndHour();
                mEndMinute = mHadDeliveryBean.getEndMinute();
            }
        }

        // Listeners are attached after the tab-specific setup. Setting a click listener on a view
        // makes it clickable.
        addListener();
    }

    /**
     * Wires user actions: back closes the screen, the attendant row fetches candidates, and
     * confirm chooses a submit path.
     */
    private void addListener() {

        mTitle_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSelect_service_person_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the row before the request stops repeated taps from firing parallel
                // requests. Both callbacks in getAttendantList turn it back on.
                mSelect_service_person_rl.setClickable(false);
                getAttendantList();
            }
        });

        // The check uses the pkOrg string resource, not the pkOrg field read from preferences, so
        // the dedicated path depends on the app's resources rather than the user's organization.
        // If neither condition holds, the tap does nothing.
        mConfirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //pkOrg 为 800 时走专用派工接口
                //其他机构只能派属于本单位的单
                if (getString(R.string.pkOrg).equals("800")) {
                    // On this path the organization match is not checked again here, although the
                    // button itself may already be disabled by initView.
                    commitDeliveryOrderZK();
                } else if (mWaitDeliveryBean.getServiceToOrg() != null && pkOrg == mWaitDeliveryBean.getServiceToOrg().getPkOrganization()) {
                    // Runs only when the order's serving organization matches the signed-in
                    // user's.
                    commitDeliveryOrder();
                }
            }
        });
    }

    /**
     * 获取派工服务人员
     */
    private void getAttendantList() {

        // Only pending orders can be reassigned. On other tabs no request is sent and the row
        // stays unclickable after the tap.
        if (mCurrentTab == 0) {
            // -1 marks a missing nested object, and the matching parameter is then left out of the
            // request.
            int pkServiceType = -1;
            WaitDeliveryBean.ServiceTypeBean serviceType = mWaitDeliveryBean.getServiceType();
            if (serviceType != null) {
                pkServiceType = serviceType.getPkServiceType();
            }
            int pkServicePoint = -1;
            WaitDeliveryBean.ServicePointBean servicePoint = mWaitDeliveryBean.getServicePoint();
            if (servicePoint != null) {
                pkServicePoint = servicePoint.getPkServicePoint();
            }
            int pkOrganization = -1;
            WaitDeliveryBean.OrganizationBean organization = mWaitDeliveryBean.getOrganization();
            if (organization != null) {
                pkOrganization = organization.getPkOrganization();
            }
            long appointTime = mWaitDeliveryBean.getAppointTime();

            int startHour = mWaitDeliveryBean.getStartHour();
            int endHour = mWaitDeliveryBean.getEndHour();


            // All values are sent as strings in a GET query.
            HashMap<String, String> hashMap = new HashMap<>();
            if (pkServiceType != -1) {
                hashMap.put("pkServiceType", String.valueOf(pkServiceType));
            }

            // The bean's service point only decides whether the parameter is sent. The value sent
            // is mPkServicepoint from the Intent.
            if (pkServicePoint != -1) {
                hashMap.put("pkServicePoint", String.valueOf(mPkServicepoint));
            }

            // Likewise, the bean's organization only gates the parameter. The value is the
            // preference-stored pkOrg.
            if (pkOrganization != -1) {
                hashMap.put("pkOrganization", String.valueOf(pkOrg));
            }

            // workDate is the appointment time in milliseconds. startTime and endTime are whole
            // hours taken from the bean, not the picker-edited fields, so the minutes are dropped.
            hashMap.put("workDate", String.valueOf(appointTime));
            hashMap.put("startTime", String.valueOf(startHour));
            hashMap.put("endTime", String.valueOf(endHour));

            //简单服务传预订单的PK
            if (mWaitDeliveryBean != null && mWaitDeliveryBean.getPreOrder() != null) {
                // With no pre-order, the key is still sent with an empty value.
                hashMap.put("pkPreOrder", mWaitDeliveryBean.getPreOrder().getPkPreOrder() + "");
            } else {
                hashMap.put("pkPreOrder", "");

            }

            // Callbacks come from RequestManager. Parsed results are passed to mHandler rather
            // than shown here.
            IResponseParser iResponseParser = new IResponseParser() {
                @Override
                public void onSuccess(String response) {

                    LogUtil.i("获取派工服务人员Success== " + response);

                    // Re-enables the row on any success, even an empty or unparsable reply.
                    mSelect_service_person_rl.setClickable(true);

                    if (!TextUtils.isEmpty(response)) {
                        try {
                            // A reply that is not a JSON array of attendants throws
                            // JsonSyntaxException. It is only printed, so the user sees no dialog
                            // and no toast.
                            List<AttendantPersonBean> attendantPersonBeanList = JsonUtils.getGson().fromJson(response, new TypeToken<List<AttendantPersonBean>>() {
                            }.getType());

                            // obtainMessage reuses a pooled Message bound to mHandler. what 0
                            // selects the attendant branch in handleMessage.
                            Message message = mHandler.obtainMessage();
                            message.what = 0;
                            message.obj = attendantPersonBeanList;
                            mHandler.sendMessage(message);

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(int code) {
                    LogUtil.i("获取派工服务人员 onError == " + code);

                    // Only the row is re-enabled, and no error toast is shown.
                    mSelect_service_person_rl.setClickable(true);
                }
            };

            RequestManager requestManager = new RequestManager();
            // GET to the attendant endpoint from BaseConfig, with the parameters built above.
            requestManager.requestXutils(mContext, BaseConfig.GET_ATTENDANT_URL(), hashMap, HttpRequest.HttpMethod.GET, iResponseParser);
        }
    }

    /**
     * 提交派工
     */
    private void commitDeliveryOrder() {
        // Posts the dispatch for a pending order through the regular endpoint. It does nothing
        // outside tab 0.
        if (mCurrentTab == 0) {
            HashMap<String, String> map = new HashMap<>();

            // Submitting needs an attendant picked in the dialog, since -1 means none chosen yet.
            if (mCurrentPkAttendant == -1) {
                ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.plz_choice_service));
                return;
            } else {
                map.put("attendant", String.valueOf(mCurrentPkAttendant));
            }

            // The dispatch time is the device's current time in milliseconds at the moment of
            // submit.
            map.put("deliveryTime", String.valueOf(System.currentTimeMillis()));

            int pkOrder = -1;
            int version = -1;
            if (mWaitDeliveryBean != null) {

                pkOrder = mWaitDeliveryBean.getPkOrder();
                version = mWaitDeliveryBean.getVersion();
            }
            // pkOrder and version stay -1 and are left out only when the bean is null, or when the
            // bean itself holds -1.
            if (pkOrder != -1) {
                map.put("pkOrder", String.valueOf(pkOrder));
            }

            if (version != -1) {
                map.put("version", String.valueOf(version));
            }

            // These come from the bean or from the latest picker choice, as raw ints without
            // padding.
            map.put("startMinute", String.valueOf(mStartMinute));
            map.put("endMinute", String.valueOf(mEndMinute));

            map.put("startHour", String.valueOf(mStartHour));
            map.put("endHour", String.valueOf(mEndHour));

            //orderStatus == WaitingExecuted
            map.put("orderStatus", "WaitingExecuted");

            // Success is judged by the returned order status, not by the HTTP result alone.
            IResponseParser iResponseParser = new IResponseParser() {
                @Override
                public void onSuccess(String response) {
                    // An empty reply ends the call with no toast, so the screen stays open with no
                    // feedback.
                    if (!TextUtils.isEmpty(response)) {
                        LogUtil.i("onSuccess == " + response);

                        try {
                            DeliveryResultBean deliveryResultBean = JsonUtils.getGson().fromJson(response, DeliveryResultBean.class);
                            if (deliveryResultBean != null) {
                                DeliveryResultBean.OrderStatusBean orderStatus = deliveryResultBean.getOrderStatus();

                                if (orderStatus != null) {
                                    // Only a status key of WaitingExecuted counts as dispatched.
                                    // Any other key, or a missing status, leaves the screen open
                                    // with no message.
                                    if (TextUtils.equals(orderStatus.getKey(), "WaitingExecuted")) {
                                        ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.deliver_success));

                                        // The broadcast lets other screens know a dispatch
                                        // succeeded. It is sent before finish, while the context
                                        // is still alive.
                                        Intent intent1 = new Intent();
                                        intent1.setAction("com.eling.action.delivery.success");
                                        mContext.sendBroadcast(intent1);

                                        // Closes the screen only after a confirmed dispatch, so
                                        // the user can retry after a failure.
                                        finish();
                                    }
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            // A reply that cannot be parsed into DeliveryResultBean is reported as
                            // a failed dispatch.
                            e.printStackTrace();
                            ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.deliver_failure));
                        }
                    }
                }

                @Override
                public void onError(int code) {
                    LogUtil.i("派工 == onError == " + code);
                    // Network or server errors show the same failure toast as a parse error.
                    ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.deliver_failure));
                }
            };

            RequestManager requestManager = new RequestManager();
            // POST to the regular dispatch endpoint.
            requestManager.requestXutils(mContext, BaseConfig.COMMIT_DELIVERY_ORDER_URL(), map, HttpRequest.HttpMethod.POST, iResponseParser);

        }
    }

    /**
     * 提交派工 - 专用派工接口
     */
    private void commitDeliveryOrderZK() {
        // Same parameters, checks and reply handling as commitDeliveryOrder. Only the endpoint
        // differs.
        if (mCurrentTab == 0) {
            HashMap<String, String> map = new HashMap<>();

            // As in the regular path, an attendant must be chosen first.
            if (mCurrentPkAttendant == -1) {
                ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.plz_choice_service));
                return;
            } else {
                map.put("attendant", String.valueOf(mCurrentPkAttendant));
            }

            // Current device time in milliseconds, as in the regular path.
            map.put("deliveryTime", String.valueOf(System.currentTimeMillis()));

            int pkOrder = -1;
            int version = -1;
            if (mWaitDeliveryBean != null) {

                pkOrder = mWaitDeliveryBean.getPkOrder();
                version = mWaitDeliveryBean.getVersion();
            }
            // Left out when the bean is null or holds -1.
            if (pkOrder != -1) {
                map.put("pkOrder", String.valueOf(pkOrder));
            }

            if (version != -1) {
                map.put("version", String.valueOf(version));
            }

            // The same submit-time fields that the pickers and initView set.
            map.put("startMinute", String.valueOf(mStartMinute));
            map.put("endMinute", String.valueOf(mEndMinute));

            map.put("startHour", String.valueOf(mStartHour));
            map.put("endHour", String.valueOf(mEndHour));

            //orderStatus == WaitingExecuted
            map.put("orderStatus", "WaitingExecuted");

            IResponseParser iResponseParser = new IResponseParser() {
                @Override
                public void onSuccess(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        LogUtil.i("onSuccess == " + response);

                        try {
                            DeliveryResultBean deliveryResultBean = JsonUtils.getGson().fromJson(response, DeliveryResultBean.class);
                            if (deliveryResultBean != null) {
                                DeliveryResultBean.OrderStatusBean orderStatus = deliveryResultBean.getOrderStatus();

                                // As in the regular path, only the WaitingExecuted key counts as
                                // success.
                                if (orderStatus != null) {
                                    if (TextUtils.equals(orderStatus.getKey(), "WaitingExecuted")) {
                                        ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.deliver_success));

                                        // Sends the same success broadcast as the regular path, so
                                        // listeners cannot tell which endpoint was used.
                                        Intent intent1 = new Intent();
                                        intent1.setAction("com.eling.action.delivery.success");
                                        mContext.sendBroadcast(intent1);

                                        finish();
                                    }
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            // Parse failures are reported with the failure toast.
                            e.printStackTrace();
                            ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.deliver_failure));
                        }
                    }
                }

                @Override
                public void onError(int code) {
                    LogUtil.i("派工 == onError == " + code);
                    ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.deliver_failure));
                }
            };

            RequestManager requestManager = new RequestManager();
            // POST to the dedicated dispatch endpoint from BaseConfig.
            requestManager.requestXutils(mContext, BaseConfig.GET_SERVICE_DISPATCH_URL_ZK(), map, HttpRequest.HttpMethod.POST, iResponseParser);

        }
    }
}
