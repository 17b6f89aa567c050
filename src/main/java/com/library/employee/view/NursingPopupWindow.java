/*
 * Filter dropdown with three choices (finished, unfinished, all) shown under an anchor view. The
 * constructor inflates the layout, sizes the window and sends every option's click to this class's
 * onClick. onClick reports the choice to the registered listener and then closes the window.
 * showPopupWindow works as a toggle, so one tap on the anchor opens the window and the next tap
 * closes it.
 */
package com.library.employee.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.library.employee.R;
import com.library.employee.util.CommonUtil;

public class NursingPopupWindow extends PopupWindow implements View.OnClickListener {
    private final View mContentView;
    private onNursingPopupWindowClickListener mListener;
    private Activity mContext;

    public NursingPopupWindow(Activity context) {
        super();
        this.mContext = context;

        mContentView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_popup, null);

        // The width is a third of the display width in pixels, so a 1080-pixel display gives 360.
        int width = context.getWindowManager().getDefaultDisplay().getWidth();

        // 设置PopupWindow的View
        this.setContentView(mContentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(width / 3);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置窗口外范围可点击
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.drop_bg));

        mContentView.findViewById(R.id.had_finish_tv).setOnClickListener(this);
        mContentView.findViewById(R.id.no_finish_tv).setOnClickListener(this);
        mContentView.findViewById(R.id.all_tv).setOnClickListener(this);
    }

    public void setOnNursingPopupWindowClickListener(onNursingPopupWindowClickListener listener) {
        mListener = listener;
    }

    /**
     * Each branch tells the listener before dismissing, so the listener must be set first; clicks
     * from views with other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.had_finish_tv) {
            mListener.onHadFinishButtonClick();
            dismiss();
        } else if (v.getId() == R.id.no_finish_tv) {
            mListener.onNoFinishButtonClick();
            dismiss();
        } else if (v.getId() == R.id.all_tv) {
            mListener.onAllButtonClick();
            dismiss();
        }
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // When hidden, this shows the window below parent, lifted by 8 dp converted to pixels so
        // that it overlaps the anchor's lower edge; when already showing, it closes the window
        // instead.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, 0, -CommonUtil.dip2px(mContext, 8));
        } else {
            this.dismiss();
        }
    }

    public interface onNursingPopupWindowClickListener {
        void onHadFinishButtonClick();
        void onNoFinishButtonClick();
        void onAllButtonClick();
    }
}
