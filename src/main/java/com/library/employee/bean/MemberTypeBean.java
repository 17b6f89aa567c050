/*
 * Read-only holder for one member type's key, version and name; with no setters or constructors,
 * only reflective filling such as JSON mapping can set them.
 */
package com.library.employee.bean;

/** One member type from api/membertype/query. */
public class MemberTypeBean {
    private int pkMemberType;
    private int version;
    private String name;

    public int getPkMemberType() { return pkMemberType; }
    public int getVersion() { return version; }
    public String getName() { return name; }
}
