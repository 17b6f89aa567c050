/*
 * Holds one pushMessage row as queryAllMessage fills it; it implements Serializable.
 */
package com.library.employee.db;

import java.io.Serializable;

/**
 * 从sql中读取的  推送信息
 */
public class PushMessageBean implements Serializable{
	public int id;
	public int pkUser;
	public String title;
	public String content;
	public String time;
	public int isRead;
}
