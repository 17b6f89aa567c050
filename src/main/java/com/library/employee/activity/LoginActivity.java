/*
 * Signs the user in and loads their profile before opening MainActivity. onCreate fills the
 * account from the saved login and the password from the "UserPass" extra. A tap on login runs
 * login(), which posts the credentials; only an accepted reply leads to getUserInfo(). That
 * request fetches the attendant record, and saveUser() writes its ids, role flag and credentials
 * to preferences before MainActivity starts and this screen finishes. One LoginDialog covers both
 * requests: any error closes it, and the second reply closes it before parsing.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.google.gson.JsonSyntaxException;
import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.UserInfoBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.ShareImpel;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.util.Util;
import com.library.employee.view.LoginDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：账号密码提交 j_spring_security_check，成功后获取 api/attendant/me 并保存用户信息，进入主页。
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Account and password fields that login() reads when the button is tapped.
     */
    private EditText mAccountEdit;
    private EditText mPasswordEdit;
    private LoginDialog mLoginDialog;
    /**
     * Set in login() and read again in saveUser() after both requests, so the credentials saved
     * are the ones that were sent.
     */
    private String mAccount;
    private String mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mAccountEdit = (EditText) findViewById(R.id.account_edit);
        mPasswordEdit = (EditText) findViewById(R.id.password_edit);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.forget_pwd_tv).setOnClickListener(this);
        findViewById(R.id.base_url_tv).setOnClickListener(this);
        // A missing "account" entry gives null, which leaves the field empty.
        Map<String, String> login = ShareImpel.getLogin(this);
        mAccountEdit.setText(login.get("account"));
        // A password passed in by the caller fills the field, so the user only has to tap login.
        String userPass = getIntent().getStringExtra("UserPass");
        if (userPass != null) {
            mPasswordEdit.setText(userPass);
        }
        // RequestManager drops every reply while no UserAgent is stored, so it is stored first.
        try {
            CelerySpUtils.putString("UserAgent", Util.getUsetAgentStr());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            login();
        } else if (id == R.id.forget_pwd_tv) {
            // Passes the stored phone number, or "" when none is stored, to the password reset
            // screen.
            startActivity(new Intent(this, ForgetPasswordActivity.class).putExtra("phone", (String) SpUtil.get(this, "KEY_USER_PHONE", "")));
        } else if (id == R.id.base_url_tv) {
            startActivity(new Intent(this, BaseUrlSettingActivity.class));
        }
    }

    /**
     * The account is trimmed but the password is not, so spaces inside a password are sent
     * unchanged. An empty field shows a toast and sends no request.
     */
    private void login() {
        mAccount = mAccountEdit.getText().toString().trim();
        mPassword = mPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(mAccount)) {
            ToastUtils.getInstance().showToast(getString(R.string.select_username));
            return;
        }
        if (TextUtils.isEmpty(mPassword)) {
            ToastUtils.getInstance().showToast(getString(R.string.qingshuruPass));
            return;
        }
        // Each attempt builds a new dialog, and mLoginDialog points to the latest one, which
        // dismissDialog() closes.
        mLoginDialog = new LoginDialog(this);
        mLoginDialog.show();
        mLoginDialog.settext(getString(R.string.login_ing));
        HashMap<String, String> params = new HashMap<>();
        params.put("j_username", mAccount);
        params.put("j_password", mPassword);
        new RequestManager().requestXutils(this, BaseConfig.LOGIN(), params, HttpRequest.HttpMethod.POST, new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                // A null reply, or one that is the login page again (matched by its title), counts
                // as refused credentials.
                if (result == null || result.contains("<title>登录</title>")) {
                    dismissDialog();
                    ToastUtils.getInstance().showToast(getString(R.string.login_failure));
                    return;
                }
                // The profile is requested only from inside this callback, so it runs after the
                // login post has been accepted.
                getUserInfo();
            }

            @Override
            public void onError(int error) {
                // Errors close the dialog without a toast.
                dismissDialog();
            }
        });
    }

    private void getUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Limits the reply to the fields that saveUser() and the MainActivity extras read. A field
        // dropped here arrives null or zero in the bean.
        params.put("fetchProperties", "pkAttendant,servicePoint.pkServicePoint,servicePoint.name,organization.pkOrganization,organization.name,organization.type,commonUser.pkUser,commonUser.code,commonUser.name,personalInfo.pkPersonalInfo,personalInfo.name,personalInfo.mobilePhone,attendantTypes.name,homeRoles.pkHomeRole,homeRoles.name,homeRoles.dispatch");
        new RequestManager().requestXutils(this, BaseConfig.GetUserInfo(), params, HttpRequest.HttpMethod.GET, new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                // Closed before parsing, so every outcome below ends with the dialog gone.
                dismissDialog();
                UserInfoBean bean = null;
                // Malformed JSON leaves bean null, and it then takes the same failure toast as a
                // reply without commonUser.
                try {
                    bean = JsonUtils.getGson().fromJson(result, UserInfoBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (bean == null || bean.getCommonUser() == null) {
                    ToastUtils.getInstance().showToast(getString(R.string.login_failure));
                    return;
                }
                saveUser(bean);
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("KEY_LOGIN_MAIN", bean);
                // The phone extra is added only when personal info and its mobile phone are both
                // present.
                if (bean.getPersonalInfo() != null && bean.getPersonalInfo().getMobilePhone() != null) {
                    intent.putExtra("UserInfoBean", String.valueOf(bean.getPersonalInfo().getMobilePhone()));
                }
                startActivity(intent);
                // Finishing removes the login screen, so Back from MainActivity does not return
                // here.
                finish();
            }

            @Override
            public void onError(int error) {
                dismissDialog();
            }
        });
    }

    /**
     * Requires bean.getCommonUser() to be non-null, which getUserInfo() checks first. A missing
     * organization is stored as -1.
     */
    private void saveUser(UserInfoBean bean) {
        int pkUser = bean.getCommonUser().getPkUser();
        int pkOrganization = bean.getOrganization() == null ? -1 : bean.getOrganization().getPkOrganization();
        SpUtil.put(this, "KEY_USER_PK", pkUser);
        SpUtil.put(this, "KEY_USER_ORGANIZATION_PK", pkOrganization);
        if (bean.getServicePoint() != null) {
            // With a service point, the service point's key is written again under the same key
            // name through put2.
            SpUtil.put2(this, "KEY_USER_ORGANIZATION_PK", bean.getServicePoint().getPkServicePoint());
        }
        SpUtil.put(this, "KEY_PK_ATTENDANT", bean.getPkAttendant());
        // True if any home role has dispatch set. No roles, or all false, stores false. For
        // example, roles [false, true] give true.
        boolean dispatch = false;
        if (bean.getHomeRoles() != null) {
            for (UserInfoBean.HomeRolesBean role : bean.getHomeRoles()) {
                dispatch |= role.isDispatch();
            }
        }
        // Dispatch permission: MainActivity and the push receiver read it per attendant.
        SpUtil.put(this, "KEY_HAD_PERMISSION_" + bean.getPkAttendant(), dispatch);
        SpUtil.put(this, "KEY_USER_NAME", bean.getCommonUser().getName());
        SpUtil.put(this, "KEY_USER_CODE", bean.getCommonUser().getCode());
        if (bean.getPersonalInfo() != null) {
            // For personal info 42, "pkpersonalinfo42" goes into the separate "pkPersonalInfo"
            // preferences file.
            int pkPersonalInfo = bean.getPersonalInfo().getPkPersonalInfo();
            SpUtil.put(this, "KEY_VIDEO_USERNAME", pkPersonalInfo);
            getSharedPreferences("pkPersonalInfo", MODE_PRIVATE).edit().putString("pkPersonalInfopk", "pkpersonalinfo" + pkPersonalInfo).apply();
        }
        CelerySpUtils.putString("ACCOUNT_CODE", bean.getCommonUser().getCode());
        CelerySpUtils.putInt("sp_login_pk_organization", pkOrganization);
        CelerySpUtils.putBoolen("isFirst", true);
        // Stores the account and password typed for this successful login through ShareImpel,
        // together with the exit flag "1".
        ShareImpel.saveLogin(this, mAccount, mPassword);
        ShareImpel.saveExit(this, "1");
    }

    /**
     * Both checks allow this to be called when no dialog was ever made or it is already closed.
     */
    private void dismissDialog() {
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
        }
    }
}
