/*
 * Backs a ListView of nursing tasks for one staff user. Each row shows the service type, the
 * attendant and the finish time, plus a button whose background marks the task as done or pending.
 * Tapping the button opens a confirm dialog. Confirming sends a GET request that marks the order
 * finished or undoes it, chosen from the status captured when the row was bound. On a "Success"
 * reply the button background flips and a broadcast is sent; rows are refreshed only through
 * addData, which replaces the whole list.
 */
package com.library.employee.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.NursingProjectBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.NursingAlertDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyNursingProjectAdapter extends BaseAdapter {
    private List<NursingProjectBean> list;
    private FragmentActivity mContext;
    private LayoutInflater infalter;
    /**
     * User key sent with finish requests; the constructor always replaces the -1 default.
     */
    private int pkUser = -1;

    public MyNursingProjectAdapter(FragmentActivity context, int pkUser) {
        this.mContext = context;
        infalter = LayoutInflater.from(mContext);
        list = new ArrayList<NursingProjectBean>();
        this.pkUser = pkUser;
    }

    /**
     * Replaces the rows rather than appending to them. A null argument is ignored and keeps the
     * current rows, while an empty list clears them. The adapter copies the items into its own
     * list, so later edits to the passed list do not show.
     */
    public void addData(List<NursingProjectBean> lists) {
        if (lists == null) {
            return;
        }
        this.list.clear();
        list.addAll(lists);
        notifyDataSetChanged();
    }

    /**
     * Scratch value for the current row's finish time, rewritten on every getView call; it carries
     * nothing from one row to the next.
     */
    private String mNursingTime;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A recycled row already holds its ViewHolder in its tag, so findViewById runs only once
        // per inflated row.
        if (view == null) {
            holder = new ViewHolder();
            view = infalter.inflate(R.layout.item_nursing_project, null);
            holder.service_project_type_tv = (TextView) view.findViewById(R.id.service_project_type_tv);
            holder.service_project_name_tv = (TextView) view.findViewById(R.id.service_project_name_tv);
            holder.service_project_time_tv = (TextView) view.findViewById(R.id.service_project_time_tv);
            holder.finish_cb = (TextView) view.findViewById(R.id.finish_cb);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final NursingProjectBean projectBean = list.get(i);
        mNursingTime = projectBean.getFinishTime();

        holder.service_project_type_tv.setText(projectBean.getSerciveType());
        // A null or empty attendant is shown as "--".
        if (projectBean.getAttendant() != null && !projectBean.getAttendant().equals("")) {
            holder.service_project_name_tv.setText(projectBean.getAttendant());
        } else {
            holder.service_project_name_tv.setText("--");
        }

        // A task with no finish time shows the same pending label that the status check below
        // compares against.
        if (mNursingTime == null || mNursingTime.equals("")) {
            holder.service_project_time_tv.setText("待处理");
        } else {
            holder.service_project_time_tv.setText(mNursingTime);
        }


        final int finalMIsFinish;

        // Only a status equal to the pending label counts as unfinished (1); any other text counts
        // as finished (0). The status must be non-null, since equals is called on it.
        if (projectBean.getStatus().equals("待处理")) {
            finalMIsFinish = 1;
        } else {
            finalMIsFinish = 0;
        }

        // The background is set on every bind because a reused row still shows the previous row's
        // background.
        if (finalMIsFinish == 0) {
            holder.finish_cb.setBackgroundResource(R.drawable.nursing_complete_btn_dwon);
        } else {
            holder.finish_cb.setBackgroundResource(R.drawable.nursing_complete_btn_nor);
        }

        // The listener captures this bind's status. After a successful request changes the button,
        // the bean is unchanged, so tapping again repeats the same action until addData rebinds
        // the row.
        holder.finish_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialog(holder.finish_cb, projectBean.getPkOrder(), finalMIsFinish, projectBean);
                Log.d("NursingDetailActivity", finalMIsFinish + "");
            }
        });

        return view;
    }

    /**
     * 完成订单
     */
    private void finishAnorder(int pkAttendant, final TextView finish_cb, final NursingProjectBean projectBean) {
        // The progress dialog is dismissed in both the success and the error callback, so it
        // closes however the request ends.
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("数据提交中...");
        dialog.displayDialog(mContext.getSupportFragmentManager());
        HashMap<String, String> parmer = new HashMap<>();
        // The pkAttendant argument carries the row's order key; it is sent as pkOrder together
        // with the adapter's pkUser.
        parmer.put("pkOrder", pkAttendant + "");
        parmer.put("pkUser", pkUser + "");
        LogUtil.d("完成订单----------pkOrder==" + pkAttendant + "pkAttendant==" + pkUser);
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                Log.d("NursingDetailActivity", response);
                String msg = JsonUtils.getFieldValue(response, "msg");
                // Success is judged only by the reply's msg field equalling "Success". A missing
                // field or any other value is reported as a failure even though the request itself
                // completed.
                if (msg != null && msg.equals("Success")) {
                    ToastUtils.getInstance().showToast("修改成功!");
                    // Only the given button's background changes to the finished state; the list
                    // data is not touched.
                    finish_cb.setBackgroundResource(R.drawable.nursing_complete_btn_dwon);
                    sendBroadcast();
                } else {
                    ToastUtils.getInstance().showToast("修改失败!");
                }
            }

            @Override
            public void onError(int errorCode) {
                dialog.dismiss();
                Log.d("NursingDetailActivity", errorCode + "");
                ToastUtils.getInstance().showToast("修改失败!");
            }
        };
        new RequestManager().requestXutils(mContext, BaseConfig.FINISHANOEDER(), parmer, HttpRequest.HttpMethod.GET, responseParser);
    }

    /**
     * 取消完成订单
     */
    private void cancelFinishAnorder(int pkAttendant, final TextView finish_cb, final NursingProjectBean projectBean) {
        final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("数据提交中...");
        dialog.displayDialog(mContext.getSupportFragmentManager());
        HashMap<String, String> parmer = new HashMap<>();
        // Unlike finishing, undoing sends only pkOrder and no pkUser.
        parmer.put("pkOrder", pkAttendant + "");
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                Log.d("NursingDetailActivity", response + "cancelFinishAnorder");
                String msg = JsonUtils.getFieldValue(response, "msg");
                if (msg != null && msg.equals("Success")) {
                    ToastUtils.getInstance().showToast("修改成功!");
                    // On success the button returns to the pending background.
                    finish_cb.setBackgroundResource(R.drawable.nursing_complete_btn_nor);
                    sendBroadcast();
                } else {
                    ToastUtils.getInstance().showToast("修改失败!");
                }
            }

            @Override
            public void onError(int errorCode) {
                dialog.dismiss();
                Log.d("NursingDetailActivity", errorCode + "");
                ToastUtils.getInstance().showToast("修改失败!");
            }
        };
        new RequestManager().requestXutils(mContext, BaseConfig.CANAELFINISHANOEDER(), parmer, HttpRequest.HttpMethod.GET, responseParser);
    }

    /**
     * 显示dialog
     */
    private void showAlertDialog(final TextView finish, final int pkAttendant, final int isFinish, final NursingProjectBean projectBean) {
        LogUtil.d("projectBean.isFinish==" + isFinish);

        // The dialog receives isFinish; confirm routes to finish or undo on that same value, and
        // cancel only closes the dialog.
        final NursingAlertDialog dialog = new NursingAlertDialog(mContext, isFinish);
        dialog.setOnAlertButtonClickListener(new NursingAlertDialog.OnAlertButtonClickListener() {
            @Override
            public void onConfirmClick() {
                dialog.dismiss();
                //提交完成护理项目
                if (isFinish == 1) { //1没有完成，0完成
                    finishAnorder(pkAttendant, finish, projectBean);
                } else {
                    cancelFinishAnorder(pkAttendant, finish, projectBean);
                }
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.showDialog();
    }

    /**
     * Sends a fixed action with no extras after each successful change; it is public, so other
     * code can fire it too.
     */
    public void sendBroadcast() {
        Intent intent = new Intent("com.eling.employee.nursing.finish");
        mContext.sendBroadcast(intent);
    }


    /**
     * Caches the four row views so that getView fills them without searching again.
     */
    class ViewHolder {
        TextView service_project_type_tv;
        TextView service_project_name_tv;
        TextView service_project_time_tv;
        TextView finish_cb;
    }
}
