/*
 * Collects a sign-up form for one activity and submits it. The caller passes three Intent extras:
 * the ID number, the activity key and an optional MemberByPersonal lookup record, which fills the
 * form only when its code is "0". Tapping the address field opens ServiceAddressActivity for a
 * result. The returned shequId and addressDetail are stored in fields, and submit prefers them
 * over the record's values. Submit checks the required fields, builds a flat key/value map, shows
 * a loading dialog and hands the map to the injected presenter. The contract callback backResult
 * closes the dialog and, on a non-null ActivitysSignUp, opens the success screen and ends this
 * one.
 */
package com.library.employee.activity.atymanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.widgets.LoadingDialog;
import com.library.employee.R;
import com.library.employee.bean.ActivitysSignUp;
import com.library.employee.bean.MemberByPersonal;
import com.library.employee.di.component.DaggerActivityComponent;
import com.library.employee.di.module.ActivityModule;
import com.library.employee.mvp.contract.ActivityRegistrationActivityContract;
import com.library.employee.mvp.presenter.ActivityRegistrationActivityPresenter;
import com.library.employee.util.SpUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class ActivityRegistrationActivity extends IceBaseActivity implements ActivityRegistrationActivityContract.View {


    @BindView(R.id.apply_name_edt)
    EditText applyNameEdt;
    @BindView(R.id.add_person_iv)
    ImageView addPersonIv;
    @BindView(R.id.sex_tv)
    TextView sexTv;
    @BindView(R.id.idCard_edt)
    TextView idCardEdt;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.community_tv)
    TextView communityTv;
    @BindView(R.id.tel_tv)
    EditText telTv;
    @BindView(R.id.apply_content_tv)
    EditText applyContentTv;
    @BindView(R.id.ems_count_tv)
    TextView emsCountTv;
    @BindView(R.id.submit)
    TextView submit;

    private int sexChoiceIndex;
    private static final int SELECT_PERSON = 1;
    private static final int ADDRESS_REQUEST_CODE = 2;          //请求地址的请求码
    @Inject
    ActivityRegistrationActivityPresenter activity1Presenter;
    /**
     * Activity key from the "pkActivity" extra, 0 when the extra is absent; sent unchanged as
     * "pkActivity" on submit.
     */
    private int pkActivity;
    private String idCardNum;
    /**
     * Lookup record passed by the caller, possibly null; it decides both the prefill in init and
     * which branch of the submit map is built.
     */
    private MemberByPersonal memberByPersonal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Sets activity1Presenter through the generated members injector, so it must run before
        // any submit click reaches activity1Presenter.submitApply.
        DaggerActivityComponent.builder().activityModule(new ActivityModule(this, this)).build().inject(this);
        // Binding looks views up in the layout set just above, so it must follow setContentView;
        // init writes to those bound views, so it must come after this.
        ButterKnife.bind(this);
        toolBarInit();
        init();
    }


    private void init() {
        navTitleText.setText("填写报名信息");
        idCardNum = getIntent().getStringExtra("idCardNum");
        pkActivity = getIntent().getIntExtra("pkActivity", 0);
        memberByPersonal = (MemberByPersonal) getIntent().getSerializableExtra("MemberByPersonal");
        // The ID number is shown whether or not a member record was found; it is read back from
        // this view on submit.
        idCardEdt.setText(idCardNum);
        // Without a record, or with any code other than "0", the fields stay empty and are typed
        // in or picked by hand.
        if (memberByPersonal != null && memberByPersonal.getCode().equals("0")) {      //已经查询到了信息
            applyNameEdt.setText(memberByPersonal.getName());
            // Only "Male" and "Female" are mapped to the two labels; any other value leaves sexTv
            // empty, so checkWrite will ask for a sex.
            if ("Male".equals(memberByPersonal.getSex())) {
                sexTv.setText("男");
            }
            if ("Female".equals(memberByPersonal.getSex())) {
                sexTv.setText("女");
            }
            addressTv.setText(memberByPersonal.getHouseRegisterDetail());
            communityTv.setText(memberByPersonal.getCommunity());
            telTv.setText(memberByPersonal.getMobilePhone());
        }
    }

    /**
     * One handler for the four clickable views, dispatched by view id; the add_person_iv case does
     * nothing.
     */
    @OnClick({R.id.add_person_iv, R.id.sex_tv, R.id.address_tv, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_person_iv:
                break;
            case R.id.sex_tv:
                // Item 0 is shown preselected, and confirming uses the item shown as checked.
                final String[] items = new String[]{"男", "女"};
                new AlertDialog.Builder(mContext)
                        .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the tapped index; the confirm button below reads the
                                // list's checked position instead of this field.
                                sexChoiceIndex = which;
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With item 0 preselected, confirming without tapping anything
                                // sets 男.
                                sexTv.setText(items[((AlertDialog) dialog).getListView().getCheckedItemPosition()]);
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.address_tv:
                // The picked community and address come back through onActivityResult under
                // ADDRESS_REQUEST_CODE.
                startActivityForResult(new Intent(mContext, ServiceAddressActivity.class), ADDRESS_REQUEST_CODE);
                break;
            case R.id.submit:
                // Nothing is sent unless checkWrite passes; on failure it has already shown a
                // toast.
                if (checkWrite()) {
                    // Keys are flat strings, and nested personal fields use dotted names such as
                    // "personalInfo.name".
                    Map<String, Object> parms = new HashMap<>();
                    parms.put("pkActivity", pkActivity);
                    parms.put("code", memberByPersonal.getCode());
                    parms.put("personalInfo.name", applyNameEdt.getText().toString());
                    parms.put("personalInfo.idNumber", idCardEdt.getText().toString());
                    parms.put("personalInfo.mobilePhone", telTv.getText().toString());

                    // Maps the displayed label back to "Male" or "Female"; any other text adds no
                    // "personalInfo.sex" entry.
                    if (sexTv.getText().toString().equals("男")) {
                        parms.put("personalInfo.sex", "Male");
                    }
                    if (sexTv.getText().toString().equals("女")) {
                        parms.put("personalInfo.sex", "Female");
                    }
                    parms.put("signUpWay", "Offline");
                    parms.put("description", applyContentTv.getText().toString());
                    parms.put("registrationTime", System.currentTimeMillis());
                    parms.put("pkServicePoint", SpUtil.get2(this, "KEY_USER_ORGANIZATION_PK", 0));
                    parms.put("registrationTime", System.currentTimeMillis());
                    parms.put("personalInfo.idType", "IdentityCard");
                    parms.put("deleteFlag", "UnDeleted");
                    // Same test as in init: a record with code "0" supplies member keys, and
                    // otherwise empty strings and isMember 0 are sent.
                    if (memberByPersonal != null && memberByPersonal.getCode().equals("0")) {
                        parms.put("isMember", memberByPersonal.getIsMember());
                        parms.put("pkContactAddress", memberByPersonal.getPkContactAddress());
                        parms.put("member", memberByPersonal.getPkMember());
                        parms.put("nickName", "");
                        parms.put("personalInfo.pkPersonalInfo", memberByPersonal.getPkPersonalInfo());
                        parms.put("personalInfo.birthday", memberByPersonal.getBirthday());
                        // A picked address wins over the record. Example: if the picker was never
                        // opened, addressDetail is null and the record's getHouseDetail() is sent.
                        if (TextUtils.isEmpty(addressDetail)) {
                            parms.put("personalInfo.houseRegisterDetail", memberByPersonal.getHouseDetail());
                        } else {
                            parms.put("personalInfo.houseRegisterDetail", addressDetail);
                        }
                        // A shequId of 0 means no community came back from the picker, so the
                        // record's community id is used; a picked id such as 12 is sent as 12.
                        if (shequId == 0) {
                            parms.put("personalInfo.houseRegister.id", memberByPersonal.getCommunityId());
                        } else {
                            parms.put("personalInfo.houseRegister.id", shequId);
                        }

                    } else {
                        parms.put("isMember", 0);
                        parms.put("pkContactAddress", "");
                        parms.put("member", "");
                        parms.put("nickName", "");
                        parms.put("personalInfo.pkPersonalInfo", "");
                        parms.put("personalInfo.birthday", "");
                        if (TextUtils.isEmpty(addressDetail)) {
                            parms.put("personalInfo.houseRegisterDetail", memberByPersonal.getHouseDetail());
                        } else {
                            parms.put("personalInfo.houseRegisterDetail", addressDetail);
                        }
                        // Without a record there is no fallback, so 0 is sent when no community
                        // was picked.
                        parms.put("personalInfo.houseRegister.id", shequId);
                    }
                    // The dialog stays up until backResult dismisses it.
                    LoadingDialog.show(mContext, "正在提交报名信息...");
                    activity1Presenter.submitApply(parms);
                }
                break;
        }
    }

    /**
     * 检查是否正确填写
     */
    private boolean checkWrite() {
        // Fields are checked in order and the first empty one stops the check with its own toast;
        // the description (applyContentTv) is optional.
        if (TextUtils.isEmpty(applyNameEdt.getText().toString())) {
            CeleryToast.showShort(mContext, "请填写声请人");
            return false;
        }
        if (TextUtils.isEmpty(sexTv.getText().toString())) {
            CeleryToast.showShort(mContext, "请选择性别");
            return false;
        }
        if (TextUtils.isEmpty(idCardEdt.getText().toString())) {
            CeleryToast.showShort(mContext, "请填写身份证号码");
            return false;
        }
        if (TextUtils.isEmpty(telTv.getText().toString())) {
            CeleryToast.showShort(mContext, "请填写联系电话");
            return false;
        }
        return true;
    }


    /**
     * Stays 0 until the address picker returns a value; submit reads 0 as "not picked".
     */
    private int shequId;                    //社区id
    /**
     * Null until the address picker returns; submit falls back to the record's house detail while
     * it is empty.
     */
    String addressDetail;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a different request code leaves the earlier shequId, addressDetail
        // and displayed text unchanged.
        if (resultCode == RESULT_OK && requestCode == ADDRESS_REQUEST_CODE) {
            // If the result lacks "shequId", this is 0, which submit treats the same as no pick.
            shequId = data.getIntExtra("shequId", 0);
            String shequ = data.getStringExtra("shequ");
            String address = data.getStringExtra("address");
            addressDetail = data.getStringExtra("addressDetail");
            communityTv.setText(shequ);
            addressTv.setText(address);
        }
    }

    @Override
    public void backResult(ActivitysSignUp data) {
        LoadingDialog.dismiss();
        // A null result only closes the loading dialog, so the form stays open with its input for
        // another try.
        if (data != null) {
            Intent intent = new Intent(mContext, PublicSuccessActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("hint", "\t活动报名成功，\n可在活动已报名列表中查看");
            intent.putExtra("title", "活动报名成功");
            startActivity(intent);
            // Finishing removes the form from the back stack, so back from the success screen does
            // not return to a submitted form.
            finish();
        }
    }


    /**
     * Gives the presenter an RxLifecycle transformer tied to this activity, so its streams end
     * when the activity's lifecycle does.
     */
    @Override
    public LifecycleTransformer bindLifecycle() {
        return this.bindToLifecycle();
    }
}
