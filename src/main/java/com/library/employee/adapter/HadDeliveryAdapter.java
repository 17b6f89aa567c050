/*
 * Fills one service order row per HadDeliveryBean through CommonAdapter's convert hook: status
 * label, order code, member name, service class and type, and a composed address. Each nested bean
 * is null-checked before use. When a part is missing, its setText is skipped, so that view keeps
 * whatever text it already had, such as text from a recycled row. The address joins the region
 * full name, the community name, and either the detail address or the building, unit and door
 * numbers, with no separators.
 */
package com.library.employee.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.bean.HadDeliveryBean;

import java.util.List;

public class HadDeliveryAdapter extends CommonAdapter<HadDeliveryBean> {

    public HadDeliveryAdapter(Context context, List<HadDeliveryBean> data, int layoutId) {
        super(context, data, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, HadDeliveryBean data) {
        TextView orderStatusTv = (TextView) holder.getView(R.id.service_order_status_tv);
        // The status view is made visible on every bind, even when the status is null and no text
        // is set.
        orderStatusTv.setVisibility(View.VISIBLE);
        HadDeliveryBean.OrderStatusBean orderStatus = data.getOrderStatus();
        if (null != orderStatus) {
            String orderStatusStr = orderStatus.getValue();
            orderStatusTv.setText(orderStatusStr);
        }
        String orderCode = data.getOrderCode();
        holder.setText(R.id.service_order_num_tv, orderCode);
        HadDeliveryBean.MemberBean member = data.getMember();
        if (null != member) {
            HadDeliveryBean.MemberBean.PersonalInfoBean personalInfo = member.getPersonalInfo();
            if (null != personalInfo) {
                String personName = personalInfo.getName();
                holder.setText(R.id.service_order_name_tv, personName);
            }
        }
        HadDeliveryBean.ServiceTypeBean serviceType = data.getServiceType();
        if (null != serviceType) {
            HadDeliveryBean.ServiceTypeBean.ServiceClassBean serviceClass = serviceType.getServiceClass();
            // className defaults to empty, so a missing class gives " + typeName"; for example, a
            // type "Cleaning" with no class shows " + Cleaning".
            String className = "";
            if (null != serviceClass) {
                className = serviceClass.getName();
            }
            String typeName = serviceType.getName();
            holder.setText(R.id.service_order_content_tv, className + " + " + typeName);
        }

        StringBuilder addressBuilder = new StringBuilder();

        HadDeliveryBean.ContactAddressBean contactAddress = data.getContactAddress();
        if (null != contactAddress) {
            HadDeliveryBean.ContactAddressBean.AddressBean address = contactAddress.getAddress();
            if (null != address) {
                String province = address.getFullName();
                if (!TextUtils.isEmpty(province)) {
                    addressBuilder.append(province);
                }
            }
            HadDeliveryBean.ContactAddressBean.CommunityDataBean communityData = contactAddress.getCommunityData();
            if (null != communityData) {
                String communityName = communityData.getName();
                if (!TextUtils.isEmpty(communityName)) {
                    addressBuilder.append(communityName);
                }
            }
            // The detail address takes precedence: when it is non-empty, the building, unit and
            // door numbers are not appended. With region "A", community "B", no detail, building
            // "3", unit "2" and door "101", the result is "AB32101".
            String detail = contactAddress.getDetailAddress();
            if (!TextUtils.isEmpty(detail)) {
                addressBuilder.append(detail);
            } else {
                String number = contactAddress.getBuildingNumber();
                if (!TextUtils.isEmpty(number)) {
                    addressBuilder.append(number);
                }
                String unitNumber = contactAddress.getUnitNumber();
                if (!TextUtils.isEmpty(unitNumber)) {
                    addressBuilder.append(unitNumber);
                }
                String doorNumber = contactAddress.getDoorNumber();
                if (!TextUtils.isEmpty(doorNumber)) {
                    addressBuilder.append(doorNumber);
                }
            }
            // Set only inside the contactAddress check; when the contact address is null, the
            // address view keeps its previous text.
            holder.setText(R.id.service_order_address_tv, addressBuilder.toString());
        }


    }


}
