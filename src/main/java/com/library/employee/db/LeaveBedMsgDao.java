/*
 * Writes and reads rows of the leaveBedMessage table through the database returned by
 * PushOpenHelper.getDbInstance. Each method fetches that database, runs one insert, query or
 * delete, and closes it before returning, so every call relies on getDbInstance handing back an
 * open database again. Rows are written with all eleven fields, while the two list queries filter
 * by bed_pkAttendant and a sendTime window, return the newest first, and copy only six columns
 * into LeaveBedLocalBean. getLatelySendTime looks at the whole table without filtering by
 * attendant.
 */
package com.library.employee.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.library.employee.bean.LeaveBedLocalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 离床报警
 */

public class LeaveBedMsgDao {
    private Context mContext;

    private static final String TAG = "LeaveBedMsgDao";

    public LeaveBedMsgDao(Context mContext) {
        this.mContext = mContext;
    }

    public void insertMessage(
            String type,
            String title,
            String organization,
            String pkMember,
            String memName,
            String careClassify,
            String confirmCareClassify,
            String createDate,
            long sendTime,
            String bed, int bed_pkAttendant) {
        SQLiteDatabase db = PushOpenHelper.getDbInstance(mContext);
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("title", title);
        values.put("organization", organization);
        values.put("pkMember", pkMember);
        values.put("memName", memName);
        values.put("careClassify", careClassify);
        values.put("confirmCareClassify", confirmCareClassify);
        values.put("createDate", createDate);
        values.put("sendTime", sendTime);
        values.put("bed", bed);
        values.put("bed_pkAttendant", bed_pkAttendant);
        // The return value of insert is ignored, so a failed insert goes unreported, and nothing
        // checks for an identical existing row, so the same message inserted twice is stored
        // twice.
        db.insert("leaveBedMessage", null, values);
        db.close();
    }

    /**
     * 获取一天数据
     */
    public List<LeaveBedLocalBean> getOneDayLeaveBedMsgs(long startTime, long endTime, int bed_pkAttendant) {
        List<LeaveBedLocalBean> list = new ArrayList<>();
        SQLiteDatabase db = PushOpenHelper.getDbInstance(mContext);
        // Both bounds are strict: with startTime 1000 and endTime 2000, a row sent at 1500 is
        // returned, but rows at exactly 1000 or 2000 are not.
        String condition = "sendTime > ? and sendTime < ? and bed_pkAttendant = ?";
        String[] values = new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(bed_pkAttendant)};
        Cursor cursor = db.query("leaveBedMessage", null, condition, values, null, null, "sendTime desc");
        while (cursor.moveToNext()) {
            LeaveBedLocalBean leaveBedLocalBean = new LeaveBedLocalBean();
            // Only _id, title, careClassify, confirmCareClassify, sendTime and bed are copied;
            // type, organization, pkMember, memName, createDate and bed_pkAttendant are stored on
            // insert but not read back here.
            leaveBedLocalBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            leaveBedLocalBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            leaveBedLocalBean.setCareClassify(cursor.getString(cursor.getColumnIndex("careClassify")));
            leaveBedLocalBean.setConfirmCareClassify(cursor.getString(cursor.getColumnIndex("confirmCareClassify")));
            leaveBedLocalBean.setSendTime(cursor.getLong(cursor.getColumnIndex("sendTime")));
            leaveBedLocalBean.setBed(cursor.getString(cursor.getColumnIndex("bed")));
            list.add(leaveBedLocalBean);
        }
        cursor.close();
        db.close();
        return list;
    }

    public List<LeaveBedLocalBean> getHistoryLeaveBedMsgs(long startTime, int bed_pkAttendant) {
        List<LeaveBedLocalBean> list = new ArrayList<>();

        SQLiteDatabase db = PushOpenHelper.getDbInstance(mContext);
        // The bound is strictly before startTime, so when both calls get the same startTime, a row
        // whose sendTime equals it shows up neither here nor in getOneDayLeaveBedMsgs.
        String condition = "sendTime < ? and bed_pkAttendant = ?";
        String[] values = new String[]{String.valueOf(startTime), String.valueOf(bed_pkAttendant)};
        Cursor cursor = db.query("leaveBedMessage", null, condition, values, null, null, "sendTime desc");
        while (cursor.moveToNext()) {
            LeaveBedLocalBean leaveBedLocalBean = new LeaveBedLocalBean();
            leaveBedLocalBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            leaveBedLocalBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            leaveBedLocalBean.setCareClassify(cursor.getString(cursor.getColumnIndex("careClassify")));
            leaveBedLocalBean.setConfirmCareClassify(cursor.getString(cursor.getColumnIndex("confirmCareClassify")));
            leaveBedLocalBean.setSendTime(cursor.getLong(cursor.getColumnIndex("sendTime")));
            leaveBedLocalBean.setBed(cursor.getString(cursor.getColumnIndex("bed")));
            list.add(leaveBedLocalBean);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 根据id、床位、发送时间删除离床消息
     */
    public void deleteLeaveMsg(int id, long SendTime, String bed, int bed_pkAttendant) {
        SQLiteDatabase db = PushOpenHelper.getDbInstance(mContext);
        // All four columns must match, so if any argument differs from the stored row nothing is
        // deleted, and since the count returned by delete is discarded the caller is not told.
        String sql = "_id =? and sendTime =? and bed =? and bed_pkAttendant =?";
        db.delete("leaveBedMessage", sql, new String[]{String.valueOf(id), String.valueOf(SendTime), bed, String.valueOf(bed_pkAttendant)});
        db.close();
    }

    /**
     * 获取最近时间数据
     */
    public long getLatelySendTime() {
        SQLiteDatabase db = PushOpenHelper.getDbInstance(mContext);
        // All sendTime values are fetched in descending order, but only the first row is read
        // before the loop breaks; with rows at 500 and 900 the result is 900, and an empty table
        // leaves the initial 0.
        Cursor cursor = db.query("leaveBedMessage", new String[]{"sendTime"}, null, null, null, null, "sendTime desc");
        long sendTime = 0;
        while (cursor.moveToNext()) {
            sendTime = cursor.getLong(cursor.getColumnIndex("sendTime"));
            break;
        }
        cursor.close();
        db.close();
        return sendTime;
    }


}
