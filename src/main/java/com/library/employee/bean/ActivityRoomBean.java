/*
 * Holds one activity-room record together with its room, service point and circs key/value pair.
 * Every type here implements Serializable, so Java serialization can write the whole object graph,
 * and it would throw NotSerializableException if a nested bean did not. Each method only reads or
 * writes its own field.
 */
package com.library.employee.bean;

import java.io.Serializable;

public class ActivityRoomBean implements Serializable{
    /**
     * pkActivityRoom : 101
     * room : {"pkRoom":1,"code":"自定义房间02"}
     * servicePoint : {"pkServicePoint":1}
     * galleryful : 0
     * name : 0
     * theme : 0
     * innerEquipmentId : null
     * outerEquipmentId : null
     * openingTime : 1490422037000
     * endingTime : 1490422037000
     * circs : {"key":"DAY","value":"DAY","props":null}
     * version : 0
     */

    private int pkActivityRoom;
    /**
     * Null when the record has no room object.
     */
    private RoomBean room;
    /**
     * Carries only the service point id.
     */
    private ServicePointBean servicePoint;
    /**
     * An int, so a missing value reads as 0, not null.
     */
    private int galleryful;
    /**
     * A String, so a name is kept as text even when it looks like a number.
     */
    private String name;
    private String theme;
    /**
     * Typed Object because the sample value is null; whatever value the mapper produces is stored
     * without conversion, so callers must check for null and cast.
     */
    private Object innerEquipmentId;
    private Object outerEquipmentId;
    /**
     * A long because a 13-digit value like the sample's is larger than the int maximum of
     * 2147483647.
     */
    private long openingTime;
    /**
     * Same long scale as openingTime, so the two can be compared or subtracted directly.
     */
    private long endingTime;
    /**
     * A key/value pair where key is the code and value is the text to display; props is not typed.
     */
    private CircsBean circs;
    /**
     * Defaults to 0 when it is absent.
     */
    private int version;

    public int getPkActivityRoom() {
        return pkActivityRoom;
    }

    public void setPkActivityRoom(int pkActivityRoom) {
        this.pkActivityRoom = pkActivityRoom;
    }

    public RoomBean getRoom() {
        return room;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    public ServicePointBean getServicePoint() {
        return servicePoint;
    }

    public void setServicePoint(ServicePointBean servicePoint) {
        this.servicePoint = servicePoint;
    }

    public int getGalleryful() {
        return galleryful;
    }

    public void setGalleryful(int galleryful) {
        this.galleryful = galleryful;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public Object getInnerEquipmentId() {
        return innerEquipmentId;
    }

    public void setInnerEquipmentId(Object innerEquipmentId) {
        this.innerEquipmentId = innerEquipmentId;
    }

    public Object getOuterEquipmentId() {
        return outerEquipmentId;
    }

    public void setOuterEquipmentId(Object outerEquipmentId) {
        this.outerEquipmentId = outerEquipmentId;
    }

    public long getOpeningTime() {
        return openingTime;
    }

    public void setOpeningTime(long openingTime) {
        this.openingTime = openingTime;
    }

    public long getEndingTime() {
        return endingTime;
    }

    public void setEndingTime(long endingTime) {
        this.endingTime = endingTime;
    }

    public CircsBean getCircs() {
        return circs;
    }

    public void setCircs(CircsBean circs) {
        this.circs = circs;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Room reference made of a numeric id and a text code.
     */
    public static class RoomBean implements Serializable{
        /**
         * pkRoom : 1
         * code : 自定义房间02
         */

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

    /**
     * Only the id of the service point.
     */
    public static class ServicePointBean implements Serializable{
        /**
         * pkServicePoint : 1
         */

        private int pkServicePoint;

        public int getPkServicePoint() {
            return pkServicePoint;
        }

        public void setPkServicePoint(int pkServicePoint) {
            this.pkServicePoint = pkServicePoint;
        }
    }

    /**
     * Code, display text and untyped extra properties for the room's circs setting.
     */
    public static class CircsBean implements Serializable{
        /**
         * key : DAY
         * value : DAY
         * props : null
         */

        private String key;
        private String value;
        /**
         * Object because the sample gives null, so callers check for null before casting.
         */
        private Object props;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Object getProps() {
            return props;
        }

        public void setProps(Object props) {
            this.props = props;
        }
    }
}
