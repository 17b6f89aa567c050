/*
 * Owns the push_message.db SQLite file at version 2 and its three tables: pushMessage for push
 * notices, leaveBedMessage for leave-bed alert fields, and theDoorSql for time-keyed JSON strings.
 * DAOs get the database through the synchronized static getDbInstance, which builds the helper on
 * first use and reuses it after that. onCreate builds all three tables on a fresh install. An
 * upgrade from version 1 rebuilds each table in place through setVersion and keeps its rows.
 */
package com.library.employee.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.library.employee.util.LogUtil;

/**
 * 当前保存推送信息的表
 * @column  _id integer primary key autoincrement
 * 			pKUser  integer
 * 			title text 
 * 			content  text 
 * 			pushTime   text
 * 			isRead integer
 */
public class PushOpenHelper extends SQLiteOpenHelper{

	/**
	 * 当前数据库的表
	 */
	public static final String THE_DOOR_TABLE_NAME="theDoorSql";
	/** 当前的数据库名称 */
	public static final String DB_NAME="push_message.db";
	/**当前的数据库版本*/
	public static final int DB_VERSION=2;
	/** 当前的表名称 */
	public static final String TABLE_NAME="pushMessage";
	
	/**用户id*/
	public static final String INFO_USER="pKUser";
	/**消息标题*/
	public static final String INFO_TITLE="title";
	/** 消息内容*/
	public static final String INFO_CONTENT="content";
	/** 时间*/
	public static final String INFO_TIME="pushTime";
	/** 是否已阅读*/
	public static final String INFO_ISREAD="isRead";
	/** sql中保存的id*/
	public static final String INFO_ID="_id";
	
	/** 离床预警数据库的表名*/
	public static final String LEAVE_BED_TABLE_NAME="leaveBedMessage";
	/** theDoorSql 表的id*/
	public static final String THEDOOR_ID="id";
	/** 插入的时间*/
	public static final String TIME="time";
	/**json串*/
	public static final String JSON_CONTENT="jsonContent";
	
	
	
	//离床预警的各个字段名
		/** 消息类型 */
		public static final String BED_TYPE="type";
		//消息标题
		public static final String BED_TITLE="title";
		/** string   所属组织*/
		public static final String BED_ORG="organization";
		/** string 老人id*/
		public static final String BED_PKMEMBER="pkMember";
		/**  string 老人姓名*/
		public static final String BED_MEMNAME="memName";
		/** string 护理等级*/
		public static final String BED_CARECLASSIFY="careClassify";
		/** string 认证护理等级*/
		public static final String BED_CONFIRMCARECLASSIFY="confirmCareClassify";
		/** string  创建时间*/
		public static final String BED_CREATEDATE="createDate";
		/**  long   消息发送时间*/
		public static final String BED_SENDTIME="sendTime";
		/**  string   老人所在床位*/
		public static final String BED_BED="bed";
		/** integer pkAttendant*/
		public static final String BED_PKATTENDANT="bed_pkAttendant";
	
	
	
	
	/**
	 * The one helper shared by every caller of getDbInstance, built with the Context passed on the
	 * first call.
	 */
	private static PushOpenHelper mPushOpenHelper;
	
	/**
	 * Returned directly by getDbInstance whenever it is not null.
	 */
	private static SQLiteDatabase mDb;
	
	
	private PushOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	/**
	 * 创建实例
	 */
	public static synchronized SQLiteDatabase getDbInstance(Context mContext){
		// Returns the cached database when present. Otherwise the helper's getWritableDatabase
		// opens the file, first running onCreate or onUpgrade when the file is new or older.
		// Synchronized so that two threads cannot each build a helper.
		if(mDb!=null){
			return mDb;
		}
		if(mPushOpenHelper==null){
			mPushOpenHelper =new PushOpenHelper(mContext);
		}
		return mPushOpenHelper.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.d("onCreate=====");
		db.execSQL(" create table "+LEAVE_BED_TABLE_NAME +" ("
				+"_id integer primary key autoincrement ,"
				+BED_TYPE+" text , "
				+BED_TITLE+" text , "
				+BED_ORG+" text , "
				+BED_PKMEMBER+" text , "
				+BED_MEMNAME+" text , "
				+BED_CARECLASSIFY+" text , "
				+BED_CONFIRMCARECLASSIFY+" text , "
				+BED_CREATEDATE+" text , "
				+BED_SENDTIME+" long , "
				+BED_BED+" text , "
				+BED_PKATTENDANT+" integer)");
		
		db.execSQL(" create table "+TABLE_NAME +" ("
				+"_id integer primary key autoincrement ,"
				+INFO_USER+" integer , "
				+INFO_TITLE+" text , "
				+INFO_CONTENT+" text , "
				+INFO_TIME+" text , "
				+INFO_ISREAD+" integer)");
		
		db.execSQL(" create table "+THE_DOOR_TABLE_NAME +" ("
				+THEDOOR_ID+" integer primary key autoincrement ,"
						+TIME+" text , "
						+JSON_CONTENT+" text)"
				);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 is migrated; with DB_VERSION at 2, an upgrade can only start from 1.
		if (oldVersion == 1) {
			setVersion(db,LEAVE_BED_TABLE_NAME);
			setVersion(db,TABLE_NAME);
			setVersion(db,THE_DOOR_TABLE_NAME);
		}
	}
	/**
	 * Rebuilds one table in a transaction: rename it to its name plus "2" (pushMessage becomes
	 * pushMessage2), create the table again under its own name, copy every row with insert ...
	 * select *, then drop the renamed table. The select * copy needs the old and new tables to
	 * have the same columns in the same order.
	 */
	private void setVersion(SQLiteDatabase db,String sql){
		db.beginTransaction();
		db.execSQL("alter table "+sql+" rename to " + sql+ "2");
		if(sql.equals(LEAVE_BED_TABLE_NAME)){
			db.execSQL(" create table "+LEAVE_BED_TABLE_NAME +" ("
					+"_id integer primary key autoincrement ,"
					+BED_TYPE+" text , "
					+BED_TITLE+" text , "
					+BED_ORG+" text , "
					+BED_PKMEMBER+" text , "
					+BED_MEMNAME+" text , "
					+BED_CARECLASSIFY+" text , "
					+BED_CONFIRMCARECLASSIFY+" text , "
					+BED_CREATEDATE+" text , "
					+BED_SENDTIME+" long , "
					+BED_BED+" text , "
					+BED_PKATTENDANT+" integer)");
			// Adds bed_pkAttendant to the renamed table so that it lines up column for column with
			// the rebuilt table for the select * copy below.
			db.execSQL("alter table "+ sql + "2" + " add bed_pkAttendant integer");
		}else if(sql.equals(TABLE_NAME)){
			db.execSQL(" create table "+TABLE_NAME +" ("
					+"_id integer primary key autoincrement ,"
					+INFO_USER+" integer , "
					+INFO_TITLE+" text , "
					+INFO_CONTENT+" text , "
					+INFO_TIME+" text , "
					+INFO_ISREAD+" integer)");
		}else if(sql.equals(THE_DOOR_TABLE_NAME)){
			db.execSQL(" create table "+THE_DOOR_TABLE_NAME +" ("
							+THEDOOR_ID+" integer primary key autoincrement ,"
									+TIME+" text , "
									+JSON_CONTENT+" text)"
							);
		}
		db.execSQL("insert into "+sql+" select * from "+sql+ "2");
		db.execSQL("drop table "+sql + "2");
		// endTransaction commits only because this marks the transaction successful first; without
		// it the rename, create, copy and drop would all roll back.
		db.setTransactionSuccessful();
		db.endTransaction();
	}
}
