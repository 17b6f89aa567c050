package com.library.employee.bean;

/** The forced-update notice carried in a server error's exMessage. */
public class UpdateAppBean {
    private String url;
    private String version;
    private String comment;

    public String getUrl() { return url; }
    public String getVersion() { return version; }
    public String getComment() { return comment; }
}
