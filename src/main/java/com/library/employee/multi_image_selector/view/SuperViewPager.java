/*
 * ViewPager subclass with no added behavior; its two constructors forward to the superclass, so it
 * can be built in code or inflated from XML.
 */
package com.library.employee.multi_image_selector.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SuperViewPager extends ViewPager {

    public SuperViewPager(Context context) {
        super(context);
    }

    public SuperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
