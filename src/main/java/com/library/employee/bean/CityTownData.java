/*
 * Holds one administrative division row: a numeric id, its division code as text, and its display
 * name.
 */
package com.library.employee.bean;

/** Row of api/administrativedivision/query. */
public class CityTownData {
    private int id;
    private String code;
    private String name;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
