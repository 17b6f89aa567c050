/*
 * Adds organiser address, contact name, phone, description and report key to an activity row,
 * inheriting all its getters and its Serializable marker.
 */
package com.library.employee.bean;

/** Reply of api/activity/appactivitydetail: the list row's fields plus the detail ones. */
public class SpecialActivitiesDetail extends SpecialActivities {
    private String orgAddress;
    private String userName;
    private String phone;
    private String description;
    /**
     * Boxed, so it stays null when the reply has no value, rather than reading 0 like the
     * primitive keys.
     */
    private Integer pkActivityReport;

    public String getOrgAddress() {
        return orgAddress;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescription() {
        return description;
    }

    public Integer getPkActivityReport() {
        return pkActivityReport;
    }
}
