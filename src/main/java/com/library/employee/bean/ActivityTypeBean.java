/*
 * A type key with its display value; AtyPointData.ActivityTypeToAppViewsBean reuses it by
 * extension.
 */
package com.library.employee.bean;

import java.io.Serializable;

/** Activity type from api/activity/queryalltype. */
public class ActivityTypeBean implements Serializable {
    private String typeKey;
    private String typeValue;

    public String getTypeKey() {
        return typeKey;
    }

    public String getTypeValue() {
        return typeValue;
    }
}
