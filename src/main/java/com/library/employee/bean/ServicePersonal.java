/*
 * Mutable record of an id number, a sign address, a name and two counters, with plain getters and
 * setters and no validation.
 */
package com.library.employee.bean;

public class ServicePersonal {
    private String idNumber;
    private String signAddress;
    private String oldName;
    /**
     * finishCount and nonFinishCount are set independently. No total is kept or checked, and both
     * start at 0.
     */
    private int finishCount;
    private int nonFinishCount;

    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getSignAddress() {
        return signAddress;
    }

    public void setSignAddress(String signAddress) {
        this.signAddress = signAddress;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getNonFinishCount() {
        return nonFinishCount;
    }

    public void setNonFinishCount(int nonFinishCount) {
        this.nonFinishCount = nonFinishCount;
    }
}
