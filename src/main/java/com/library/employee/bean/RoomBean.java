package com.library.employee.bean;

/** A room from api/room/query: the same shape as ActivityRoomBean.RoomBean {pkRoom, code}. */
public class RoomBean extends ActivityRoomBean.RoomBean {
}
