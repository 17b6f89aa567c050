/*
 * Holds two public static, mutable arrays of drawable resource ids, with four entries in
 * lunboDrawables and five in nursingDrawable, so their indexes run 0 to 3 and 0 to 4.
 */
package com.library.employee.base;

import com.library.employee.R;

public class BaseStyle {
    public static int[] lunboDrawables = new int[]{
            R.drawable.lunbo_t_style,
            R.drawable.lunbo_t_style2,
            R.drawable.lunbo_t_style3,
            R.drawable.lunbo_t_style};

    public static int[] nursingDrawable = new int[]{
            R.drawable.yellow_drawable,
            R.drawable.wine_red_drawable,
            R.drawable.green_drawable,
            R.drawable.blue_drawable,
            R.drawable.red_drawable, };
}
