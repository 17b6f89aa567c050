/*
 * Serves pages from the fragment list, whose size sets the page count, and titles from the array.
 */
package com.library.employee.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter for tabbed pages: fragments and titles match by index.
 */
public class Find_tab_Adapter extends FragmentPagerAdapter {
    private List<Fragment> list_fragment;
    private String[] list_Title;

    public Find_tab_Adapter(FragmentManager fm, List<Fragment> list_fragment, String[] list_Title) {
        super(fm);
        this.list_fragment = list_fragment;
        this.list_Title = list_Title;
    }

    @Override
    public Fragment getItem(int position) {
        return list_fragment.get(position);
    }

    @Override
    public int getCount() {
        return list_fragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or shorter array leaves a page untitled: with 3 fragments and 2 titles, page 2
        // gets null.
        return list_Title != null && position < list_Title.length ? list_Title[position] : null;
    }
}
