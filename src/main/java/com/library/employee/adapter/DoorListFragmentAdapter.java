/*
 * Binds door-service orders to list rows. Each row shows a colored avatar tile with the first
 * character of the service name, an optional date header, a concatenated address, the member name
 * and phone, the appointment time span and a status icon. The date header depends on the previous
 * order in getData(), so rows are grouped by date only as far as the data is already ordered by
 * appointment time. setColor picks the avatar background purely from the row position.
 */
package com.library.employee.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.library.employee.R;
import com.library.employee.bean.TheDoorBean;
import com.library.employee.util.LogUtil;

import java.util.List;

/**
 * List of door service orders. A date header is shown whenever the date changes from the
 * row above.
 */
public class DoorListFragmentAdapter extends BaseQuickAdapter<TheDoorBean,BaseViewHolder> {

    /**
     * The layoutResId argument is ignored; the row layout is fixed in the super call.
     */
    public DoorListFragmentAdapter(int layoutResId, @Nullable List<TheDoorBean> data) {

        super(R.layout.adapter_thtdoor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TheDoorBean item) {
        TextView date_tv = helper.getView(R.id.date_tv);
        RelativeLayout layout = helper.getView(R.id.rl_touxiang);
        TextView  textView_touxiang=helper.getView(R.id.touxiang_view);//图标
        TextView  textView_addrass=helper.getView(R.id.textView_addrass);//地址
        TextView textView_time =helper.getView(R.id.textView_time);//时间
        TextView textView_member=helper.getView(R.id.textView_member);//会员名
        TextView textView_name= helper.getView(R.id.textView_name);//服务名
        TextView textView_phone= helper.getView(R.id.textView_phone);//会员手机号
        ImageView status_icon = helper.getView(R.id.status_icon);
        TextView status_text = helper.getView(R.id.status_text);
        //头像
        setColor(helper.getAdapterPosition(),layout);

        // Both the service type and its name are checked before the first character is taken for
        // the avatar text.
        if(item.getServiceType() != null && item.getServiceType().getName() != null) {
            textView_touxiang.setText(item.getServiceType().getName().substring(0, 1));
        }
        // The same pattern renders the previous row's time on the next line, so the two strings
        // are equal when the dates match.
        String time = CeleryToolsUtils.getDateToString(item.getAppointTime(),"yyy-MM-dd");

        // The header shows when the date differs from the row above. Position 0 always shows it.
        int position = helper.getAdapterPosition();
        // The comparison is by formatted string, so two times on the same calendar day match
        // regardless of the hour.
        if(position > 0 && CeleryToolsUtils.getDateToString(getData().get(position - 1).getAppointTime(),"yyy-MM-dd").equals(time) ){
            date_tv.setVisibility(View.GONE);
        }else {
            date_tv.setVisibility(View.VISIBLE);
        }
        date_tv.setText(time);
        // Address parts are appended without separators in the order region, community, building,
        // unit, door and detail, skipping null or empty ones. For example, a missing community and
        // unit give region, building, door and detail back to back.
        StringBuilder sb =new StringBuilder();
        if (item != null) {
            TheDoorBean.ContactAddressBean addrob = item.getContactAddress();
            if (addrob != null) {
                TheDoorBean.ContactAddressBean.AddressBean addressBean = addrob.getAddress();
                if (addressBean != null) {
                    String fullName = addressBean.getFullName();//省市区
                    if (!TextUtils.isEmpty(fullName)) {
                        sb.append(fullName);//省市区
                    }
                }
                TheDoorBean.ContactAddressBean.CommunityDataBean communityDataBean = addrob.getCommunityData();
                if (communityDataBean != null) {
                    String name = communityDataBean.getName();//小区名称
                    if (!TextUtils.isEmpty(name)) {
                        sb.append(name);
                    }
                }
                String buildingNumber = addrob.getBuildingNumber();//楼号
                if (!TextUtils.isEmpty(buildingNumber)) {
                    sb.append(buildingNumber);
                }
                String  unitNumber= addrob.getUnitNumber();//单元号
                if (!TextUtils.isEmpty(unitNumber)) {
                    sb.append(unitNumber);
                }
                String doorNumber = addrob.getDoorNumber();//门牌号
                if (!TextUtils.isEmpty(doorNumber)) {
                    sb.append(doorNumber);
                }
                String detailAddress = addrob.getDetailAddress();//详细地址
                if (!TextUtils.isEmpty(detailAddress)) {
                    sb.append(detailAddress);
                }
            }
            LogUtil.i("地址:" + sb.toString());
            textView_addrass.setText(sb.toString());
        }
        // getMemberPool and getPersonalInfo are dereferenced directly, so both must be non-null. A
        // null phone or name clears the field, so a reused row shows no stale value.
        if (item.getMemberPool().getPersonalInfo().getPhone()!= null) {
            textView_phone.setText(item.getMemberPool().getPersonalInfo().getPhone());
        } else {
            textView_phone.setText("");
        }
        if (item.getMemberPool().getPersonalInfo().getName() != null) {
            textView_member.setText(item.getMemberPool().getPersonalInfo().getName().trim());
        } else {
            textView_member.setText("");
        }
        if (item.getServiceType() != null) {
            textView_name.setText(item.getServiceType().getName());
        }
        // Hours and minutes are zero-padded to two digits. For example, a start of 9:05 and an end
        // of 11:30 show 09:05至11:30.
        int item_starthour =item.getStartHour();
        int item_startminute=item.getStartMinute();
        StringBuilder item_sbstart=new StringBuilder();
        String startInStr = item_sbstart.append((item_starthour<10?"0"+item_starthour:item_starthour+"")+":").append(item_startminute<10?"0"+item_startminute:item_startminute+"").toString();
        int item_endhour = item.getEndHour();
        int item_endminute=item.getEndMinute();
        StringBuilder item_sbend=new StringBuilder();
        item_sbend.append((item_endhour<10?"0"+item_endhour:item_endhour+"")+":");
        String endOutStr =   item_sbend.append((item_endminute<10?"0"+item_endminute:item_endminute+"")).toString();
        textView_time.setText(startInStr+"至"+endOutStr);
        // getOrderStatus must be non-null. Three known values choose the icon and text color; any
        // other value only sets the text.
        String value = item.getOrderStatus().getValue();
        if (TextUtils.equals("进行中", value)) {
            status_icon.setBackgroundResource(R.drawable.jinxingzhong_icon);
            status_text.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
        } else  if (TextUtils.equals("待执行", value)) {
            status_icon.setBackgroundResource(R.drawable.weiwancheng_icon);
            status_text.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
        } else  if (TextUtils.equals("已完成", value)) {
            status_icon.setBackgroundResource(R.drawable.yiwancheng_icon);
            status_text.setTextColor(mContext.getResources().getColor(R.color.text_color_deep_black));
        }
        status_text.setText(value);
    }
    /**
     * Cycles through five backgrounds by position modulo 5. For example, position 7 gives
     * remainder 2 and so the third background.
     */
    private void setColor(int position, RelativeLayout layout) {
        int p = position%5;
        if(p == 0){
            layout.setBackgroundResource(R.drawable.seleter_rundem_color);
        } else if(p == 1){
            layout.setBackgroundResource(R.drawable.selector_rundem_color_paink);
        } else if(p == 2){
            layout.setBackgroundResource(R.drawable.lunbo_t_style2);
        } else if(p == 3){
            layout.setBackgroundResource(R.drawable.selector_rundem_color_blue);
        } else {
            layout.setBackgroundResource(R.drawable.selector_rundem_color_orange);
        }

    }

}
