/*
 * Stores and reads photo rows for offline orders in OffLineDbHelper's photo table, each row tying
 * a photo path and a type string to an order key, plus a new-add flag string. Every method gets
 * the database from OffLineDbHelper.getDbInstance and runs one insert, query, update or delete, so
 * the methods need no set call order. Reads turn each cursor row into an OffLinePhotoSqlBean.
 * getBeforePhoto and getAfterPhoto narrow by the literal type strings "beforephoto" and
 * "afterphoto", which must match what callers pass to insertPhoto as photoType.
 */
package com.library.employee.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.library.employee.bean.OffLinePhotoSqlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo 表
 */
public class OffLinePhotoDao {
	private Context mContext;
	/**
	 * Copied from OffLineDbHelper in the constructor; these fields are public and not final, so
	 * every query below uses whatever values they hold when it runs.
	 */
	public String TABLE_NAME, PHOTO_IS_NEWADD, TABLE_PHOTO_ID, PHOTO_ORDER_PK, PHOTO_PATH, PHOTO_TYPE;

	public OffLinePhotoDao(Context context) {
		this.TABLE_NAME = OffLineDbHelper.TABLE_NAME_PHOTO;
		this.PHOTO_IS_NEWADD = OffLineDbHelper.PHOTO_IS_NEWADD;
		this.TABLE_PHOTO_ID = OffLineDbHelper.TABLE_PHOTO_ID;
		this.PHOTO_ORDER_PK = OffLineDbHelper.PHOTO_ORDER_PK;
		this.PHOTO_PATH = OffLineDbHelper.PHOTO_PATH;
		this.PHOTO_TYPE = OffLineDbHelper.PHOTO_TYPE;
		this.mContext = context;
	}

	/**
	 * isNewAdd and photoType are stored as given; the type readers below later match photoType
	 * exactly against "beforephoto" or "afterphoto". The id column is not set here.
	 */
	public void insertPhoto(int orderPK, String photo, String isNewAdd, String photoType) {
		SQLiteDatabase db = OffLineDbHelper.getDbInstance(mContext);
		ContentValues values = new ContentValues();
		values.put(PHOTO_ORDER_PK, orderPK);
		values.put(PHOTO_PATH, photo);
		values.put(PHOTO_IS_NEWADD, isNewAdd);
		values.put(PHOTO_TYPE, photoType);
		db.insert(TABLE_NAME, null, values);
		db.close();
	}

	/**
	 * Returns every photo of one order whatever its type, in the order SQLite yields them because
	 * no sort is given; an order with no photos gives an empty list, not null.
	 */
	public List<OffLinePhotoSqlBean> getAllPhoto(int orderPK) {
		List<OffLinePhotoSqlBean> list = new ArrayList<OffLinePhotoSqlBean>();
		SQLiteDatabase db = OffLineDbHelper.getDbInstance(mContext);
		String selection = PHOTO_ORDER_PK + "=?";
		String[] selectionArgs = { String.valueOf(orderPK) };
		Cursor cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
		while (cursor.moveToNext()) {
			OffLinePhotoSqlBean photoHelp = new OffLinePhotoSqlBean();
			photoHelp.id = cursor.getInt(cursor.getColumnIndex(TABLE_PHOTO_ID));
			photoHelp.pkOrder = cursor.getInt(cursor.getColumnIndex(PHOTO_ORDER_PK));
			photoHelp.photoName = cursor.getString(cursor.getColumnIndex(PHOTO_PATH));
			photoHelp.isNewAdd = cursor.getString(cursor.getColumnIndex(PHOTO_IS_NEWADD));
			photoHelp.type = cursor.getString(cursor.getColumnIndex(PHOTO_TYPE));
			list.add(photoHelp);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Same row mapping as getAllPhoto, narrowed to type "afterphoto"; for orderPK 12 the bound
	 * arguments are ["12", "afterphoto"]. An exception while reading is printed, and the rows read
	 * before it are still returned.
	 */
	public List<OffLinePhotoSqlBean> getAfterPhoto(int orderPK) {
		String afterPhoto = "afterphoto";
		List<OffLinePhotoSqlBean> list = new ArrayList<OffLinePhotoSqlBean>();
		SQLiteDatabase db = OffLineDbHelper.getDbInstance(mContext);
		String selection = PHOTO_ORDER_PK + "=? and " + PHOTO_TYPE + "=?";
		String[] selectionArgs = { String.valueOf(orderPK), afterPhoto };
		Cursor cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
		try {
			while (cursor.moveToNext()) {
				OffLinePhotoSqlBean photoHelp = new OffLinePhotoSqlBean();
				photoHelp.id = cursor.getInt(cursor.getColumnIndex(TABLE_PHOTO_ID));
				photoHelp.pkOrder = cursor.getInt(cursor.getColumnIndex(PHOTO_ORDER_PK));
				photoHelp.photoName = cursor.getString(cursor.getColumnIndex(PHOTO_PATH));
				photoHelp.isNewAdd = cursor.getString(cursor.getColumnIndex(PHOTO_IS_NEWADD));
				photoHelp.type = cursor.getString(cursor.getColumnIndex(PHOTO_TYPE));
				list.add(photoHelp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Mirrors getAfterPhoto for type "beforephoto" but has no try block, so a read error reaches
	 * the caller.
	 */
	public List<OffLinePhotoSqlBean> getBeforePhoto(int orderPK) {
		String beforePhoto = "beforephoto";
		List<OffLinePhotoSqlBean> list = new ArrayList<OffLinePhotoSqlBean>();
		SQLiteDatabase db = OffLineDbHelper.getDbInstance(mContext);
		String selection = PHOTO_ORDER_PK + "=? and " + PHOTO_TYPE + "=?";
		String[] selectionArgs = { String.valueOf(orderPK), beforePhoto };
		Cursor cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
		while (cursor.moveToNext()) {
			OffLinePhotoSqlBean photoHelp = new OffLinePhotoSqlBean();
			photoHelp.id = cursor.getInt(cursor.getColumnIndex(TABLE_PHOTO_ID));
			photoHelp.pkOrder = cursor.getInt(cursor.getColumnIndex(PHOTO_ORDER_PK));
			photoHelp.photoName = cursor.getString(cursor.getColumnIndex(PHOTO_PATH));
			photoHelp.isNewAdd = cursor.getString(cursor.getColumnIndex(PHOTO_IS_NEWADD));
			photoHelp.type = cursor.getString(cursor.getColumnIndex(PHOTO_TYPE));
			list.add(photoHelp);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Sets the new-add flag of the single photo with this row id; returns true when a row changed
	 * and false when the id matches nothing.
	 */
	public boolean upDateIsModify(int id, String isNewAdd) {
		SQLiteDatabase db = OffLineDbHelper.getDbInstance(mContext);
		String mSelection = TABLE_PHOTO_ID + "=?";
		String[] selectionArgs = { String.valueOf(id) };
		ContentValues values = new ContentValues();
		values.put(PHOTO_IS_NEWADD, isNewAdd);
		int count = db.update(TABLE_NAME, values, mSelection, selectionArgs);
		return count > 0;
	}

	/**
	 * Overload that moves every photo of one order to another key; for example orderId 5 and
	 * newOrderId 40 rewrite the order key of every row that held 5. Returns true if any row moved.
	 */
	public boolean upDateIsModify(int orderId, int newOrderId) {
		SQLiteDatabase db = OffLineDbHelper.getDbInstance(mContext);
		String mSelection = PHOTO_ORDER_PK + "=?";
		String[] selectionArgs = { String.valueOf(orderId) };
		ContentValues values = new ContentValues();
		values.put(PHOTO_ORDER_PK, newOrderId);
		int count = db.update(TABLE_NAME, values, mSelection, selectionArgs);
		return count > 0;
	}

	/**
	 * Deletes by path, not by order: every row whose path equals path is removed across all
	 * orders, and the method returns true if any was.
	 */
	public boolean deleteAllPhoto(String path) {
		SQLiteDatabase db = OffLineDbHelper.getDbInstance(mContext);
		String selection = PHOTO_PATH + "=?";
		String[] selectionArgs = { String.valueOf(path) };
		int count = db.delete(TABLE_NAME, selection, selectionArgs);
		db.close();
		return count > 0;
	}

	/**
	 * Removes only the photos of this order whose flag equals isNewAdd and keeps the order's other
	 * photos. String.valueOf turns a null flag into the text "null", which matches only rows
	 * holding that exact text.
	 */
	public boolean deletePhotoForNewadd(int orderId, String isNewAdd) {
		SQLiteDatabase db = OffLineDbHelper.getDbInstance(mContext);
		String selection = PHOTO_ORDER_PK + "=? and " + PHOTO_IS_NEWADD + "=?";
		String[] selectionArgs = { String.valueOf(orderId), String.valueOf(isNewAdd) };
		int count = db.delete(TABLE_NAME, selection, selectionArgs);
		db.close();
		return count > 0;
	}
}
