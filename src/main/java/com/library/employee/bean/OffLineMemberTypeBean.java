/*
 * Public-field record of a member type's key, name, user key and version.
 */
package com.library.employee.bean;

public class OffLineMemberTypeBean {
    public int pkMemberType;
    public String typeName;
    public int pkUser;
    public int version;
}
