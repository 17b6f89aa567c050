/*
 * Shows a pull-to-refresh, paged list of SpecialActivities for one status, fetched through an
 * injected presenter with the organisation key stored in SpUtil. Pulling down calls getRefreshData
 * and swiping up calls getMoreData. Results arrive through backRefreshData, which replaces the
 * shared list, or backMoreData, which appends to it, and both close the indicators. The inflated
 * view is cached in fview, so injection, binding and init run only once, while RxBus registration
 * is undone in onDestroyView and redone on each later onCreateView. An RxBus event tagged with the
 * update_aty_list string starts a new automatic refresh, and tapping a row opens the detail screen
 * with that row's pkActivity.
 */
package com.library.employee.framgment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xsl.corelibrary.RecyclerViewDivider.HorizontalDividerItemDecoration;
import com.example.xsl.corelibrary.bus.EventBase;
import com.example.xsl.corelibrary.bus.RxBus;
import com.example.xsl.corelibrary.bus.RxBusEvent;
import com.library.employee.R;
import com.library.employee.activity.atymanager.SpecialActivitiesDetailActivity;
import com.library.employee.adapter.AtyCommunityFragmentAdapter;
import com.library.employee.bean.SpecialActivities;
import com.library.employee.di.component.DaggerFragmentComonent;
import com.library.employee.di.module.FragmentModule;
import com.library.employee.mvp.contract.AtyCommunityFragmentContract;
import com.library.employee.mvp.presenter.AtyCommunityFragmentPresenter;
import com.library.employee.util.SpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@SuppressLint("ValidFragment")
public class AtyCommunityFragment extends BaseFragment implements AtyCommunityFragmentContract.View {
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
    /**
     * Cached root view; once it is set, later onCreateView calls reuse the same tree instead of
     * inflating, injecting and binding again.
     */
    private View fview;
    AtyCommunityFragmentAdapter adapter;
    /**
     * Backing data shared by reference with the adapter: a refresh replaces its contents,
     * load-more appends to it, and item clicks index into it by adapter position.
     */
    private List<SpecialActivities> list=new ArrayList<>();
    /**
     * Sent unchanged with both the refresh request and the load-more request.
     */
    private String atyStatus;
    Unbinder unbinder;
    @Inject
    AtyCommunityFragmentPresenter fragmentPresenter;
    @SuppressLint("ValidFragment")
    public AtyCommunityFragment(String adtyStatus) {
        this.atyStatus=adtyStatus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(fview==null) {
            fview = inflater.inflate(R.layout.fragment_aty_community, container, false);
            // Injection must come before init(), whose listeners call fragmentPresenter; the
            // module supplies this fragment as both its BaseFragment and its BaseIView.
            DaggerFragmentComonent.builder().fragmentModule(new FragmentModule(this,this)).build().inject(this);
            // Binding must also come before init(), which uses recyclerView and refreshLayout.
            ButterKnife.bind(this, fview);
            init();
        } else {
            // The cached view skips init(), so register again after onDestroyView unregistered.
            RxBus.getInstance().register(this);
        }
        return fview;
    }

    private void init() {
            RxBus.getInstance().register(this);
            // Read once and captured by both listeners; with no stored value it is 0, and it is
            // sent as a string, so 12 becomes "12".
            final int pkOrganization= (int) SpUtil.get(mContext,"KEY_USER_ORGANIZATION_PK",0);
            adapter= new AtyCommunityFragmentAdapter(0, list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).colorResId(R.color.line).size(1) .build());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                      fragmentPresenter.getRefreshData(pkOrganization+"",atyStatus);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                 fragmentPresenter.getMoreData(pkOrganization+"",atyStatus);
                }
            });
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent=new Intent(mContext,SpecialActivitiesDetailActivity.class);
                        intent.putExtra("id",list.get(position).getPkActivity());
                    startActivity(intent);
                }
            });
        // Placed after the listeners are set, since the automatic refresh goes through onRefresh
        // and so fetches the first page the same way a pull does.
        refreshLayout.autoRefresh();
    }
    @RxBusEvent("")
    public void onEvent(EventBase evenBase) {
        // Any other tag is ignored, and getResources needs the fragment to be attached.
        if (evenBase.getTag().equals(getResources().getString(R.string.update_aty_list))) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        if(fview!=null){
            ((ViewGroup) fview.getParent()).removeView(fview);
            RxBus.getInstance().unRegister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void backRefreshData(List<SpecialActivities> data) {
        // A null or empty result keeps the old items in list but makes the empty layout visible.
        if(data!=null&&data.size()>0){
            list.clear();
            list.addAll(data);
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
        }else{
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // Both indicators are closed because this callback can follow either a refresh or a
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void backMoreData(List<SpecialActivities> data) {
        // A null or empty page leaves the list and the empty layout as they were.
        if(data!=null&&data.size()>0){
            list.addAll(data);
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Exposes RxLifecycle's bindToLifecycle through the view contract, so work started for this
     * view can be tied to the fragment's lifecycle.
     */
    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }
}
