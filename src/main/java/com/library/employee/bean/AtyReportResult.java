/*
 * Holds one record as a flat, mutable set of values that callers fill through setters and read
 * back through getters, with no validation or derived values in between. Scalars are kept as
 * primitives, strings or untyped Object fields. Related records are nested static classes that
 * carry only an integer key and a version, or a key, value and props triple. No call order is
 * required: each getter returns the last value stored, or the Java default if nothing was set.
 */
package com.library.employee.bean;

/**
 * Unlike the other beans in this package, neither this class nor its nested classes implement
 * Serializable, so passing an instance to an ObjectOutputStream throws NotSerializableException.
 */
public class AtyReportResult {

    /**
     * Object-typed fields like this one accept any value, so a reader must know the runtime type
     * and cast it; a wrong guess fails with ClassCastException at the cast site, not here.
     */
    private Object countResults;
    /**
     * Primitive int and long fields start at 0 and can never be null, so a 0 reads the same
     * whether it was set explicitly or never set.
     */
    private int pkActivity;
    private String theme;
    private String description;
    private Object signUpFee;
    /**
     * startTime and endTime are independent; no setter checks that endTime is at or after
     * startTime, so code comparing them must accept either order.
     */
    private long startTime;
    private long endTime;
    /**
     * The nested-bean fields hold references, not copies: a getter returns the very object that
     * was set, so mutating it through the getter's result changes this record as well.
     */
    private ServicePointBean servicePoint;
    private String place;
    private AttendantBean attendant;
    private ActivityTypeBean activityType;
    /**
     * mostActivityNumber and lineNumber are int while mostLineNumber and activityNumber are
     * Object, so code moving values between these pairs must convert them itself.
     */
    private int mostActivityNumber;
    private Object mostLineNumber;
    private Object activityNumber;
    private int lineNumber;
    private String phone;
    private Object registrationStartTime;
    private Object registrationEndTime;
    private ActivityStatusBean activityStatus;
    private ActivityReportBean activityReport;
    private Object activityRoom;
    private Object scope;
    private long recordTime;
    /**
     * signUpNum is not checked against mostActivityNumber or any other bound, and negative values
     * are stored as given.
     */
    private int signUpNum;
    private String imgUrl;
    /**
     * isConfirm is an Object rather than a boolean, so it may be null or any type; check for null
     * and the Boolean type before unboxing it.
     */
    private Object isConfirm;
    private int version;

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

    /**
     * Null is stored as given, after which a chained call such as
     * getServicePoint().getPkServicePoint() throws NullPointerException, so callers must check
     * before dereferencing.
     */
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

    public ActivityReportBean getActivityReport() {
        return activityReport;
    }

    public void setActivityReport(ActivityReportBean activityReport) {
        this.activityReport = activityReport;
    }

    public Object getActivityRoom() {
        return activityRoom;
    }

    public void setActivityRoom(Object activityRoom) {
        this.activityRoom = activityRoom;
    }

    public Object getScope() {
        return scope;
    }

    public void setScope(Object scope) {
        this.scope = scope;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public int getSignUpNum() {
        return signUpNum;
    }

    public void setSignUpNum(int signUpNum) {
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
     * ServicePointBean, AttendantBean and ActivityReportBean each carry only an integer key and a
     * version, so the outer record refers to the related item by key and holds none of its other
     * data.
     */
    public static class ServicePointBean {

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

    public static class AttendantBean {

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
     * ActivityTypeBean and ActivityStatusBean have the same key, value and props layout but are
     * separate types, so one cannot be assigned to the other's field without copying the three
     * values across.
     */
    public static class ActivityTypeBean {

        private String key;
        /**
         * props is untyped, so its content depends entirely on what the caller sets.
         */
        private Object props;
        private String value;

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

    public static class ActivityStatusBean {

        private String key;
        private Object props;
        private String value;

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

    public static class ActivityReportBean {

        private int pkActivityReport;
        private int version;

        public int getPkActivityReport() {
            return pkActivityReport;
        }

        public void setPkActivityReport(int pkActivityReport) {
            this.pkActivityReport = pkActivityReport;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
