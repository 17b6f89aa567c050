/*
 * Models one member record that several member queries share: key and version, member number,
 * personal details with contact addresses, member types, contacts and interests. Each nested class
 * implements Serializable, so a whole member, lists included, can travel as one serialized object.
 * memberNumber is the only field with a setter, and everything else is read-only once the object
 * is built. Version fields appear on the member, the personal info, each address, each contact and
 * each contact's person; they are kept here but never compared or changed.
 */
package com.library.employee.bean;

import java.io.Serializable;
import java.util.List;

/** One member from api/member/pagequerybypoint and the member queries; times in epoch ms. */
public class MemberBean implements Serializable {
    /**
     * The primary key and version are both exposed unchanged, and nothing here compares or
     * increments version.
     */
    private int pkMember;
    private int version;
    private String description;
    private String memberNumber;
    private PersonalInfoBean personalInfo;
    private List<MemberTypesBean> memberTypes;
    private List<ContactBean> contacts;
    private List<InterestBean> interest;

    public int getPkMember() { return pkMember; }
    public int getVersion() { return version; }
    public String getDescription() { return description; }
    public String getMemberNumber() { return memberNumber; }
    /**
     * The one setter in the whole member tree, so the member number can be filled in or replaced
     * on an existing object.
     */
    public void setMemberNumber(String memberNumber) { this.memberNumber = memberNumber; }
    public PersonalInfoBean getPersonalInfo() { return personalInfo; }
    public List<MemberTypesBean> getMemberTypes() { return memberTypes; }
    public List<ContactBean> getContacts() { return contacts; }
    public List<InterestBean> getInterest() { return interest; }

    /**
     * The shared key/value shape for sex and addressStatus, with both parts readable.
     */
    public static class KeyValueBean implements Serializable {
        private String key;
        private String value;

        public String getKey() { return key; }
        public String getValue() { return value; }
    }

    public static class PersonalInfoBean implements Serializable {
        private int pkPersonalInfo;
        private int version;
        private String name;
        private KeyValueBean sex;
        /**
         * A raw long, so any age or date text has to be derived from it by the reader.
         */
        private long birthday;
        private String idNumber;
        private String mobilePhone;
        /**
         * The list is returned as stored, neither sorted nor filtered.
         */
        private List<ContactAddressesBean> contactAddresses;

        public int getPkPersonalInfo() { return pkPersonalInfo; }
        public int getVersion() { return version; }
        public String getName() { return name; }
        public KeyValueBean getSex() { return sex; }
        public long getBirthday() { return birthday; }
        public String getIdNumber() { return idNumber; }
        public String getMobilePhone() { return mobilePhone; }
        public List<ContactAddressesBean> getContactAddresses() { return contactAddresses; }

        public static class ContactAddressesBean implements Serializable {
            private int pkContactAddress;
            private int version;
            /**
             * getContactAddresses does not drop entries whose deleteFlag is true, so filtering is
             * up to callers.
             */
            private boolean deleteFlag;
            private KeyValueBean addressStatus;
            private AddressBean address;
            private CommunityDataBean communityData;
            /**
             * The address parts stay separate: the region via address, the community via
             * communityData, then building, unit and door numbers and detailAddress. This class
             * does not join them.
             */
            private String buildingNumber;
            private String unitNumber;
            private String doorNumber;
            private String detailAddress;

            public int getPkContactAddress() { return pkContactAddress; }
            public int getVersion() { return version; }
            public boolean isDeleteFlag() { return deleteFlag; }
            public KeyValueBean getAddressStatus() { return addressStatus; }
            public AddressBean getAddress() { return address; }
            public CommunityDataBean getCommunityData() { return communityData; }
            public String getBuildingNumber() { return buildingNumber; }
            public String getUnitNumber() { return unitNumber; }
            public String getDoorNumber() { return doorNumber; }
            public String getDetailAddress() { return detailAddress; }

            public static class AddressBean implements Serializable {
                private int id;
                /**
                 * The region carries an id, a text code and the full name, and code is a separate
                 * value from the numeric id.
                 */
                private String code;
                private String fullName;

                public int getId() { return id; }
                public String getCode() { return code; }
                public String getFullName() { return fullName; }
            }

            public static class CommunityDataBean implements Serializable {
                private int pkCommunityData;
                private String name;

                public int getPkCommunityData() { return pkCommunityData; }
                public String getName() { return name; }
            }
        }
    }

    /**
     * A member may hold several types, and each pairs a key with a name.
     */
    public static class MemberTypesBean implements Serializable {
        private int pkMemberType;
        private String name;

        public int getPkMemberType() { return pkMemberType; }
        public String getName() { return name; }
    }

    /**
     * Interests are held as key and name pairs, the same pair of fields that HobbyBean carries.
     */
    public static class InterestBean implements Serializable {
        private int pkInterest;
        private String name;

        public int getPkInterest() { return pkInterest; }
        public String getName() { return name; }
    }

    /** A member's contact link; contacts holds the contact person. */
    public static class ContactBean implements Serializable {
        /**
         * The link holds only the contact person, under a field also named contacts. Reading a
         * contact's name therefore goes getContacts() on the member, getContacts() on the link,
         * then getPersonalInfo().getName().
         */
        private ContactsBean contacts;

        public ContactsBean getContacts() { return contacts; }

        public static class ContactsBean implements Serializable {
            private int pkContacts;
            private int version;
            /**
             * Any number of contacts may be flagged, and nothing here enforces a single one.
             */
            private boolean sosContact;
            private PersonalInfoBean personalInfo;

            public int getPkContacts() { return pkContacts; }
            public int getVersion() { return version; }
            public boolean isSosContact() { return sosContact; }
            public PersonalInfoBean getPersonalInfo() { return personalInfo; }

            /**
             * Shares its name with the member's own PersonalInfoBean but is a smaller shape,
             * carrying only version, name and mobile phone.
             */
            public static class PersonalInfoBean implements Serializable {
                private int version;
                private String name;
                private String mobilePhone;

                public int getVersion() { return version; }
                public String getName() { return name; }
                public String getMobilePhone() { return mobilePhone; }
            }
        }
    }
}
