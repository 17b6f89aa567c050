/*
 * Binds a list of home-service order beans to list rows, inflating a fresh row layout for every
 * position. getView fills in a colored avatar holding the first character of the service name, an
 * address joined from several parts, the member's name and phone, a start time shown by hour only,
 * and a status icon whose image and text color depend on the order status. setColor picks the
 * avatar background by cycling through five drawables by position.
 */
package com.library.employee.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.bean.TheDoorBean;
import com.library.employee.util.LogUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class TheDoorAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, and read on every getCount and getView, so changes the caller makes to
     * this list appear once the list view is told to refresh.
     */
    private List<TheDoorBean> list;
    public TheDoorAdapter(Context context, List<TheDoorBean> list){
       this.context=context;
       this.list=list;
    }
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
        // The position itself serves as the id, so ids stay tied to an item only while the list
        // order does not change.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The recycled view passed in is replaced by a newly inflated layout, so every lookup
        // below runs on a fresh row with no leftover state from other positions.
        view = LayoutInflater.from(context).inflate(R.layout.adapter_thtdoor, null);
        RelativeLayout rl_touxiang = (RelativeLayout) view.findViewById(R.id.rl_touxiang);
        TextView touxiang_view = (TextView) view.findViewById(R.id.touxiang_view);
        TextView textView_addrass = (TextView) view.findViewById(R.id.textView_addrass);
        TextView textView_time = (TextView) view.findViewById(R.id.textView_time);
        TextView textView_member = (TextView) view.findViewById(R.id.textView_member);
        TextView textView_name = (TextView) view.findViewById(R.id.textView_name);
        TextView textView_phone = (TextView) view.findViewById(R.id.textView_phone);
        ImageView status_icon = (ImageView) view.findViewById(R.id.status_icon);
        TextView status_text = (TextView) view.findViewById(R.id.status_text);
        //设置颜色
        setColor(position, rl_touxiang);
        //服务名称首字
        if (list.get(position).getServiceType() != null && list.get(position).getServiceType().getName() != null) {
            // Only the first character of the service name goes into the avatar circle; the full
            // name is shown separately in textView_name.
            touxiang_view.setText(list.get(position).getServiceType().getName().substring(0,1));
        }
        //地址
        StringBuilder address = new StringBuilder();
        TheDoorBean bean = list.get(position);
        if (bean != null) {
            TheDoorBean.ContactAddressBean contactAddress = bean.getContactAddress();
            if (contactAddress != null) {
                TheDoorBean.ContactAddressBean.AddressBean addressBean = contactAddress.getAddress();
                if (addressBean != null) {
                    String fullName = addressBean.getFullName();
                    if (!TextUtils.isEmpty(fullName)) {
                        address.append(fullName);
                    }
                }
                TheDoorBean.ContactAddressBean.CommunityDataBean communityData = contactAddress.getCommunityData();
                if (communityData != null) {
                    String name = communityData.getName();
                    if (!TextUtils.isEmpty(name)) {
                        address.append(name);
                    }
                }
                String buildingNumber = contactAddress.getBuildingNumber();
                if (!TextUtils.isEmpty(buildingNumber)) {
                    address.append(buildingNumber);
                }

                String unitNumber = contactAddress.getUnitNumber();
                if (!TextUtils.isEmpty(unitNumber)) {
                    address.append(unitNumber);
                }

                String doorNumber = contactAddress.getDoorNumber();
                if (!TextUtils.isEmpty(doorNumber)) {
                    address.append(doorNumber);
                }

                String detailAddress = contactAddress.getDetailAddress();
                if (!TextUtils.isEmpty(detailAddress)) {
                    address.append(detailAddress);
                }
            }
            // The address text is set whenever the bean is non-null, even when every part was
            // missing and the result is empty.
            LogUtil.i("地址:"+address.toString());
            textView_addrass.setText(address.toString());
        }
        if (list.get(position).getMemberPool().getPersonalInfo().getPhone() != null) {
            textView_phone.setText(list.get(position).getMemberPool().getPersonalInfo().getPhone());
        }
        if (list.get(position).getMemberPool().getPersonalInfo().getName() != null) {
            textView_member.setText(list.get(position).getMemberPool().getPersonalInfo().getName().trim());
        }

        if (list.get(position).getServiceType() != null) {
            textView_name.setText(list.get(position).getServiceType().getName());
        }
        // Only the hour is shown. A value of 0 clears the text, 7 becomes "07:00" and 14 becomes
        // "14:00"; minutes are always written as 00.
        int startHour = list.get(position).getStartHour();
        if (startHour == 0) {
            textView_time.setText("");
        } else {
            String time = "";
            if (startHour < 10) {
                time = "0" + startHour + ":00";
            } else {
                time = startHour + ":00";
            }
            textView_time.setText(TextUtils.isEmpty(time) ? "--" : time);
        }
        // Each of the three recognised status strings picks its own icon and text color. Any other
        // value keeps the layout's default icon and color but is still shown as text below.
        String orderStatus=list.get(position).getOrderStatus().getValue();
        if (TextUtils.equals("进行中", orderStatus)) {//进行中
            status_icon.setBackgroundResource(R.drawable.jinxingzhong_icon);
            status_text.setTextColor(context.getResources().getColor(R.color.text_color_black));
        } else if (TextUtils.equals("待执行", orderStatus)) {//待执行
            status_icon.setBackgroundResource(R.drawable.weiwancheng_icon);
            status_text.setTextColor(context.getResources().getColor(R.color.text_color_black));
        } else if (TextUtils.equals("已完成", orderStatus)) {//完成
            status_icon.setBackgroundResource(R.drawable.yiwancheng_icon);
            status_text.setTextColor(context.getResources().getColor(R.color.text_color_deep_black));
        }
        status_text.setText(orderStatus);
        return view;
    }

    /**
     * Cycles through five backgrounds by position modulo 5, so rows 0 and 5 share one. The default
     * branch covers remainder 4, for example position 9.
     */
    private void setColor(int position, RelativeLayout linearLayout) {
        switch (position % 5) {
            case 0:
                linearLayout.setBackgroundResource(R.drawable.seleter_rundem_color);
                break;
            case 1:
                linearLayout.setBackgroundResource(R.drawable.selector_rundem_color_paink);
                break;
            case 2:
                linearLayout.setBackgroundResource(R.drawable.lunbo_t_style2);
                break;
            case 3:
                linearLayout.setBackgroundResource(R.drawable.selector_rundem_color_blue);
                break;
            default:
                linearLayout.setBackgroundResource(R.drawable.selector_rundem_color_orange);
                break;
        }

    }

    /**
     * Formats a millisecond epoch time as 24-hour hours and minutes in the device's default time
     * zone.
     */
    private String getDateTime(long millisecond) {
        DateFormat formatter = new SimpleDateFormat("HH:mm");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millisecond);
        return formatter.format(cal.getTime());
    }

}
