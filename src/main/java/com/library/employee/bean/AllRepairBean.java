/*
 * Holds one repair request: its number, place, text, times, status, organization, requesting user,
 * assigned attendant and an optional picture URL. Every nested bean implements Serializable, so
 * the whole record can go through Java serialization. The nested Attendantbean reuses this file's
 * CommonUserBean, so an attendant's name is read through getAttendant().getCommonUser().getName().
 * Fields typed Object stay null when the data lacks them, while int and long fields fall back to
 * 0.
 */
package com.library.employee.bean;

import java.io.Serializable;

public class AllRepairBean implements Serializable {
    /**
     * pkRepair : 1
     * repairNo : 20170420113517
     * place : 体育馆
     * repairClassify : null
     * content : 桌子断了
     * createTime : 1492659317000
     * repairTime : 0
     * repairStatus : {"key":"APPROVAL_WAITING","value":"待审批","props":null}
     * ifSignificant : null
     * organization : {"pkOrganization":1,"version":0}
     * commonUser : {"pkUser":2,"version":0}
     * worker : null
     * phone : null
     * description : 桌子断了
     * version : 0
     */

    private int pkRepair;
    /**
     * Kept as a String, so a 14-digit number like the sample stays as text and its format is not
     * changed; it cannot fit in an int.
     */
    private String repairNo;
    private String place;
    private Object repairClassify;
    private String content;
    /**
     * A long at the same 13-digit scale as the other time fields in these beans.
     */
    private long createTime;
    /**
     * The sample gives 0, and a long field also reads 0 when the value is absent, so 0 alone
     * cannot tell "unset" from a real value.
     */
    private long repairTime;
    /**
     * Status as a key/value pair, for example key APPROVAL_WAITING with display text 待审批.
     */
    private RepairStatusBean repairStatus;
    /**
     * Untyped and null in the sample, so callers check for null before casting.
     */
    private Object ifSignificant;
    /**
     * Organization reference that carries only an id and a version.
     */
    private OrganizationBean organization;
    /**
     * User who filed the request. The name field in CommonUserBean is not in the sample, so it may
     * be null.
     */
    private CommonUserBean commonUser;
    /**
     * A String here, even though the sample value is null.
     */
    private String worker;
    /**
     * Untyped Object, unlike the String phone in AtyPublic.
     */
    private Object phone;
    private String description;
    private int version;
    /**
     * Not in the sample record, so it stays null unless the source supplies it.
     */
    private String pictureUrl;
    /**
     * Untyped, and null unless the source supplies it.
     */
    private Object countResults;
    /**
     * Attendant that wraps a CommonUserBean, so its user's name needs two getter calls.
     */
    private Attendantbean attendant;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public Attendantbean getAttendant() {
        return attendant;
    }

    public void setAttendant(Attendantbean attendant) {
        this.attendant = attendant;
    }

    public Object getCountResults() {
        return countResults;
    }

    public void setCountResults(Object countResults) {
        this.countResults = countResults;
    }

    public int getPkRepair() {
        return pkRepair;
    }

    public void setPkRepair(int pkRepair) {
        this.pkRepair = pkRepair;
    }

    public String getRepairNo() {
        return repairNo;
    }

    public void setRepairNo(String repairNo) {
        this.repairNo = repairNo;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public Object getRepairClassify() {
        return repairClassify;
    }

    public void setRepairClassify(Object repairClassify) {
        this.repairClassify = repairClassify;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getRepairTime() {
        return repairTime;
    }

    public void setRepairTime(long repairTime) {
        this.repairTime = repairTime;
    }

    public RepairStatusBean getRepairStatus() {
        return repairStatus;
    }

    public void setRepairStatus(RepairStatusBean repairStatus) {
        this.repairStatus = repairStatus;
    }

    public Object getIfSignificant() {
        return ifSignificant;
    }

    public void setIfSignificant(Object ifSignificant) {
        this.ifSignificant = ifSignificant;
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

    public String getWorker() {
        return worker;
    }

    public void setWorker(String worker) {
        this.worker = worker;
    }

    public Object getPhone() {
        return phone;
    }

    public void setPhone(Object phone) {
        this.phone = phone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Repair status as a machine key, display text and untyped props.
     */
    public static class RepairStatusBean implements Serializable {
        /**
         * key : APPROVAL_WAITING
         * value : 待审批
         * props : null
         */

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

    /**
     * Organization reference with only an id and a version counter.
     */
    public static class OrganizationBean implements Serializable {
        /**
         * pkOrganization : 1
         * version : 0
         */

        private int pkOrganization;
        private int version;

        public int getPkOrganization() {
            return pkOrganization;
        }

        public void setPkOrganization(int pkOrganization) {
            this.pkOrganization = pkOrganization;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Shared by commonUser and Attendantbean; name is the one field that is not in the sample.
     */
    public static class CommonUserBean implements Serializable {
        /**
         * pkUser : 2
         * version : 0
         */

        private int pkUser;
        private String name;
        private int version;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPkUser() {
            return pkUser;
        }

        public void setPkUser(int pkUser) {
            this.pkUser = pkUser;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Holds the attendant id and its user through this file's CommonUserBean, not through the
     * separate top-level AttendantBean type.
     */
    public static class Attendantbean implements Serializable {
        /**
         * pkAttendant : 1
         */

        private CommonUserBean commonUser;
        private int pkAttendant;

        public CommonUserBean getCommonUser() {
            return commonUser;
        }

        public void setCommonUser(CommonUserBean commonUser) {
            this.commonUser = commonUser;
        }

        public int getPkAttendant() {
            return pkAttendant;
        }

        public void setPkAttendant(int pkAttendant) {
            this.pkAttendant = pkAttendant;
        }
    }
}
