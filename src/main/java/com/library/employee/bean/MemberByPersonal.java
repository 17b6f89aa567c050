/*
 * Serializable, mutable record of a person's name, identity, contact and address fields, held in
 * private fields with one getter and one setter each. No setter validates, trims or cross-checks
 * its value, and no field is derived from another, so callers must keep related fields consistent
 * themselves. Reference fields start null and numeric fields start 0 until they are set.
 */
package com.library.employee.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from this class's structure.
 * Adding, removing or retyping any field therefore makes instances serialized before the change
 * fail to deserialize.
 */
public class MemberByPersonal implements Serializable {
    /**
     * Kept as text rather than a date type and never parsed here. It is independent of age.
     */
    private String birthday;
    private String country;
    private String houseDetail;
    private String code;
    private String city;
    private String county;
    /**
     * Typed Object, so any value can be stored and callers must cast when reading. Serializing
     * this object throws NotSerializableException if the stored value is not itself Serializable.
     */
    private Object description;
    /**
     * An int rather than a boolean, so every int value is accepted and any meaning given to
     * particular numbers is decided by callers.
     */
    private int isMember;
    /**
     * The region ids are not one type: cityId, countyId, provinceId and townStreetId are int and
     * default to 0, while countryId, administrativeId and communityId are String and default to
     * null. An unset id therefore reads differently depending on the field.
     */
    private int cityId;
    private String idNumber;
    /**
     * Both int keys, pkPersonalInfo and pkMember, read 0 when unset, which this class alone cannot
     * tell apart from a stored key of 0.
     */
    private int pkPersonalInfo;
    private String countryId;
    private int pkMember;
    private String province;
    private String administrativeId;
    private int countyId;
    private String communityId;
    /**
     * Free text; no set of allowed values is enforced here.
     */
    private String sex;
    private String community;
    private int provinceId;
    private String townStreet;
    /**
     * A String, although pkMember and pkPersonalInfo are int, so it is compared and stored as
     * text.
     */
    private String pkContactAddress;
    /**
     * Held apart from mobilePhone; neither setter copies its value into the other.
     */
    private String phone;
    private String houseRegisterDetail;
    private String administrative;
    private String name;
    private String serviceDetailAddress;
    /**
     * Stored as given and never computed from birthday, so it can go stale or disagree with it.
     */
    private int age;
    private int townStreetId;
    private String mobilePhone;//手机号

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHouseDetail() {
        return houseDetail;
    }

    public void setHouseDetail(String houseDetail) {
        this.houseDetail = houseDetail;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public int getPkPersonalInfo() {
        return pkPersonalInfo;
    }

    public void setPkPersonalInfo(int pkPersonalInfo) {
        this.pkPersonalInfo = pkPersonalInfo;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public int getPkMember() {
        return pkMember;
    }

    public void setPkMember(int pkMember) {
        this.pkMember = pkMember;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAdministrativeId() {
        return administrativeId;
    }

    public void setAdministrativeId(String administrativeId) {
        this.administrativeId = administrativeId;
    }

    public int getCountyId() {
        return countyId;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getTownStreet() {
        return townStreet;
    }

    public void setTownStreet(String townStreet) {
        this.townStreet = townStreet;
    }

    public String getPkContactAddress() {
        return pkContactAddress;
    }

    public void setPkContactAddress(String pkContactAddress) {
        this.pkContactAddress = pkContactAddress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHouseRegisterDetail() {
        return houseRegisterDetail;
    }

    public void setHouseRegisterDetail(String houseRegisterDetail) {
        this.houseRegisterDetail = houseRegisterDetail;
    }

    public String getAdministrative() {
        return administrative;
    }

    public void setAdministrative(String administrative) {
        this.administrative = administrative;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServiceDetailAddress() {
        return serviceDetailAddress;
    }

    public void setServiceDetailAddress(String serviceDetailAddress) {
        this.serviceDetailAddress = serviceDetailAddress;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getTownStreetId() {
        return townStreetId;
    }

    public void setTownStreetId(int townStreetId) {
        this.townStreetId = townStreetId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
