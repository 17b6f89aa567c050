/*
 * Public-field record linking a photo name and type to an order key.
 */
package com.library.employee.bean;

public class OffLinePhotoSqlBean {
    public int id;
    public int pkOrder;
    public String photoName;
    public String type;
    public String isNewAdd;
}
