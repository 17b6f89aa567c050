/*
 * Adds a row to the base title bar, pinned to its right, holding two icon buttons and a text
 * button; all stay hidden until a subclass shows and fills them.
 */
package com.library.employee.activity.atymanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xsl.corelibrary.CeleryBaseActivity;

/**
 * Activity基类：CeleryBaseActivity 的标题栏，右侧加两个图标按钮和一个文字按钮（默认隐藏）。
 */
public class IceBaseActivity extends CeleryBaseActivity {
    protected ImageView imageAction;
    protected ImageView imageAction2;
    protected TextView tvAction;

    @Override
    protected void toolBarInit() {
        // Nothing is built when navTitleText is already non-null.
        if (navTitleText != null) return;
        super.toolBarInit();
        LinearLayout actions = new LinearLayout(this);
        // 48 dp in pixels, used as the icon size and, quartered, as the text padding; at density
        // 3.0 that is 144 px and 36 px.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        imageAction2 = new ImageView(this);
        imageAction = new ImageView(this);
        tvAction = new TextView(this);
        tvAction.setTextColor(0xFFFFFFFF);
        tvAction.setPadding(size / 4, size / 4, size / 4, size / 4);
        // The order fixes the row: imageAction2, then imageAction, then tvAction at the far right.
        actions.addView(imageAction2, size, size);
        actions.addView(imageAction, size, size);
        actions.addView(tvAction);
        for (View v : new View[]{imageAction, imageAction2, tvAction}) {
            v.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This rule only takes effect when container_rl's parent is a RelativeLayout.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ((ViewGroup) container_rl.getParent()).addView(actions, lp);
    }
}
