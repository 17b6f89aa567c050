/*
 * Holder of a nested room record with a key and a code, an untyped flag and a list of unspecified
 * element type.
 */
package com.library.employee.bean;

import java.util.List;

public class RoomView {

    private RoomBean room;
    /**
     * Typed Object, so callers must check and cast whatever was stored.
     */
    private Object flag;
    /**
     * List<?> accepts any list, but its elements read back only as Object.
     */
    private List<?> waterElectric;

    public RoomBean getRoom() {
        return room;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    public Object getFlag() {
        return flag;
    }

    public void setFlag(Object flag) {
        this.flag = flag;
    }

    public List<?> getWaterElectric() {
        return waterElectric;
    }

    public void setWaterElectric(List<?> waterElectric) {
        this.waterElectric = waterElectric;
    }

    /**
     * Declared static, so it can be created without an enclosing RoomView instance.
     */
    public static class RoomBean {

        private int pkRoom;
        private String code;

        public int getPkRoom() {
            return pkRoom;
        }

        public void setPkRoom(int pkRoom) {
            this.pkRoom = pkRoom;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
