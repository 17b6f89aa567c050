/*
 * Shows nursing tasks in the same row layout as the other nursing adapter, but leaves the action
 * to the caller. Each row's status text is mapped to a finish code and a button background.
 * Tapping the button opens a confirm dialog, and confirming hands the row position and code to a
 * registered listener. No request is made here.
 */
package com.library.employee.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.bean.NanHaiNursingProjectBean;
import com.library.employee.util.LogUtil;
import com.library.employee.view.NursingAlertDialog;

import java.util.List;

public class NanHaiNursingProjectAdapter extends BaseAdapter {
    private LayoutInflater infalter;
    /**
     * The caller's list is held directly, so the caller's edits show after notifyDataSetChanged;
     * there is no method to replace it.
     */
    private List<NanHaiNursingProjectBean> mNanHaiNursingProjectBeanList;
    private FragmentActivity mContext;

    public NanHaiNursingProjectAdapter(FragmentActivity context, List<NanHaiNursingProjectBean> nanHaiNursingProjectBeanList) {
        this.mContext = context;
        infalter = LayoutInflater.from(mContext);
        this.mNanHaiNursingProjectBeanList = nanHaiNursingProjectBeanList;
    }

    /**
     * Scratch value for the current row's finish time, rewritten on each bind.
     */
    private String mNursingTime;
    private OnNursingProjectCheckedListener mListener;

    /**
     * Without a listener, confirming in the dialog only closes it.
     */
    public void setOnNursingProjectCheckedListener(OnNursingProjectCheckedListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mNanHaiNursingProjectBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return mNanHaiNursingProjectBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = infalter.inflate(R.layout.item_nursing_project, null);
            holder.service_project_type_tv = (TextView) view.findViewById(R.id.service_project_type_tv);
            holder.service_project_name_tv = (TextView) view.findViewById(R.id.service_project_name_tv);
            holder.service_project_time_tv = (TextView) view.findViewById(R.id.service_project_time_tv);
            holder.finish_cb = (TextView) view.findViewById(R.id.finish_cb);
            // Keeps the background the layout was inflated with, so a row with an unknown status
            // can be reset to it after the view was used by a completed or pending row.
            holder.finish_bg = holder.finish_cb.getBackground();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final NanHaiNursingProjectBean projectBean = mNanHaiNursingProjectBeanList.get(i);
        mNursingTime = projectBean.getFinishTime();

        holder.service_project_type_tv.setText(projectBean.getSerciveType());
        if (projectBean.getAttendant() != null && !projectBean.getAttendant().equals("")) {
            holder.service_project_name_tv.setText(projectBean.getAttendant());
        } else {
            holder.service_project_name_tv.setText("--");
        }

        if (mNursingTime == null || mNursingTime.equals("")) {
            holder.service_project_time_tv.setText("待处理");
        } else {
            holder.service_project_time_tv.setText(mNursingTime);
        }

        final int finalMIsFinish;
        String status = projectBean.getStatus();

        // Maps the status to a finish code: "Completed" gives 0, "WaitingExecuted" gives 1, and
        // null, empty or any other text gives -1 with the original background restored.
        if (!TextUtils.isEmpty(status) && TextUtils.equals("Completed", status)) { //已完成
            finalMIsFinish = 0;
            holder.finish_cb.setBackgroundResource(R.drawable.nursing_complete_btn_dwon);
        } else if (TextUtils.equals("WaitingExecuted", status)) { //待处理
            finalMIsFinish = 1;
            holder.finish_cb.setBackgroundResource(R.drawable.nursing_complete_btn_nor);
        } else {
            finalMIsFinish = -1;
            holder.finish_cb.setBackgroundDrawable(holder.finish_bg);
        }

        holder.finish_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row position rather than the bean, so the listener must look the item
                // up in the same list.
                showAlertDialog(i, finalMIsFinish);
                Log.d("NursingDetailActivity", finalMIsFinish + "");
            }
        });

        return view;
    }

    /**
     * 显示dialog
     */
    private void showAlertDialog(final int i, final int isFinish) {
        LogUtil.d("projectBean.isFinish==" + isFinish);

        final NursingAlertDialog dialog = new NursingAlertDialog(mContext, isFinish);
        dialog.setOnAlertButtonClickListener(new NursingAlertDialog.OnAlertButtonClickListener() {
            @Override
            public void onConfirmClick() {
                // Confirm forwards the position and code before closing the dialog; what finishing
                // or undoing means is left to the listener.
                if(mListener != null){
                    mListener.onProjectChecked(i, isFinish);
                }
                dialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.showDialog();
    }

    class ViewHolder {
        TextView service_project_type_tv;
        TextView service_project_name_tv;
        TextView service_project_time_tv;
        TextView finish_cb;
        /**
         * Background taken at inflation time, reused for unknown statuses.
         */
        Drawable finish_bg;
    }

    /**
     * isFinish uses the codes set in getView: 0 for completed, 1 for pending, -1 for anything
     * else.
     */
    public interface OnNursingProjectCheckedListener {
        void onProjectChecked(int i, int isFinish);
    }
}
