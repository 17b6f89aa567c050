// Replacement for the maker's corelibrary (CeleryBaseActivity), written from this app's calls.
package com.example.xsl.corelibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * AppCompat base (with RxLifecycle's bindToLifecycle). toolBarInit() puts a title bar built in code above the
 * content: a back arrow, and container_rl in the middle holding navTitleText.
 */
public class CeleryBaseActivity extends RxAppCompatActivity {
    protected Activity mContext;
    protected RelativeLayout container_rl;
    protected TextView navTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    protected void toolBarInit() {
        if (navTitleText != null) return;
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        float dp = getResources().getDisplayMetrics().density;
        RelativeLayout bar = new RelativeLayout(this);
        bar.setBackgroundColor(primaryColor());
        TextView back = new TextView(this);
        back.setText("\u2039");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        back.setGravity(Gravity.CENTER);
        back.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(back, backLp);
        container_rl = new RelativeLayout(this);
        navTitleText = new TextView(this);
        navTitleText.setTextColor(Color.WHITE);
        navTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        navTitleText.setSingleLine(true);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        container_rl.addView(navTitleText, titleLp);
        RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        containerLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(container_rl, containerLp);

        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        FrameLayout body = new FrameLayout(this);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            body.addView(child);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp)));
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(root);
    }

    private int primaryColor() {
        int attr = getResources().getIdentifier("colorPrimary", "attr", getPackageName());
        TypedValue tv = new TypedValue();
        if (attr != 0 && getTheme().resolveAttribute(attr, tv, true)) return tv.data;
        if (getTheme().resolveAttribute(android.R.attr.colorPrimary, tv, true)) return tv.data;
        return 0xFF3F51B5;
    }
}
