/*
 * Serializable holder for one room's cleaning entry: a room key and number, a worker name, a
 * cleanDate value and a clean flag, with no logic beyond getters and setters. When unset,
 * cleanDate reads 0 and clean reads false, so an unset entry looks the same as one marked not
 * clean.
 */
package com.library.employee.bean;

import java.io.Serializable;

public class HouseCleanBean implements Serializable {
    private int pkRoom;
    private String roomNumber;
    private String worker;
    private long cleanDate;
    private boolean clean;

    public int getPkRoom() {
        return pkRoom;
    }

    public void setPkRoom(int pkRoom) {
        this.pkRoom = pkRoom;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getWorker() {
        return worker;
    }

    public void setWorker(String worker) {
        this.worker = worker;
    }

    public long getCleanDate() {
        return cleanDate;
    }

    public void setCleanDate(long cleanDate) {
        this.cleanDate = cleanDate;
    }

    public boolean isClean() {
        return clean;
    }

    public void setClean(boolean clean) {
        this.clean = clean;
    }
}
