/*
 * Serializable order record held in public fields, with no accessors or checks.
 */
package com.library.employee.bean;

import java.io.Serializable;

public class OffLineOrderSqlBean implements  Serializable {
    public int orderPk;
    public int pkMember;
    public int preorderPk;

    public String orderName;
    public long orderTime;
    public long orderStartTime;

    public long orderStopTime;
    public int orderTypePk;
    public String orderAddress;

    public int orderVersion;
    public String orderStatus;
    public String orderPersonalName;

    public String phono;
    /**
     * isNewAdd, isDelete, isNetUp and isCanUplode are Strings while isModify is a boolean, so the
     * flags cannot all be read the same way.
     */
    public String isNewAdd;

    public String isDelete;
    public String isNetUp;
    public String isCanUplode;
    public double peice;
    public boolean isModify ;
    public long evaluateTime;
    public String evaluateContent;



}
