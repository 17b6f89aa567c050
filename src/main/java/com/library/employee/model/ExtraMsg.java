package com.library.employee.model;

/** A JPush custom message; only its "key" (e.g. "ServiceExecuted") is read. */
public class ExtraMsg {
    private String key;

    public String getKey() {
        return key;
    }
}
