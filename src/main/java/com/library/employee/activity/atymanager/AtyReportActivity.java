/*
 * Shows the details of one community activity, taken from the SpecialActivitiesDetail in the
 * "data" intent extra, and either lets the user write a report with a picture or shows a report
 * that already exists. A positive getPkActivityReport picks the mode once in init. In view mode,
 * submit is hidden, the text is disabled and the presenter is asked for the report. In fill mode,
 * the user can pick and delete pictures. imgList is shared by the grid adapter, the picker result,
 * the loaded report and submit, which uploads only its first entry.
 */
package com.library.employee.activity.atymanager;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.example.xsl.selectlibrary.aty.CelerySelectPictureActivity;
import com.library.employee.R;
import com.library.employee.adapter.PublicAtyAdapter;
import com.library.employee.bean.AtyReport;
import com.library.employee.bean.AtyReportResult;
import com.library.employee.bean.SpecialActivitiesDetail;
import com.library.employee.di.component.DaggerActivityComponent;
import com.library.employee.di.module.ActivityModule;
import com.library.employee.mvp.contract.AtyReportActivityContract;
import com.library.employee.mvp.presenter.AtyReportActivityPresenter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * 活动报告
 */
public class AtyReportActivity extends IceBaseActivity implements  AtyReportActivityContract.View {
    @BindView(R.id.theme_edt)
    TextView themeEdt;
    @BindView(R.id.aty_address_tv)
    TextView atyAddressTv;
    @BindView(R.id.aty_lead_tv)
    TextView atyLeadTv;
    @BindView(R.id.start_time_tv)
    TextView startTimeTv;
    @BindView(R.id.end_time_tv)
    TextView endTimeTv;
    @BindView(R.id.aty_person_connt_edt)
    TextView atyPersonConntEdt;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.content_tv)
    EditText contentTv;
    @BindView(R.id.submit)
    TextView submit;

    /**
     * Set by Dagger in onCreate before init runs, so init and the click handlers can use it.
     */
    @Inject
    AtyReportActivityPresenter activityPresenter;

    RxPermissions rxPermissions;
    /**
     * Request code that onActivityResult checks to recognise the picture picker's answer.
     */
    private static final int SELECT_PICTURE = 1;
    PublicAtyAdapter adapter;

    /**
     * Image paths or URLs shown in the grid; each change to it is followed by notifyDataSetChanged
     * so the grid redraws.
     */
    List<String> imgList = new ArrayList<>();

    /**
     * Its report key decides between view and fill mode, and its activity key (getPkActivity) is
     * what submit sends.
     */
    SpecialActivitiesDetail bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aty_report);
        // Injection has to come before init, because init calls activityPresenter when a report
        // already exists.
        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this, this))
                .build()
                .inject(this);
        // Views are bound before init, which writes to the bound TextViews and RecyclerView
        // straight away.
        ButterKnife.bind(this);
        toolBarInit();
        init();

    }

    private void init() {
        rxPermissions = new RxPermissions(this);
        bean = (SpecialActivitiesDetail) getIntent().getSerializableExtra("data");

        themeEdt.setText(bean.getTheme());
        atyAddressTv.setText(bean.getOrgAddress());
        startTimeTv.setText(CeleryToolsUtils.getDateToString(bean.getStartTime(),"yyy-MM-dd HH:mm"));
        endTimeTv.setText(CeleryToolsUtils.getDateToString(bean.getEndTime(),"yyy-MM-dd HH:mm"));
        atyLeadTv.setText(bean.getUserName());
        // The count gets a 人 suffix, so 25 is shown as "25人".
        atyPersonConntEdt.setText(bean.getActivityNumber()+"人");

        adapter = new PublicAtyAdapter(mContext, imgList, new PublicAtyAdapter.OnClickListener() {
            @Override
            public void click() {

                // A null or non-positive report key means no report exists yet; only then does
                // tapping the grid open the picker, and in view mode taps do nothing.
                if (bean.getPkActivityReport() == null || bean.getPkActivityReport() <= 0) {
                    // All three permissions are requested together; with RxPermissions, granted is
                    // true only if every one of them was granted.
                    rxPermissions
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA)
                            .subscribe(granted -> {
                                if (granted) {
                                    Intent intent = new Intent(mContext, CelerySelectPictureActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("exResId", R.drawable.back_btn);
                                    bundle.putString("exTittle", "选择图片");
                                    bundle.putInt("exTittleColor", Color.WHITE);
                                    bundle.putInt("exConfirmTextColor", Color.WHITE);
                                    // The picker is given a limit of 1, and submit uploads only
                                    // imgList.get(0) anyway.
                                    bundle.putInt("limit", 1);
                                    // The current selection goes to the picker under "data", and
                                    // onActivityResult reads the result back under the same key.
                                    bundle.putSerializable("data", (Serializable) imgList);
                                    intent.putExtra("bundle", bundle);
                                    startActivityForResult(intent, SELECT_PICTURE);
                                } else {
                                    CeleryToast.showShort(mContext, "权限请求失败，请到系统设置中修改。");
                                }
                            });
                }
            }

            @Override
            public void delete(String data) {

                // Deleting is blocked for an existing report by the same check as picking.
                if (bean.getPkActivityReport() == null || bean.getPkActivityReport() <= 0) {

                    // The contains check skips the refresh when the entry is already gone;
                    // remove(Object) drops only the first match.
                    if (imgList.contains(data)) {
                        imgList.remove(data);
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        });

        // Four images per row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        // View mode: the loading dialog shown here is dismissed in backReport.
        if (bean.getPkActivityReport() != null && bean.getPkActivityReport() > 0) {
            submit.setVisibility(View.GONE);
            navTitleText.setText("查看活动报告");
            activityPresenter.showLoadingDialog("正在加载");
            activityPresenter.getReport(bean.getPkActivityReport());
            // Disabling the EditText keeps a loaded report read-only.
            contentTv.setEnabled(false);
        } else {
            submit.setVisibility(View.VISIBLE);
            navTitleText.setText("填写活动报告");
        }
    }

    @OnClick({R.id.submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.submit) {
            //提交
            if (imgList.size() <= 0) {
                CeleryToast.showShort(mContext, "请选择上传图片");
                return;
            }
            activityPresenter.saveReport(bean.getPkActivity(),contentTv.getText().toString(),imgList.get(0));
        }
    }

    @Override
    public void backSaveReport(AtyReportResult atyReportResult) {
        // The dialog is dismissed whatever the outcome; on a null result the user stays on this
        // form and can submit again.
        activityPresenter.dismissLoadingDialog();
        if (atyReportResult != null) {
            // The type, hint and title extras set up the shared success screen, and finish takes
            // this form off the back stack.
            Intent intent = new Intent(mContext, PublicSuccessActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("hint", "\t活动报告上传成功，\n可在活动报告中查看");
            intent.putExtra("title", "活动报告上传成功");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void backReport(AtyReport atyReport) {
        // Here imgList is still empty, because picking is disabled in view mode, so the one report
        // image URL becomes the only grid item.
        activityPresenter.dismissLoadingDialog();
        if (atyReport != null) {
            contentTv.setText(atyReport.getReport());
            imgList.add(atyReport.getReportImgUrl());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {
            // A type of 0, which is also the default when the extra is missing, replaces the
            // current selection; any other type adds the returned images to it.
            if (data.getIntExtra("type", 0) == 0) {
                imgList.clear();
            }
            // Unchecked cast: the picker returns its selection as a Serializable collection of
            // strings.
            Collection<String> images = (Collection<String>) data.getSerializableExtra("data");
            imgList.addAll(images);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Hands out rxlifecycle's bindToLifecycle transformer, so streams composed with it end
     * together with this activity.
     */
    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }
}
