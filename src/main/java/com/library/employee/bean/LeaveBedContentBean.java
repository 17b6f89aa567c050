/*
 * Plain holder of nine String fields describing one member entry, with getters and setters and no
 * logic. Every value, including pkMember and createDate, is kept as text exactly as set, so any
 * parsing into numbers or dates is up to callers. All fields start as null. The class does not
 * implement Serializable.
 */
package com.library.employee.bean;

public class LeaveBedContentBean {
    private String type;
    private String title;
    private String organization;
    /**
     * Kept as a String, not an int, so comparing two keys needs equals rather than ==.
     */
    private String pkMember;
    private String memName;
    private String bed;
    private String careClassify;
    /**
     * Stored independently of careClassify; nothing here checks whether the two agree.
     */
    private String confirmCareClassify;
    /**
     * A date held as text; its format is whatever the caller set.
     */
    private String createDate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getPkMember() {
        return pkMember;
    }

    public void setPkMember(String pkMember) {
        this.pkMember = pkMember;
    }

    public String getMemName() {
        return memName;
    }

    public void setMemName(String memName) {
        this.memName = memName;
    }

    public String getBed() {
        return bed;
    }

    public void setBed(String bed) {
        this.bed = bed;
    }

    public String getCareClassify() {
        return careClassify;
    }

    public void setCareClassify(String careClassify) {
        this.careClassify = careClassify;
    }

    public String getConfirmCareClassify() {
        return confirmCareClassify;
    }

    public void setConfirmCareClassify(String confirmCareClassify) {
        this.confirmCareClassify = confirmCareClassify;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
