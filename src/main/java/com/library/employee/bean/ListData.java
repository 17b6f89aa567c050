package com.library.employee.bean;

import java.io.Serializable;

/** A key/value row of the picker screen, returned to the caller as an extra. */
public class ListData implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
