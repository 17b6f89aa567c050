/*
 * Holds the reply of the member uniqueness check by ID. flag decides which branch means something:
 * personalInfo for a person who is not yet a member, and member for an existing one. Callers
 * therefore branch on getFlag before reading either field. The nested types rebuild the person's
 * identity, sex and contact addresses, and each address points to a region and a community. The
 * class has getters only, so everything is read-only once filled.
 */
package com.library.employee.bean;

import java.util.List;

/**
 * Reply of api/member/judgememunique: flag 1 = a person who is not yet a member (personalInfo),
 * flag 2 = an existing member (member).
 */
public class FindMemberByIDBean {
    private int flag;
    /**
     * When flag is 2, this is not the field to read, and nothing here enforces that.
     */
    private PersonalInfoBean personalInfo;
    /**
     * Typed as the package's own MemberBean, so an existing member arrives with the full member
     * record.
     */
    private MemberBean member;

    public int getFlag() {
        return flag;
    }

    public PersonalInfoBean getPersonalInfo() {
        return personalInfo;
    }

    public MemberBean getMember() {
        return member;
    }

    public static class PersonalInfoBean {
        private int pkPersonalInfo;
        /**
         * Kept beside the key pkPersonalInfo but not interpreted in this class.
         */
        private int version;
        private String name;
        /**
         * Sex is a KeyValueBean pair rather than plain text, in the same shape as addressStatus
         * below.
         */
        private KeyValueBean sex;
        private long birthday;
        private String idNumber;
        private List<ContactAddressesBean> contactAddresses;

        public int getPkPersonalInfo() {
            return pkPersonalInfo;
        }

        public int getVersion() {
            return version;
        }

        public String getName() {
            return name;
        }

        public KeyValueBean getSex() {
            return sex;
        }

        public long getBirthday() {
            return birthday;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public List<ContactAddressesBean> getContactAddresses() {
            return contactAddresses;
        }
    }

    public static class ContactAddressesBean {
        /**
         * Addresses with deleteFlag set are not removed from the list; any filtering on the flag
         * is left to callers.
         */
        private boolean deleteFlag;
        private KeyValueBean addressStatus;
        private AddressBean address;
        private String detailAddress;
        /**
         * The region comes from address (id and full name) and the community from communityData,
         * with detailAddress as free text.
         */
        private CommunityDataBean communityData;

        public boolean isDeleteFlag() {
            return deleteFlag;
        }

        public KeyValueBean getAddressStatus() {
            return addressStatus;
        }

        public AddressBean getAddress() {
            return address;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public CommunityDataBean getCommunityData() {
            return communityData;
        }
    }

    /**
     * Shared by sex and addressStatus. Both key and value are readable, unlike the value-only
     * KeyValueBean classes in other beans.
     */
    public static class KeyValueBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public static class AddressBean {
        private int id;
        private String fullName;

        public int getId() {
            return id;
        }

        public String getFullName() {
            return fullName;
        }
    }

    public static class CommunityDataBean {
        private int pkCommunityData;
        private String name;

        public int getPkCommunityData() {
            return pkCommunityData;
        }

        public String getName() {
            return name;
        }
    }
}
