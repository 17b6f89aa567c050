package com.library.employee.view.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Text item views for a WheelView1, from an item layout and its text view id (or a plain TextView
 * when the layout is 0). The item at currentItem gets maxsize sp, the others minsize sp; every
 * text view made is kept in getTestViews so callers can restyle them.
 */
public abstract class AbstractWheelTextAdapter2 {
    protected final Context context;
    private final int itemResource, itemTextResource, maxsize, minsize;
    protected int currentItem;
    private final ArrayList<View> textViews = new ArrayList<View>();

    protected AbstractWheelTextAdapter2(Context context, int itemResource, int itemTextResource,
                                        int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public ArrayList<View> getTestViews() { return textViews; }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView;
        if (view == null) {
            if (itemResource == 0) {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.rgb(51, 51, 51));
                view = tv;
            } else {
                view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            }
            textViews.add(textView(view));
        }
        TextView tv = textView(view);
        tv.setText(getItemText(index));
        tv.setTextSize(index == currentItem ? maxsize : minsize);
        return view;
    }

    private TextView textView(View item) {
        return itemTextResource == 0 ? (TextView) item : (TextView) item.findViewById(itemTextResource);
    }
}
