/*
 * A ListView that measures to its full content height, so it can sit inside a scrolling parent
 * without scrolling on its own.
 */
package com.library.employee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollViewWithListView extends ListView {
    public ScrollViewWithListView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    // 以最大可用高度测量，使列表在ScrollView中完整展开
    @Override
    public void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in its top two bits, so shifting right by two keeps this
        // large size inside the bits left for the size.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
