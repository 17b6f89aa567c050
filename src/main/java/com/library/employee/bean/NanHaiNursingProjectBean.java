/*
 * Serializable, mutable record keyed by pkOrder that holds a member name and key, a bed, a service
 * type kept both as text and as an int key, a count, a cycle, a status, an attendant kept as text
 * and key, two time fields, order text and a version. Its fields and their types match
 * NanHaiNursingServiceBean exactly. The two classes share no supertype, though, so neither can be
 * passed where the other is expected, and a field added to one is absent from the other.
 */
package com.library.employee.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the set or types of fields breaks reading instances
 * serialized before the change.
 */
public class NanHaiNursingProjectBean implements Serializable{

    private int pkOrder;
    private String memberName;
    private String bed;
    private String serciveType;
    /**
     * Paired with serciveType but set independently; nothing here keeps the key and the text in
     * agreement.
     */
    private int pkSerciveType;
    private int number;

    private String cycle;
    private String status;
    private String attendant;
    /**
     * Likewise set separately from attendant, with no check that the two match.
     */
    private int pkAttendant;
    /**
     * finishTime is text while appointTime is a long. Comparing or ordering the two needs a
     * conversion this class does not provide.
     */
    private String finishTime;
    private long appointTime;

    private String orderContext;
    private int pkMember;
    /**
     * A plain int that setVersion simply overwrites; nothing here increments or compares it.
     */
    private int version;

    public int getPkOrder() {
        return pkOrder;
    }

    public void setPkOrder(int pkOrder) {
        this.pkOrder = pkOrder;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getBed() {
        return bed;
    }

    public void setBed(String bed) {
        this.bed = bed;
    }

    public String getSerciveType() {
        return serciveType;
    }

    public void setSerciveType(String serciveType) {
        this.serciveType = serciveType;
    }

    public int getPkSerciveType() {
        return pkSerciveType;
    }

    public void setPkSerciveType(int pkSerciveType) {
        this.pkSerciveType = pkSerciveType;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAttendant() {
        return attendant;
    }

    public void setAttendant(String attendant) {
        this.attendant = attendant;
    }

    public int getPkAttendant() {
        return pkAttendant;
    }

    public void setPkAttendant(int pkAttendant) {
        this.pkAttendant = pkAttendant;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public long getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(long appointTime) {
        this.appointTime = appointTime;
    }

    public String getOrderContext() {
        return orderContext;
    }

    public void setOrderContext(String orderContext) {
        this.orderContext = orderContext;
    }

    public int getPkMember() {
        return pkMember;
    }

    public void setPkMember(int pkMember) {
        this.pkMember = pkMember;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
