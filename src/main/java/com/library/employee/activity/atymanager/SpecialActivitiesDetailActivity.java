/*
 * Shows the details of one special activity and offers sign-up or report actions, depending on its
 * status. onCreate injects the presenter, hides the content behind a loading dialog and asks the
 * presenter for the activity whose id came in the intent. The presenter answers through backData,
 * which stores the detail, fills the views, reveals the layout and closes the dialog. An RxBus
 * event with the update_aty_list tag reloads the same id, and the subscription registered in
 * onCreate is dropped in onDestroy. The click handler reads the stored detail, so it relies on
 * backData having run.
 */
package com.library.employee.activity.atymanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xsl.corelibrary.bus.EventBase;
import com.example.xsl.corelibrary.bus.RxBus;
import com.example.xsl.corelibrary.bus.RxBusEvent;
import com.example.xsl.corelibrary.imageloader.ImageLoader;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.example.xsl.corelibrary.widgets.LoadingDialog;
import com.library.employee.R;
import com.library.employee.bean.SpecialActivitiesDetail;
import com.library.employee.di.component.DaggerActivityComponent;
import com.library.employee.di.module.ActivityModule;
import com.library.employee.mvp.contract.SpecialActivitiesDetailActivityContract;
import com.library.employee.mvp.presenter.SpecialActivitiesDetailActivityPresenter;

import javax.inject.Inject;

import jp.shts.android.library.TriangleLabelView;

public class SpecialActivitiesDetailActivity extends IceBaseActivity implements SpecialActivitiesDetailActivityContract.View {


    /**
     * Filled by the Dagger component built in onCreate, and null until inject runs.
     */
    @Inject
    SpecialActivitiesDetailActivityPresenter specialActivitiesDetailActivityPresenterlmpl;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.count_tv)
    TextView countTv;
    @BindView(R.id.labelView)
    TriangleLabelView labelView;
    @BindView(R.id.address_img)
    ImageView addressImg;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.person_iv)
    ImageView personIv;
    @BindView(R.id.person_name_tv)
    TextView personNameTv;
    @BindView(R.id.tel_tv)
    TextView telTv;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.layout)
    LinearLayout layout_2;
    /**
     * The activity id from the "id" extra, or 0 when absent. Every reload reuses it.
     */
    private int atyId;
    /**
     * The last detail delivered through backData. The click handlers read its key or pass the
     * whole object on.
     */
    private SpecialActivitiesDetail specialActivitiesDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_activities_detail);
        // Injection has to come before the getData call below, which uses the presenter.
        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
        ButterKnife.bind(this);
        toolBarInit();
        navTitleText.setText("活动详情");
        atyId = getIntent().getIntExtra("id", 0);
        LoadingDialog.show(mContext, "正在加载...");
        // INVISIBLE keeps the layout's space while its unfilled views stay hidden until backData
        // shows them.
        layout_2.setVisibility(View.INVISIBLE);
        specialActivitiesDetailActivityPresenterlmpl.getData(atyId);
        // The matching unRegister is in onDestroy.
        RxBus.getInstance().register(this);
    }

    @RxBusEvent("")
    public void onEvent(EventBase event) {
        // Only the update_aty_list tag triggers a reload of the same id; other tags are ignored.
        if (event.getTag().equals(getResources().getString(R.string.update_aty_list))) {
            specialActivitiesDetailActivityPresenterlmpl.getData(atyId);
        }
    }


    @OnClick({R.id.sign_count_layout, R.id.submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Both branches read specialActivitiesDetail, which backData sets.
        if (id == R.id.sign_count_layout) {
            //已报名人数
            Intent intent = new Intent(mContext, SignPersonListActivity.class);
            intent.putExtra("pkActivity", specialActivitiesDetail.getPkActivity());
            startActivity(intent);
        } else if (id == R.id.submit) {
            // The action depends on the button's current label, which backData sets from the
            // status. The sign-up label opens the first sign-up step, and the report label opens
            // the report screen with the whole detail. The full-quota label matches neither, and
            // the button is disabled then anyway.
            if (submit.getText().toString().equals("立即报名")) {
                Intent intent1 = new Intent(mContext, PublicAtyStep1Activity.class);
                intent1.putExtra("pkActivity", specialActivitiesDetail.getPkActivity());
                startActivity(intent1);
            }
            if (submit.getText().toString().equals("上传报告/查看报告")) {
                Intent intent2 = new Intent(mContext, AtyReportActivity.class);
                intent2.putExtra("data", specialActivitiesDetail);
                startActivity(intent2);
            }
        }
    }

    @Override
    public void backData(SpecialActivitiesDetail specialActivitiesDetail) {
        this.specialActivitiesDetail = specialActivitiesDetail;
        titleTv.setText(specialActivitiesDetail.getTheme());
        // An empty imgUrl falls back to picUrl, used as a path appended to the server_path string
        // resource. A non-empty imgUrl is loaded as it is.
        if (TextUtils.isEmpty(specialActivitiesDetail.getImgUrl())) {
            ImageLoader.with(mContext).load(mContext.getResources().getString(R.string.server_path) + specialActivitiesDetail.getPicUrl()).into(imageView);
        } else {
            ImageLoader.with(mContext).load(specialActivitiesDetail.getImgUrl()).into(imageView);
        }
        // Status strings are compared exactly. A status other than these three leaves the status
        // text and the button as the layout or an earlier load set them.
        if (specialActivitiesDetail.getActivityStatus().equals("UnStart")) {
            statusTv.setBackgroundResource(R.drawable.drawable_button_login_bg);
            statusTv.setText("报名中");
            submit.setText("立即报名");
            submit.setBackgroundResource(R.color.topbar_3);
            submit.setEnabled(true);
            // This check runs after the sign-up settings and overrides them. For example, 30
            // signed up with a maximum of 30 gives 30 >= 30, which disables the button and shows
            // the full-quota label.
            if (specialActivitiesDetail.getActivityNumber() >= specialActivitiesDetail.getMostActivityNumber()) {
                submit.setEnabled(false);
                submit.setText("已满额");
                submit.setBackgroundColor(getResources().getColor(R.color.grey_color));
            }
        }
        // OnGoing and Finished render the same way: a closed status and the report button.
        if (specialActivitiesDetail.getActivityStatus().equals("OnGoing")) {
            statusTv.setBackgroundResource(R.drawable.drawable_button_grey_bg);
            statusTv.setText("已截止");
            submit.setText("上传报告/查看报告");
            submit.setBackgroundColor(getResources().getColor(R.color.topbar_3));
        }
        if (specialActivitiesDetail.getActivityStatus().equals("Finished")) {
            statusTv.setBackgroundResource(R.drawable.drawable_button_grey_bg);
            statusTv.setText("已截止");
            submit.setText("上传报告/查看报告");
            submit.setBackgroundColor(getResources().getColor(R.color.topbar_3));
        }
        initAtyType(specialActivitiesDetail.getActivityType(), labelView);
        // Both timestamps use the same pattern, joined by "--".
        timeTv.setText(CeleryToolsUtils.getDateToString(specialActivitiesDetail.getStartTime(), "yyyy/MM/dd HH:mm") + "--" + CeleryToolsUtils.getDateToString(specialActivitiesDetail.getEndTime(), "yyyy/MM/dd HH:mm"));
        // Shows the signed count over the maximum; for example, 12 and 30 give "已报名12/30人".
        countTv.setText("已报名" + specialActivitiesDetail.getActivityNumber() + "/" + specialActivitiesDetail.getMostActivityNumber() + "人");
        nameTv.setText(specialActivitiesDetail.getName());
        addressTv.setText(specialActivitiesDetail.getOrgAddress());
        personNameTv.setText(specialActivitiesDetail.getUserName());
        telTv.setText(specialActivitiesDetail.getPhone());
        if (!TextUtils.isEmpty(specialActivitiesDetail.getDescription())) {
            // A null base URL with text/html renders the description string as HTML. An empty
            // description hides the WebView instead.
            webview.loadDataWithBaseURL(null, specialActivitiesDetail.getDescription(), "text/html", "utf-8", null);
        } else {
            webview.setVisibility(View.GONE);
        }
        // The content is revealed and the dialog closed only after every field is filled.
        layout_2.setVisibility(View.VISIBLE);
        LoadingDialog.dismiss();
    }


    /**
     * Maps the activity type code to its display label by exact string comparison. A null or empty
     * code hides the label. A non-empty code matching none of the listed values still shows the
     * label but keeps its previous text.
     */
    private void initAtyType(String type, TriangleLabelView triangleLabelView) {
        if (!TextUtils.isEmpty(type)) {
            triangleLabelView.setVisibility(View.VISIBLE);
            if (type.equals("Instrument")) {
                triangleLabelView.setPrimaryText("乐器");
            }
            if (type.equals("Regimen")) {
                triangleLabelView.setPrimaryText("养生");
            }
            if (type.equals("Sing")) {
                triangleLabelView.setPrimaryText("唱歌");
            }
            if (type.equals("Handwork")) {
                triangleLabelView.setPrimaryText("手工");
            }
            if (type.equals("Photograph")) {
                triangleLabelView.setPrimaryText("摄影");
            }
            if (type.equals("Game")) {
                triangleLabelView.setPrimaryText("游戏");
            }
            if (type.equals("Flower")) {
                triangleLabelView.setPrimaryText("花卉");
            }
            if (type.equals("Environmental")) {
                triangleLabelView.setPrimaryText("环保");
            }
            if (type.equals("Ba11")) {
                triangleLabelView.setPrimaryText("球类");
            }
            if (type.equals("Eancing")) {
                triangleLabelView.setPrimaryText("舞蹈");
            }
            if (type.equals("English")) {
                triangleLabelView.setPrimaryText("英语");
            }
            if (type.equals("Read")) {
                triangleLabelView.setPrimaryText("读书");
            }
            if (type.equals("Angling")) {
                triangleLabelView.setPrimaryText("钓鱼");
            }
            if (type.equals("Other")) {
                triangleLabelView.setPrimaryText("其他");
            }
        } else {
            triangleLabelView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        RxBus.getInstance().unRegister(this);
    }


}
