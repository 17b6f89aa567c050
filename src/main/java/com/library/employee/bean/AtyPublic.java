/*
 * Holds one published activity: its times, place, attendant, type, status, room, scope, capacity
 * counts and sign-up data. Unlike the other beans, AtyPublic and its nested classes do not
 * implement Serializable, so Java serialization of an instance throws NotSerializableException.
 * Its nested ServicePointBean, AttendantBean and ActivityRoomBean shadow the top-level classes of
 * the same name in this package, so inside this file those simple names mean the short
 * id-and-version nested types. Each method only reads or writes one field.
 */
package com.library.employee.bean;

public class AtyPublic {
    /**
     * pkActivity : 1
     * theme : 测试活动 2
     * description : 测试活动
     * signUpFee : null
     * startTime : 1491377251000
     * endTime : 1491377251000
     * servicePoint : {"pkServicePoint":1,"version":0}
     * place : 体育场
     * attendant : {"pkAttendant":2,"version":0}
     * activityType : {"key":"ACTIVITY_TRAIN","value":"培训","props":null}
     * mostActivityNumber : 5
     * mostLineNumber : null
     * activityNumber : null
     * lineNumber : 0
     * registrationStartTime : null
     * registrationEndTime : null
     * activityStatus : {"key":"UNFIRST_TRIAL","value":"未初审","props":null}
     * activityReport : null
     * activityRoom : {"pkActivityRoom":1,"version":0}
     * scope : {"key":"ALL_PEOPLE","value":"全员","props":null}
     * recordTime : 1490148385000
     * signUpNum : 0
     * isConfirm : 1
     * version : 0
     */

    private int pkActivity;
    /**
     * Not in the sample record, so it stays null unless the source supplies it.
     */
    private String imgUrl;
    private String theme;
    private String description;
    /**
     * Untyped and null in the sample, so callers check for null and cast before using it as a fee.
     */
    private Object signUpFee;
    /**
     * A long at the 13-digit scale of the sample, which is too large for an int.
     */
    private long startTime;
    /**
     * Same scale as startTime, so endTime minus startTime gives the length in the same unit.
     */
    private long endTime;
    /**
     * This file's nested ServicePointBean, which has a version field, unlike
     * ActivityRoomBean.ServicePointBean.
     */
    private ServicePointBean servicePoint;
    private String place;
    /**
     * This file's nested AttendantBean, which has only an id and a version and no user name,
     * unlike the top-level AttendantBean.
     */
    private AttendantBean attendant;
    /**
     * Activity type as a key/value pair, for example key ACTIVITY_TRAIN with display text 培训.
     */
    private ActivityTypeBean activityType;
    /**
     * An int, so a missing value reads 0; the sample gives 5.
     */
    private int mostActivityNumber;
    /**
     * Object, so null in the data stays null instead of turning into 0 as it would in an int
     * field.
     */
    private Object mostLineNumber;
    /**
     * Untyped count that may be null.
     */
    private Object activityNumber;
    /**
     * An int, so it reads 0 both when it is absent and when the sample gives 0.
     */
    private int lineNumber;
    /**
     * Not in the sample record, so it is null unless supplied.
     */
    private String phone;
    /**
     * Object rather than long like startTime, so a missing registration start stays null and
     * callers must cast it.
     */
    private Object registrationStartTime;
    /**
     * Same handling as registrationStartTime.
     */
    private Object registrationEndTime;
    /**
     * Review status as a key/value pair, for example key UNFIRST_TRIAL with display text 未初审.
     */
    private ActivityStatusBean activityStatus;
    /**
     * Untyped; AtyReport is a separate bean and is not linked to this field.
     */
    private Object activityReport;
    /**
     * This file's nested ActivityRoomBean, which holds only an id and a version, not the full room
     * record in the top-level ActivityRoomBean.
     */
    private ActivityRoomBean activityRoom;
    /**
     * Audience scope as a key/value pair, for example key ALL_PEOPLE with display text 全员.
     */
    private ScopeBean scope;
    /**
     * A long at the same 13-digit scale as the other times.
     */
    private long recordTime;
    /**
     * Object even though the sample gives 0, so callers cast it and check for null before using it
     * as a number.
     */
    private Object signUpNum;
    private int version;
    /**
     * Object even though the sample gives 1, so its runtime type depends on what the mapper
     * produces.
     */
    private Object isConfirm;
    /**
     * Untyped and null unless the source supplies it.
     */
    private Object countResults;

    public Object getCountResults() {
        return countResults;
    }

    public void setCountResults(Object countResults) {
        this.countResults = countResults;
    }

    public int getPkActivity() {
        return pkActivity;
    }

    public void setPkActivity(int pkActivity) {
        this.pkActivity = pkActivity;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getSignUpFee() {
        return signUpFee;
    }

    public void setSignUpFee(Object signUpFee) {
        this.signUpFee = signUpFee;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public ServicePointBean getServicePoint() {
        return servicePoint;
    }

    public void setServicePoint(ServicePointBean servicePoint) {
        this.servicePoint = servicePoint;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public AttendantBean getAttendant() {
        return attendant;
    }

    public void setAttendant(AttendantBean attendant) {
        this.attendant = attendant;
    }

    public ActivityTypeBean getActivityType() {
        return activityType;
    }

    public void setActivityType(ActivityTypeBean activityType) {
        this.activityType = activityType;
    }

    public int getMostActivityNumber() {
        return mostActivityNumber;
    }

    public void setMostActivityNumber(int mostActivityNumber) {
        this.mostActivityNumber = mostActivityNumber;
    }

    public Object getMostLineNumber() {
        return mostLineNumber;
    }

    public void setMostLineNumber(Object mostLineNumber) {
        this.mostLineNumber = mostLineNumber;
    }

    public Object getActivityNumber() {
        return activityNumber;
    }

    public void setActivityNumber(Object activityNumber) {
        this.activityNumber = activityNumber;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Object getRegistrationStartTime() {
        return registrationStartTime;
    }

    public void setRegistrationStartTime(Object registrationStartTime) {
        this.registrationStartTime = registrationStartTime;
    }

    public Object getRegistrationEndTime() {
        return registrationEndTime;
    }

    public void setRegistrationEndTime(Object registrationEndTime) {
        this.registrationEndTime = registrationEndTime;
    }

    public ActivityStatusBean getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(ActivityStatusBean activityStatus) {
        this.activityStatus = activityStatus;
    }

    public Object getActivityReport() {
        return activityReport;
    }

    public void setActivityReport(Object activityReport) {
        this.activityReport = activityReport;
    }

    public ActivityRoomBean getActivityRoom() {
        return activityRoom;
    }

    public void setActivityRoom(ActivityRoomBean activityRoom) {
        this.activityRoom = activityRoom;
    }

    public ScopeBean getScope() {
        return scope;
    }

    public void setScope(ScopeBean scope) {
        this.scope = scope;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public Object getSignUpNum() {
        return signUpNum;
    }

    public void setSignUpNum(Object signUpNum) {
        this.signUpNum = signUpNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Object getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(Object isConfirm) {
        this.isConfirm = isConfirm;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Service point id plus a version counter. It does not implement Serializable.
     */
    public static class ServicePointBean {
        /**
         * pkServicePoint : 1
         * version : 0
         */

        private int pkServicePoint;
        private int version;

        public int getPkServicePoint() {
            return pkServicePoint;
        }

        public void setPkServicePoint(int pkServicePoint) {
            this.pkServicePoint = pkServicePoint;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Attendant reference with only an id and a version.
     */
    public static class AttendantBean {
        /**
         * pkAttendant : 2
         * version : 0
         */

        private int pkAttendant;
        private int version;

        public int getPkAttendant() {
            return pkAttendant;
        }

        public void setPkAttendant(int pkAttendant) {
            this.pkAttendant = pkAttendant;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Activity type code, display text and untyped props.
     */
    public static class ActivityTypeBean {
        /**
         * key : ACTIVITY_TRAIN
         * value : 培训
         * props : null
         */

        private String key;
        private String value;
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

    /**
     * Activity status code, display text and untyped props.
     */
    public static class ActivityStatusBean {
        /**
         * key : UNFIRST_TRIAL
         * value : 未初审
         * props : null
         */

        private String key;
        private String value;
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

    /**
     * Activity room id plus a version, standing in for the full top-level ActivityRoomBean.
     */
    public static class ActivityRoomBean {
        /**
         * pkActivityRoom : 1
         * version : 0
         */

        private int pkActivityRoom;
        private int version;

        public int getPkActivityRoom() {
            return pkActivityRoom;
        }

        public void setPkActivityRoom(int pkActivityRoom) {
            this.pkActivityRoom = pkActivityRoom;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Scope code, display text and untyped props.
     */
    public static class ScopeBean {
        /**
         * key : ALL_PEOPLE
         * value : 全员
         * props : null
         */

        private String key;
        private String value;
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
