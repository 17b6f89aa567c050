/*
 * Holds one attendant's key, name, sex, birthday and phone; unlike ActivityBean it isn't
 * Serializable, so it can't go into an intent as a Serializable extra.
 */
package com.library.employee.bean;

/** One attendant free for an order, from api/preorder/queryattendanteveryday; birthday as yyyy-MM-dd. */
public class AttendantPersonBean {
    private int pkAttendant;
    private String name;
    private SexBean sex;
    private String birthday;
    private String mobilePhone;

    public int getPkAttendant() { return pkAttendant; }
    public String getName() { return name; }
    public SexBean getSex() { return sex; }
    public String getBirthday() { return birthday; }
    public String getMobilePhone() { return mobilePhone; }

    public static class SexBean {
        /**
         * key has no getter; only value can be read.
         */
        private String key;
        private String value;

        public String getValue() { return value; }
    }
}
