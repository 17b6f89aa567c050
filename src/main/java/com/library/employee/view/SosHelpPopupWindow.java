/*
 * setData must be called before the popup is shown. It stores the list, the isType flag and the
 * current label, inflates a fresh content view, and wires up the adapter and touch handling. The
 * inner adapter draws each item and highlights and ticks rows whose value equals current. Tapping
 * an item reports its position and dismisses the popup, and any touch on the popup_ll area
 * dismisses it too. showPopupWindow toggles, closing an open popup instead of showing it again.
 */
package com.library.employee.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.bean.HelpTypeOrStatusBean;

import java.util.List;

/**
 * Full-width drop-down list of SOS types or statuses (their values); the one equal to the current
 * label is ticked. getType tells which list the last setData gave.
 */
public class SosHelpPopupWindow extends PopupWindow {
    public interface onPopupWindowItemClickListener { void onPopupItemClick(int position); }

    private final Activity context;
    private List<HelpTypeOrStatusBean> list;
    private boolean isType;
    private String current;
    private onPopupWindowItemClickListener listener;

    public SosHelpPopupWindow(Activity context) {
        super(context);
        this.context = context;
        // Uses the full display width, with a height of MATCH_PARENT.
        setWidth(context.getWindowManager().getDefaultDisplay().getWidth());
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable and outside-touchable, with a background set, lets a touch outside the
        // popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
    }

    public void setData(List<HelpTypeOrStatusBean> list, boolean isType, String current) {
        this.list = list;
        this.isType = isType;
        this.current = current;
        // A new view and adapter are built on every call, so a changed list only appears after the
        // next setData.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_service_point, null);
        setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.point_list);
        listView.setAdapter(new Adapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes the list last passed to setData; use getType to know which list
                // that was.
                if (listener != null) listener.onPopupItemClick(position);
                dismiss();
            }
        });
        view.findViewById(R.id.popup_ll).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returning false lets the touch continue to other handlers after the dismiss.
                return false;
            }
        });
    }

    public boolean getType() { return isType; }

    public void showPopupWindow(View anchor) {
        if (isShowing()) dismiss();
        else showAsDropDown(anchor, 0, 0);
    }

    public void setOnPopupWindowItemClickListener(onPopupWindowItemClickListener l) { listener = l; }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() { return list.size(); }

        @Override
        public Object getItem(int position) { return list.get(position); }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.itme_sos_popup, parent, false);
            TextView name = (TextView) convertView.findViewById(R.id.service_point_name_tv);
            ImageView yes = (ImageView) convertView.findViewById(R.id.imageView_yes);
            String value = list.get(position).getValue();
            // Compared by value, and a null value is never chosen. Every row whose value equals
            // current gets ticked.
            boolean chosen = value != null && value.equals(current);
            name.setText(value);
            name.setTextColor(context.getResources().getColor(chosen ? R.color.orangetext : R.color.content_color));
            // Colour and visibility are set on every call, so a recycled row never keeps a tick
            // from its previous item.
            yes.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
