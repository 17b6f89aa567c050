/*
 * Shows a pull-to-refresh list of TheDoorBean records filtered by order status, appointment time,
 * search text and a start and end time, loaded through an injected presenter's getInfo. The
 * status, appointment time and search text arrive as fragment arguments read in onCreate.
 * searchInfo later overwrites the filters and reloads, and a pull-down repeats the query with the
 * current filters. Results come back through backData, which replaces the shared list and toggles
 * the empty layout. Tapping a row opens a detail screen for a result, and an OK result from it is
 * broadcast over RxBus.
 */
package com.library.employee.framgment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xsl.corelibrary.RecyclerViewDivider.HorizontalDividerItemDecoration;
import com.example.xsl.corelibrary.bus.EventBase;
import com.example.xsl.corelibrary.bus.RxBus;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.library.employee.R;
import com.library.employee.activity.TheDoorContentActivity;
import com.library.employee.adapter.DoorListFragmentAdapter;
import com.library.employee.bean.TheDoorBean;
import com.library.employee.di.component.DaggerFragmentComonent;
import com.library.employee.di.module.FragmentModule;
import com.library.employee.mvp.contract.DoorListFragmentContract;
import com.library.employee.mvp.presenter.DoorListFragmentPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DoorListFragment extends BaseFragment implements DoorListFragmentContract.View {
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
    @Inject
    DoorListFragmentPresenter fragmentPresenter;

    /**
     * Cached root view, reused by later onCreateView calls so that inflation, injection, binding
     * and the first load happen only once.
     */
    private View fView;
    private String searchContent;
    private String startTime;
    private String endTime;
    /**
     * Argument keys: param1 holds the order status, param2 the appointment time and param3 the
     * search text, in the order newInstance takes its parameters.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3="param3";

    /**
     * Matched in onActivityResult to recognise the return from the detail screen.
     */
    private static final int REQUEST_CODE_DETAIL=1;
    private  String OrderStatus;
    private String appointTime;

    /**
     * Shared by reference with the adapter and indexed by position when an item is clicked.
     */
    private List<TheDoorBean> list=new ArrayList<>();
    private DoorListFragmentAdapter adapter;

    public static DoorListFragment newInstance(String param1, String param2,String param3) {
        DoorListFragment fragment = new DoorListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three filters stay null and are sent to the presenter as null.
        if (getArguments() != null) {
            OrderStatus = getArguments().getString(ARG_PARAM1);
            appointTime=getArguments().getString(ARG_PARAM2);
            searchContent=getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fView == null) {
            fView = inflater.inflate(R.layout.fragment_door_list, container, false);
            // Injection and binding must come before init(), which calls fragmentPresenter and
            // uses the bound views.
            DaggerFragmentComonent.builder().fragmentModule(new FragmentModule(this, this)).build().inject(this);
            ButterKnife.bind(this, fView);
            init();
        }
        return fView;
    }

    private void init() {
        adapter=new DoorListFragmentAdapter(0,list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).colorResId(R.color.line).size(1) .build());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Load-more is turned off, so from this screen only a pull-down triggers a reload.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Uses the current field values, so startTime and endTime are null until
                // searchInfo sets them.
                fragmentPresenter.getInfo(OrderStatus,searchContent,appointTime,startTime,endTime);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(getActivity(), TheDoorContentActivity.class);
                intent.putExtra("Time", CeleryToolsUtils.getDateToString(list.get(position).getAppointTime(),"yyy-MM-dd"));
                intent.putExtra("position",position);
                // The bean is cast to Serializable for the extra, so TheDoorBean must implement it
                // or the cast throws ClassCastException.
                intent.putExtra("name", (Serializable) list.get(position));
                startActivityForResult(intent,REQUEST_CODE_DETAIL);
            }
        });
        // The first load sends empty strings for the start and end time instead of the still-null
        // fields.
        fragmentPresenter.getInfo(OrderStatus,searchContent,appointTime,"","");
    }

    /**
     * Does nothing at all, and does not even store the filters, while fragmentPresenter is null,
     * that is, before the first onCreateView has injected it.
     */
    public void searchInfo(String appointTime,String search,String starttime,String endtime){
        if(fragmentPresenter!=null){
            this.appointTime=appointTime;
            this.searchContent=search;
            this.startTime=starttime;
            this.endTime=endtime;
            fragmentPresenter.getInfo(OrderStatus,search,appointTime,starttime,endtime);
        }
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached view so it can be added to a new container next time.
        if(fView!=null) {
            ((ViewGroup) fView.getParent()).removeView(fView);
        }
        super.onDestroyView();
    }

    @Override
    public void backData(List<TheDoorBean> data) {
        // A null result keeps the previous items while an empty list clears them, and in both
        // cases the empty layout then follows the list size.
        if(data!=null) {
            list.clear();
            list.addAll(data);
            adapter.notifyDataSetChanged();
        }
        if(list.size()<=0){
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            emptyLayout.setVisibility(View.GONE);
        }
        // Because load-more is disabled in init(), finishRefresh is the call that ends the running
        // indicator.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity=getActivity();
        // Only an OK result for REQUEST_CODE_DETAIL posts the update event, and any other request
        // code or result is ignored.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DETAIL:
                    // Ask the door lists to reload after the detail screen reported a change
                    RxBus.getInstance().post(new EventBase("RXBUS_THE_DOOR_LIST_UPDATE",""));
                    break;
            }
        }
    }
}
