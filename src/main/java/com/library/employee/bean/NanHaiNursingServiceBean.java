/*
 * Serializable, mutable record keyed by pkOrder, holding the same fields with the same types as
 * NanHaiNursingProjectBean: a member, a bed, a service type as text plus key, a count, a cycle, a
 * status, an attendant as text plus key, finish and appoint times, order text and a version.
 * Getters return fields as last set, without defaults beyond Java's own: null for Strings and 0
 * for numbers. With no shared supertype, converting between the two classes means copying each
 * field by hand.
 */
package com.library.employee.bean;

import java.io.Serializable;

/**
 * Without a serialVersionUID, the serialized form is tied to the exact field list below, so edits
 * to it break reading older serialized data.
 */
public class NanHaiNursingServiceBean implements Serializable{
    private int pkOrder;
    private String memberName;
    private String bed;
    private String serciveType;
    /**
     * Set independently of serciveType; a caller can store a key that does not match the text.
     */
    private int pkSerciveType;
    private int number;

    private String cycle;
    private String status;
    private String attendant;
    /**
     * Not linked to attendant; each setter changes only its own field.
     */
    private int pkAttendant;

    /**
     * Held as a String while appointTime below is a long, so the two time fields need different
     * handling by readers.
     */
    private String finishTime;
    /**
     * Defaults to 0 when never set, indistinguishable from an explicit 0.
     */
    private long appointTime;
    private String orderContext;

    private int pkMember;
    /**
     * Stored and returned unchanged; no method here bumps or checks it.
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
