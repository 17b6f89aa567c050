/*
 * Serializable, mutable record keyed by pkOrder with a member name, a bed, a service type as text,
 * a count, a cycle, a status, an attendant, a finish time as text and an appoint time as a long.
 * It has the same-named fields with the same types as NanHaiNursingProjectBean but lacks
 * pkSerciveType, pkAttendant, orderContext, pkMember and version.
 */
package com.library.employee.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields breaks deserializing earlier instances.
 */
public class NursingProjectBean implements Serializable{
    private int pkOrder;
    private String memberName;
    private String bed;
    private String serciveType;
    private int number;
    private String cycle;
    private String status;
    private String attendant;
    /**
     * Text, unlike appointTime, so the two cannot be compared directly.
     */
    private String finishTime;
    /**
     * A primitive long defaulting to 0, so an unset time cannot be told apart from a stored 0.
     */
    private long appointTime;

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
}
