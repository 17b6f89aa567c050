// Replacement for SmartRefreshLayout 1.x, written from this app's calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Shows only two centered text lines; SmartRefreshLayout's ClassicsHeader also has an arrow, a
 * progress spinner, its own last-update time and finished or failed messages, while here every
 * state but release or working shows the pull-down text.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final TextView title;
    private final TextView lastUpdate;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextSize(16);
        title.setTextColor(0xff666666);
        lastUpdate = new TextView(context);
        lastUpdate.setTextSize(12);
        lastUpdate.setTextColor(0xff7c7c7c);
        lastUpdate.setVisibility(GONE);
        addView(title);
        addView(lastUpdate);
        onStateChanged(SmartRefreshLayout.STATE_NONE);
    }

    public ClassicsHeader setTextSizeTitle(float size) {
        title.setTextSize(size);
        return this;
    }

    public ClassicsHeader setLastUpdateText(CharSequence text) {
        lastUpdate.setText(text);
        lastUpdate.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            title.setTextColor(colors[1]);
            lastUpdate.setTextColor(colors[1] & 0xaaffffff);
        }
    }

    @Override
    public void onStateChanged(int state) {
        title.setText(state == SmartRefreshLayout.STATE_RELEASE ? "释放立即刷新"
                : state == SmartRefreshLayout.STATE_WORKING ? "正在刷新..." : "下拉可以刷新");
    }
}
