/*
 * Serializable holder for an attendant id and a nested user. That nested CommonUserBean has only a
 * name and is a different type from AllRepairBean.CommonUserBean, so one cannot be assigned to the
 * other.
 */
package com.library.employee.bean;

import java.io.Serializable;

public class AttendantBean implements Serializable{
    /**
     * pkAttendant : 1
     */

    private int pkAttendant;
    private CommonUserBean commonUser;

    public int getPkAttendant() {
        return pkAttendant;
    }

    public void setPkAttendant(int pkAttendant) {
        this.pkAttendant = pkAttendant;
    }

    public CommonUserBean getCommonUser() {
        return commonUser;
    }

    public void setCommonUser(CommonUserBean commonUser) {
        this.commonUser = commonUser;
    }

    /**
     * Carries only the name, with no id or version.
     */
    public static class CommonUserBean implements Serializable{

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
