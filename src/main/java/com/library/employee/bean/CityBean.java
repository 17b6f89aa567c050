package com.library.employee.bean;

/** One region of assets/city.json: code of 2 (province), 4 (city) or 6 (area) digits. */
public class CityBean {
    private int id;
    private String code;
    private String name;
    private String fullName;

    public int getId() { return id; }
    public String getCode() { return code; }
    public String getName() { return name; }
    public String getFullName() { return fullName; }
}
