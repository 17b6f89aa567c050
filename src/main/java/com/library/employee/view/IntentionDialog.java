/*
 * Dialog listing intention values in the layout used for attendant selection and reporting the
 * tapped row's position to a listener. Nothing is set up in the constructor: showDialog inflates
 * the layout, binds the list through StaffAdapter, styles the window and shows it, so setTitle
 * only works after showDialog.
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
import com.library.employee.bean.IntentionBean;

import java.util.List;

public class IntentionDialog extends Dialog {

    private List<AttendantPersonBean> mList;
    private List<IntentionBean> mIntentionList;

    private SelectAttendantDialog.onAttendantClickListener mOnAttdantClickListener;

    protected Activity mContext;
    private TextView text_title;

    private Window window = null;

    public IntentionDialog(Context context, List<IntentionBean> intentionList) {
        super(context);
        // The context must be an Activity, because it is cast here and then passed on to the
        // adapter.
        mContext = (Activity) context;
        mIntentionList = intentionList;
    }

    public int getLayouId() {
        return R.layout.dialog_select_attendant;
    }


    public void showDialog() {
        // Called before setContentView, which is the order Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = getLayoutInflater().inflate(getLayouId(), null);
        if (view != null) {
            setContentView(view);
            initView(view);
        }
        windowDeploy();
        setCanceledOnTouchOutside(true);
        show();
    }

    protected void initView(View view) {
        ListView attendant_list = (ListView) view.findViewById(R.id.attendant_list);
        text_title = (TextView) view.findViewById(R.id.text_title);
        StaffAdapter adapter = new StaffAdapter(mContext, mIntentionList, R.layout.item_attendant_person);
        attendant_list.setAdapter(adapter);

        //set listener
        attendant_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnAttdantClickListener != null) {
                    // The position indexes the intention list given to the constructor; without a
                    // listener the dialog stays open.
                    mOnAttdantClickListener.onAttendantItemClick(position);
                    dismiss();
                }
            }
        });
    }

    /**
     * Overloads Dialog.setTitle with a String parameter, so String arguments land in the layout's
     * text view rather than in the window title.
     */
    public void setTitle(String name) {
        text_title.setText(name);
    }

    /**
     * Set window background.
     */
    private void windowDeploy() {
        window = getWindow(); // 得到对话框的窗口
        window.setBackgroundDrawableResource(R.drawable.alert_dialog_bg);
    }


    /**
     * Takes the listener type declared in SelectAttendantDialog, not the interface nested here, so
     * callers implement that one.
     */
    public void setonAttendantClickListener(SelectAttendantDialog.onAttendantClickListener onElectricityClickListener) {
        mOnAttdantClickListener = onElectricityClickListener;
    }

    public interface onAttendantClickListener {
        void onAttendantItemClick(int position);
    }


    class StaffAdapter extends CommonAdapter<IntentionBean> {
        public StaffAdapter(Context context, List<IntentionBean> datas, int layoutID) {
            super(context, datas, layoutID);
        }

        @Override
        public void convert(ViewHolder holder, IntentionBean bean) {
            TextView name_tv = (TextView) holder.getView(R.id.service_point_name_tv);
            // Each row shows the bean's value centred in the item layout's name view.
            name_tv.setGravity(Gravity.CENTER);
            name_tv.setText(bean.getValue());
        }

    }
}
