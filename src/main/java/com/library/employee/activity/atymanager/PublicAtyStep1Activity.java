/*
 * First step of registering a member for an activity: the user enters an ID card number, the
 * number is checked locally and then looked up on the server, and a found member opens
 * ActivityRegistrationActivity. The activity key arrives in the pkActivity extra and is passed on
 * unchanged. onViewClicked validates the input and calls vertyPerson, whose asynchronous callback
 * either starts the next screen and finishes this one or leaves the user here. The loading dialog
 * shown at the start of the lookup is dismissed on every outcome.
 */
package com.library.employee.activity.atymanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.example.xsl.corelibrary.utils.L;
import com.example.xsl.corelibrary.widgets.LoadingDialog;
import com.library.employee.R;
import com.library.employee.bean.MemberByPersonal;
import com.library.employee.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublicAtyStep1Activity extends IceBaseActivity {

    @BindView(R.id.idCard_edt)
    EditText idCardEdt;
    @BindView(R.id.next_step_btn)
    Button nextStepBtn;
    /**
     * Activity key from the launching intent, 0 when the extra is absent, and forwarded unchanged
     * to the next step.
     */
    private int pkActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_aty_step1);
        ButterKnife.bind(this);
        toolBarInit();
        pkActivity = getIntent().getIntExtra("pkActivity",0);
        navTitleText.setText("查询会员信息");
        CeleryToolsUtils.KeyBoard(idCardEdt,true);
    }

    @OnClick(R.id.next_step_btn)
    public void onViewClicked() {
        // An empty field is rejected before the format check, so the user gets a separate message
        // for it.
        if (TextUtils.isEmpty(idCardEdt.getText().toString())) {
            CeleryToast.showShort(mContext,"身份证号码不能为空！");
            return;
        }

        if (CeleryToolsUtils.isValidator(idCardEdt.getText().toString())) {
            vertyPerson(idCardEdt.getText().toString());
        } else {
            CeleryToast.showShort(mContext,"身份证号码不正确！");
        }
    }

    /**
     * 校验身份证
     */
    private void vertyPerson(String idNum) {
        LoadingDialog.show(mContext,"正在加载...");
        Map<String, Object> map = new HashMap<>();
        map.put("idNumber", idNum);
        // With no API service the lookup is skipped and only logged, and the dialog is closed so
        // the screen does not stay blocked.
        if (HttpUtils.apiService != null) {
            HttpUtils.apiService.queryMemberByIdNumber(map).enqueue(new Callback<MemberByPersonal>() {
                @Override
                public void onResponse(Call<MemberByPersonal> call, Response<MemberByPersonal> response) {
                    // An unsuccessful HTTP status shows no message and only falls through to
                    // dismissing the dialog.
                    if (response.isSuccessful()) {
                        MemberByPersonal memberByPersonal = response.body();
                        if (memberByPersonal != null) {
                            Intent intent = new Intent(mContext, ActivityRegistrationActivity.class);
                            intent.putExtra("idCardNum", idNum);
                            intent.putExtra("pkActivity", pkActivity);
                            intent.putExtra("MemberByPersonal", response.body());
                            // Finishing after the start removes this step from the back stack, so
                            // Back from registration does not return to the ID entry.
                            startActivity(intent);
                            finish();
                        } else CeleryToast.showShort(mContext, "服务器返回异常");
                    }
                    LoadingDialog.dismiss();
                }

                @Override
                public void onFailure(Call<MemberByPersonal> call, Throwable t) {
                    L.e(t.getMessage());
                    LoadingDialog.dismiss();
                }
            });
        } else {
            L.e("HttpUtils.apiService为空");
            LoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CeleryToolsUtils.TimerHideKeyboard(nextStepBtn);
    }
}
