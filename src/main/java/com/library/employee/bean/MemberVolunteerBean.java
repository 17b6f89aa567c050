/*
 * Carries a member volunteer as a key plus nested personal info (name, ID number, sex), with
 * read-only getters at each level. Every nested type is Serializable as well, so the whole
 * volunteer can go through Java serialization, as it must when embedded in another Serializable
 * object.
 */
package com.library.employee.bean;

import java.io.Serializable;

/** Member volunteer from api/membervolunteer/search and inside ActivityBean. */
public class MemberVolunteerBean implements Serializable {
    private int pkMemberVolunteer;
    private PersonalInfoBean personalInfo;

    public int getPkMemberVolunteer() {
        return pkMemberVolunteer;
    }

    public PersonalInfoBean getPersonalInfo() {
        return personalInfo;
    }

    public static class PersonalInfoBean implements Serializable {
        private String name;
        private String idNumber;
        private SexBean sex;

        public String getName() {
            return name;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public SexBean getSex() {
            return sex;
        }
    }

    /**
     * Only the display value has a getter; the key is held but not exposed.
     */
    public static class SexBean implements Serializable {
        private String key;
        private String value;

        public String getValue() {
            return value;
        }
    }
}
