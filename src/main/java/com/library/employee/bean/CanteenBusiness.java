package com.library.employee.bean;

/** Reply of food/findMemberDiningIsRun: data 1 = the canteen is open. */
public class CanteenBusiness {
    private String code;
    private String msg;
    private int data;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public int getData() { return data; }
}
