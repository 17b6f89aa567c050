package com.library.employee.view;

import android.content.Context;
import android.util.AttributeSet;

/** SlidelListView for use inside a ScrollView: it measures to its full content height. */
public class SlidelOrScrollListView extends SlidelListView {
    public SlidelOrScrollListView(Context context) { super(context); }

    public SlidelOrScrollListView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
