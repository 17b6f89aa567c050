/*
 * Pairs a key string with a display string in a serializable holder with plain accessors; either
 * value may be null.
 */
package com.library.employee.bean;

import java.io.Serializable;

public class ChargeTypeBean implements Serializable {

    private String factKey;
    private String displayName;

    public String getFactKey() {
        return factKey;
    }

    public void setFactKey(String factKey) {
        this.factKey = factKey;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


}
