/*
 * Holds one room and its readings as read from the server; being Serializable, along with both
 * nested types, lets it travel in intent extras or bundles.
 */
package com.library.employee.base;

import java.io.Serializable;
import java.util.List;

/** Room of api/waterelectric/queryroomview with its readings; flag = already read this month. */
public class QueryRoomBean implements Serializable {
    private RoomBean room;
    private List<WaterElectricBean> waterElectric;
    /**
     * Read through isFlag, the bean convention for boolean getters.
     */
    private boolean flag;

    public RoomBean getRoom() {
        return room;
    }

    public List<WaterElectricBean> getWaterElectric() {
        return waterElectric;
    }

    public boolean isFlag() {
        return flag;
    }

    public static class RoomBean implements Serializable {
        private int pkRoom;
        private String code;

        public int getPkRoom() {
            return pkRoom;
        }

        public String getCode() {
            return code;
        }
    }

    public static class WaterElectricBean implements Serializable {
        /**
         * Water, hot water and electric readings are kept as strings, as received, so any
         * arithmetic needs parsing first.
         */
        private String water;
        private String hotWater;
        private String electric;

        public String getWater() {
            return water;
        }

        public String getHotWater() {
            return hotWater;
        }

        public String getElectric() {
            return electric;
        }
    }
}
