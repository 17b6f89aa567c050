/*
 * Shows one service record for one person: a header with the person's details and done/pending
 * counts, and a list of detail rows below it. onCreate injects the presenter and binds the views.
 * init() then reads the Intent extras, sets up the list and pull-to-refresh, and asks the
 * presenter for both the rows and the header data. The presenter answers through backRefreshData
 * and backCareDetail, which fill the shared list and the header views. Both requests repeat on
 * every onResume and every pull-down, and tapping the pending count opens
 * CareServicesSubmitActivity with the same extras.
 */
package com.library.employee.activity.careservices;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xsl.corelibrary.RecyclerViewDivider.HorizontalDividerItemDecoration;
import com.example.xsl.corelibrary.widgets.LoadingDialog;
import com.library.employee.R;
import com.library.employee.adapter.CareServicesDetailsAdapter;
import com.library.employee.base.BaseActivity;
import com.library.employee.bean.CareServicesBean;
import com.library.employee.bean.CareServicesDetail;
import com.library.employee.bean.ServicePersonal;
import com.library.employee.di.component.DaggerActivityComponent;
import com.library.employee.di.module.ActivityModule;
import com.library.employee.mvp.contract.CareServicesDetailsActivityContract;
import com.library.employee.mvp.presenter.CareServicesDetailsActivityPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CareServicesDetailsActivity extends BaseActivity implements CareServicesDetailsActivityContract.View {

    @Inject
    CareServicesDetailsActivityPresenter careServicesDetailsActivityPresenter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.oldName)
    TextView oldName;
    @BindView(R.id.idNumber)
    TextView idNumber;
    @BindView(R.id.signAddress)
    TextView signAddress;
    @BindView(R.id.serviceName)
    TextView serviceName;
    @BindView(R.id.finishCount)
    TextView finishCount;
    @BindView(R.id.nonFinishCount)
    TextView nonFinishCount;

    private List<CareServicesDetail> list = new ArrayList<>();
    CareServicesDetailsAdapter adapter;
    CareServicesBean careServicesBean;
    String pkUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_services_details);
        // Injection and ButterKnife.bind must both come before init(), which uses the presenter,
        // recyclerView and refreshLayout.
        DaggerActivityComponent.builder().activityModule(new ActivityModule(this, this)).build().inject(this);
        ButterKnife.bind(this);
        init();
    }


    @Override
    protected void toRight() {

    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void dateRight(String dateRight) {

    }

    @Override
    protected void dateLeft(String dateLeft) {

    }

    @Override
    protected void onResume() {
        // This also runs right after onCreate, so on first launch the two requests sent in init()
        // are sent again; it re-fetches as well when the user returns from the submit screen.
        super.onResume();
        //刷新数据
        careServicesDetailsActivityPresenter.
                getRefreshData(pkUser,careServicesBean.getIdNumber(),careServicesBean.getServiceName(),careServicesBean.getId()+"");
        //老人信息
        careServicesDetailsActivityPresenter.
                careDetail(pkUser,careServicesBean.getIdNumber(),careServicesBean.getServiceName(),careServicesBean.getId()+"");

    }

    public void init() {
        // Precondition: the starting Intent carries a Serializable CareServicesBean under
        // "careServicesBean" and a String under "pkUser"; without the bean, the getIdNumber()
        // calls below throw NullPointerException.
        careServicesBean = (CareServicesBean) getIntent().getSerializableExtra("careServicesBean");
        pkUser = getIntent().getStringExtra("pkUser");
        setStyle();
        setTitle("详情");
        // The adapter is given this activity's own list object, and backRefreshData refills that
        // same list in place, which is why the adapter sees the new rows after
        // notifyDataSetChanged().
        adapter = new CareServicesDetailsAdapter(0, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.black).size(1).build());
        recyclerView.setAdapter(adapter);
        // A pull-down repeats the two startup requests; both callbacks call finishRefresh, so
        // whichever answers first stops the indicator.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新数据
                careServicesDetailsActivityPresenter.
                        getRefreshData(pkUser,careServicesBean.getIdNumber(),careServicesBean.getServiceName(),careServicesBean.getId()+"");
                //老人信息
                careServicesDetailsActivityPresenter.
                        careDetail(pkUser,careServicesBean.getIdNumber(),careServicesBean.getServiceName(),careServicesBean.getId()+"");
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // With load-more disabled, pulling up does not trigger the empty OnLoadMoreListener above.
        refreshLayout.setEnableLoadMore(false);
        // Only backRefreshData closes this dialog, so it stays up until the list request answers,
        // whatever happens to the header request.
        LoadingDialog.show(this, "正在加载...");
        //刷新数据
        careServicesDetailsActivityPresenter.
                getRefreshData(pkUser,careServicesBean.getIdNumber(),careServicesBean.getServiceName(),careServicesBean.getId()+"");
        //老人信息
        careServicesDetailsActivityPresenter.
                careDetail(pkUser,careServicesBean.getIdNumber(),careServicesBean.getServiceName(),careServicesBean.getId()+"");
    }

    @Override
    public void backRefreshData(List<CareServicesDetail> list) {
        // Both indicators are stopped before the null check, so a null result still ends the
        // refresh animation.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        // A null list keeps the rows already shown, while an empty list clears them; the dialog is
        // dismissed in either case.
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
        LoadingDialog.dismiss();
    }

    @Override
    public void backCareDetail(ServicePersonal detail) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A null detail leaves the header as it was.
        if (detail != null) {
            // The service name comes from the bean passed in the Intent, not from detail; counts
            // get fixed labels, e.g. finishCount 3 shows "已办3" and nonFinishCount 2 shows
            // "服务（代办2）".
            serviceName.setText(careServicesBean.getServiceName());
            oldName.setText(detail.getOldName());
            idNumber.setText(detail.getIdNumber());
            signAddress.setText(detail.getSignAddress());
            finishCount.setText("已办" + detail.getFinishCount());
            nonFinishCount.setText("服务（代办" + detail.getNonFinishCount()+"）");
        }

    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return null;
    }

    @OnClick(R.id.nonFinishCount)
    public void onViewClicked() {
        // Forwards the same two extras this screen was started with, under the same keys, so the
        // submit screen works on the same record and user.
        Intent intent = new Intent(this, CareServicesSubmitActivity.class);
        intent.putExtra("careServicesBean", careServicesBean);
        intent.putExtra("pkUser", pkUser);
        startActivity(intent);
    }
}
