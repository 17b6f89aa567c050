/*
 * Holds one dispatched service order as read from the org order query. It carries the order code,
 * the appointment day, a start and end time of day split into hour and minute ints, the status, a
 * remark, the service type, the member served, the assigned attendant and the service address.
 * Every nested class implements Serializable, so the whole order can be passed as one serialized
 * object. Only getters exist, so the order is read-only once filled.
 */
package com.library.employee.bean;

import java.io.Serializable;

/** One dispatched order from api/order/querybyorg; times in epoch ms. */
public class HadDeliveryBean implements Serializable {
    /**
     * No getter exposes pkOrder, so orderCode is the readable identifier.
     */
    private int pkOrder;
    private String orderCode;
    /**
     * The appointment timestamp is a single long, while the time window below is held separately
     * as hours and minutes.
     */
    private long appointTime;
    /**
     * The window is four ints; for example, 9, 30, 11, 0 means 09:30 to 11:00. Formatting and
     * zero-padding are not done in this class.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * OrderStatusBean stores a key but exposes only value.
     */
    private OrderStatusBean orderStatus;
    private PreOrderBean preOrder;
    private ServiceTypeBean serviceType;
    private MemberBean member;
    private AttendantBean attendant;
    private ContactAddressBean contactAddress;

    public String getOrderCode() { return orderCode; }
    public long getAppointTime() { return appointTime; }
    public int getStartHour() { return startHour; }
    public int getStartMinute() { return startMinute; }
    public int getEndHour() { return endHour; }
    public int getEndMinute() { return endMinute; }
    public OrderStatusBean getOrderStatus() { return orderStatus; }
    public PreOrderBean getPreOrder() { return preOrder; }
    public ServiceTypeBean getServiceType() { return serviceType; }
    public MemberBean getMember() { return member; }
    public AttendantBean getAttendant() { return attendant; }
    public ContactAddressBean getContactAddress() { return contactAddress; }

    public static class OrderStatusBean implements Serializable {
        private String key;
        private String value;

        public String getValue() { return value; }
    }

    public static class PreOrderBean implements Serializable {
        private String remark;

        public String getRemark() { return remark; }
    }

    public static class ServiceTypeBean implements Serializable {
        private String name;
        /**
         * The service class sits inside the type, so a label showing both needs
         * getServiceClass().getName() as well as getName().
         */
        private ServiceClassBean serviceClass;

        public String getName() { return name; }
        public ServiceClassBean getServiceClass() { return serviceClass; }

        public static class ServiceClassBean implements Serializable {
            private String name;

            public String getName() { return name; }
        }
    }

    /**
     * Member and attendant each wrap a PersonalInfoBean of a different shape. The member's gives
     * name and mobilePhone; the attendant's gives name, sex, birthday and phone.
     */
    public static class MemberBean implements Serializable {
        private PersonalInfoBean personalInfo;

        public PersonalInfoBean getPersonalInfo() { return personalInfo; }

        public static class PersonalInfoBean implements Serializable {
            private String name;
            private String mobilePhone;

            public String getName() { return name; }
            public String getMobilePhone() { return mobilePhone; }
        }
    }

    public static class AttendantBean implements Serializable {
        private PersonalInfoBean personalInfo;

        public PersonalInfoBean getPersonalInfo() { return personalInfo; }

        public static class PersonalInfoBean implements Serializable {
            private String name;
            /**
             * SexBean stores a key but exposes only its value.
             */
            private SexBean sex;
            /**
             * The attendant's birthday is a raw long, and any age has to be worked out from it by
             * the reader.
             */
            private long birthday;
            private String phone;

            public String getName() { return name; }
            public SexBean getSex() { return sex; }
            public long getBirthday() { return birthday; }
            public String getPhone() { return phone; }

            public static class SexBean implements Serializable {
                private String key;
                private String value;

                public String getValue() { return value; }
            }
        }
    }

    /**
     * The address is split into the region full name, community name, building, unit and door
     * numbers, and free-text detail; this class does not join them into one line.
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

        public static class AddressBean implements Serializable {
            private String fullName;

            public String getFullName() { return fullName; }
        }

        public static class CommunityDataBean implements Serializable {
            private String name;

            public String getName() { return name; }
        }
    }
}
