/*
 * Holds one record with an integer id, an untyped relation, a boolean flag and a reference to a
 * related item by key and version, all through plain accessors with no checks.
 */
package com.library.employee.bean;

import java.io.Serializable;

public class ContactBean implements Serializable {

    private Object countResults;
    private int pkContacts;
    /**
     * relation is an Object, so it must be null or Serializable for the bean to serialize.
     */
    private Object relation;
    /**
     * As a primitive boolean, sosContact defaults to false and cannot express an unknown state;
     * its getter uses the isX form.
     */
    private boolean sosContact;
    private PersonalInfoBean personalInfo;
    private int version;

    public Object getCountResults() {
        return countResults;
    }

    public void setCountResults(Object countResults) {
        this.countResults = countResults;
    }

    public int getPkContacts() {
        return pkContacts;
    }

    public void setPkContacts(int pkContacts) {
        this.pkContacts = pkContacts;
    }

    public Object getRelation() {
        return relation;
    }

    public void setRelation(Object relation) {
        this.relation = relation;
    }

    public boolean isSosContact() {
        return sosContact;
    }

    public void setSosContact(boolean sosContact) {
        this.sosContact = sosContact;
    }

    public PersonalInfoBean getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(PersonalInfoBean personalInfo) {
        this.personalInfo = personalInfo;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Implements Serializable so that default serialization of a ContactBean whose personalInfo is
     * non-null succeeds.
     */
    public static class PersonalInfoBean implements Serializable {

        private int pkPersonalInfo;
        private int version;

        public int getPkPersonalInfo() {
            return pkPersonalInfo;
        }

        public void setPkPersonalInfo(int pkPersonalInfo) {
            this.pkPersonalInfo = pkPersonalInfo;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
