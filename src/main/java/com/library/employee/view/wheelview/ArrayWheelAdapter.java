/*
 * Adapts an array to AbstractWheelTextAdapter2 using plain TextView items (layout and text ids 0)
 * and one text size of 16 for every item. A null array counts as empty, and null or out-of-range
 * items show empty text.
 */
package com.library.employee.view.wheelview;

import android.content.Context;

/** Wheel adapter over an array; each item shows its toString(). */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter2 {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items, int currentItem) {
        super(context, 0, 0, currentItem, 16, 16);
        this.items = items;
    }

    @Override
    public int getItemsCount() { return items == null ? 0 : items.length; }

    @Override
    protected CharSequence getItemText(int index) {
        return index >= 0 && index < getItemsCount() && items[index] != null ? items[index].toString() : "";
    }
}
