/*
 * Holds one user's profile as a tree of serializable plain objects: the outer bean carries the
 * pkAttendant id plus one service point, one organization, one common-user record, one
 * personal-info record and two lists, each modelled by a static nested class. Every class only
 * stores what its setters receive and hands it back from its getters, with no validation, copying
 * or derived values. Because every nested class also implements Serializable, the whole tree can
 * go through Java serialization, provided the values placed in the Object-typed fields and the
 * List implementations are themselves serializable.
 */
package com.library.employee.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM computes one from each
 * class's structure; adding, removing or retyping a field changes it, and copies serialized
 * earlier will then fail to deserialize.
 */
public class UserInfoBean implements Serializable {
    /**
     * Primitive int, so an unset id reads as 0 rather than null, and callers cannot tell "not set"
     * apart from an id of 0.
     */
    private int pkAttendant;
    private ServicePointBean servicePoint;
    private OrganizationBean organization;
    private CommonUserBean commonUser;
    private PersonalInfoBean personalInfo;
    /**
     * The getters return these list references directly and the setters store the caller's list
     * without copying, so changes made through either side show up in the bean; each field stays
     * null until its setter is called.
     */
    private List<AttendantTypesBean> attendantTypes;
    private List<HomeRolesBean> homeRoles;

    public int getPkAttendant() {
        return pkAttendant;
    }

    public void setPkAttendant(int pkAttendant) {
        this.pkAttendant = pkAttendant;
    }

    public ServicePointBean getServicePoint() {
        return servicePoint;
    }

    public void setServicePoint(ServicePointBean servicePoint) {
        this.servicePoint = servicePoint;
    }

    public OrganizationBean getOrganization() {
        return organization;
    }

    public void setOrganization(OrganizationBean organization) {
        this.organization = organization;
    }

    public CommonUserBean getCommonUser() {
        return commonUser;
    }

    public void setCommonUser(CommonUserBean commonUser) {
        this.commonUser = commonUser;
    }

    public PersonalInfoBean getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(PersonalInfoBean personalInfo) {
        this.personalInfo = personalInfo;
    }

    public List<AttendantTypesBean> getAttendantTypes() {
        return attendantTypes;
    }

    public void setAttendantTypes(List<AttendantTypesBean> attendantTypes) {
        this.attendantTypes = attendantTypes;
    }

    public List<HomeRolesBean> getHomeRoles() {
        return homeRoles;
    }

    public void setHomeRoles(List<HomeRolesBean> homeRoles) {
        this.homeRoles = homeRoles;
    }

    public static class ServicePointBean implements Serializable {
        private int pkServicePoint;
        private String name;

        public int getPkServicePoint() {
            return pkServicePoint;
        }

        public void setPkServicePoint(int pkServicePoint) {
            this.pkServicePoint = pkServicePoint;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class OrganizationBean implements Serializable {
        private int pkOrganization;
        private String name;

        public int getPkOrganization() {
            return pkOrganization;
        }

        public void setPkOrganization(int pkOrganization) {
            this.pkOrganization = pkOrganization;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class CommonUserBean implements Serializable {

        private int pkUser;
        private String code;
        private String name;

        public int getPkUser() {
            return pkUser;
        }

        public void setPkUser(int pkUser) {
            this.pkUser = pkUser;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class PersonalInfoBean implements Serializable {
        private int pkPersonalInfo;
        private String name;
        private SexBean sex;
        /**
         * Kept as a raw long with no unit or conversion applied here; it is 0 when never set.
         */
        private long birthday;
        private String idNumber;
        /**
         * Typed as Object, so any value can be stored; serializing the enclosing bean throws
         * NotSerializableException if the stored object does not implement Serializable, and the
         * same holds for address and SexBean.props.
         */
        private Object mobilePhone;
        private Object address;

        public int getPkPersonalInfo() {
            return pkPersonalInfo;
        }

        public void setPkPersonalInfo(int pkPersonalInfo) {
            this.pkPersonalInfo = pkPersonalInfo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public SexBean getSex() {
            return sex;
        }

        public void setSex(SexBean sex) {
            this.sex = sex;
        }

        public long getBirthday() {
            return birthday;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public Object getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(Object mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public Object getAddress() {
            return address;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        /**
         * A key/value pair with an extra untyped props slot; nothing here ties key to value, so
         * callers must keep the pair consistent themselves.
         */
        public static class SexBean implements Serializable {
            private String key;
            private String value;
            private Object props;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public Object getProps() {
                return props;
            }

            public void setProps(Object props) {
                this.props = props;
            }
        }
    }

    /**
     * Only a name is kept per entry, so duplicate entries in the attendantTypes list can be told
     * apart only by their position.
     */
    public static class AttendantTypesBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The five flags are independent booleans that default to false, so any combination can be
     * stored, including several set at once or none.
     */
    public static class HomeRolesBean implements Serializable {
        private int pkHomeRole;
        private boolean doctor;
        private boolean dispatch;
        private boolean secretary;
        private boolean omni;
        private boolean haveAttendantNode;

        public int getPkHomeRole() {
            return pkHomeRole;
        }

        public void setPkHomeRole(int pkHomeRole) {
            this.pkHomeRole = pkHomeRole;
        }

        public boolean isDoctor() {
            return doctor;
        }

        public void setDoctor(boolean doctor) {
            this.doctor = doctor;
        }

        public boolean isDispatch() {
            return dispatch;
        }

        public void setDispatch(boolean dispatch) {
            this.dispatch = dispatch;
        }

        public boolean isSecretary() {
            return secretary;
        }

        public void setSecretary(boolean secretary) {
            this.secretary = secretary;
        }

        public boolean isOmni() {
            return omni;
        }

        public void setOmni(boolean omni) {
            this.omni = omni;
        }

        /**
         * Boolean accessors use the is prefix, following the JavaBeans naming convention, so the
         * property name derived from this pair is haveAttendantNode.
         */
        public boolean isHaveAttendantNode() {
            return haveAttendantNode;
        }

        public void setHaveAttendantNode(boolean haveAttendantNode) {
            this.haveAttendantNode = haveAttendantNode;
        }
    }
}
