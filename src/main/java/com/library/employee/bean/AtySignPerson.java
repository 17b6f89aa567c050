/*
 * Holds one signed-up person's name, full name and ID number as strings; it isn't Serializable.
 */
package com.library.employee.bean;

/** Row of api/activitysignup/queryallbypkactivity. */
public class AtySignPerson {
    private String name;
    private String fullName;
    private String idNumber;

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public String getIdNumber() {
        return idNumber;
    }
}
