package com.library.employee.bean;

/** Idle room from api/activityroom/queryIdlebyTimes: the same shape as ActivityRoomBean. */
public class AtyRoom extends ActivityRoomBean {
}
