package com.library.employee.bean;

/** One home menu cell: its label and the badge count shown beside it. */
public class HomeAdapterBean {
    private String name;
    private int count;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
