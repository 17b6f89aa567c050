/*
 * Shows the fixed activity introduction layout under its title. Back closes the screen, and the
 * other base-class hooks do nothing.
 */
package com.library.employee.activity;

import android.os.Bundle;

import com.library.employee.R;
import com.library.employee.base.BaseActivity;

/**
 * 活动介绍
 *
 */
public class ActivityPresentationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presentation);

        setStyle();
        setTitle(getString(R.string.activityPresentation));
    }

    /**
     * There is no history to step through, so back finishes at once.
     */
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void dateLeft(String date) {
    }

    @Override
    protected void dateRight(String date) {
    }

    @Override
    protected void toRight() {
    }
}
