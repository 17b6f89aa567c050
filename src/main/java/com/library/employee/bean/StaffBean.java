/*
 * Holds one attendant as a key and version plus three nested parts: user account data, personal
 * info with a sex value, and a list of home roles. Every nested type is Serializable too, so Java
 * serialization of a StaffBean succeeds as long as the list instance itself is serializable. All
 * getters are read-only.
 */
package com.library.employee.bean;

import java.io.Serializable;
import java.util.List;

/** Attendant (staff member) from api/attendant/query and api/attendant/search. */
public class StaffBean implements Serializable {
    private int pkAttendant;
    /**
     * The attendant's own version, separate from the version ints carried by the nested user and
     * personal info.
     */
    private int version;
    private CommonUserBean commonUser;
    private PersonalInfoBean personalInfo;
    /**
     * Null, not empty, when the reply omits the roles.
     */
    private List<HomeRolesBean> homeRoles;

    public int getPkAttendant() {
        return pkAttendant;
    }

    public int getVersion() {
        return version;
    }

    public CommonUserBean getCommonUser() {
        return commonUser;
    }

    public PersonalInfoBean getPersonalInfo() {
        return personalInfo;
    }

    public List<HomeRolesBean> getHomeRoles() {
        return homeRoles;
    }

    public static class CommonUserBean implements Serializable {
        private int pkUser;
        private String code;
        private int version;

        public int getPkUser() {
            return pkUser;
        }

        public String getCode() {
            return code;
        }

        public int getVersion() {
            return version;
        }
    }

    /**
     * A distinct class from MemberVolunteerBean.PersonalInfoBean and the other same-named nested
     * types; they are not interchangeable even where fields match.
     */
    public static class PersonalInfoBean implements Serializable {
        private int pkPersonalInfo;
        private int version;
        private String name;
        private String phone;
        private SexBean sex;

        public int getPkPersonalInfo() {
            return pkPersonalInfo;
        }

        public int getVersion() {
            return version;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public SexBean getSex() {
            return sex;
        }
    }

    /**
     * Only the display value is readable; the key has no getter.
     */
    public static class SexBean implements Serializable {
        private String key;
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class HomeRolesBean implements Serializable {
        private int pkHomeRole;
        private String name;

        public int getPkHomeRole() {
            return pkHomeRole;
        }

        public String getName() {
            return name;
        }
    }
}
