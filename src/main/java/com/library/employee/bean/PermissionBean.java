/*
 * One menu entry as code, display text and path, with getters only and nothing to change them.
 */
package com.library.employee.bean;

/** One menu item from api/rbac/permission/appmenuitems. */
public class PermissionBean {
    private String code;
    private String display;
    private String path;

    public String getCode() { return code; }
    public String getDisplay() { return display; }
    public String getPath() { return path; }
}
