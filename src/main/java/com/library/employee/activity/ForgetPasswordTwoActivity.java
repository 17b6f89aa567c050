/*
 * Second step of a password reset: it shows the user name passed from the previous screen, checks
 * the new password, and posts it with the user id to the update-user endpoint. onCreate reads the
 * USERNAME and KEY_FORGET_PWD_UID extras into the name field and mUid, and setPass later sends
 * mUid as pkUser. Screen orientation and navigation-bar hiding depend on isPad and on whether the
 * pkOrg resource equals "31". onStart, onResume and onWindowFocusChanged apply these settings
 * again each time they run. A "success" reply opens LoginActivity with the new password and closes
 * this screen.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.CommonUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.EmployeeProgressDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordTwoActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView back;
    private EditText phone_edit_text_name;
    private EditText new_pwd_text_pass;
    private Button submit_code_btn_pass;
    /**
     * User id from the KEY_FORGET_PWD_UID extra, sent as pkUser; it stays null if the extra is
     * missing.
     */
    private String mUid;

    /**
     * Read once in onCreate, before onStart and onResume compare it with "31", so those checks
     * always see the resource value.
     */
    private String mPkOrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPkOrg = getString(R.string.pkOrg);
        // Orientation is requested before setContentView. Pads get landscape unless pkOrg is "31",
        // and phones always get portrait.
        if (isPad(this)){
            if (TextUtils.equals("31",mPkOrg)){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_forget_password_two);
        initView();
        Intent intent = getIntent();
        String username = intent.getStringExtra("USERNAME");
        mUid = intent.getStringExtra("KEY_FORGET_PWD_UID");
        // Without the extra, the name field keeps its layout default.
        if (username!=null)
            phone_edit_text_name.setText(username);
    }

    public static boolean isPad(Context context)
    {
        // Masking keeps only the size bits of screenLayout, so large and xlarge screens count as
        // pads and small or normal ones do not.
        int screenSize = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    private void initView(){

        back = findViewById(R.id.title_back_btn);
        back.setOnClickListener(this);
        ((TextView)findViewById(R.id.title_text_tv)).setText("修改密码");
        phone_edit_text_name = findViewById(R.id.phone_edit_text_name);

        new_pwd_text_pass = findViewById(R.id.new_pwd_text_pass);

        submit_code_btn_pass = findViewById(R.id.submit_code_btn_pass);
        submit_code_btn_pass.setOnClickListener(this);

    }
    public void hideNavigationBar() {
        int uiOptions;
        // IMMERSIVE_STICKY exists only from API 19, so older devices use LOW_PROFILE instead to
        // dim the remaining system UI.
        if (Build.VERSION.SDK_INT >= 19) {
            uiOptions =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
        ;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Pads with pkOrg "31" keep the navigation bar, matching their portrait handling.
        if (isPad(this) && !TextUtils.equals("31",mPkOrg)){
            hideNavigationBar();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onClick(View view) {

        int i = view.getId();
        if (i == R.id.title_back_btn) {
            finish();

        } else if (i == R.id.submit_code_btn_pass) {
            String s = new_pwd_text_pass.getText().toString().trim();
            // The check runs on the trimmed text, and the length limit is inclusive. For example,
            // "abcd" (4 characters) or a 13-character entry shows the toast, and no request is
            // sent.
            if (CommonUtil.isPasswordValid(s) && s.length() >= 5 && s.length() <= 12) {
                setPass();
            }else {
                ToastUtils.getInstance().showToast("密码长度为5-12位,请输入正确的密码");
            }
        }
    }

    @Override
    protected void onStart() {
        if (isPad(this) && !TextUtils.equals("31",mPkOrg)){
            hideNavigationBar();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPad(this)){

            if (TextUtils.equals("31",mPkOrg)){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else {
                hideNavigationBar();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

        }
    }
    private void setPass() {

        // The dialog is shown before the request and dismissed in both onSuccess and onError, so
        // it never outlives the call.
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("正在提交...");
        dialog.displayDialog(getSupportFragmentManager());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pkUser", mUid);
        // The field is read and trimmed again here, so the value sent is whatever the field holds
        // when setPass runs.
        params.put("passWord", new_pwd_text_pass.getText().toString().trim());
        IResponseParser jsonParser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                // An empty reply only dismisses the dialog, with no toast, and the user stays on
                // this screen.
                if (!TextUtils.isEmpty(result)){
                    String msg = JsonUtils.getFieldValue(result,"msg");
                    // Only an exact "success" msg counts, and any other value is reported as a
                    // failure.
                    if (msg.equals("success")){
                        ToastUtils.getInstance().showToast("修改成功");

                        Intent i = new Intent(ForgetPasswordTwoActivity.this, LoginActivity.class);
                        i.putExtra("UserPass", new_pwd_text_pass.getText().toString().trim());
                        // CLEAR_TOP removes any activities above an existing LoginActivity in the
                        // task, so this reset flow is not left behind it.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }else {
                        ToastUtils.getInstance().showToast("修改失败");
                    }
                }
            }
            @Override
            public void onError(int code) {
                dialog.dismiss();
                ToastUtils.getInstance().showToast("修改失败");
            }
        };
        RequestManager requestManager = new RequestManager();
        // Sends the request as a POST, and its result or error code comes back through jsonParser.
        requestManager.requestXutils(this, BaseConfig.UPDATEUSER(),
                params, HttpRequest.HttpMethod.POST, jsonParser);
    }
}
