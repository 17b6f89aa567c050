/*
 * Shows the work tab page. It inflates its layout once, caches the result in mView and returns
 * that same tree on each onCreateView. It also wires a pull-to-refresh container whose refresh is
 * ended at once. A nested adapter turns a list of strings into rows that show each string as a
 * name.
 */
package com.library.employee.activity.newversion.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.view.HorizontalListView;

import java.util.List;

public class WorkFragment extends Fragment {
    private ViewPager mViewPagerWork;
    private SwipeRefreshLayout mRefreshLayoutWork;
    private View mView;
    private HorizontalListView mHorizontalListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        // Inflating and wiring happen once per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_work_fragment, null);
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
                // Stops the indicator right away; nothing is reloaded.
                mRefreshLayoutWork.setRefreshing(false);
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Adapter with one row per string and the position used as the item id. The inflater is taken
     * from getActivity() when the adapter is built, so it must be constructed while the fragment
     * is attached.
     */
    private class HorizontalAdapter extends BaseAdapter {
        private List<String> mList;
        private LayoutInflater mInflater = LayoutInflater.from(WorkFragment
                .this.getActivity());

        public HorizontalAdapter(List<String> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // The list must be non-null; an empty list yields no rows.
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a new row on each call without using the passed view and stores a ViewHolder as
         * its tag. Only the name text is set, to entry i; the number text keeps whatever the row
         * layout gives it.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = new ViewHolder();
            view = mInflater.inflate(R.layout.adapter_horizontal, null);
            holder.id_tv_name = (TextView) view.findViewById(R.id.id_tv_name);
            holder.id_tv_number = (TextView) view.findViewById(R.id.id_tv_number);
            view.setTag(holder);
            holder.id_tv_name.setText(mList.get(i));
            return view;
        }

        class ViewHolder {
            TextView id_tv_name;
            TextView id_tv_number;
        }
    }
}
