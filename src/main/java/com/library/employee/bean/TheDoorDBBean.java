package com.library.employee.bean;

/** One row of the theDoorSql table: a date key and the order-list JSON stored for it. */
public class TheDoorDBBean {
    private int id;
    private String time;
    private String json;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getJson() { return json; }
    public void setJson(String json) { this.json = json; }
}
