/*
 * Dropdown list popup for picking a care service, one third of the screen wide. setData supplies
 * the items and builds the content view, so it must run before the popup is shown, and the adapter
 * reads the same list. While the popup is open the host activity's window is made partly
 * transparent, and dismiss restores full opacity. A tapped row is passed to the listener with its
 * position, and the popup then closes.
 */
package com.library.employee.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.library.employee.EmployeeApplication;
import com.library.employee.R;
import com.library.employee.bean.CareServicesPopupBean;

import java.util.List;

/**
 * 护理服务选择弹窗
 */
public class CareServicesPopupWindow extends PopupWindow {

    private Activity context;
    private onPopupWindowItemClickListener mListener;
    private List<CareServicesPopupBean> list;
    /**
     * Screen width in pixels, kept so the rows can be sized to the same third as the popup.
     */
    int width;

    public CareServicesPopupWindow(Activity context) {
        this.context = context;

        width = context.getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽度

        // For example, a 1080 px wide screen gives a 360 px wide popup.
        this.setWidth(width / 3);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a background drawable set, lets a tap
        // outside the popup dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
    }

    public void setData(final List<CareServicesPopupBean> list){
        this.list = list;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_care_services_select_pop, null);
        this.setContentView(view);// 设置View
        ListView listView = (ListView) view.findViewById(R.id.care_services_select_list);
        listView.setAdapter(new PointAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set the tap is ignored and the popup stays open.
                if (null != mListener) {
                    CareServicesPopupBean info = list.get(position);
                    mListener.onPopupItemClick(info, position);
                    dismiss();
                }
            }
        });
        // 设置点击弹窗以外弹窗消失
        view.findViewById(R.id.popup_ll).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on this layout, a press or a move, dismisses the popup; returning
                // false leaves the event unconsumed so normal handling continues.
                dismiss();
                return false;
            }
        });
    }

    public void showPopupWindow(View view) {
        // Toggles the popup: a second call while it is showing closes it.
        if (!this.isShowing()) {
            this.showAsDropDown(view);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (!this.isShowing()) {
            // If the host activity is missing or finishing, the popup is not shown.
            if (null == context || context.isFinishing()) {
                this.dismiss();
            } else {
                Window window = context.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
                layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
                // An alpha of 0.7 makes the whole host window partly transparent while the popup
                // is open; dismiss sets it back to 1.
                layoutParams.alpha = 0.7f;
                window.setAttributes(layoutParams);
                super.showAsDropDown(anchor);
            }
        }
    }

    @Override
    public void dismiss() {
        // Opacity is restored only for a live activity, but super.dismiss runs in every case.
        if (null != context && !context.isFinishing()) {
            Window window = context.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
            layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
            layoutParams.alpha = 1f;
            window.setAttributes(layoutParams);
        }
        super.dismiss();
    }

    public void setOnPopupWindowItemClickListener(onPopupWindowItemClickListener lis) {
        this.mListener = lis;
    }
    /**
     * 监听接口
     */
    public interface onPopupWindowItemClickListener {
        public void onPopupItemClick(CareServicesPopupBean info, int position);
    }


    class PointAdapter extends BaseAdapter {

        @Override
        public Object getItem(int arg0) {
            // Always returns null; the click handler reads the bean straight from the list
            // instead.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public int getCount() {
            // setData must have supplied the list before the ListView asks for its count.
            return list.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Recycles row views: a new row gets a holder stored as its tag, and a reused row
            // takes its holder back from the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(EmployeeApplication.mContext, R.layout.item_care_services_select_popup, null);
                holder.service_point_name_tv = (TextView) view.findViewById(R.id.service_point_name_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Rows are sized to width / 3, the same width as the popup.
            view.setLayoutParams(new AbsListView.LayoutParams(width / 3, ViewGroup.LayoutParams.MATCH_PARENT));
            CareServicesPopupBean checkRecordBean = list.get(position);
            // Entries flagged as selected on their bean are drawn in the orange text colour, all
            // others in black.
            if(checkRecordBean.isSelect()){
                holder.service_point_name_tv.setTextColor(context.getResources().getColor(R.color.orangetext));
            }else{
                holder.service_point_name_tv.setTextColor(context.getResources().getColor(R.color.black));
            }
            holder.service_point_name_tv.setText(checkRecordBean.getName());

            return view;
        }

        class ViewHolder {
            TextView service_point_name_tv;
        }

    }
}
