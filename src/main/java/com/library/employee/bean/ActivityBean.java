/*
 * Holds one activity as deserialized: status, scope and type as key/value pairs, the room, the
 * attendant, and lists of member volunteers, volunteer services and charges. Every nested class
 * here implements Serializable, because serializing the bean writes out its whole object graph.
 * Only getters are exposed. VolunteerBean alone adds a constructor that builds one from another
 * bean type.
 */
package com.library.employee.bean;

import java.io.Serializable;
import java.util.List;

/** Activity from api/activity/queryactivity, passed on to the detail and edit screens. */
public class ActivityBean implements Serializable {
    private int pkActivity;
    /**
     * Kept with the bean and returned unchanged by getVersion; each charge holds its own version.
     */
    private int version;
    private String theme;
    private String description;
    private String phone;
    private String place;
    /**
     * Start and end are raw long values as received; nothing here converts them.
     */
    private long startTime;
    private long endTime;
    private int mostActivityNumber;
    private KeyValueBean activityStatus;
    private KeyValueBean scope;
    private KeyValueBean activityType;
    private ActivityRoomBean activityRoom;
    private AttendantBean attendant;
    private List<ActivityMemVolunteersBean> activityMemVolunteers;
    private List<VolunteerServicesBean> volunteerServices;
    private List<ActivityChargesBean> activityCharges;

    public int getPkActivity() {
        return pkActivity;
    }

    public int getVersion() {
        return version;
    }

    public String getTheme() {
        return theme;
    }

    public String getDescription() {
        return description;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlace() {
        return place;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getMostActivityNumber() {
        return mostActivityNumber;
    }

    public KeyValueBean getActivityStatus() {
        return activityStatus;
    }

    public KeyValueBean getScope() {
        return scope;
    }

    public KeyValueBean getActivityType() {
        return activityType;
    }

    public ActivityRoomBean getActivityRoom() {
        return activityRoom;
    }

    public AttendantBean getAttendant() {
        return attendant;
    }

    public List<ActivityMemVolunteersBean> getActivityMemVolunteers() {
        return activityMemVolunteers;
    }

    public List<VolunteerServicesBean> getVolunteerServices() {
        return volunteerServices;
    }

    public List<ActivityChargesBean> getActivityCharges() {
        return activityCharges;
    }

    /** An enum value as the server sends it: {key, value}. */
    public static class KeyValueBean implements Serializable {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public static class ActivityMemVolunteersBean implements Serializable {
        private MemberVolunteerBean memberVolunteer;

        public MemberVolunteerBean getMemberVolunteer() {
            return memberVolunteer;
        }
    }

    public static class VolunteerServicesBean implements Serializable {
        private VolunteerBean volunteer;

        public VolunteerBean getVolunteer() {
            return volunteer;
        }

        /**
         * A volunteer inside a service entry; AtyPointData.VolunteersBean extends it.
         */
        public static class VolunteerBean implements Serializable {
            private int pkVolunteer;
            private MemberVolunteerBean.PersonalInfoBean personalInfo;

            /**
             * Must stay as a no-arg constructor: AtyPointData.VolunteersBean declares none, so its
             * implicit constructor calls this one.
             */
            public VolunteerBean() {
            }

            /** A volunteer picked from the volunteer search, which answers MemberVolunteerBean. */
            public VolunteerBean(MemberVolunteerBean picked) {
                // Copies the member volunteer key into pkVolunteer; a null picked throws
                // NullPointerException here.
                pkVolunteer = picked.getPkMemberVolunteer();
                // The personal info object is shared, not copied, so a change made through either
                // bean shows in both.
                personalInfo = picked.getPersonalInfo();
            }

            public int getPkVolunteer() {
                return pkVolunteer;
            }

            public MemberVolunteerBean.PersonalInfoBean getPersonalInfo() {
                return personalInfo;
            }
        }
    }

    public static class ActivityChargesBean implements Serializable {
        private String activityPersonType;
        /**
         * Price is a string as received and needs parsing for any sum.
         */
        private String price;
        /**
         * Each charge carries its own key and version, apart from the activity's.
         */
        private int pkActivityCharge;
        private int version;

        public String getActivityPersonType() {
            return activityPersonType;
        }

        public String getPrice() {
            return price;
        }

        public int getPkActivityCharge() {
            return pkActivityCharge;
        }

        public int getVersion() {
            return version;
        }
    }
}
