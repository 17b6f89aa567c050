/*
 * Shows a list dialog of either attendants or staff and reports the tapped row's position to a
 * registered listener. The constructor chosen sets the mode: the two-argument one fills mList for
 * attendants, and the three-argument one fills mStaffList and sets isStaff. showDialog runs the
 * steps in order: remove the title, inflate dialog_select_attendant, build the list through
 * initView, style the window, and show. Both modes use the same row layout and differ only in the
 * adapter that fills the name text.
 */
package com.library.employee.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.adapter.CommonAdapter;
import com.library.employee.adapter.ViewHolder;
import com.library.employee.bean.AttendantPersonBean;
import com.library.employee.bean.StaffBean;

import java.util.List;

/**
 * 公共dialog
 */
public class SelectAttendantDialog extends Dialog {
  private Window window = null;
  private List<AttendantPersonBean> mList;
  private List<StaffBean> mStaffList;
  /**
   * Both constructors cast the given context to Activity, so each must be passed an Activity.
   */
  protected Activity mContext;
  /**
   * Picks the list and adapter in initView. It stays false with the attendant constructor, which
   * leaves mStaffList null.
   */
  private boolean isStaff = false;
  private onAttendantClickListener mOnAttdantClickListener;

  public SelectAttendantDialog(Context context, List<AttendantPersonBean> mList) {
    super(context);
    this.mContext = (Activity) context;
    this.mList = mList;
  }

  public SelectAttendantDialog(Context context, List<StaffBean> mList, boolean isStaff) {
    super(context);
    this.mContext = (Activity) context;
    this.mStaffList = mList;
    this.isStaff = isStaff;
  }

  public int getLayouId() {
    return R.layout.dialog_select_attendant;
  }

  public void showDialog() {
    // This must come before setContentView, so showDialog does both, in this order, before calling
    // show().
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    View root = getLayoutInflater().inflate(getLayouId(), null);
    if (root != null) {
      setContentView(root);
      initView(root);
    }
    windowDeploy();
    setCanceledOnTouchOutside(true);
    show();
  }

  protected void initView(View root) {
    ListView attendantList = (ListView) root.findViewById(R.id.attendant_list);
    // Each instance fills only one of the two lists, so this branch picks the adapter for the list
    // that was filled.
    if (!isStaff) {
      attendantList.setAdapter(new AttendantAdapter(mContext, mList, R.layout.item_attendant_person));
      attendantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // With no listener the tap is ignored and the dialog stays open. With a listener, the
          // position is reported and the dialog closes; the position indexes the list passed to
          // the constructor.
          if (mOnAttdantClickListener != null) {
            mOnAttdantClickListener.onAttendantItemClick(position);
            dismiss();
          }
        }
      });
    } else {
      attendantList.setAdapter(new StaffAdapter(mContext, mStaffList, R.layout.item_attendant_person));
      attendantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          if (mOnAttdantClickListener != null) {
            mOnAttdantClickListener.onAttendantItemClick(position);
            dismiss();
          }
        }
      });
    }
  }

  private void windowDeploy() {
    window = getWindow(); // 得到对话框窗口
    window.setBackgroundDrawableResource(R.drawable.alert_dialog_bg); // 设置窗口背景
  }

  public void setonAttendantClickListener(onAttendantClickListener onAttendantClickListener) {
    this.mOnAttdantClickListener = onAttendantClickListener;
  }

  public interface onAttendantClickListener {
    public void onAttendantItemClick(int position);
  }

  class AttendantAdapter extends CommonAdapter<AttendantPersonBean> {

    public AttendantAdapter(Context context, List<AttendantPersonBean> data, int layoutId) {
      super(context, data, layoutId);
    }

    @Override public void convert(ViewHolder holder, AttendantPersonBean item) {
      TextView service_point_name_tv = (TextView) holder.getView(R.id.service_point_name_tv);
      // Centers the name inside the item_attendant_person row.
      service_point_name_tv.setGravity(Gravity.CENTER);
      service_point_name_tv.setText(item.getName());
    }
  }

  class StaffAdapter extends CommonAdapter<StaffBean> {

    public StaffAdapter(Context context, List<StaffBean> data, int layoutId) {
      super(context, data, layoutId);
    }

    @Override public void convert(ViewHolder holder, StaffBean item) {
      TextView service_point_name_tv = (TextView) holder.getView(R.id.service_point_name_tv);
      service_point_name_tv.setGravity(Gravity.CENTER);
      // Staff entries with no personal info get no name written into the row.
      if (item.getPersonalInfo() != null) {
        service_point_name_tv.setText(item.getPersonalInfo().getName());
      }
    }
  }
}
