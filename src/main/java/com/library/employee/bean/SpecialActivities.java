/*
 * Read-only row for one activity: key, two image links, status and type strings, theme, name,
 * start and end times, money as text and two counts. It is Serializable and its subclass adds
 * detail fields, so a row can be passed whole through Java serialization.
 */
package com.library.employee.bean;

import java.io.Serializable;

/** Row of api/activity/queryappactivity. */
public class SpecialActivities implements Serializable {
    private int pkActivity;
    private String imgUrl;
    private String picUrl;
    private String activityStatus;
    private String activityType;
    private String theme;
    private String name;
    /**
     * Primitive longs: a missing time reads as 0, not null.
     */
    private long startTime;
    private long endTime;
    /**
     * Money is text, not a number, so it has to be parsed before any arithmetic.
     */
    private String money;
    private int activityNumber;
    private int mostActivityNumber;

    public int getPkActivity() {
        return pkActivity;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getTheme() {
        return theme;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getMoney() {
        return money;
    }

    public int getActivityNumber() {
        return activityNumber;
    }

    public int getMostActivityNumber() {
        return mostActivityNumber;
    }
}
