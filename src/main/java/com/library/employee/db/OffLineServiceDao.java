/*
 * Caches service rows in OffLineDbHelper's service table, grouped by a user-service key.
 * insertData writes one service, getAllData reads back every service for a key, and
 * deleteAllAddress clears that key. All three use the instance that OffLineDbHelper.getDbInstance
 * returns.
 */
package com.library.employee.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.library.employee.bean.OffLineServiceSqlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * OffLineServiceDao
 */
// The shared connection is left open: closing it here lost rows that the member download inserts meanwhile on
// another thread.
public class OffLineServiceDao {
	private String TABLE_NAME;
	private String SERVICE_PK;
	private String SERVICE_NAME;
	private String SERVICE_TYPE;
	private String SERVICE_VERSION;
	private String PK_USER_SERVICE;
	private String SERVICE_PRICE;
	private Context context;

	public OffLineServiceDao(Context context) {
		this.TABLE_NAME = OffLineDbHelper.TABLE_NAME_SERVICE;
		this.SERVICE_PK = OffLineDbHelper.SERVICE_PK;
		this.SERVICE_NAME = OffLineDbHelper.SERVICE_NAME;
		this.SERVICE_TYPE = OffLineDbHelper.SERVICE_TYPE;
		this.SERVICE_VERSION = OffLineDbHelper.SERVICE_VERSION;
		this.PK_USER_SERVICE = OffLineDbHelper.PK_USER_SERVICE;
		this.SERVICE_PRICE = OffLineDbHelper.SERVICE_PRICE;
		this.context = context;
	}

	/**
	 * price is stored as text from string concatenation, so 12.5 becomes "12.5", and getAllData
	 * parses it back with Double.parseDouble. pkUserService is the key that reads and deletes
	 * filter on.
	 */
	public void insertData(int servicePK, String serviceName, String serviceType, int serviceVersion, int pkUserService,double price) {
		SQLiteDatabase db = OffLineDbHelper.getDbInstance(context);
		ContentValues values = new ContentValues();
		values.put(SERVICE_PK, servicePK);
		values.put(SERVICE_NAME, serviceName);
		values.put(SERVICE_TYPE, serviceType);
		values.put(SERVICE_VERSION, serviceVersion);
		values.put(PK_USER_SERVICE, pkUserService);
		values.put(SERVICE_PRICE, price+"");
		db.insert(TABLE_NAME, null, values);
	}

	/**
	 * Reads every service for one key; the key itself is not copied into the bean. A price cell
	 * that is null or not a number makes parseDouble throw, and the finally block still closes the
	 * cursor.
	 */
	public List<OffLineServiceSqlBean> getAllData(int pkUserService) {
		SQLiteDatabase db = OffLineDbHelper.getDbInstance(context);
		List<OffLineServiceSqlBean> list = new ArrayList<OffLineServiceSqlBean>();
		String selection = PK_USER_SERVICE + "=?";
		String[] selectionArgs = { pkUserService+"" };
		Cursor cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
		try {
			while (cursor.moveToNext()) {
				OffLineServiceSqlBean bean = new OffLineServiceSqlBean();
				bean.servicePk = cursor.getInt(cursor.getColumnIndex(SERVICE_PK));
				bean.serviceName = cursor.getString(cursor.getColumnIndex(SERVICE_NAME));
				bean.serviceType = cursor.getString(cursor.getColumnIndex(SERVICE_TYPE));
				bean.serviceVersion = cursor.getInt(cursor.getColumnIndex(SERVICE_VERSION));
				bean.price = Double.parseDouble(cursor.getString(cursor.getColumnIndex(SERVICE_PRICE)));
				list.add(bean);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Removes every service row stored under this user-service key; returns true if at least one
	 * row was deleted.
	 */
	public boolean deleteAllAddress(int pkUserService) {
		SQLiteDatabase db = OffLineDbHelper.getDbInstance(context);
		String selection = PK_USER_SERVICE + "=?";
		String[] selectionArgs = { String.valueOf(pkUserService) };
		int count = db.delete(TABLE_NAME, selection, selectionArgs);
		return count > 0;
	}

}
