/*
 * Changes the layout params of each tab view in the TabLayout's first child, the tab strip, so
 * that the indicator drawn under a tab is narrower. It must run after the tabs have been added,
 * because only the tab views present at the time are changed.
 */
package com.library.employee.utils;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** Narrows the tab indicator by giving each tab view left and right margins (in dp). */
public class TabLayoutIndicator {

    public static void setIndicator(Context context, TabLayout tabLayout, int leftDip, int rightDip) {
        // Does nothing if the tab strip is not yet present or is not a ViewGroup.
        if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5, which gives 28 px.
        int left = (int) (leftDip * density + 0.5f);
        int right = (int) (rightDip * density + 0.5f);
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            ViewGroup.LayoutParams lp = tab.getLayoutParams();
            // Tabs without LinearLayout params get an equal-weight, zero-width share of the strip.
            LinearLayout.LayoutParams params = lp instanceof LinearLayout.LayoutParams
                    ? (LinearLayout.LayoutParams) lp
                    : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            // The horizontal padding is removed so that only the margins decide the spacing
            // between tabs.
            tab.setPadding(0, tab.getPaddingTop(), 0, tab.getPaddingBottom());
            tab.setLayoutParams(params);
        }
    }
}
