/*
 * Holds one building: its primary key and display name.
 */
package com.library.employee.bean;

/** One building from api/orgbuilding/query. */
public class FloorsBean {
    private int pkOrgBuilding;
    private String name;

    public int getPkOrgBuilding() { return pkOrgBuilding; }
    public String getName() { return name; }
}
