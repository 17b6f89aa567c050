/*
 * Serializable member record exposed as public fields with no accessors or checks, so any code may
 * change any field directly.
 */
package com.library.employee.bean;

import java.io.Serializable;

public class OffLineMemberSqlBean implements Serializable{
    public int pkMember;
    public int pkCommunityData;

    public String memberName;
    public int headColor;
    public String sexKey;
    /**
     * A long, unlike the String birthday in MemberByPersonal, and it reads 0 until assigned.
     */
    public long btithday;
    public String hairpin;
    public int mPersonalInfoPk;
    public String phone;
    public String idNumber;

    public String urgentContect;
    public String urgectPhono;
    public String address;
    public String detailedAddress;
    public String remarks;
    public int pkMemberType;
    /**
     * isModify and isNewAdd are int values rather than boolean, so any int can be stored.
     */
    public int isModify;
    public int isNewAdd;

    public long creatDate;
    public int mVersion;
    public int pkContast;
    public int cVersion;
    public int pkContactAddress;
    public int cpVersion;
    public int addressVersion;
    public int addressCode;

    public int mpVersion;
    public String memberType;
    public String photoPath;
    public String fullName;


}
