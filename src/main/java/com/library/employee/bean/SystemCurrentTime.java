package com.library.employee.bean;

/** Reply of api/getCurrentTime: code "200" and the server time in epoch ms. */
public class SystemCurrentTime {
    private String code;
    private String msg;
    private long data;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public long getData() { return data; }
}
