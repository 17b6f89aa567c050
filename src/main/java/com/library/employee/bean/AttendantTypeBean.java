/*
 * Serializable holder for an attendant type's id, name and home-role id. It also has an isClick
 * flag that is not in the sample record and stays false until setClick(true) is called.
 */
package com.library.employee.bean;

import java.io.Serializable;

public class AttendantTypeBean implements Serializable {
    /**
     * pkAttendantType : 1
     * name : 接待人员1
     */

    private int pkAttendantType;
    private String name;

    private int pkHomeRole;

    /**
     * Uses boolean-style accessor names, isClick() and setClick(boolean), and is not filled from
     * the sample fields.
     */
    private boolean isClick;

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public int getPkAttendantType() {
        return pkAttendantType;
    }

    public void setPkAttendantType(int pkAttendantType) {
        this.pkAttendantType = pkAttendantType;
    }

    public String getName() {
        return name;
    }

    public int getPkHomeRole() {
        return pkHomeRole;
    }

    public void setPkHomeRole(int pkHomeRole) {
        this.pkHomeRole = pkHomeRole;
    }

    public void setName(String name) {
        this.name = name;
    }

}
