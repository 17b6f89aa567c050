/*
 * Holds the lists an activity can be published with: scopes, types, attendants, member volunteers
 * and volunteers. The four nested subclasses add no members. Each only names a list element type
 * with the same fields as an existing bean, so elements can be used wherever that bean is
 * expected.
 */
package com.library.employee.bean;

import java.io.Serializable;
import java.util.List;

/** Choices for publishing an activity, from api/activity/appqueryactivitybypkservicepoint. */
public class AtyPointData implements Serializable {
    /**
     * Getters hand back the stored lists themselves, so changes made to them change this object.
     */
    private List<ActivityScopeToAppViewsBean> activityScopeToAppViews;
    private List<ActivityTypeToAppViewsBean> activityTypeToAppViews;
    private List<AttendantsBean> attendants;
    private List<MemberVolunteersBean> memberVolunteers;
    /**
     * VolunteersBean inherits no constructors, so the one taking a MemberVolunteerBean isn't
     * available on it; only the no-arg one is.
     */
    private List<VolunteersBean> volunteers;

    public List<ActivityScopeToAppViewsBean> getActivityScopeToAppViews() {
        return activityScopeToAppViews;
    }

    public List<ActivityTypeToAppViewsBean> getActivityTypeToAppViews() {
        return activityTypeToAppViews;
    }

    public List<AttendantsBean> getAttendants() {
        return attendants;
    }

    public List<MemberVolunteersBean> getMemberVolunteers() {
        return memberVolunteers;
    }

    public List<VolunteersBean> getVolunteers() {
        return volunteers;
    }

    public static class ActivityScopeToAppViewsBean implements Serializable {
        private String scopeKey;
        private String scopeValue;

        public String getScopeKey() {
            return scopeKey;
        }

        public String getScopeValue() {
            return scopeValue;
        }
    }

    /** {typeKey, typeValue}. */
    public static class ActivityTypeToAppViewsBean extends ActivityTypeBean {
    }

    /** {pkAttendant, commonUser{name}}. */
    public static class AttendantsBean extends AttendantBean {
    }

    /** {pkMemberVolunteer, personalInfo{name}}. */
    public static class MemberVolunteersBean extends MemberVolunteerBean {
    }

    /** {pkVolunteer, personalInfo{name}}. */
    public static class VolunteersBean extends ActivityBean.VolunteerServicesBean.VolunteerBean {
    }
}
