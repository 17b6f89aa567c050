package com.library.employee.bean;

/** One SOS type or status enum entry (key, display value); the "all" entry has only a value. */
public class HelpTypeOrStatusBean {
    private String key;
    private String value;

    public HelpTypeOrStatusBean() {
    }

    public HelpTypeOrStatusBean(String value) {
        this.value = value;
    }

    public String getKey() { return key; }
    public String getValue() { return value; }
}
