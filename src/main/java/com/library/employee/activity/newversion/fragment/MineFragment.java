/*
 * Shows the mine tab page: a layout holding a pull-to-refresh container whose refresh ends at
 * once, because this class loads no data. The inflated view is cached in mView and returned on
 * every later onCreateView. As a result the layout is inflated and the listener set only once per
 * fragment instance.
 */
package com.library.employee.activity.newversion.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.library.employee.R;

public class MineFragment extends Fragment {
    private SwipeRefreshLayout mRefreshLayoutWork;
    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        // When the host asks for the view again, the cached tree is returned instead of being
        // rebuilt.
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_mine_fragment, null);
            initView();
        }
        return mView;
    }

    private void initView() {
        mRefreshLayoutWork = (SwipeRefreshLayout) mView.findViewById(R.id.id_refresh_layout_work);
        mRefreshLayoutWork.setColorSchemeResources(R.color.home_color, R.color.home_color);
        mRefreshLayoutWork.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the indicator immediately, so a pull shows it only briefly and nothing is
                // reloaded.
                mRefreshLayoutWork.setRefreshing(false);
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
