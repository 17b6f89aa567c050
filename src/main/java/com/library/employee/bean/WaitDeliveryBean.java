/*
 * Holds one order as listed for an organisation: keys, times, status, the pre-order, two
 * organisation keys, the service point, service type, member pool contact, attendant contact,
 * contact address and photos. All fields are read-only through getters. Its nested types share
 * simple names with those in TheDoorBean but are separate, slimmer classes, so values cannot be
 * passed between the two beans without copying.
 */
package com.library.employee.bean;

import java.io.Serializable;
import java.util.List;

/** One order from api/order/querybyorg (dispatch list and finished-service list); times in epoch ms. */
public class WaitDeliveryBean implements Serializable {
    private int pkOrder;
    private int version;
    private String orderCode;
    /**
     * Primitive longs: a missing value reads 0, the epoch start.
     */
    private long orderTime;
    private long appointTime;
    private int startHour;
    private int startMinute;
    /**
     * Start and end as hour and minute ints; for example 9, 30 and 11, 0 give 9:30 to 11:00, and
     * absent parts read 0.
     */
    private int endHour;
    private int endMinute;
    /**
     * Boxed Longs in epoch ms, so null marks a missing value instead of 0; unlike TheDoorBean
     * these are numbers, not text.
     */
    private Long startTime;
    private Long finishTime;
    private Long evaluateTime;
    private KeyValueBean memberEvaluation;
    private KeyValueBean orderStatus;
    private PreOrderBean preOrder;
    /**
     * Two fields of the same OrganizationBean type, each holding only an organisation key; they
     * are told apart by field, not by type.
     */
    private OrganizationBean serviceToOrg;
    private OrganizationBean organization;
    private ServicePointBean servicePoint;
    private ServiceTypeBean serviceType;
    private MemberPoolBean memberPool;
    private AttendantBean attendant;
    private ContactAddressBean contactAddress;
    /**
     * Null when the reply has no photos.
     */
    private List<ServicePhotosBean> servicePhotos;

    public int getPkOrder() { return pkOrder; }
    public int getVersion() { return version; }
    public String getOrderCode() { return orderCode; }
    public long getOrderTime() { return orderTime; }
    public long getAppointTime() { return appointTime; }
    public int getStartHour() { return startHour; }
    public int getStartMinute() { return startMinute; }
    public int getEndHour() { return endHour; }
    public int getEndMinute() { return endMinute; }
    public Long getStartTime() { return startTime; }
    public Long getFinishTime() { return finishTime; }
    public Long getEvaluateTime() { return evaluateTime; }
    public KeyValueBean getMemberEvaluation() { return memberEvaluation; }
    public KeyValueBean getOrderStatus() { return orderStatus; }
    public PreOrderBean getPreOrder() { return preOrder; }
    public OrganizationBean getServiceToOrg() { return serviceToOrg; }
    public OrganizationBean getOrganization() { return organization; }
    public ServicePointBean getServicePoint() { return servicePoint; }
    public ServiceTypeBean getServiceType() { return serviceType; }
    public MemberPoolBean getMemberPool() { return memberPool; }
    public AttendantBean getAttendant() { return attendant; }
    public ContactAddressBean getContactAddress() { return contactAddress; }
    public List<ServicePhotosBean> getServicePhotos() { return servicePhotos; }

    /**
     * Same shape as TheDoorBean.KeyValueBean but with no constructors or setters, so it cannot be
     * built in code with values.
     */
    public static class KeyValueBean implements Serializable {
        private String key;
        private String value;

        public String getKey() { return key; }
        public String getValue() { return value; }
    }

    public static class PreOrderBean implements Serializable {
        private int pkPreOrder;
        private String remark;

        public int getPkPreOrder() { return pkPreOrder; }
        public String getRemark() { return remark; }
    }

    /**
     * Key only; it reads 0 when absent.
     */
    public static class OrganizationBean implements Serializable {
        private int pkOrganization;

        public int getPkOrganization() { return pkOrganization; }
    }

    /**
     * Only the key, unlike the top-level ServicePointBean, which also has a name and setters.
     */
    public static class ServicePointBean implements Serializable {
        private int pkServicePoint;

        public int getPkServicePoint() { return pkServicePoint; }
    }

    public static class ServiceTypeBean implements Serializable {
        private int pkServiceType;
        private String name;
        private ServiceClassBean serviceClass;

        public int getPkServiceType() { return pkServiceType; }
        public String getName() { return name; }
        public ServiceClassBean getServiceClass() { return serviceClass; }

        /**
         * Class name only, with no classify value as in TheDoorBean.
         */
        public static class ServiceClassBean implements Serializable {
            private String name;

            public String getName() { return name; }
        }
    }

    public static class MemberPoolBean implements Serializable {
        private PersonalInfoBean personalInfo;

        public PersonalInfoBean getPersonalInfo() { return personalInfo; }

        /**
         * Holds mobilePhone, while the attendant's info holds phone; each side has only that one
         * number field.
         */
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

        /**
         * Its own nested type with name and phone, distinct from the member pool's
         * PersonalInfoBean.
         */
        public static class PersonalInfoBean implements Serializable {
            private String name;
            private String phone;

            public String getName() { return name; }
            public String getPhone() { return phone; }
        }
    }

    /**
     * Same parts as TheDoorBean's contact address; any may be null, so joining them into one line
     * needs null checks.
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

    /** servicePhotoType.key is "beforephoto" or "afterphoto". */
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
