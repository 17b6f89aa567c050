/*
 * Read-only pair of building key and name; an absent key reads as 0.
 */
package com.library.employee.bean;

/** Row of api/orgbuilding/query. */
public class OrgBuildingQuery {
    private int pkOrgBuilding;
    private String name;

    public int getPkOrgBuilding() {
        return pkOrgBuilding;
    }

    public String getName() {
        return name;
    }
}
