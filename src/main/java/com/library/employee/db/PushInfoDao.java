/*
 * Keeps received push messages per user in PushOpenHelper's pushMessage table: insert, mark as
 * read, delete one or all, list newest first, and read the newest push time. Each method takes the
 * database from PushOpenHelper.getDbInstance. All but getMaxMessageAlertTime close it when done,
 * so the next call reopens it through the helper. Every update, delete and read filters by the
 * user key, so one user's calls leave other users' rows alone.
 */
package com.library.employee.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 对接收到的推送消息的保存sql
 *
 */
public class PushInfoDao {

    private static final String TAG = "PushInfoDao";
    private Context mContext;

    public PushInfoDao(Context context) {
        mContext = context;
    }

    /**
     * 插入数据
     *
     * @param pKUser    用户id
     * @param title     标题
     * @param content   内容
     * @param isRead    是否已读
     * @param pushTime  时间
     */
    public void insertMessage(int pKUser, String title, String content, int isRead, String pushTime) {
        // pushTime goes into a text column, and the queries below sort it as text, so times need
        // one fixed-width format for newest-first order to hold; as text, "9" sorts after "10".
        SQLiteDatabase db = PushOpenHelper.getDbInstance(mContext);
        ContentValues values = new ContentValues();
        values.put(PushOpenHelper.INFO_USER, pKUser);
        values.put(PushOpenHelper.INFO_TITLE, title);
        values.put(PushOpenHelper.INFO_CONTENT, content);
        values.put(PushOpenHelper.INFO_TIME, pushTime);
        values.put(PushOpenHelper.INFO_ISREAD, isRead);
        db.insert(PushOpenHelper.TABLE_NAME, null, values);
        db.close();
    }

    /**
     * 标记已读
     *
     * @param id     数据库id
     * @param pkUser 用户id
     * @param isRead 是否已读
     */
    public void updataMessageIsRead(int id, int pkUser, int isRead) {
        SQLiteDatabase db = PushOpenHelper.getDbInstance(mContext);
        ContentValues values = new ContentValues();
        values.put(PushOpenHelper.INFO_ISREAD, isRead);
        // Both the row id and the user must match, so an id that belongs to another user updates
        // nothing.
        db.update(PushOpenHelper.TABLE_NAME, values, PushOpenHelper.INFO_ID + "=? and " + PushOpenHelper.INFO_USER + "=?", new String[]{String.valueOf(id), String.valueOf(pkUser)});
        db.close();
    }

    /**
     * 单一删除
     *
     * @param id     数据库id
     * @param pkUser 用户id
     */
    public void deleteMessage(int id, int pkUser) {
        SQLiteDatabase db = PushOpenHelper.getDbInstance(mContext);
        // Uses the same id-and-user match as updataMessageIsRead, so only the user's own row is
        // deleted.
        db.delete(PushOpenHelper.TABLE_NAME, PushOpenHelper.INFO_ID + "=? and " + PushOpenHelper.INFO_USER + "=?", new String[]{String.valueOf(id), String.valueOf(pkUser)});
        db.close();
    }

    /**
     * @param pkUser 仅删除当前用户的信息
     */
    public void deleteMessageAll(int pkUser) {
        SQLiteDatabase db = PushOpenHelper.getDbInstance(mContext);
        db.delete(PushOpenHelper.TABLE_NAME, PushOpenHelper.INFO_USER + "=?", new String[]{String.valueOf(pkUser)});
        db.close();
    }


    /**
     * 查询所有数据
     */
    public List<PushMessageBean> queryAllMessage(int pkUser) {
        List<PushMessageBean> list = new ArrayList<PushMessageBean>();
        SQLiteDatabase db = PushOpenHelper.getDbInstance(mContext);

        // Sorted by pushTime descending, newest first by text comparison; a user with no messages
        // yields an empty list.
        Cursor cursor = db.query(PushOpenHelper.TABLE_NAME, null, PushOpenHelper.INFO_USER + " =?", new String[]{String.valueOf(pkUser)}, null, null, PushOpenHelper.INFO_TIME + " desc");

        while (cursor.moveToNext()) {
            PushMessageBean info = new PushMessageBean();
            info.id = cursor.getInt(cursor.getColumnIndex(PushOpenHelper.INFO_ID));
            info.pkUser = cursor.getInt(cursor.getColumnIndex(PushOpenHelper.INFO_USER));
            info.title = cursor.getString(cursor.getColumnIndex(PushOpenHelper.INFO_TITLE));
            info.content = cursor.getString(cursor.getColumnIndex(PushOpenHelper.INFO_CONTENT));
            info.time = cursor.getString(cursor.getColumnIndex(PushOpenHelper.INFO_TIME));
            info.isRead = cursor.getInt(cursor.getColumnIndex(PushOpenHelper.INFO_ISREAD));
            list.add(info);
        }
        cursor.close();
        db.close();
        return list;
    }


    /**
     * 查询对应的数据库   时间最新的一条
     */
    public long getMaxMessageAlertTime(int pkUser) {
        SQLiteDatabase db = PushOpenHelper.getDbInstance(mContext);
        // Fetches only the time column, sorted descending, so the first row is the latest. The
        // loop returns on that first row; with no rows the result stays 0.
        Cursor mCursor = db.query(PushOpenHelper.TABLE_NAME, new String[]{PushOpenHelper.INFO_TIME}, PushOpenHelper.INFO_USER + "=?", new String[]{String.valueOf(pkUser)}, null, null, PushOpenHelper.INFO_TIME + " desc");
        long alertTime = 0;
        while (mCursor.moveToNext()) {
            alertTime = mCursor.getLong(mCursor.getColumnIndex(PushOpenHelper.INFO_TIME));
            mCursor.close();
            return alertTime;
        }
        mCursor.close();
        return alertTime;
    }
}
