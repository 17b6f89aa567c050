/*
 * Shows one registered person's details, looked up by the "idNum" extra. onCreate hides the scroll
 * view and starts an asynchronous Retrofit request that sends the number as "idNumber". On a
 * successful response, initView fills the text views and then reveals the content. The loading
 * dialog is dismissed on success, on an error status and on failure.
 */
package com.library.employee.activity.atymanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

/**
 * 报名人信息详情
 */

public class SignPersonDetailActivity extends IceBaseActivity {

    @BindView(R.id.remark_tv)
    TextView remarkTv;
    private String idNum;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.apply_name_tv)
    TextView applyNameTv;
    @BindView(R.id.sex_tv)
    TextView sexTv;
    @BindView(R.id.idCard_tv)
    TextView idCardTv;
    @BindView(R.id.age_tv)
    TextView ageTv;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.community_tv)
    TextView communityTv;
    @BindView(R.id.contract_tv)
    TextView contractTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_person_detail);
        ButterKnife.bind(this);
        toolBarInit();
        // Hidden so empty fields are not shown before the data arrives; only initView makes it
        // visible again.
        scrollView.setVisibility(View.INVISIBLE);
        navTitleText.setText("报名人员详情");
        idNum = getIntent().getStringExtra("idNum");
        getData();
    }

    private void getData() {
        LoadingDialog.show(mContext, "正在加载数据...");
        Map<String, Object> map = new HashMap<>();
        map.put("idNumber", idNum);
        HttpUtils.apiService.queryMemberByIdNumber(map).enqueue(new Callback<MemberByPersonal>() {
            @Override
            public void onResponse(Call<MemberByPersonal> call, Response<MemberByPersonal> response) {
                // For a non-success status initView is skipped, so the content stays hidden and
                // only the dialog closes.
                if (response.isSuccessful()) {
                    initView(response.body());
                }
                LoadingDialog.dismiss();
            }


            @Override
            public void onFailure(Call<MemberByPersonal> call, Throwable t) {
                // On failure the message is logged and the content stays hidden.
                L.e(t.getMessage());
                LoadingDialog.dismiss();
            }
        });
    }

    private void initView(MemberByPersonal mPersonal) {
        if (mPersonal != null) {
            applyNameTv.setText(mPersonal.getName());
            // Only the exact values "Male" and "Female" are mapped; any other value leaves sexTv
            // unchanged.
            if ("Male".equals(mPersonal.getSex())) sexTv.setText("男");
            if ("Female".equals(mPersonal.getSex())) sexTv.setText("女");
            idCardTv.setText(mPersonal.getIdNumber());
            ageTv.setText(mPersonal.getAge() + "");
            addressTv.setText(mPersonal.getHouseRegisterDetail());
            communityTv.setText(mPersonal.getCommunity());
            contractTv.setText(mPersonal.getMobilePhone());
            // Appending "" turns a null description into the text "null", which is not empty, so
            // the separate null check is what keeps it off screen. A null or empty description
            // leaves remarkTv as it was.
            if (!TextUtils.isEmpty(mPersonal.getDescription() + "") && mPersonal.getDescription() != null) {
                remarkTv.setText(mPersonal.getDescription() + "");
            }
        }
        // Also reached with a null body, which shows the layout with its fields unfilled.
        scrollView.setVisibility(View.VISIBLE);
    }
}
