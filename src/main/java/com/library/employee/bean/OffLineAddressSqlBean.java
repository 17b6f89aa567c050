/*
 * Record held in public fields with no accessors; code reads and writes them directly.
 */
package com.library.employee.bean;

public class OffLineAddressSqlBean {
    public int pkCommunityData;
    public String street;
    public int addressId;
    public String addressName;
    public String addressCode;
    public int pkUser;
    public String statusKey;
}
