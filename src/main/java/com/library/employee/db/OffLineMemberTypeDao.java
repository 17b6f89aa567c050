/*
 * Stores and reads member-type rows in the shared offline database, keyed by the user value in the
 * pkUser column. Each method fetches the connection from OffLineDbHelper.getDbInstance on every
 * call, so the first use of any method creates or upgrades the file. Exceptions are caught and
 * printed, so callers see a failure only as a row not stored, an empty or partial list, or false.
 */
package com.library.employee.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.library.employee.bean.OffLineMemberTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员类型的表操作者
 */
// The shared connection is left open: closing it here lost rows that the member download inserts meanwhile on
// another thread.
public class OffLineMemberTypeDao {

    /**
     * Used only to reach the shared database; the helper keeps whichever context first created it.
     */
    private Context mContext;

    /**
     * These mirror the helper's constants, so the names match the columns that onCreate defines.
     */
    public String TABLE_NAME = OffLineDbHelper.TABLE_NAME_MEMBER_TYPE;
    public String PK_MEMBER_TYPE = OffLineDbHelper.PK_MEMBER_TYPE;
    public String PK_MEMBER_TYPE_USER = OffLineDbHelper.PK_MEMBER_TYPE_USER;
    public String MEMBER_TYPE_NAME = OffLineDbHelper.MEMBER_TYPE_NAME;
    public String MEMBER_TYPE_VERSION = OffLineDbHelper.MEMBER_TYPE_VERSION;

    public OffLineMemberTypeDao(Context context) {
        mContext = context;
    }

    /**
     * 该表插入数据
     * 
     * @param pkMemberType
     * @param version
     * @param pkUser
     * @param typeName
     */
    public void insertAddresse(int pkMemberType, int version, int pkUser, String typeName) {
        // Adds one row per call with no check for an existing pkMemberType, so two calls with the
        // same values store two rows.
        try {
            SQLiteDatabase db = OffLineDbHelper.getDbInstance(mContext);
            ContentValues contentValues = new ContentValues();
            contentValues.put(PK_MEMBER_TYPE, pkMemberType);
            contentValues.put(MEMBER_TYPE_NAME, typeName);
            contentValues.put(PK_MEMBER_TYPE_USER, pkUser);
            contentValues.put(MEMBER_TYPE_VERSION, version);
            db.insert(TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取列表数据
     * 
     * @param pkUser
     */
    public List<OffLineMemberTypeBean> getAllAddress(int pkUser) {
        List<OffLineMemberTypeBean> onLineOrders = new ArrayList<OffLineMemberTypeBean>();
        try {
            SQLiteDatabase db = OffLineDbHelper.getDbInstance(mContext);
            String selection = PK_MEMBER_TYPE_USER + "=?";
            String[] selectionArgs = {String.valueOf(pkUser)};
            // A null column list selects every column; rows come back in the table's default
            // order.
            Cursor cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                OffLineMemberTypeBean beanAddress = new OffLineMemberTypeBean();

                // Each column is looked up by name, so the order of columns in the table does not
                // matter here.
                beanAddress.pkUser = cursor.getInt(cursor.getColumnIndex(PK_MEMBER_TYPE_USER));
                beanAddress.pkMemberType = cursor.getInt(cursor.getColumnIndex(PK_MEMBER_TYPE));
                beanAddress.version = cursor.getInt(cursor.getColumnIndex(MEMBER_TYPE_VERSION));
                beanAddress.typeName = cursor.getString(cursor.getColumnIndex(MEMBER_TYPE_NAME));

                onLineOrders.add(beanAddress);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return onLineOrders;
    }

    /**
     * 删除该用户的所有会员类型
     * 
     * @param pkUser
     * @return 是否删除了数据
     */
    public boolean deleteAllAddress(int pkUser) {
        // Stays 0 if the delete throws, so a failure returns false, the same as a user who has no
        // rows.
        int delete = 0;
        try {
            SQLiteDatabase db = OffLineDbHelper.getDbInstance(mContext);
            String whereClause = PK_MEMBER_TYPE_USER + "=?";
            String[] whereArgs = {String.valueOf(pkUser)};
            delete = db.delete(TABLE_NAME, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, 3 deleted rows give true and 0 give false.
        if (delete <= 0) {
            return false;
        }
        return true;
    }

}
