/*
 * Models one SOS call as read from the record query: its type and status as key/value pairs, when
 * and where it happened, and the member who raised it. The member branch carries the person's
 * name, birthday and contact addresses, plus contact links whose inner person may be flagged as an
 * SOS contact. KeyValueBean is the only nested type with setters, so type and status are the only
 * parts that can be changed in place; everything else is read-only. Every nested type implements
 * Serializable, so a record can be passed as one serialized object.
 */
package com.library.employee.bean;

import java.io.Serializable;
import java.util.List;

/** One SOS record from api/record/query; sosTime in epoch ms. */
public class HelpRecordBean implements Serializable {
    private int pkRecord;
    /**
     * version sits beside pkRecord and is not interpreted by this class.
     */
    private int version;
    /**
     * Type and status share the KeyValueBean shape, whose setters allow both parts to be updated
     * on this object.
     */
    private KeyValueBean sosType;
    private KeyValueBean sosStatus;
    private long sosTime;
    private String sosAddress;
    private MemberBean member;

    public int getPkRecord() { return pkRecord; }
    public int getVersion() { return version; }
    public KeyValueBean getSosType() { return sosType; }
    public KeyValueBean getSosStatus() { return sosStatus; }
    public long getSosTime() { return sosTime; }
    public String getSosAddress() { return sosAddress; }
    public MemberBean getMember() { return member; }

    public static class KeyValueBean implements Serializable {
        private String key;
        private String value;

        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }

    public static class MemberBean implements Serializable {
        private PersonalInfoBean personalInfo;
        private List<ContactsBean> contacts;

        public PersonalInfoBean getPersonalInfo() { return personalInfo; }
        public List<ContactsBean> getContacts() { return contacts; }

        public static class PersonalInfoBean implements Serializable {
            private String name;
            private long birthday;
            /**
             * AddressStatusBean exposes only its key, so choosing among several addresses means
             * comparing keys, not display text.
             */
            private List<ContactAddressesBean> contactAddresses;

            public String getName() { return name; }
            public long getBirthday() { return birthday; }
            public List<ContactAddressesBean> getContactAddresses() { return contactAddresses; }

            public static class ContactAddressesBean implements Serializable {
                private AddressStatusBean addressStatus;
                private AddressBean address;
                private CommunityDataBean communityData;
                /**
                 * Building, unit and door numbers are kept apart from the region and community,
                 * and this class does not join them. This shape also has no free-text detail
                 * field.
                 */
                private String buildingNumber;
                private String unitNumber;
                private String doorNumber;

                public AddressStatusBean getAddressStatus() { return addressStatus; }
                public AddressBean getAddress() { return address; }
                public CommunityDataBean getCommunityData() { return communityData; }
                public String getBuildingNumber() { return buildingNumber; }
                public String getUnitNumber() { return unitNumber; }
                public String getDoorNumber() { return doorNumber; }

                public static class AddressStatusBean implements Serializable {
                    private String key;
                    private String value;

                    public String getKey() { return key; }
                }

                public static class AddressBean implements Serializable {
                    /**
                     * name is stored without a getter, so only fullName can be read.
                     */
                    private String name;
                    private String fullName;

                    public String getFullName() { return fullName; }
                }

                public static class CommunityDataBean implements Serializable {
                    private String name;

                    public String getName() { return name; }
                }
            }
        }

        /** A member's contact link; contacts holds the contact person. */
        public static class ContactsBean implements Serializable {
            /**
             * Two levels are named contacts: MemberBean.contacts is the list of links, and each
             * link's contacts field, typed ContactsBean1, is the person.
             */
            private ContactsBean1 contacts;

            public ContactsBean1 getContacts() { return contacts; }

            public static class ContactsBean1 implements Serializable {
                /**
                 * pkContacts has no getter in this class.
                 */
                private int pkContacts;
                /**
                 * Several contacts may be flagged, and nothing here requires exactly one to be.
                 */
                private boolean sosContact;
                private PersonalInfoBean personalInfo;

                public boolean isSosContact() { return sosContact; }
                public PersonalInfoBean getPersonalInfo() { return personalInfo; }

                public static class PersonalInfoBean implements Serializable {
                    private String name;
                    private String mobilePhone;
                    /**
                     * phone is stored but has no getter, so only mobilePhone can be read for a
                     * contact.
                     */
                    private String phone;

                    public String getName() { return name; }
                    public String getMobilePhone() { return mobilePhone; }
                }
            }
        }
    }
}
