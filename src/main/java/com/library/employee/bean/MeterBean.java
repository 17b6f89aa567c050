package com.library.employee.bean;

/** A month offered in the meter-reading date popup. */
public class MeterBean {
    private String date;
    private boolean click;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
