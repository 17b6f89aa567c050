package com.library.employee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** Horizontally scrolling strip (the work page declares one; nothing is put in it yet). */
public class HorizontalListView extends HorizontalScrollView {
    public HorizontalListView(Context context) { super(context); }

    public HorizontalListView(Context context, AttributeSet attrs) { super(context, attrs); }
}
