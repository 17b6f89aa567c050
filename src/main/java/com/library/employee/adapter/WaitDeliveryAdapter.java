/*
 * Fills one row of a pending-delivery order list through the shared ViewHolder. It shows the order
 * code, the member name, the service class and name, and an address built from contact-address
 * parts. convert is called with the row's holder and bean. The name is cleared before it is filled
 * and the address is always rewritten, but the service text is set only when a service type
 * exists.
 */
package com.library.employee.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.library.employee.R;
import com.library.employee.bean.WaitDeliveryBean;

import java.util.List;

public class WaitDeliveryAdapter extends CommonAdapter<WaitDeliveryBean> {

    public WaitDeliveryAdapter(Context context, List<WaitDeliveryBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, WaitDeliveryBean bean) {
        //服务编号
        String orderCode = bean.getOrderCode();
        holder.setText(R.id.service_order_num_tv, orderCode);
        //会员姓名
        WaitDeliveryBean.MemberPoolBean memberPool = bean.getMemberPool();
        // If the member pool or personal info is null, the name view is cleared.
        holder.setText(R.id.service_order_name_tv, "");
        if (memberPool != null) {
            WaitDeliveryBean.MemberPoolBean.PersonalInfoBean personalInfo = memberPool.getPersonalInfo();
            if (personalInfo != null) {
                String name = personalInfo.getName();
                holder.setText(R.id.service_order_name_tv, name);
            }
        }
        //服务名称
        WaitDeliveryBean.ServiceTypeBean serviceType = bean.getServiceType();
        // Without a service type the content view is not touched and keeps any text it already had
        // on a reused row.
        if (serviceType != null) {
            WaitDeliveryBean.ServiceTypeBean.ServiceClassBean serviceClass = serviceType.getServiceClass();
            // A missing class gives an empty prefix: a service named Window shows " + Window", and
            // with class Cleaning it shows "Cleaning + Window".
            String serviceClassName = "";
            if (serviceClass != null) {
                serviceClassName = serviceClass.getName();
            }
            String name = serviceType.getName();
            holder.setText(R.id.service_order_content_tv, serviceClassName + " + " + name);
        }
        //地址
        StringBuilder address = new StringBuilder();
        WaitDeliveryBean.ContactAddressBean contactAddress = bean.getContactAddress();
        if (contactAddress != null) {
            WaitDeliveryBean.ContactAddressBean.AddressBean addressBean = contactAddress.getAddress();
            if (addressBean != null) {
                String fullName = addressBean.getFullName();
                if (!TextUtils.isEmpty(fullName)) {
                    address.append(fullName);
                }
            }
            WaitDeliveryBean.ContactAddressBean.CommunityDataBean communityData = contactAddress.getCommunityData();
            if (communityData != null) {
                String name = communityData.getName();
                if (!TextUtils.isEmpty(name)) {
                    address.append(name);
                }
            }
            String detailAddress = contactAddress.getDetailAddress();
            if (!TextUtils.isEmpty(detailAddress)) {
                address.append(detailAddress);
            } else {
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
            }
        }
        // Without a contact address the address view is set to empty text.
        holder.setText(R.id.service_order_address_tv, address.toString());

    }
}
