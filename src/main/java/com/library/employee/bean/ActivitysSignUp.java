package com.library.employee.bean;

/** Reply of api/activitysignup/appsavesignupapp; code "0" means saved. */
public class ActivitysSignUp {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
