package com.library.employee.bean;

/** A plain {code, msg, data} reply of the dining endpoints (cancel, aff). */
public class Response {
    private String code;
    private String msg;
    private Object data;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public Object getData() { return data; }
}
