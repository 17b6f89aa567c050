/*
 * Mutable holder for an int id, a long send time and four text fields. Every getter returns the
 * field exactly as last set, with no checks and no derived values.
 */
package com.library.employee.bean;

public class LeaveBedLocalBean {
    private int id;
    private String title;
    private String careClassify;
    /**
     * Stored apart from careClassify, so setting one never changes or checks the other.
     */
    private String confirmCareClassify;
    /**
     * A primitive long, so it reads 0 until setSendTime is called; the class fixes no unit for it.
     */
    private long sendTime;
    private String bed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getBed() {
        return bed;
    }

    public void setBed(String bed) {
        this.bed = bed;
    }
}
