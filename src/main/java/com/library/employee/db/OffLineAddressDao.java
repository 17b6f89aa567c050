/*
 * Keeps per-user address rows in the offline table named by OffLineDbHelper, using that helper's
 * column-name constants so the columns written on insert match the ones read back. Each method
 * gets a database from OffLineDbHelper.getDbInstance, does one insert, query or delete keyed on
 * pkUser, and closes it.
 */
package com.library.employee.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.library.employee.bean.OffLineAddressSqlBean;

import java.util.ArrayList;
import java.util.List;

public class OffLineAddressDao {

    private Context mContext;
    /**
     * Table and column names are copied from OffLineDbHelper when the DAO is built, so insert,
     * query and delete all use the same names.
     */
    private String TABLE_NAME = OffLineDbHelper.TABLE_NAME;
    private String PK_COMMUNITY_DATA = OffLineDbHelper.PK_COMMUNITY_DATA;
    private String PK_USER = OffLineDbHelper.PK_USER;
    private String STATUS_KEY = OffLineDbHelper.STATUS_KEY;
    private String ADDRESS_ID = OffLineDbHelper.ADDRESS_ID;
    private String ADDRESS_CODE = OffLineDbHelper.ADDRESS_CODE;
    private String ADDRESS_NAME = OffLineDbHelper.ADDRESS_NAME;
    private String STREET = OffLineDbHelper.STREET;

    public OffLineAddressDao(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 插入地址信息
     */
    public void insertAddresse(int pkUser,int pkCommunityData,String statusKey, int addressId, String addressCode, String addressName, String street) {
        SQLiteDatabase db = OffLineDbHelper.getDbInstance(mContext);
        ContentValues values=new ContentValues();
        values.put(PK_USER,pkUser);
        values.put(PK_COMMUNITY_DATA,pkCommunityData);
        values.put(STATUS_KEY,statusKey);
        values.put(ADDRESS_ID,addressId);
        values.put(ADDRESS_CODE,addressCode);
        values.put(ADDRESS_NAME,addressName);
        values.put(STREET,street);

        // Nothing enforces uniqueness here, so inserting the same address twice produces two rows,
        // and getAllAddress later returns both; the insert result is not checked.
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    /**
     * 获取某个用户对应的所有楼栋房间地址
     */
    public List<OffLineAddressSqlBean> getAllAddress(int pkUser){
        List<OffLineAddressSqlBean> list=new ArrayList<>();

        SQLiteDatabase db = OffLineDbHelper.getDbInstance(mContext);
        String selection=PK_USER+"=?";
        String[] selectionArgs={String.valueOf(pkUser)};
        // No orderBy is passed, so row order is whatever SQLite returns; a user with no rows gets
        // an empty list, never null.
        Cursor cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()){
            OffLineAddressSqlBean bean=new OffLineAddressSqlBean();
            bean.pkUser=cursor.getInt(cursor.getColumnIndex(PK_USER));
            bean.pkCommunityData=cursor.getInt(cursor.getColumnIndex(PK_COMMUNITY_DATA));
            bean.statusKey=cursor.getString(cursor.getColumnIndex(STATUS_KEY));
            bean.addressId=cursor.getInt(cursor.getColumnIndex(ADDRESS_ID));
            bean.addressCode=cursor.getString(cursor.getColumnIndex(ADDRESS_CODE));
            bean.addressName=cursor.getString(cursor.getColumnIndex(ADDRESS_NAME));
            bean.street=cursor.getString(cursor.getColumnIndex(STREET));
            list.add(bean);
        }

        cursor.close();
        db.close();

        return list;
    }

    /**
     * 根据用户pkUser删除所有地址
     */
    public boolean deleteAllAddress(int pkUser){
        boolean isSuccess=false;
        SQLiteDatabase db=OffLineDbHelper.getDbInstance(mContext);
        String whereClause=PK_USER+"=?";
        String[] whereArgs={String.valueOf(pkUser)};
        int num = db.delete(TABLE_NAME, whereClause,whereArgs);
        // Success means at least one row was removed: a user with three addresses gets true, while
        // a user with none gets false even though nothing went wrong.
        if (num>0){
            isSuccess=true;
        }
        db.close();
        return isSuccess;
    }
}
