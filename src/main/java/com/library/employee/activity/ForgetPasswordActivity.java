/*
 * Password-reset screen in two steps. The code button posts the username and phone to GETCODE, and
 * submit posts them again with the verification code to REGISTERORFORGET. Both requests use this
 * activity as their parser, so onSuccess and onError branch on requestType (0 for the code, 1 for
 * submit). After a code is sent, TimeCount runs a 60-second countdown that keeps the code button
 * disabled. A successful submit opens ForgetPasswordTwoActivity with the username and an id taken
 * from the reply, then finishes. On large screens the orientation and the navigation bar depend on
 * whether the pkOrg resource equals "31".
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.CommonUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.TimeCount;
import com.library.employee.util.ToastUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

public class ForgetPasswordActivity extends FragmentActivity implements View.OnClickListener, IResponseParser {

    private Button mGet_check_code_btn;
    private Button mSubmit_code_btn;
    private String mPhone;
    private EditText mPhone_edit_text;
    private EditText mNew_pwd_text;
    /**
     * Set just before each request and read by the shared callbacks to know which reply arrived: 0
     * means get code, 1 means submit.
     */
    private int requestType = 0;
    private EditText mCheck_code_edit;
    private TimeCount timeCount;
    private Context mContext;
    private String mPkOrg;
    /**
     * True while a submit is in flight, which blocks duplicate submits and code requests. Any reply
     * or error clears it.
     */
    private boolean isComplete = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPkOrg = getString(R.string.pkOrg);
        mContext = this;
        // The "phone" extra prefills mPhone_edit_text, whose text is later sent as "username".
        mPhone = getIntent().getStringExtra("phone");
        setContentView(R.layout.activity_forget_pwd);
        // Counts 60000 ms in steps of 1000 ms, which gives about 60 ticks before onFinish.
        timeCount = new TimeCount(60000, 1000);
        initView();
    }

    public void hideNavigationBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
            getWindow().getDecorView().setSystemUiVisibility(uiOption);
        } else {
            int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            getWindow().getDecorView().setSystemUiVisibility(uiOption);
        }
    }

    private void initView() {
        findViewById(R.id.title_back_btn).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_text_tv)).setText("忘记密码");
        mPhone_edit_text = (EditText) findViewById(R.id.phone_edit_text);
        mPhone_edit_text.setText(mPhone);
        // Places the cursor after the prefilled text so typing continues at the end.
        CharSequence text = mPhone_edit_text.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable)text;
            Selection.setSelection(spanText, text.length());
        }
        mNew_pwd_text = (EditText) findViewById(R.id.new_pwd_text);
        mCheck_code_edit = (EditText) findViewById(R.id.check_code_edit);
        mGet_check_code_btn = (Button) findViewById(R.id.get_check_code_btn);
        mSubmit_code_btn = (Button) findViewById(R.id.submit_code_btn);
        mGet_check_code_btn.setOnClickListener(this);
        mSubmit_code_btn.setOnClickListener(this);
        // While the countdown runs each tick keeps the code button unclickable. onFinish relabels
        // it "重新获取" and makes it clickable again.
        timeCount.setOnTimeCountListener(new TimeCount.TimeCountListener() {
            @Override
            public void onFinish() {
                mGet_check_code_btn.setText("重新获取");
                mGet_check_code_btn.setClickable(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                mGet_check_code_btn.setClickable(false);
                // Integer division truncates the time, so 45800 ms left gives "45秒后重试".
                mGet_check_code_btn.setText(millisUntilFinished / 1000 + "秒后重试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks no longer update the button after the activity is
        // destroyed.
        timeCount.cancel();
        super.onDestroy();
    }

    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onStart() {
        // On pads for org "31" the navigation bar is hidden here. For other orgs onResume and
        // onWindowFocusChanged hide it and force landscape instead.
        if ((isPad(this)) && TextUtils.equals("31", mPkOrg)) {
            hideNavigationBar();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ((isPad(this))) {
            if (TextUtils.equals("31", mPkOrg)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                hideNavigationBar();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.get_check_code_btn) {
            getCode();
        } else if (id == R.id.submit_code_btn) {
            submit();
        } else if(id == R.id.title_back_btn) {
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if ((isPad(this))) {
            // Hides the bar again whenever focus changes for non-"31" pads, because the non-sticky
            // hide flags do not survive user interaction on older versions.
            if (!TextUtils.equals("31", mPkOrg)) {
                hideNavigationBar();
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    //获取验证码
    private void getCode() {
        // Passing false validates the username and phone fields but skips the code check.
        if (!judgeEmpty(false)) {
            return;
        }
        // A code request is refused while a submit is in flight. getCode does not set the flag
        // itself, and the button only locks once the countdown starts after a successful reply.
        if (isComplete) {
            return;
        }
        requestType = 0;
        new RequestManager().requestXutils(this, BaseConfig.GETCODE(), getParams(false), HttpRequest.HttpMethod.POST, this);

    }

    private void submit() {
        if (!judgeEmpty(true)) {
            return;
        }

        if (isComplete) {
            return;
        }
        // Set before the request is sent, so a second tap returns early until onSuccess or onError
        // clears it.
        isComplete = true;
        requestType = 1;
        new RequestManager().requestXutils(this, BaseConfig.REGISTERORFORGET(), getParams(true), HttpRequest.HttpMethod.POST, this);
    }


    /**
     * With isOk false (code request), pkOrganization comes from the pkOrg resource; if that is
     * empty it comes from private_pk_org, but only when is_private is true. With isOk true
     * (submit), pkOrganization comes only from pkOrg, and openid "2" and validatecode are added.
     * Both requests send the trimmed text of mNew_pwd_text as "phone" and of mPhone_edit_text as
     * "username".
     */
    private HashMap<String, String> getParams(boolean isOk) {
        boolean isPrivate = getApplicationContext().getResources().getBoolean(R.bool.is_private);
        HashMap<String,String> params = new HashMap<>();
        if (!isOk) {
            if (!TextUtils.isEmpty(getString(R.string.pkOrg))) {
                params.put("pkOrganization", getString(R.string.pkOrg));
            } else {
                if (isPrivate) {
                    params.put("pkOrganization", getApplicationContext().getResources().getString(R.string.private_pk_org));
                }
            }
            params.put("phone", mNew_pwd_text.getText().toString().trim());
            params.put("username", mPhone_edit_text.getText().toString().trim());
        }
        if (isOk) {
            if (!TextUtils.isEmpty(getString(R.string.pkOrg))) {
                params.put("pkOrganization", getString(R.string.pkOrg));
            }
            params.put("phone", mNew_pwd_text.getText().toString().trim());
            params.put("openid", "2");
            params.put("validatecode", mCheck_code_edit.getText().toString().trim());
            params.put("username", mPhone_edit_text.getText().toString().trim());
        }
        return params;
    }

    /**
     * Checks in order: the username field is not empty, and mNew_pwd_text passes
     * CommonUtil.isChinaMobileNumber. When ok is true, the code field must also be filled. The
     * first failure shows a toast, focuses a field and returns false.
     */
    private boolean judgeEmpty(boolean ok) {
        if (TextUtils.isEmpty(mPhone_edit_text.getText().toString().trim())) {
            ToastUtils.getInstance().showToast("请先输入手机号码");
            mPhone_edit_text.requestFocus();
            return false;
        }
        if (!CommonUtil.isChinaMobileNumber(mNew_pwd_text.getText().toString().trim())) {
            ToastUtils.getInstance().showToast("请输入正确的手机号码");
            mNew_pwd_text.requestFocus();
            return false;
        }
        if (ok && TextUtils.isEmpty(mCheck_code_edit.getText().toString().trim())) {
            ToastUtils.getInstance().showToast("请先输入验证码");
            mCheck_code_edit.requestFocus();
            return false;
        }

        if (ok && TextUtils.isEmpty(mPhone_edit_text.getText().toString().trim())) {
            ToastUtils.getInstance().showToast("请先输入账号");
            mNew_pwd_text.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public void onSuccess(String data) {
        switch (requestType) {
            case 0:
                Log.d("ForgetPasseord",data);
                // The reply's "msg" field picks the outcome. Each of the three known error values
                // shows its own toast and leaves the code button clickable. Any other value counts
                // as a sent code and starts the countdown.
                String value = JsonUtils.getFieldValue(data, "msg");
                if (value.equals("notMatch")) {
                    ToastUtils.getInstance().showToast("手机号不匹配");
                    mGet_check_code_btn.setClickable(true);
                } else if (value.equals("notRegister")) {
                    ToastUtils.getInstance().showToast("手机号未验证");
                    mGet_check_code_btn.setClickable(true);
                } else if (value.equals("notAssociatedMobilePhone")) {
                    ToastUtils.getInstance().showToast("用户未关联手机");
                    mGet_check_code_btn.setClickable(true);
                }else {
                    ToastUtils.getInstance().showToast("发送验证码成功");
                    timeCount.start();
                }
                break;
            case 1:
                Log.d("ForgetPasseord",data);
                // Allow another submit after the server answered
                isComplete = false;
                String message = JsonUtils.getFieldValue(data, "msg");
                if (message.equals("overdueOrError")) {
                    ToastUtils.getInstance().showToast("验证码错误或过期，请重新输入或获取");
                } else if (message.equals("notMatch")) {
                    ToastUtils.getInstance().showToast("用户名和手机号不匹配");
                } else if (message.equals("notRegister")) {
                    ToastUtils.getInstance().showToast("用户未注册");
                }  else if (message.equals("notAssociatedMobilePhone")) {
                    ToastUtils.getInstance().showToast("用户未关联手机");
                } else {
                    // Any other msg is taken as success, and the part after the first colon
                    // becomes the uid, so a msg of "x:42" passes "42" as KEY_FORGET_PWD_UID.
                    String[] split = message.split(":");
                    Intent intent = new Intent(ForgetPasswordActivity.this, ForgetPasswordTwoActivity.class);
                    intent.putExtra("USERNAME",mPhone_edit_text.getText().toString().trim());
                    intent.putExtra("KEY_FORGET_PWD_UID", split[1]);
                    startActivity(intent);
                    finish();
                    isComplete = false;
                }
                break;
        }
    }


    @Override
    public void onError(int errorNo) {
        // Any failure clears the in-flight flag so the user can retry.
        isComplete = false;
        if (requestType == 1) {
            // For a submit, error 600 resets the code button to "重新获取" and makes it clickable, so
            // a new code can be requested. For a code request, the same number shows the
            // not-registered toast instead.
            if (errorNo == 600) {
                mGet_check_code_btn.setText("重新获取");
                mGet_check_code_btn.setClickable(true);
                ToastUtils.getInstance().showToast("验证码输入错误");
            } else {
                ToastUtils.getInstance().showToast("访问出错:" + errorNo);
            }
        } else {
            if (errorNo == 600) {
                ToastUtils.getInstance().showToast("此手机号未注册");;
            } else {
                ToastUtils.getInstance().showToast("访问出错:" + errorNo);
            }
        }
    }
}
