/*
 * Holds one record with an integer id, a long date, an untyped description and two related items,
 * each kept as a nested key-plus-version object. Accessors store and return values as given, with
 * no checks. Primitive fields default to 0 when never set.
 */
package com.library.employee.bean;

import java.io.Serializable;

public class CleanFinishBean implements Serializable {

    private Object countResults;

    private int pkCleaning;
    private RoomBean room;
    private CreaterBean creater;
    private long cleanDate;
    /**
     * description is an Object, so for the bean to serialize it must be null or hold a
     * Serializable value.
     */
    private Object description;
    private int version;

    public Object getCountResults() {
        return countResults;
    }

    public void setCountResults(Object countResults) {
        this.countResults = countResults;
    }

    public int getPkCleaning() {
        return pkCleaning;
    }

    public void setPkCleaning(int pkCleaning) {
        this.pkCleaning = pkCleaning;
    }

    public RoomBean getRoom() {
        return room;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    public CreaterBean getCreater() {
        return creater;
    }

    public void setCreater(CreaterBean creater) {
        this.creater = creater;
    }

    public long getCleanDate() {
        return cleanDate;
    }

    public void setCleanDate(long cleanDate) {
        this.cleanDate = cleanDate;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * The nested classes implement Serializable because default serialization of the outer bean
     * also writes its room and creater objects; a non-serializable nested value there would throw
     * NotSerializableException.
     */
    public static class RoomBean implements Serializable {

        private int pkRoom;
        private int version;

        public int getPkRoom() {
            return pkRoom;
        }

        public void setPkRoom(int pkRoom) {
            this.pkRoom = pkRoom;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    public static class CreaterBean implements Serializable {

        private int pkUser;
        private int version;

        public int getPkUser() {
            return pkUser;
        }

        public void setPkUser(int pkUser) {
            this.pkUser = pkUser;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
