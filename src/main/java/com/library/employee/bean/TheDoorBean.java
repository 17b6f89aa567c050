/*
 * Holds one door-service order and everything shown about it: keys, timing fields, status values,
 * the service type, the people involved, the contact address and photos. Most fields are
 * read-only, but start and finish text, GPS addresses, evaluation fields, statuses and photos have
 * setters, so code can update an order after it is read. Every nested type is Serializable,
 * PersonalInfoBean is reused for the member pool, member and attendant, and KeyValueBean carries
 * every status and enum-like value.
 */
package com.library.employee.bean;

import java.io.Serializable;
import java.util.List;

/** One door-service order from api/order/queryvisitorder; times are epoch ms. */
public class TheDoorBean implements Serializable {
    private int pkOrder;
    /**
     * Writable through setVersion, like pkOrder, so an updated copy can carry a new version number
     * alongside its key.
     */
    private int version;
    private String orderCode;
    /**
     * Primitive longs in epoch ms; a missing time reads 0, the epoch start, if formatted.
     */
    private long orderTime;
    private long appointTime;
    /**
     * Hours and minutes as separate ints; an absent part reads 0, the same as midnight.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * Text here, unlike the Long start and finish times in WaitDeliveryBean, so the two order
     * beans cannot share time handling without converting.
     */
    private String startTime;
    private String finishTime;
    /**
     * Before and after addresses kept apart, each null until supplied by the reply or set.
     */
    private String gpsAddressBefore;
    private String gpsAddressAfter;
    /**
     * Boxed Long, so null means no evaluation time, unlike the primitive order and appoint times.
     */
    private Long evaluateTime;
    private String evaluateContent;
    /**
     * Each setter replaces the whole KeyValueBean; since that type has no setters, a changed
     * status needs a new KeyValueBean(key, value).
     */
    private KeyValueBean orderStatus;
    private KeyValueBean evaluateStatus;
    private KeyValueBean memberEvaluation;
    private PreOrderBean preOrder;
    private ServiceTypeBean serviceType;
    private MemberPoolBean memberPool;
    private MemberBean member;
    private AttendantBean attendant;
    private ContactAddressBean contactAddress;
    /**
     * Replaced as a whole through setServicePhotos; null when the reply has no photos.
     */
    private List<ServicePhotosBean> servicePhotos;

    public int getPkOrder() { return pkOrder; }
    public void setPkOrder(int pkOrder) { this.pkOrder = pkOrder; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public String getOrderCode() { return orderCode; }
    public long getOrderTime() { return orderTime; }
    public long getAppointTime() { return appointTime; }
    public int getStartHour() { return startHour; }
    public int getStartMinute() { return startMinute; }
    public int getEndHour() { return endHour; }
    public int getEndMinute() { return endMinute; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getFinishTime() { return finishTime; }
    public void setFinishTime(String finishTime) { this.finishTime = finishTime; }
    public String getGpsAddressBefore() { return gpsAddressBefore; }
    public void setGpsAddressBefore(String gpsAddressBefore) { this.gpsAddressBefore = gpsAddressBefore; }
    public String getGpsAddressAfter() { return gpsAddressAfter; }
    public void setGpsAddressAfter(String gpsAddressAfter) { this.gpsAddressAfter = gpsAddressAfter; }
    public Long getEvaluateTime() { return evaluateTime; }
    public void setEvaluateTime(Long evaluateTime) { this.evaluateTime = evaluateTime; }
    public String getEvaluateContent() { return evaluateContent; }
    public void setEvaluateContent(String evaluateContent) { this.evaluateContent = evaluateContent; }
    public KeyValueBean getOrderStatus() { return orderStatus; }
    public void setOrderStatus(KeyValueBean orderStatus) { this.orderStatus = orderStatus; }
    public KeyValueBean getEvaluateStatus() { return evaluateStatus; }
    public void setEvaluateStatus(KeyValueBean evaluateStatus) { this.evaluateStatus = evaluateStatus; }
    public KeyValueBean getMemberEvaluation() { return memberEvaluation; }
    public void setMemberEvaluation(KeyValueBean memberEvaluation) { this.memberEvaluation = memberEvaluation; }
    public PreOrderBean getPreOrder() { return preOrder; }
    public ServiceTypeBean getServiceType() { return serviceType; }
    public MemberPoolBean getMemberPool() { return memberPool; }
    public MemberBean getMember() { return member; }
    public AttendantBean getAttendant() { return attendant; }
    public ContactAddressBean getContactAddress() { return contactAddress; }
    public List<ServicePhotosBean> getServicePhotos() { return servicePhotos; }
    public void setServicePhotos(List<ServicePhotosBean> servicePhotos) { this.servicePhotos = servicePhotos; }

    /** A server enum value: key (e.g. "WaitingExecuted") and display value (e.g. "待执行"). */
    public static class KeyValueBean implements Serializable {
        private String key;
        private String value;

        /**
         * Needed explicitly: declaring the two-argument constructor removes Java's implicit
         * no-argument one, so new KeyValueBean() compiles only because of this.
         */
        public KeyValueBean() {
        }

        /**
         * Builds a value in code, as the status setters need; both fields are then fixed, since
         * there are no setters.
         */
        public KeyValueBean(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() { return key; }
        public String getValue() { return value; }
    }

    /**
     * Pre-order link: key and remark text only.
     */
    public static class PreOrderBean implements Serializable {
        private int pkPreOrder;
        private String remark;

        public int getPkPreOrder() { return pkPreOrder; }
        public String getRemark() { return remark; }
    }

    public static class ServiceTypeBean implements Serializable {
        private int pkServiceType;
        private String name;
        /**
         * Type price as a double; it reads 0.0 when absent.
         */
        private double price;
        private ServiceClassBean serviceClass;

        public int getPkServiceType() { return pkServiceType; }
        public String getName() { return name; }
        public double getPrice() { return price; }
        public ServiceClassBean getServiceClass() { return serviceClass; }

        /**
         * The class name plus a classify KeyValueBean, one level below the service type.
         */
        public static class ServiceClassBean implements Serializable {
            private String name;
            private KeyValueBean classify;

            public String getName() { return name; }
            public KeyValueBean getClassify() { return classify; }
        }
    }

    /**
     * Shared by MemberPoolBean, MemberBean and AttendantBean, so a change here alters all three;
     * it carries both phone and mobilePhone, and either may be null.
     */
    public static class PersonalInfoBean implements Serializable {
        private int pkPersonalInfo;
        private String name;
        private String phone;
        private String mobilePhone;
        private String idNumber;
        private KeyValueBean sex;
        /**
         * Boxed Long, so null marks an absent birthday rather than the epoch start.
         */
        private Long birthday;

        public int getPkPersonalInfo() { return pkPersonalInfo; }
        public String getName() { return name; }
        public String getPhone() { return phone; }
        public String getMobilePhone() { return mobilePhone; }
        public String getIdNumber() { return idNumber; }
        public KeyValueBean getSex() { return sex; }
        public Long getBirthday() { return birthday; }
    }

    public static class MemberPoolBean implements Serializable {
        private int pkMemberPool;
        private PersonalInfoBean personalInfo;

        public int getPkMemberPool() { return pkMemberPool; }
        public PersonalInfoBean getPersonalInfo() { return personalInfo; }
    }

    public static class MemberBean implements Serializable {
        private int pkMember;
        private PersonalInfoBean personalInfo;

        public int getPkMember() { return pkMember; }
        public PersonalInfoBean getPersonalInfo() { return personalInfo; }
    }

    public static class AttendantBean implements Serializable {
        private int pkAttendant;
        private PersonalInfoBean personalInfo;

        public int getPkAttendant() { return pkAttendant; }
        public PersonalInfoBean getPersonalInfo() { return personalInfo; }
    }

    /**
     * Address split into region full name, community name, building, unit, door and detail text;
     * any part may be null, so joining them into one line needs null checks.
     */
    public static class ContactAddressBean implements Serializable {
        private AddressBean address;
        private CommunityDataBean communityData;
        private String buildingNumber;
        private String unitNumber;
        private String doorNumber;
        private String detailAddress;

        public AddressBean getAddress() { return address; }
        public CommunityDataBean getCommunityData() { return communityData; }
        public String getBuildingNumber() { return buildingNumber; }
        public String getUnitNumber() { return unitNumber; }
        public String getDoorNumber() { return doorNumber; }
        public String getDetailAddress() { return detailAddress; }

        /**
         * Region reduced to its full name only, unlike OffLineAddressBean.AddressBean, which also
         * has id and code.
         */
        public static class AddressBean implements Serializable {
            private String fullName;

            public String getFullName() { return fullName; }
        }

        public static class CommunityDataBean implements Serializable {
            private String name;

            public String getName() { return name; }
        }
    }

    /** A photo of the order; servicePhotoType.key is "beforephoto" or "afterphoto". */
    public static class ServicePhotosBean implements Serializable {
        /**
         * Photo link as text.
         */
        private String url;
        private KeyValueBean servicePhotoType;

        public String getUrl() { return url; }
        public KeyValueBean getServicePhotoType() { return servicePhotoType; }
    }
}
