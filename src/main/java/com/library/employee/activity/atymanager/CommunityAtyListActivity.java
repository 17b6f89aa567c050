/*
 * Screen for community activities: its toolbar is titled 社区活动 and has an add button that opens
 * PublicAtyActivity, and two tabs page between AtyCommunityFragment instances for "UnStart" and
 * "Finished". onCreate sets up the toolbar first, then the add button, then the pager and tabs.
 */
package com.library.employee.activity.atymanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.library.employee.R;
import com.library.employee.adapter.Find_tab_Adapter;
import com.library.employee.framgment.AtyCommunityFragment;
import com.library.employee.utils.TabLayoutIndicator;

import java.util.ArrayList;

/**
 * 社区活动
 */
public class CommunityAtyListActivity extends IceBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_aty_list);
        toolBarInit();
        init();
        initViewPager();

    }

    private void init() {
        navTitleText.setText("社区活动");
        imageAction.setImageResource(R.drawable.add_image);
        imageAction.setVisibility(View.VISIBLE);
        imageAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PublicAtyActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initViewPager() {
        // These titles serve both the tabs added below and the adapter; their order matches the
        // fragments, so 报名中 pairs with UnStart and 已截止 with Finished.
        String[] mTabTitle = {"报名中", "已截止"};
        // Tabs
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // setupWithViewPager later rebuilds the tab set from the adapter's page titles, so these
        // tabs are replaced then.
        for (String title : mTabTitle) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        ViewPager mVpContent = (ViewPager) findViewById(R.id.viewPager);
        //ViewPager
        ArrayList<Fragment> mAdapterViews = new ArrayList<>();

        mAdapterViews.add(new AtyCommunityFragment("UnStart"));
        mAdapterViews.add(new AtyCommunityFragment("Finished"));
        Find_tab_Adapter mTabAdapter = new Find_tab_Adapter(getSupportFragmentManager(), mAdapterViews, mTabTitle);
        mVpContent.setAdapter(mTabAdapter);

        tabLayout.setupWithViewPager(mVpContent);
        // The indicator is set after setupWithViewPager, so it acts on the final tab set.
        TabLayoutIndicator.setIndicator(this, tabLayout, 10, 10);
    }

}
