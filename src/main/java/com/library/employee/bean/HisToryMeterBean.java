/*
 * Holds one reading record with water, electric and hot-water figures, a date, a room reference,
 * an operator reference, a charge flag and a version, all through plain getters and setters. The
 * outer class and its two nested beans implement Serializable, so instances can go through Java
 * serialization as long as the Object-typed fields hold serializable values. No value is computed
 * here: each figure and its use counterpart are stored independently, with no derivation or check
 * between them.
 */
package com.library.employee.bean;

import java.io.Serializable;

public class HisToryMeterBean implements Serializable {
    private Object countResults;
    private int pkWaterElectric;
    /**
     * water and useWater are separate doubles; useWater is not calculated from water or from an
     * earlier reading here.
     */
    private double water;
    private double useWater;
    private double electric;
    private double useElectric;
    private double hotWater;
    /**
     * Unlike useWater and useElectric, this field is Object. It reads null until set, while those
     * read 0.0.
     */
    private Object useHotWater;
    /**
     * Kept as the long given; no unit or conversion is applied in this class.
     */
    private long operatDate;
    private RoomBean room;
    private OperatorBean operator;
    /**
     * The field is named isCharge, but the accessors are isCharge() and setCharge(), so the
     * JavaBeans property is "charge". Anything that maps by field name sees "isCharge" instead.
     */
    private boolean isCharge;
    private int version;

    public Object getCountResults() {
        return countResults;
    }

    public void setCountResults(Object countResults) {
        this.countResults = countResults;
    }

    public int getPkWaterElectric() {
        return pkWaterElectric;
    }

    public void setPkWaterElectric(int pkWaterElectric) {
        this.pkWaterElectric = pkWaterElectric;
    }

    public double getWater() {
        return water;
    }

    public void setWater(double water) {
        this.water = water;
    }

    public double getUseWater() {
        return useWater;
    }

    public void setUseWater(double useWater) {
        this.useWater = useWater;
    }

    public double getElectric() {
        return electric;
    }

    public void setElectric(double electric) {
        this.electric = electric;
    }

    public double getUseElectric() {
        return useElectric;
    }

    public void setUseElectric(double useElectric) {
        this.useElectric = useElectric;
    }

    public double getHotWater() {
        return hotWater;
    }

    public void setHotWater(double hotWater) {
        this.hotWater = hotWater;
    }

    public Object getUseHotWater() {
        return useHotWater;
    }

    public void setUseHotWater(Object useHotWater) {
        this.useHotWater = useHotWater;
    }

    public long getOperatDate() {
        return operatDate;
    }

    public void setOperatDate(long operatDate) {
        this.operatDate = operatDate;
    }

    public RoomBean getRoom() {
        return room;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    public OperatorBean getOperator() {
        return operator;
    }

    public void setOperator(OperatorBean operator) {
        this.operator = operator;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public void setCharge(boolean charge) {
        isCharge = charge;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Serializable key-plus-version reference to a room; both ints read 0 until set.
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

    /**
     * Its key is named pkUser even though the field holding it is called operator.
     */
    public static class OperatorBean implements Serializable {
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
