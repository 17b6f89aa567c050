/*
 * Shows a paged list of the people signed up for one activity, identified by the pkActivity int
 * extra. init wires the adapter, the pull-to-refresh and load-more listeners and the row click,
 * then autoRefresh triggers the first getData(true). getData works out the row offset from the
 * shared pageNo counter and sends the query through the Retrofit service. On a response it clears
 * or appends rows in the list the adapter was built with, and calls notifyDataSetChanged after
 * each change. Tapping a row opens the detail screen with that row's ID number.
 */
package com.library.employee.activity.atymanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xsl.corelibrary.RecyclerViewDivider.HorizontalDividerItemDecoration;
import com.example.xsl.corelibrary.utils.L;
import com.library.employee.R;
import com.library.employee.adapter.SignPersonListActivityAdapter;
import com.library.employee.bean.AtySignPerson;
import com.library.employee.http.HttpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignPersonListActivity extends IceBaseActivity {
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
    private SignPersonListActivityAdapter adapter;
    /**
     * getData changes this list in place, and the row click handler reads it by position, so its
     * order must match the rows the adapter shows.
     */
    private List<AtySignPerson> list = new ArrayList<>();
    /**
     * A 1-based page counter. getData moves it before each request, and the failure paths step it
     * back so a failed load-more asks for the same page again.
     */
    private int pageNo = 1;//当前页
    /**
     * Sent as maxResults and used as the multiplier for the row offset.
     */
    private int pageSize = 10;//页数大小
    /**
     * The activity key from the intent, or 0 when the extra is absent. It is sent unchanged with
     * every page request.
     */
    private int pkActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_person_list);
        // Binding has to happen before init, because init uses the bound views at once.
        ButterKnife.bind(this);
        toolBarInit();
        init();
    }

    private void init() {
        navTitleText.setText("已报名人员");
        pkActivity = getIntent().getIntExtra("pkActivity", 0);
        // The adapter gets the same list object that getData later fills.
        adapter = new SignPersonListActivityAdapter(0, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.line).size(1).build());
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is looked up in the activity's own list by adapter position, which
                // relies on the two staying in step.
                Intent intent = new Intent(mContext, SignPersonDetailActivity.class);
                intent.putExtra("idNum", list.get(position).getIdNumber());
                startActivity(intent);
            }
        });
        // Starts the refresh, which fires onRefresh and so the first getData(true) load. Without
        // this call the list stays empty until the user pulls.
        refreshLayout.autoRefresh();
    }

    /**
     * A refresh resets pageNo to 1, and load-more increments it before the request. firstResult
     * is the row offset of the page: the third load sends firstResult 20 with maxResults 10.
     */
    private void getData(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("pkActivity", pkActivity);
        map.put("firstResult", (pageNo - 1) * pageSize);
        map.put("maxResults", pageSize);
        HttpUtils.apiService.queryallbypkactivity(map).enqueue(new Callback<List<AtySignPerson>>() {
            @Override
            public void onResponse(Call<List<AtySignPerson>> call, Response<List<AtySignPerson>> response) {
                // A non-2xx response leaves the list and the empty layout untouched.
                if (response.isSuccessful()) {
                    List<AtySignPerson> res = response.body();
                    // The refresh and load-more indicators are finished after every response;
                    // onFailure finishes them for transport errors.
                    if (res!=null){
                        if (isRefresh){
                            // An empty first page clears the old rows and shows the empty layout.
                            list.clear();
                            if (res.size()>0){
                                list.addAll(res);
                                // The empty layout is hidden only when the first page has rows.
                                emptyLayout.setVisibility(View.GONE);
                            }else {
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // A load-more appends rows and never changes the empty layout.
                            list.addAll(res);
                        }

                        adapter.notifyDataSetChanged();
                    }

                }
                // Rolls back the load-more step when no usable page arrived. For example, page 3
                // is requested with pageNo 3 and offset 20; an error response returns pageNo to 2,
                // so the next pull asks for offset 20 again.
                if (!isRefresh && (!response.isSuccessful() || response.body() == null)) {
                    pageNo--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Call<List<AtySignPerson>> call, Throwable t) {
                L.e(t.getMessage());
                // This is the same rollback as in onResponse. A refresh needs none, because it
                // always restarts at page 1.
                if (!isRefresh) {
                    pageNo--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });

    }
}
