/*
 * Serializable record with the same field names as NursingProjectBean. Here, though, number,
 * cycle, status, attendant, finishTime and appointTime are typed Object, so each can hold null or
 * a value of any type, and readers must check and cast.
 */
package com.library.employee.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form depends on this exact field list.
 */
public class NursingServiceBean implements Serializable{
    /**
     * pkOrder stays a primitive int defaulting to 0, unlike the Object fields below, which default
     * to null.
     */
    private int pkOrder;
    private String memberName;
    private String bed;
    private String serciveType;
    /**
     * Because these six fields are Object, serialization succeeds only if each stored value is
     * itself Serializable; otherwise writeObject throws NotSerializableException.
     */
    private Object number;
    private Object cycle;
    private Object status;
    private Object attendant;
    private Object finishTime;
    private Object appointTime;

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

    public Object getNumber() {
        return number;
    }

    public void setNumber(Object number) {
        this.number = number;
    }

    public Object getCycle() {
        return cycle;
    }

    public void setCycle(Object cycle) {
        this.cycle = cycle;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public Object getAttendant() {
        return attendant;
    }

    public void setAttendant(Object attendant) {
        this.attendant = attendant;
    }

    public Object getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Object finishTime) {
        this.finishTime = finishTime;
    }

    public Object getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(Object appointTime) {
        this.appointTime = appointTime;
    }
}
