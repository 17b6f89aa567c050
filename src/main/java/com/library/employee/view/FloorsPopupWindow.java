/*
 * Full-width dropdown popup listing floors, in which the entry whose name matches a given text is
 * highlighted with a check mark. The constructor only configures size and touch behaviour. setData
 * must then supply the list and the text; it inflates the content view and attaches the adapter,
 * before showPopupWindow toggles the popup under an anchor view. A tap on a row reports its
 * position to the registered listener and closes the popup.
 */
package com.library.employee.view;

import android.app.Activity;
import android.content.Context;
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

import com.library.employee.EmployeeApplication;
import com.library.employee.R;
import com.library.employee.bean.FloorsBean;

import java.util.List;

public class FloorsPopupWindow extends PopupWindow {

    private List<FloorsBean> list;

    private Activity context;

    private onPopupWindowItemClickListener mListener;

    private String text;

    /**
     * Each call inflates a fresh content view and adapter, replacing the previous ones; text must
     * not be null because getView compares it against every row name.
     */
    public void setData(List<FloorsBean> list, String text) {
        this.text = text;
        this.list = list;
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(
                R.layout.layout_select_service_point, null);

        setContentView(view);
        ListView point_list = (ListView) view.findViewById(R.id.point_list);

        point_list.setAdapter(new PointAdapter());

        point_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener, a tap neither reports the position nor dismisses the popup.
                if (mListener != null) {
                    mListener.onPopupItemClick(position);
                    dismiss();
                }
            }
        });

        // Any touch on the outer layout closes the popup; returning false leaves the event
        // unconsumed, so the view's own touch handling still runs.
        view.findViewById(R.id.popup_ll).setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        dismiss();
                        return false;
                    }
                });

    }

    class PointAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the ViewHolder kept in the view tag, so the view lookups
            // run only when a new row is inflated.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = View.inflate(EmployeeApplication.mContext,
                        R.layout.itme_sos_popup, null);
                holder.service_point_name_tv = (TextView) convertView
                        .findViewById(R.id.service_point_name_tv);
                holder.imageView_yes = (ImageView) convertView
                        .findViewById(R.id.imageView_yes);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FloorsBean floorsBean = list.get(position);
            // Both branches set the colour and the check-mark visibility, because a recycled row
            // may still show the highlight of the item it displayed before.
            if (text.equals(floorsBean.getName())) {
                holder.imageView_yes.setVisibility(View.VISIBLE);
                holder.service_point_name_tv.setTextColor(context.getResources()
                        .getColor(R.color.orangetext));
            } else {
                holder.service_point_name_tv.setTextColor(context.getResources()
                        .getColor(R.color.content_color));
                holder.imageView_yes.setVisibility(View.INVISIBLE);
            }
            holder.service_point_name_tv.setText(floorsBean.getName());

            return convertView;
        }

        class ViewHolder {
            TextView service_point_name_tv;
            ImageView imageView_yes;
        }
    }

    public FloorsPopupWindow(Activity context) {

        this.context = context;

        setWidth(context.getWindowManager().getDefaultDisplay().getWidth());
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Focusable and outside-touchable, together with a background, make a touch outside the
        // popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));



    }

    public void showPopupWindow(View parent) {
        // Calling this while the popup is showing closes it instead, so repeated taps on the
        // anchor toggle it.
        if (!this.isShowing()) {
            showAsDropDown(parent,0,0);
        } else {
            this.dismiss();
        }
    }

    public interface onPopupWindowItemClickListener {
        void onPopupItemClick(int position);
    }

    public void setOnPopupWindowItemClickListener(onPopupWindowItemClickListener onPopupWindowItemClickListener) {
        mListener = onPopupWindowItemClickListener;
    }
}
