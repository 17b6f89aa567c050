/*
 * A full-width popup that lists service point names, opens just below an anchor view, and reports
 * the tapped row's position to a listener. The constructor inflates
 * layout_select_service_point_activity, sizes the window to the display width and full height,
 * makes it focusable and closable by outside touches, and wires up both the list and the
 * background container. showPopupWindow toggles: it opens the popup at an absolute screen position
 * when hidden and dismisses it when already showing. PointAdapter reads the same list passed to
 * the constructor.
 */
package com.library.employee.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.bean.ServicePointBean;

import java.util.List;

public class SelectServicePointActivityPopupWindow extends PopupWindow {
  private Activity mContext;
  /**
   * Created once in the constructor; both the list lookup and the background touch listener use
   * it.
   */
  private final View mContentView;
  private onPopupWindowItemClickListener mListener;
  private List<ServicePointBean> mServicePointBeanList;

  public interface onPopupWindowItemClickListener {
    public void onPopupItemClick(int position);
  }

  class ViewHolder {
    TextView service_point_name_tv;
  }

  public SelectServicePointActivityPopupWindow(Activity context, List<ServicePointBean> mList) {
    super();
    this.mContext = context;
    this.mServicePointBeanList = mList;
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mContentView = inflater.inflate(R.layout.layout_select_service_point_activity, null);
    // The display width from the Activity's window manager, used so the popup spans the screen.
    int w = context.getWindowManager().getDefaultDisplay().getWidth();
    // 设置弹出窗体的View
    this.setContentView(mContentView);
    // 设置弹出窗体的宽
    this.setWidth(w);
    // 设置弹出窗体的高
    this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    // 设置弹出窗体可点击
    this.setFocusable(true);
    // Together with setFocusable, this lets a touch outside the popup close it.
    this.setOutsideTouchable(true);
    // 刷新状态
    this.update();
    // 设置弹出窗体的背景
    this.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));

    ListView pointList = (ListView) mContentView.findViewById(R.id.point_list);
    pointList.setAdapter(new PointAdapter());
    pointList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener registered, taps do nothing and the popup stays open. Otherwise the
        // position is reported and then the popup closes.
        if (mListener != null) {
          mListener.onPopupItemClick(position);
          dismiss();
        }
      }
    });
    // 触摸弹出框背景时关闭弹出框
    mContentView.findViewById(R.id.popup_ll).setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        // Any touch on popup_ll closes the popup. Returning false leaves the event unconsumed.
        dismiss();
        return false;
      }
    });
  }

  /**
   * 显示popupWindow
   *
   * @param parent 定位用的控件
   */
  public void showPopupWindow(View parent) {
    // Calling this while the popup is showing closes it instead of reopening it.
    if (!this.isShowing()) {
      // 在目标控件的屏幕位置旁显示popupwindow
      int[] location = new int[2];
      // Screen coordinates are needed because showAtLocation with NO_GRAVITY positions from the
      // screen's origin.
      parent.getLocationOnScreen(location);
      // Opens just below the anchor. For an anchor at (40, 200) with height 60, the popup opens at
      // x 40, y 260.
      this.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] + parent.getMeasuredHeight());
    } else {
      this.dismiss();
    }
  }

  public void setOnPopupWindowItemClickListener(onPopupWindowItemClickListener listener) {
    this.mListener = listener;
  }

  class PointAdapter extends BaseAdapter {

    @Override public int getCount() {
      // The row count follows the list size, so the list passed to the constructor must not be
      // null.
      return mServicePointBeanList.size();
    }

    @Override public Object getItem(int position) {
      // No row object is exposed; callers get only the position, through the listener.
      return null;
    }

    @Override public long getItemId(int position) {
      return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder = null;
      View item;
      // A recycled row brings its ViewHolder in its tag, so only new rows are inflated and
      // searched.
      if (convertView == null) {
        viewHolder = new ViewHolder();
        item = View.inflate(mContext, R.layout.item_service_point, null);
        viewHolder.service_point_name_tv = (TextView) item.findViewById(R.id.service_point_name_tv);
        item.setTag(viewHolder);
      } else {
        item = convertView;
        viewHolder = (ViewHolder) item.getTag();
      }
      ServicePointBean bean = mServicePointBeanList.get(position);
      String name = "";
      // A null entry shows as an empty row.
      if (bean != null) {
        name = bean.getName();
      }
      viewHolder.service_point_name_tv.setText(name);
      return item;
    }
  }
}
