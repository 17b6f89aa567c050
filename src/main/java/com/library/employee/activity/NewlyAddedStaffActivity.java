/*
 * Shows a staff form that either creates a new staff member or edits the StaffBean passed in the
 * intent, then posts it to the staff-save endpoint. A null bean means create mode. A non-null bean
 * prefills the form, locks the password behind a six-asterisk placeholder, and adds the record's
 * keys and versions to the request. Typing a name fills the login-name field with its pinyin,
 * unless the name still matches the stored one. Staff types are picked in StaffTypesActivity, and
 * the returned primary-key list is kept in dataStr, which overrides the bean's own roles when the
 * form is saved.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.StaffBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.PhonoUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.util.Util;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

/**
 * description: 新增员工
 */

public class NewlyAddedStaffActivity extends FragmentActivity implements View.OnClickListener{
    private RadioGroup radioGroup_sax;
    private RadioButton radioButton_nan, radioButton_nv;
    private TextView textView_usetrName,home_service_title_con;
    private EditText textView_type;
    private EditText editText_mbName, editText_pass, editText_phone;//姓名  密码   电话
    private TextView textView_save;//保存
    private String TAG = NewlyAddedStaffActivity.class.getSimpleName();
    /**
     * Staff record being edited; null puts every method into create mode.
     */
    private StaffBean bean;
    private ImageView id_back_btn_member_con;//返回
    /**
     * Comma-separated role primary keys returned by the type picker; empty until a pick is made.
     */
    private String dataStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        if(intent!= null){
            // The bean arrives under the "StaffActivity" extra; without it the screen stays in
            // create mode.
            bean = (StaffBean) intent.getSerializableExtra("StaffActivity");
        }
        setContentView(R.layout.activity_newly_added_staff);
        initView();
    }



    /**
     * The name watcher is attached before initData runs, so filling in the stored name during edit
     * setup already passes through afterTextChanged.
     */
    private void initView() {
        id_back_btn_member_con = (ImageView) findViewById(R.id.id_back_btn_member_con);
        textView_save = (TextView) findViewById(R.id.textView_save);
        id_back_btn_member_con.setOnClickListener(this);
        textView_save.setOnClickListener(this);
        radioGroup_sax = (RadioGroup) findViewById(R.id.radioGroup_sax);
        radioButton_nan = (RadioButton) findViewById(R.id.radioButton_nan);
        radioButton_nv = (RadioButton) findViewById(R.id.radioButton_nv);
        textView_usetrName = (TextView) findViewById(R.id.textView_usetrName);
        textView_type = (EditText) findViewById(R.id.textView_type);
        home_service_title_con = (TextView) findViewById(R.id.home_service_title_con);
        textView_type.setOnClickListener(this);
        editText_mbName = (EditText) findViewById(R.id.editText_mbName);
        editText_mbName.addTextChangedListener(textWatcher);
        editText_pass = (EditText) findViewById(R.id.editText_pass);
        editText_phone =  (EditText) findViewById(R.id.editText_phone);
        editText_pass.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if(bean!=null){
            initData();
        }
        // Handles delete itself: a key-down on the "******" placeholder clears the whole field,
        // and any other non-empty text loses its last character with the cursor moved to the end.
        editText_pass.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode== KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == 0){
                        if (editText_pass.getText().toString().equals("******")) {
                            editText_pass.setText("");
                        }else {
                            if (!TextUtils.isEmpty(editText_pass.getText().toString())) {
                                editText_pass.setText(editText_pass.getText().toString().substring(0, editText_pass.getText().toString().length() - 1));
                                editText_pass.setSelection(editText_pass.getText().length());
                            }
                        }

                        // Returning true consumes the key-down so the default deletion does not
                        // remove a second character; key-up events fall through and return false.
                        return true;
                    }
                }
                return false;
            }
        });
        // Re-checks the button that matches the checked id, so male stays selected for any id
        // other than the female button.
        radioGroup_sax.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButton_nv) {
                    radioButton_nv.setChecked(true);
                } else {
                    radioButton_nan.setChecked(true);
                }


            }
        });
    }

    /**
     * TextWatcher
     */

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // In create mode every edit regenerates the login name; in edit mode it is left as loaded
        // while the name still equals the stored name.
        @Override
        public void afterTextChanged(Editable s) {
            if(bean == null){
                String pinYin = Util.getPinYin(editText_mbName.getText().toString());
                textView_usetrName.setText(pinYin);
            }else {
                if(bean.getPersonalInfo() == null || !editText_mbName.getText().toString().equals(bean.getPersonalInfo().getName())){
                    String pinYin = Util.getPinYin(editText_mbName.getText().toString());
                    textView_usetrName.setText(pinYin);
                }
            }
        }
    };
    /**
     * Joins the bean's role names with commas, e.g. roles "A" and "B" give "A,B"; it needs a
     * non-null bean and is only called from edit-mode paths.
     */
    private String getType(){
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i <bean.getHomeRoles() .size(); i++) {
            // The separator depends on the builder being empty, so an empty first name means the
            // next name gets no leading comma: "" then "X" gives "X".
            if(TextUtils.isEmpty(builder.toString())){

                builder.append(bean.getHomeRoles().get(i).getName());
            }else {
                builder.append( ","+bean.getHomeRoles().get(i).getName());
            }
        }

        return  builder.toString();
    }
    /**
     * Same joining as getType, but over role primary keys, e.g. 3 and 7 give "3,7"; upLoadStaff
     * sends this as homeRoleList when no new pick exists.
     */
    private String getTypePk(){
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i <bean.getHomeRoles() .size(); i++) {
            if(TextUtils.isEmpty(builder.toString())){

                builder.append(bean.getHomeRoles().get(i).getPkHomeRole());
            }else {
                builder.append( ","+bean.getHomeRoles().get(i).getPkHomeRole());
            }
        }

        return  builder.toString();
    }

    /**
     * Fills the form from the bean and switches the title; personalInfo and commonUser are each
     * optional, and their fields are skipped when null.
     */
    private void initData() {
        home_service_title_con.setText(getString(R.string.ygda));
        if(bean.getPersonalInfo()!=null){
            editText_mbName.setText(bean.getPersonalInfo().getName());
            // Any sex value other than the male string checks the female button.
            if(bean.getPersonalInfo().getSex().getValue().equals(getString(R.string.sax_nan))){
                radioButton_nan.setChecked(true);
            }else {
                radioButton_nv.setChecked(true);
            }
            editText_phone.setText(bean.getPersonalInfo().getPhone());
        }
        if(bean.getCommonUser()!= null){
            textView_usetrName.setText(bean.getCommonUser().getCode());
        }
        String type = getType();
        textView_type.setText(type);
        // The placeholder is six characters, so it passes the 5 to 12 length check on save, and
        // the disabled field keeps it unchanged.
        editText_pass.setText("******");
        editText_pass.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_back_btn_member_con) {
            finish();
        } else if (id == R.id.textView_save) {//保存
            upLoadStaff();
        } else if (id == R.id.textView_type) {//员工类型
            // Reopens the picker with the last pick if there is one, otherwise with the bean so
            // its current roles can be shown; request code 0 is matched in onActivityResult.
            Intent intent = new Intent(this,StaffTypesActivity.class);
            if(!TextUtils.isEmpty(dataStr)){
                intent.putExtra("dataStrs", dataStr);
            }else {
                if(bean!=null){
                    intent.putExtra("StaffBean", bean);
                }
            }

            startActivityForResult(intent,0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns display text under "dataStr" and keys under "dataPk"; only the keys
        // are kept, and the text just refreshes the type field.
        if(requestCode == 0 && resultCode == RESULT_OK){
           String  dataStr1 =  data.getStringExtra("dataStr");
           dataStr = data.getStringExtra("dataPk");
           textView_type.setText(dataStr1);
            Log.d(TAG,dataStr);
        }
    }

    /**
     * 上传数据
     */
    private void upLoadStaff() {
        // Checks run in order and stop at the first failure, so only one toast appears per tap.
        if (TextUtils.isEmpty(editText_mbName.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.qingshuruStaffName));
            return;
        }
        if (TextUtils.isEmpty(textView_usetrName.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.select_username));
            return;
        }
        if (TextUtils.isEmpty(editText_pass.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.qingshuruPass));
            return;
        }
        if (TextUtils.isEmpty(editText_phone.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.qingshuruStaffPhone));
            return;
        }
        if (!PhonoUtil.isPhono(editText_phone.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.qingshuruIsPhono));
            return;
        }
        if(TextUtils.isEmpty(textView_type.getText().toString())){
            ToastUtils.getInstance().showToast(getString(R.string.selectStaffType));
            return;
        }
        // The length range is inclusive: 5 and 12 characters pass, while 4 or 13 show the
        // password-format toast and send nothing.
        if(editText_pass.getText().toString().length()>=5&&editText_pass.getText().toString().length()<=12){
            // Both values read the same key with default -1, one through get and one through get2;
            // the organization value comes from the first read.
            int servicePointPk = (int) SpUtil.get(NewlyAddedStaffActivity.this,"KEY_USER_ORGANIZATION_PK",-1);
            int organizationPk = (int)SpUtil.get2(NewlyAddedStaffActivity.this,"KEY_USER_ORGANIZATION_PK",-1);
            HashMap<String,String> map = new HashMap<>();
            // Both guards test the get2 value, so a stored -1 there leaves out all three
            // organization and service-point fields.
            if(organizationPk!=-1){
                map.put("organization",""+servicePointPk);
            }
            if(organizationPk!=-1){
                map.put("servicePoint",""+organizationPk);
                map.put("operableServicePoints",""+organizationPk);
            }
            // In edit mode the record's keys and versions go with the request so the existing
            // attendant, personal info and user are updated.
            if(bean!=null){
                map.put("pkAttendant",""+bean.getPkAttendant());
                map.put("version",""+bean.getVersion());
                if(bean.getPersonalInfo()!=null){
                    map.put("personalInfo.pkPersonalInfo",""+bean.getPersonalInfo().getPkPersonalInfo());
                    map.put("personalInfo.version",""+bean.getPersonalInfo().getVersion());
                }
                if(bean.getCommonUser()!=null){
                    map.put("commonUser.pkUser",""+bean.getCommonUser().getPkUser());
                    map.put("commonUser.version",""+bean.getCommonUser().getVersion());

                }
            }
            map.put("commonUser.status","Setting");
            map.put("commonUser.name",editText_mbName.getText().toString());
            map.put("personalInfo.name",editText_mbName.getText().toString());
            map.put("commonUser.code",textView_usetrName.getText().toString());
            // An unchanged placeholder sends no password at all; otherwise edit mode sends
            // newPassword and create mode sends password.
            if(!editText_pass.getText().toString().equals("******")){
                if(bean!= null){
                    map.put("commonUser.newPassword",editText_pass.getText().toString());
                }else {
                    map.put("commonUser.password",editText_pass.getText().toString());
                }

            }


            // Female is sent whenever the male button is unchecked, including when neither button
            // is checked.
            if(radioButton_nan.isChecked()){
                map.put("personalInfo.sex","Male");
            }else {
                map.put("personalInfo.sex","Female");
            }
            // A new pick wins over the bean's roles; in create mode without a pick no homeRoleList
            // is sent, although the type-field check has already required some text.
            if(!TextUtils.isEmpty(dataStr)){
                map.put("homeRoleList",dataStr);
            }else {
                if(bean!=null){
                    map.put("homeRoleList",getTypePk());
                }
            }
            map.put("app","true");
            map.put("personalInfo.phone",editText_phone.getText().toString());
            IResponseParser responseParser = new IResponseParser() {
                @Override
                public void onSuccess(String result) {
                    Log.d(TAG,result);
                    // Any non-empty body counts as success and closes the screen; the body is not
                    // parsed.
                    if (!TextUtils.isEmpty(result)) {
                        ToastUtils.getInstance().showToast(getString(R.string.save_seuccess));
                        finish();
                    }else {
                        ToastUtils.getInstance().showToast(getString(R.string.save_f));
                    }
                }

                @Override
                public void onError(int code) {
                    Log.d(TAG,code+"==");
                    ToastUtils.getInstance().showToast(getString(R.string.save_f));
                }
            };
            // This request variant reports failures through onError, which shows the same failure
            // toast as an empty body.
            new RequestManager().requestXutilsHaveFailure(this, BaseConfig.STAFF_SAVE_URL(),map, HttpRequest.HttpMethod.POST, responseParser);
        }else {
            ToastUtils.getInstance().showToast(getString(R.string.passWordG));
        }






    }




}
