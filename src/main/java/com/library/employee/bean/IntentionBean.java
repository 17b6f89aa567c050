package com.library.employee.bean;

/** Enum entry {key, value}: an intention level or a visit way. */
public class IntentionBean {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
