/*
 * Reads and writes theDoorSql rows, each pairing a time string with a JSON string; the time string
 * is the lookup key for delete, read and update. Every method gets the database from
 * PushOpenHelper.getDbInstance, runs one statement and closes it again. The write methods report
 * success as a boolean.
 */
package com.library.employee.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.library.employee.bean.TheDoorDBBean;

/**
 * theDoorSql 表的读写
 */
public class TheDoorDao {
	private Context mContext;
	/**表*/
	private String TABLE,TIME,JSON,THEDOOR_ID;
	public TheDoorDao(Context context){
		TABLE=PushOpenHelper.THE_DOOR_TABLE_NAME;
		TIME=PushOpenHelper.TIME;
		JSON =PushOpenHelper.JSON_CONTENT;
		THEDOOR_ID=PushOpenHelper.THEDOOR_ID;
		mContext=context;
	}
	/**
	 * 插入数据
	 * @param tiem
	 * @param json
	 */
	public boolean insertInto(String tiem,String json){
		SQLiteDatabase db=PushOpenHelper.getDbInstance(mContext);
		ContentValues values=new ContentValues();
		values.put(TIME,tiem);
		values.put(JSON,json);
		// insert returns the new row id, or -1 on failure, so result>0 means the row was stored.
		long result=db.insert(TABLE, null, values);
		db.close();
		return  result>0?true:false;
	}
	
	/**
	 * 按时间删除
	 * @param time
	 */
	public boolean  deleteData(String time){
		SQLiteDatabase db=PushOpenHelper.getDbInstance(mContext);
		ContentValues values=new ContentValues();
		values.put(TIME,time);
	
		// Removes every row with this exact time string, so rows that share a time are deleted
		// together.
		long result=db.delete(TABLE,TIME+"=?", new String[]{time});
		db.close();
		return result>0?true:false;
	}
	
	/**
	 * 获取当前的表
	 * @param key  若为string的数据类型   参数   (key,key,key)
	 */
	public  TheDoorDBBean  getAllDbList(String key){
		// When several rows match, each overwrites the bean's fields, so the last row read wins;
		// no match returns a bean with its default fields rather than null.
		TheDoorDBBean bean=new TheDoorDBBean();
		SQLiteDatabase db=PushOpenHelper.getDbInstance(mContext);
		String selection = TIME +" =?";
		String [] str={key};
		Cursor cursor=db.query(TABLE, null, selection, str, null, null, null);
		while(cursor.moveToNext()){
			bean.setId(cursor.getInt(cursor.getColumnIndex(THEDOOR_ID)));
			bean.setTime(cursor.getString(cursor.getColumnIndex(TIME)));
			bean.setJson(cursor.getString(cursor.getColumnIndex(JSON)));
		}
		cursor.close();
		db.close();
		return bean;
	}
	
	/**
	 * update 当前的表字段    根据key
	 * @param key
	 * @param json
	 */
	public boolean getUpdateDbList(String key ,String json){
		SQLiteDatabase db=PushOpenHelper.getDbInstance(mContext);
		String selection =  TIME +" =?";
		String[] selectionArgs = new String[1] ;
		selectionArgs[0] = key;
		ContentValues values = new ContentValues();
		values.put(JSON, json);
		// Replaces the JSON of every row with this time key. false means no row had that key, and
		// nothing is inserted in that case.
		int count =db.update(TABLE, values, selection, selectionArgs);
		db.close();
		return count>0?true:false;
	}
}
