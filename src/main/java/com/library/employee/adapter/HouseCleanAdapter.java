/*
 * Shows one cell per HouseCleanBean with the room number, coloured by whether the room is clean.
 * getView inflates adapter_meter_reading, makes the cell's container one third of the display
 * width tall, writes the room number, and picks background and text colours from isClean.
 */
package com.library.employee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.bean.HouseCleanBean;

import java.util.List;

public class HouseCleanAdapter extends BaseAdapter {
    private Context mContext;
    private List<HouseCleanBean> mHouseCleanBeanList;
    private final LayoutInflater inflater;

    public HouseCleanAdapter(Context context, List<HouseCleanBean> list) {
        this.mContext = context;
        this.mHouseCleanBeanList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mHouseCleanBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return mHouseCleanBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The holder is filled from the newly inflated view and stored as its tag; the incoming
        // view argument is not read.
        ViewHolder viewHolder = new ViewHolder();
        View view2 = inflater.inflate(R.layout.adapter_meter_reading, (ViewGroup) null);
        viewHolder.mId_meterReadingLayout = (LinearLayout) view2.findViewById(R.id.id_meterReadingLayout);
        viewHolder.mId_textRoomNumber = (TextView) view2.findViewById(R.id.id_textRoomNumber);
        view2.setTag(viewHolder);
        // Integer division of the display width in pixels; for example, a 1080-pixel-wide display
        // gives 360, which becomes both the layout weight and the height.
        int width = ((WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 3;
        // The cast requires the container's parent in adapter_meter_reading to be a LinearLayout;
        // otherwise it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.mId_meterReadingLayout.getLayoutParams();
        layoutParams.weight = (float) width;
        layoutParams.height = width;
        viewHolder.mId_meterReadingLayout.setLayoutParams(layoutParams);
        HouseCleanBean houseCleanBean = mHouseCleanBeanList.get(i);
        // A null entry leaves the new cell with its layout defaults and no room number.
        if (houseCleanBean != null) {
            viewHolder.mId_textRoomNumber.setText(houseCleanBean.getRoomNumber());
            // Rooms not yet clean get orangetext with white text; clean rooms get gray_light with
            // black_transparent text.
            if (!houseCleanBean.isClean()) {
                viewHolder.mId_meterReadingLayout.setBackgroundColor(mContext.getResources().getColor(R.color.orangetext));
                viewHolder.mId_textRoomNumber.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                viewHolder.mId_meterReadingLayout.setBackgroundColor(mContext.getResources().getColor(R.color.gray_light));
                viewHolder.mId_textRoomNumber.setTextColor(mContext.getResources().getColor(R.color.black_transparent));
            }
        }
        return view2;
    }

    class ViewHolder {
        private LinearLayout mId_meterReadingLayout;
        private TextView mId_textRoomNumber;
    }
}
