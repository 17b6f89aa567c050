/*
 * Keeps a local SQLite table of residents ("members") for offline work, with every read and delete
 * filtered on the user key column PK_USER_MEMBER. Callers get the object through getDbMemberDao,
 * add full rows with insertAddresse, and then change parts of a row with the update methods, each
 * of which finds the row by user key plus member key. The six read methods build the same
 * OffLineMemberSqlBean from each row and differ only in their filter. The delete methods remove
 * rows by user, by community, and by the new and modified flags. Every method fetches the database
 * from OffLineDbHelper again, and the shared db and cursor fields let closeDbMember close whatever
 * was opened last.
 */
package com.library.employee.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.library.employee.bean.OffLineMemberSqlBean;

import java.util.ArrayList;
import java.util.List;

public class OffLineMemberDao {
	/**
	 * Single shared instance, built lazily by getDbMemberDao; it keeps the context of its first
	 * caller for as long as the process holds the object.
	 */
	private static OffLineMemberDao memberDao = null;
	/**
	 * Table and column names are copied from OffLineDbHelper into instance fields, and the SQL
	 * strings below are built from them, so renaming a column in the helper changes every
	 * statement here. The private and public copies hold the same kind of value and differ only in
	 * visibility.
	 */
	private String TABLE_NAME = OffLineDbHelper.TABLE_NAME_MEMBER;
	private String MEMBER_PK = OffLineDbHelper.MEMBER_PK;
	private String PK_USER_MEMBER = OffLineDbHelper.PK_USER_MEMBER;
	private String MEMBER_TYPE = OffLineDbHelper.MEMBER_TYPE;
	private String MEMBER_PERSONALINFO_PK = OffLineDbHelper.MEMBER_PERSONALINFO_PK;
	private String MEMBER_NAME = OffLineDbHelper.MEMBER_NAME;
	private String MEMBER_SEX_KEY = OffLineDbHelper.MEMBER_SEX_KEY;
	private String MEMBER_BRITHDAY = OffLineDbHelper.MEMBER_BRITHDAY;
	private String MEMBER_ID_NUMBER = OffLineDbHelper.MEMBER_ID_NUMBER;
	private String MEMBER_PHONO = OffLineDbHelper.MEMBER_PHONO;
	private String IS_NEWLY_ADDED = OffLineDbHelper.IS_NEWLY_ADDED;
	private String HEAD_COLOR = OffLineDbHelper.HEAD_COLOR;
	private String MEMBER_COMMUNITY_DATA_PK = OffLineDbHelper.MEMBER_COMMUNITY_DATA_PK;
	private String MEMBER_ADDRESS = OffLineDbHelper.MEMBER_ADDRESS;
	private String MEMBER_VERSION = OffLineDbHelper.MEMBER_VERSION;
	private String PK_CONTAST_ADDRESS = OffLineDbHelper.PK_CONTAST_ADDRESS;
	private String CREATE_DATE = OffLineDbHelper.CREATE_DATE;
	private String MEMBER_HAIRPIN = OffLineDbHelper.MEMBER_HAIRPIN;
	private String MEMBER_PERSONALINFO_VERSION = OffLineDbHelper.MEMBER_PERSONALINFO_VERSION;
	private String CONTEAT_VERSION = OffLineDbHelper.CONTEAT_VERSION;
	private String IS_MODIFY_MEMBER = OffLineDbHelper.IS_MODIFY_MEMBER;
	private String ADDRESS_VERSION = OffLineDbHelper.ADDRESS_VERSION;
	private String MEMBER_ICON_PATH = OffLineDbHelper.MEMBER_ICON_PATH;
	private String CONTEAT_PERSONALINFO_VERSIONVERSION = OffLineDbHelper.CONTEAT_PERSONALINFO_VERSIONVERSION;
	public String URGENT_CONTACT = OffLineDbHelper.URGENT_CONTACT;
	public String URGENT_PHONO = OffLineDbHelper.URGENT_PHONO;
	public String PK_MEMEBER_TYPE = OffLineDbHelper.PK_MEMEBER_TYPE;
	public String PK_CONTAST = OffLineDbHelper.PK_CONTAST;
	public String MEMBER_ADDRESS_CODE = OffLineDbHelper.MEMBER_ADDRESS_CODE;
	public String DETAILED_ADDRESS = OffLineDbHelper.DETAILED_ADDRESS;
	public String REMARKS = OffLineDbHelper.REMARKS;
	public String ADDRESS_FULL_NAME = OffLineDbHelper.ADDRESS_FULL_NAME;
	/**
	 * Reassigned from OffLineDbHelper at the start of every method, so the value set in the
	 * constructor is only the first one.
	 */
	private SQLiteDatabase db;
	/**
	 * Cursor of the most recent query. Each read method overwrites it and closes it before
	 * returning, and closeDbMember also closes it when it is set.
	 */
	private Cursor cursor;
	/**
	 * Kept so each method can ask OffLineDbHelper for the database again.
	 */
	private Context context;

	/**
	 * Public, so code can build its own instance beside the shared one from getDbMemberDao; both
	 * kinds fetch the database in the same way.
	 */
	public OffLineMemberDao(Context context) {
		this.context = context;
		db = OffLineDbHelper.getDbInstance(context);
	}

	/**
	 * Synchronized, so two threads calling at once can't both see null and build two instances.
	 * The context is used only on the first call; later calls return the existing object whatever
	 * context they pass.
	 */
	public static synchronized OffLineMemberDao getDbMemberDao(Context context) {
		if (memberDao == null) {
			memberDao = new OffLineMemberDao(context);
		}
		return memberDao;
	}
/**
 * 把住户信息保存在本地
 * @param pkMember
 * 住户PK
 * @param pkUserMember
 * 本人PK
 * @param memberType
 * 住户类型
 * @param personalInfoPk
 * 住户信息PK
 * @param memberName
 * 住户姓名
 * @param sex
 * 性别
 * @param birthday
 * 出生日期
 * @param idnumber
 * 身份证
 * @param phone
 * 电话
 * @param commuityPk
 * 社区PK
 * @param adrresscolist
 * 地址
 * @param memberVersion 住户版本号
 * @param ver 住户信息版本号
 * @param visible 居住权限版本号
 * @param indexVersion 居住权限信息版本号
 * @param daibanVersion 是否新增
 * @param head 头像颜色
 * @param pkContast 居住权限PK
 * @param pkContactAddress 居住地址PK
 */
	public void insertAddresse(int pkMember, int pkUserMember,
			String memberType, int personalInfoPk, String memberName,
			String sex, long birthday, String idnumber, String phone,
			int commuityPk, String adrresscolist, int memberVersion, int ver,
			int visible, int indexVersion, int daibanVersion, int head,
			String urgentContact, String urgentPhone, int pkContast, int pkMemberType,
			int addressCode, String detailedAddress, String remarks,
			String addressFull, long createDate, int enable, int addressVersion, String path,
			int pkContactAddress, String hairpin
			) {
		// Fetched again here, as in every method, instead of relying on the constructor's handle,
		// so a call made after closeDbMember goes back to the helper.
		db = OffLineDbHelper.getDbInstance(context);
		ContentValues cv = new ContentValues();
		// Each argument goes into the column named beside it, and several names don't match their
		// column: visible goes to CONTEAT_VERSION, indexVersion to
		// CONTEAT_PERSONALINFO_VERSIONVERSION, daibanVersion to IS_NEWLY_ADDED, enable to
		// IS_MODIFY_MEMBER, head to HEAD_COLOR and adrresscolist to MEMBER_ADDRESS. Positional int
		// arguments are easy to swap, and the compiler won't catch it.
		cv.put(MEMBER_PK, pkMember);
		cv.put(PK_USER_MEMBER, pkUserMember);
		cv.put(MEMBER_TYPE, memberType);
		cv.put(MEMBER_PERSONALINFO_PK, personalInfoPk);
		cv.put(MEMBER_NAME, memberName);
		cv.put(MEMBER_SEX_KEY, sex);
		// Birthday and create date are stored as long values, and the read methods read them back
		// with getLong.
		cv.put(MEMBER_BRITHDAY, birthday);
		cv.put(MEMBER_ID_NUMBER, idnumber);
		cv.put(MEMBER_PHONO, phone);
		cv.put(MEMBER_COMMUNITY_DATA_PK, commuityPk);
		cv.put(MEMBER_ADDRESS, adrresscolist);
		cv.put(MEMBER_VERSION, memberVersion);
		cv.put(MEMBER_PERSONALINFO_VERSION, ver);
		cv.put(PK_CONTAST_ADDRESS, pkContactAddress);
		cv.put(CONTEAT_VERSION, visible);
		cv.put(CONTEAT_PERSONALINFO_VERSIONVERSION, indexVersion);
		cv.put(IS_NEWLY_ADDED, daibanVersion);
		cv.put(IS_MODIFY_MEMBER, enable);
		cv.put(HEAD_COLOR, head);
		cv.put(ADDRESS_VERSION, addressVersion);
		cv.put(URGENT_CONTACT, urgentContact);
		cv.put(URGENT_PHONO, urgentPhone);
		cv.put(PK_MEMEBER_TYPE, pkMemberType);
		cv.put(MEMBER_HAIRPIN, hairpin);
		cv.put(PK_CONTAST, pkContast);
		cv.put(MEMBER_ADDRESS_CODE, addressCode);
		cv.put(DETAILED_ADDRESS, detailedAddress);
		cv.put(ADDRESS_FULL_NAME, addressFull);
		cv.put(REMARKS, remarks);
		cv.put(CREATE_DATE, createDate);
		cv.put(MEMBER_ICON_PATH, path);
		// Nothing here checks for an existing row with the same user and member keys, so whether a
		// second insert adds a duplicate depends on the table definition. SQLiteDatabase.insert
		// reports failure by returning -1 rather than throwing. That value is not kept and the
		// method returns nothing, so the caller can't tell whether the row was stored; the catch
		// only prints exceptions that do escape.
		try {
			db.insert(TABLE_NAME, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 修改住户信息
	 * @param memberPk
	 * @param pkUserMember
	 * @param memberType
	 * @param memberName
	 * @param sex
	 * @param birthday
	 * @param idnumber
	 * @param phone
	 * @param address
	 * @param urgentContact
	 * @param urgentPhone
	 * @param detailedAddress
	 * @param remark
	 * @param addressFull
	 * @param isModify
	 * @param addressCode
	 * @param commuityPk
	 * @param addressVersion
	 * @param path
	 * @param hairpin
	 * @return
	 */
	public boolean upDateMember(int memberPk, int pkUserMember,
			String memberType, String memberName, String sex, long birthday,
			String idnumber, String phone, String address,
			String urgentContact, String urgentPhone,
			String detailedAddress, String remark, String addressFull,
			int isModify, int addressCode, int commuityPk, int addressVersion,
			String path, String hairpin) {
		db = OffLineDbHelper.getDbInstance(context);
		// The SQL names the user key first, so whereValus must list pkUserMember before memberPk,
		// even though this method takes memberPk first.
		String where = PK_USER_MEMBER + "=? and " + MEMBER_PK + "=?";
		String[] whereValus = { String.valueOf(pkUserMember),
				String.valueOf(memberPk) };
		ContentValues cv = new ContentValues();
		// Overwrites the editable profile and address columns and the modify flag. The member key,
		// personal-info key, head color, create date, new-row flag, and the member, personal-info
		// and contact versions all keep their stored values.
		cv.put(MEMBER_TYPE, memberType);
		cv.put(MEMBER_NAME, memberName);
		cv.put(MEMBER_SEX_KEY, sex);
		cv.put(MEMBER_BRITHDAY, birthday);
		cv.put(MEMBER_ID_NUMBER, idnumber);
		cv.put(MEMBER_PHONO, phone);
		cv.put(MEMBER_ADDRESS, address);
		cv.put(URGENT_CONTACT, urgentContact);
		cv.put(URGENT_PHONO, urgentPhone);
		cv.put(DETAILED_ADDRESS, detailedAddress);
		cv.put(ADDRESS_FULL_NAME, addressFull);
		cv.put(REMARKS, remark);
		cv.put(MEMBER_ADDRESS_CODE, addressCode);
		cv.put(MEMBER_COMMUNITY_DATA_PK, commuityPk);
		cv.put(ADDRESS_VERSION, addressVersion);
		cv.put(MEMBER_ICON_PATH, path);
		cv.put(MEMBER_HAIRPIN, hairpin);
		cv.put(IS_MODIFY_MEMBER, isModify);
		// update returns the number of rows changed. True means at least one row matched; false
		// means no row had this user and member key pair. For example, memberPk 12 under a user
		// with no member 12 gives 0 and so false.
		int aa = db.update(TABLE_NAME, cv, where, whereValus);
		if (aa > 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 修改住户的新增、修改标记和住户PK
	 * @param pkUserMember
	 * @param memberPk
	 * @param isNeedAdded
	 * @param isModfiy
	 * @param newMemberPk
	 * @return
	 */
	public boolean updateMember(int pkUserMember, int memberPk,
			int isNeedAdded, int isModfiy, int newMemberPk) {
		db = OffLineDbHelper.getDbInstance(context);
		String where = PK_USER_MEMBER + "=? and " + MEMBER_PK + "=?";
		String[] whereValus = { String.valueOf(pkUserMember),
				String.valueOf(memberPk) };
		ContentValues cv = new ContentValues();
		// Sets both flags together, so the caller must pass the current value of whichever flag it
		// does not mean to change.
		cv.put(IS_NEWLY_ADDED, isNeedAdded);
		cv.put(IS_MODIFY_MEMBER, isModfiy);
		// MEMBER_PK itself is rewritten while the WHERE clause still matches the old key. After a
		// call with memberPk 12 and newMemberPk 40, the row answers only to 40, and later calls
		// must pass 40.
		cv.put(MEMBER_PK, newMemberPk);
		int aa = db.update(TABLE_NAME, cv, where, whereValus);
		if (aa > 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 修改住户的修改标记
	 * @param pkUserMember
	 * 用户PK
	 * @param isModfiy
	 * @param memberPk
	 * 住户PK
	 * @return
	 */
	public boolean updateMemberModify(int pkUserMember, int isModfiy,
			 int memberPk) {
		// Changes only IS_MODIFY_MEMBER. Here the flag comes before memberPk, while updateMember
		// takes memberPk second; both are ints, so swapping them compiles without warning.
		db = OffLineDbHelper.getDbInstance(context);
		String where = PK_USER_MEMBER + "=? and " + MEMBER_PK + "=?";
		String[] whereValus = { String.valueOf(pkUserMember),
				String.valueOf(memberPk) };
		ContentValues cv = new ContentValues();

		cv.put(IS_MODIFY_MEMBER, isModfiy);
		int aa = db.update(TABLE_NAME, cv, where, whereValus);
		if (aa > 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 修改居住信息
	 * @param pkUserMember
	 * USPk
	 * @param memberPk
	 * Pk
	 * @param pkContast
	 * 居住权限Pk
	 * @param ver
	 * 居住权限信息版本号
	 * @param indexVersion
	 * 居住权限版本号
	 * @return
	 */
	public boolean updateMemberContact(int pkUserMember, int memberPk,
			int pkContast, int ver, int indexVersion) {
		db = OffLineDbHelper.getDbInstance(context);
		String where = PK_USER_MEMBER + "=? and " + MEMBER_PK + "=?";
		String[] whereValus = { String.valueOf(pkUserMember),
				String.valueOf(memberPk) };
		ContentValues cv = new ContentValues();
		// ver is written to CONTEAT_PERSONALINFO_VERSIONVERSION and indexVersion to
		// CONTEAT_VERSION. In insertAddresse the same two columns take indexVersion and visible,
		// so the two methods pair parameter names with columns differently.
		cv.put(PK_CONTAST, pkContast);
		cv.put(CONTEAT_PERSONALINFO_VERSIONVERSION, ver);
		cv.put(CONTEAT_VERSION, indexVersion);
		int aa = db.update(TABLE_NAME, cv, where, whereValus);
		if (aa > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * 修改照片
	 * @param pkUserMember
	 * @param memberPk
	 * @param path
	 * @return
	 */
	public boolean updateMemberPath(int pkUserMember, int memberPk,
			 String path) {
		db = OffLineDbHelper.getDbInstance(context);
		String where = PK_USER_MEMBER + "=? and " + MEMBER_PK + "=?";
		String[] whereValus = { String.valueOf(pkUserMember),
				String.valueOf(memberPk) };
		ContentValues cv = new ContentValues();

		// Only the icon path column changes; the row is matched by user key and member key as in
		// the other updates, and a null path is stored as NULL.
		cv.put(MEMBER_ICON_PATH, path);
		int aa = db.update(TABLE_NAME, cv, where, whereValus);
		if (aa > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	
	
	/**
	 * Sets only MEMBER_HAIRPIN on the row matched by user key and member key, and returns true
	 * when a row changed. As in updateMemberModify, the value sits between the two keys in the
	 * parameter list. This column is one of the three that getMohuMember searches.
	 */
	public boolean updateMemberHairpin(int pkUserMember, String hairpin,
			 int memberPk) {
		db = OffLineDbHelper.getDbInstance(context);
		String where = PK_USER_MEMBER + "=? and " + MEMBER_PK + "=?";
		String[] whereValus = { String.valueOf(pkUserMember),
				String.valueOf(memberPk) };
		ContentValues cv = new ContentValues();

		cv.put(MEMBER_HAIRPIN, hairpin);
		int aa = db.update(TABLE_NAME, cv, where, whereValus);
		if (aa > 0) {
			return true;
		} else {
			return false;
		}
	}
/**
 * 删除社区内非新增的住户
 * @param pkUserMember
 * @param ownerPk
 * 社区pk
 * @return
 */
	public boolean deleteAllAddress(int pkUserMember, int ownerPk) {
		db = OffLineDbHelper.getDbInstance(context);
		// Only rows whose IS_NEWLY_ADDED equals 0 are removed. For user 7 and community 3, rows
		// flagged 1 survive, as do rows in other communities. The flag is bound as the string "0"
		// because selection arguments are always strings.
		String where = PK_USER_MEMBER + "=? and " + MEMBER_COMMUNITY_DATA_PK + "=? and " + IS_NEWLY_ADDED + "=? ";
		String[] whereValus = { String.valueOf(pkUserMember), String.valueOf(ownerPk), "0"};
		// False is returned whenever nothing matched, including on an empty table, so false does
		// not signal an error.
		int aa = db.delete(TABLE_NAME, where, whereValus);
		if (aa > 0) {
			return true;
		} else {
			return false;
		}
	}
/**
 * 删除该用户的全部本地住户
 * @param pk
 * @return
 */
	public boolean deleteAllMAddress(int pk) {
		db = OffLineDbHelper.getDbInstance(context);
		// Removes every row for this user key, across all communities and whatever the new and
		// modify flags are.
		String where = PK_USER_MEMBER + "=?";
		String[] whereValus = { String.valueOf(pk) };
		int aa = db.delete(TABLE_NAME, where, whereValus);
		if (aa > 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 删除本地
	 * @param pk
	 * @param isModify
	 * @param isNewlyAdded
	 * @return
	 */
		public boolean deleteNoModify(int pk, int isModify, int isNewlyAdded) {
			db = OffLineDbHelper.getDbInstance(context);
			// All three conditions must hold. For example, pk 7, isModify 0 and isNewlyAdded 0
			// deletes only those rows of user 7 that carry 0 in both flags.
			String where = PK_USER_MEMBER + "=? and " + IS_MODIFY_MEMBER + "=? and " + IS_NEWLY_ADDED + "=?";
			String[] whereValus = { String.valueOf(pk), String.valueOf(isModify), String.valueOf(isNewlyAdded)};
			int aa = db.delete(TABLE_NAME, where, whereValus);
			if (aa > 0) {
				return true;
			} else {
				return false;
			}
		}
/**
 * 
 * @param usePk
 * USPk
 * @param ownerPk
 * 社区pk
 * @return
 * 全部的住户信息
 */
		public List<OffLineMemberSqlBean> getAllAddress(int usePk, int ownerPk) {
			List<OffLineMemberSqlBean> list = null;
			list = new ArrayList<OffLineMemberSqlBean>();
			db = OffLineDbHelper.getDbInstance(context);
			// The ORDER BY is appended to the selection text and query gets null for orderBy, so
			// the clause lands after the WHERE conditions and the rows come back sorted by the ID
			// number column, descending. Any new condition must go before this suffix.
			String sql = PK_USER_MEMBER + "=? and " + MEMBER_COMMUNITY_DATA_PK
					+ "=?" + " order by " + MEMBER_ID_NUMBER + " " + "desc";
			String[] whereValus = { String.valueOf(usePk), String.valueOf(ownerPk) };
			// Passing null for the columns selects all of them, which the getColumnIndex lookups
			// below rely on. A name missing from the table gives index -1, and reading that index
			// fails.
			cursor = db.query(TABLE_NAME, null, sql, whereValus, null, null, null);
			// moveToNext starts before the first row, so an empty result skips the loop and the
			// method returns an empty list, never null.
			while (cursor.moveToNext()) {
				OffLineMemberSqlBean bean = new OffLineMemberSqlBean();
				// Each row becomes a new bean. All six read methods copy the same thirty columns
				// in this way, though in a different order; the user key column is not copied. A
				// column added to the table has to be added to all six mappings.
				bean.pkMember = cursor.getInt(cursor.getColumnIndex(MEMBER_PK));
				bean.address = cursor.getString(cursor
						.getColumnIndex(MEMBER_ADDRESS));
				bean.btithday = cursor.getLong(cursor
						.getColumnIndex(MEMBER_BRITHDAY));
				bean.idNumber = cursor.getString(cursor
						.getColumnIndex(MEMBER_ID_NUMBER));
				bean.memberName = cursor.getString(cursor
						.getColumnIndex(MEMBER_NAME));
				bean.memberType = cursor.getString(cursor
						.getColumnIndex(MEMBER_TYPE));
				bean.mPersonalInfoPk = cursor
						.getInt(cursor.getColumnIndex(MEMBER_PERSONALINFO_PK));
				bean.phone = cursor.getString(cursor.getColumnIndex(MEMBER_PHONO));
				bean.sexKey = cursor.getString(cursor
						.getColumnIndex(MEMBER_SEX_KEY));
				bean.mVersion = cursor
						.getInt(cursor.getColumnIndex(MEMBER_VERSION));
				bean.mpVersion = cursor.getInt(cursor
						.getColumnIndex(MEMBER_PERSONALINFO_VERSION));
				bean.cVersion = cursor.getInt(cursor
						.getColumnIndex(CONTEAT_VERSION));
				bean.cpVersion = cursor.getInt(cursor.getColumnIndex(CONTEAT_PERSONALINFO_VERSIONVERSION));
				bean.isNewAdd = cursor.getInt(cursor
						.getColumnIndex(IS_NEWLY_ADDED));
				bean.headColor = cursor
						.getInt(cursor.getColumnIndex(HEAD_COLOR));
				bean.urgentContect = cursor.getString(cursor
						.getColumnIndex(URGENT_CONTACT));
				bean.urgectPhono = cursor.getString(cursor
						.getColumnIndex(URGENT_PHONO));
				bean.pkMemberType = cursor.getInt(cursor
						.getColumnIndex(PK_MEMEBER_TYPE));
				bean.addressCode = cursor.getInt(cursor
						.getColumnIndex(MEMBER_ADDRESS_CODE));
				bean.detailedAddress = cursor.getString(cursor
						.getColumnIndex(DETAILED_ADDRESS));
				bean.remarks = cursor
						.getString(cursor.getColumnIndex(REMARKS));
				bean.fullName = cursor.getString(cursor
						.getColumnIndex(ADDRESS_FULL_NAME));
				bean.pkContast = cursor.getInt(cursor
						.getColumnIndex(PK_CONTAST));
				bean.creatDate = cursor.getLong(cursor
						.getColumnIndex(CREATE_DATE));
				bean.isModify = cursor.getInt(cursor.getColumnIndex(IS_MODIFY_MEMBER));
				bean.addressVersion = cursor.getInt(cursor
						.getColumnIndex(ADDRESS_VERSION));
				bean.pkCommunityData = cursor.getInt(cursor
						.getColumnIndex(MEMBER_COMMUNITY_DATA_PK));
				bean.photoPath = cursor.getString(cursor
						.getColumnIndex(MEMBER_ICON_PATH));
				bean.pkContactAddress = cursor.getInt(cursor
						.getColumnIndex(PK_CONTAST_ADDRESS));
				bean.hairpin = cursor.getString(cursor.getColumnIndex(MEMBER_HAIRPIN));
				list.add(bean);
			}
			// Closed before returning because the beans already hold the values. The field still
			// points at the closed cursor afterwards.
			cursor.close();
			return list;
		}

		/**
		 * 
		 * @param usePk
		 * USPk
		 * @param isModify
		 * 修改标记
		 * @return
		 * 符合修改标记的住户信息
		 */
				public List<OffLineMemberSqlBean> getModifyMember(int usePk, int isModify) {
					List<OffLineMemberSqlBean> list = null;
					list = new ArrayList<OffLineMemberSqlBean>();
					db = OffLineDbHelper.getDbInstance(context);
					// Same mapping as getAllAddress, but filtered on the modify flag across all of
					// the user's communities. For example, usePk 7 with isModify 1 returns every
					// row of user 7 whose IS_MODIFY_MEMBER is 1.
					String sql = PK_USER_MEMBER + "=? and " + IS_MODIFY_MEMBER
							+ "=?" + " order by " + MEMBER_ID_NUMBER + " " + "desc";
					String[] whereValus = { String.valueOf(usePk), String.valueOf(isModify) };
					// Overwrites the shared cursor field, which closeDbMember also closes.
					cursor = db.query(TABLE_NAME, null, sql, whereValus, null, null, null);
					while (cursor.moveToNext()) {
						OffLineMemberSqlBean bean = new OffLineMemberSqlBean();
						bean.pkMember = cursor.getInt(cursor.getColumnIndex(MEMBER_PK));
						bean.address = cursor.getString(cursor
								.getColumnIndex(MEMBER_ADDRESS));
						bean.btithday = cursor.getLong(cursor
								.getColumnIndex(MEMBER_BRITHDAY));
						bean.idNumber = cursor.getString(cursor
								.getColumnIndex(MEMBER_ID_NUMBER));
						bean.memberName = cursor.getString(cursor
								.getColumnIndex(MEMBER_NAME));
						bean.memberType = cursor.getString(cursor
								.getColumnIndex(MEMBER_TYPE));
						bean.mPersonalInfoPk = cursor
								.getInt(cursor.getColumnIndex(MEMBER_PERSONALINFO_PK));
						bean.phone = cursor.getString(cursor.getColumnIndex(MEMBER_PHONO));
						bean.sexKey = cursor.getString(cursor
								.getColumnIndex(MEMBER_SEX_KEY));
						bean.mVersion = cursor
								.getInt(cursor.getColumnIndex(MEMBER_VERSION));
						bean.mpVersion = cursor.getInt(cursor
								.getColumnIndex(MEMBER_PERSONALINFO_VERSION));
						bean.cVersion = cursor.getInt(cursor
								.getColumnIndex(CONTEAT_VERSION));
						bean.cpVersion = cursor.getInt(cursor.getColumnIndex(CONTEAT_PERSONALINFO_VERSIONVERSION));
						bean.isNewAdd = cursor.getInt(cursor
								.getColumnIndex(IS_NEWLY_ADDED));
						bean.headColor = cursor
								.getInt(cursor.getColumnIndex(HEAD_COLOR));
						bean.urgentContect = cursor.getString(cursor
								.getColumnIndex(URGENT_CONTACT));
						bean.urgectPhono = cursor.getString(cursor
								.getColumnIndex(URGENT_PHONO));
						bean.pkMemberType = cursor.getInt(cursor
								.getColumnIndex(PK_MEMEBER_TYPE));
						bean.addressCode = cursor.getInt(cursor
								.getColumnIndex(MEMBER_ADDRESS_CODE));
						bean.detailedAddress = cursor.getString(cursor
								.getColumnIndex(DETAILED_ADDRESS));
						bean.remarks = cursor
								.getString(cursor.getColumnIndex(REMARKS));
						bean.fullName = cursor.getString(cursor
								.getColumnIndex(ADDRESS_FULL_NAME));
						bean.pkContast = cursor.getInt(cursor
								.getColumnIndex(PK_CONTAST));
						bean.creatDate = cursor.getLong(cursor
								.getColumnIndex(CREATE_DATE));
						bean.isModify = cursor.getInt(cursor.getColumnIndex(IS_MODIFY_MEMBER));
						bean.addressVersion = cursor.getInt(cursor
								.getColumnIndex(ADDRESS_VERSION));
						bean.pkCommunityData = cursor.getInt(cursor
								.getColumnIndex(MEMBER_COMMUNITY_DATA_PK));
						bean.photoPath = cursor.getString(cursor
								.getColumnIndex(MEMBER_ICON_PATH));
						bean.pkContactAddress = cursor.getInt(cursor
								.getColumnIndex(PK_CONTAST_ADDRESS));
						bean.hairpin = cursor.getString(cursor.getColumnIndex(MEMBER_HAIRPIN));
						list.add(bean);
					}
					cursor.close();
					return list;
				}

				/**
				 * 
				 * @param usePk
				 * USPk
				 * @param isNew
				 * 新增标记
				 * @return
				 * 符合新增标记的住户信息
				 */
						public List<OffLineMemberSqlBean> getIsNewAddMember(int usePk, int isNew) {
							List<OffLineMemberSqlBean> list = null;
							list = new ArrayList<OffLineMemberSqlBean>();
							db = OffLineDbHelper.getDbInstance(context);
							// Filters on the new-row flag across all communities of the user. Rows
							// that deleteAllAddress leaves alone, because their flag is not 0, can
							// be listed here by passing that flag value.
							String sql = PK_USER_MEMBER + "=? and " + IS_NEWLY_ADDED
									+ "=?" + " order by " + MEMBER_ID_NUMBER + " " + "desc";
							String[] whereValus = { String.valueOf(usePk), String.valueOf(isNew) };
							// Overwrites the shared cursor field, which closeDbMember also closes.
							cursor = db.query(TABLE_NAME, null, sql, whereValus, null, null, null);
							while (cursor.moveToNext()) {
								OffLineMemberSqlBean bean = new OffLineMemberSqlBean();
								bean.pkMember = cursor.getInt(cursor.getColumnIndex(MEMBER_PK));
								bean.address = cursor.getString(cursor
										.getColumnIndex(MEMBER_ADDRESS));
								bean.btithday = cursor.getLong(cursor
										.getColumnIndex(MEMBER_BRITHDAY));
								bean.idNumber = cursor.getString(cursor
										.getColumnIndex(MEMBER_ID_NUMBER));
								bean.memberName = cursor.getString(cursor
										.getColumnIndex(MEMBER_NAME));
								bean.memberType = cursor.getString(cursor
										.getColumnIndex(MEMBER_TYPE));
								bean.mPersonalInfoPk = cursor
										.getInt(cursor.getColumnIndex(MEMBER_PERSONALINFO_PK));
								bean.phone = cursor.getString(cursor.getColumnIndex(MEMBER_PHONO));
								bean.sexKey = cursor.getString(cursor
										.getColumnIndex(MEMBER_SEX_KEY));
								bean.mVersion = cursor
										.getInt(cursor.getColumnIndex(MEMBER_VERSION));
								bean.mpVersion = cursor.getInt(cursor
										.getColumnIndex(MEMBER_PERSONALINFO_VERSION));
								bean.cVersion = cursor.getInt(cursor
										.getColumnIndex(CONTEAT_VERSION));
								bean.cpVersion = cursor.getInt(cursor.getColumnIndex(CONTEAT_PERSONALINFO_VERSIONVERSION));
								bean.isNewAdd = cursor.getInt(cursor
										.getColumnIndex(IS_NEWLY_ADDED));
								bean.headColor = cursor
										.getInt(cursor.getColumnIndex(HEAD_COLOR));
								bean.urgentContect = cursor.getString(cursor
										.getColumnIndex(URGENT_CONTACT));
								bean.urgectPhono = cursor.getString(cursor
										.getColumnIndex(URGENT_PHONO));
								bean.pkMemberType = cursor.getInt(cursor
										.getColumnIndex(PK_MEMEBER_TYPE));
								bean.addressCode = cursor.getInt(cursor
										.getColumnIndex(MEMBER_ADDRESS_CODE));
								bean.detailedAddress = cursor.getString(cursor
										.getColumnIndex(DETAILED_ADDRESS));
								bean.remarks = cursor
										.getString(cursor.getColumnIndex(REMARKS));
								bean.fullName = cursor.getString(cursor
										.getColumnIndex(ADDRESS_FULL_NAME));
								bean.pkContast = cursor.getInt(cursor
										.getColumnIndex(PK_CONTAST));
								bean.creatDate = cursor.getLong(cursor
										.getColumnIndex(CREATE_DATE));
								bean.isModify = cursor.getInt(cursor.getColumnIndex(IS_MODIFY_MEMBER));
								bean.addressVersion = cursor.getInt(cursor
										.getColumnIndex(ADDRESS_VERSION));
								bean.pkCommunityData = cursor.getInt(cursor
										.getColumnIndex(MEMBER_COMMUNITY_DATA_PK));
								bean.photoPath = cursor.getString(cursor
										.getColumnIndex(MEMBER_ICON_PATH));
								bean.pkContactAddress = cursor.getInt(cursor
										.getColumnIndex(PK_CONTAST_ADDRESS));
								bean.hairpin = cursor.getString(cursor.getColumnIndex(MEMBER_HAIRPIN));
								list.add(bean);
							}
							cursor.close();
							return list;
						}

						
/**
 * 
 * @param useerPk
 * USpk
 * @param keyword
 * 关键字
 * @return
 * 找到的本地信息
 */
		public List<OffLineMemberSqlBean> getMohuMember(int useerPk, String keyword) {
			List<OffLineMemberSqlBean> list = null;
			list = new ArrayList<OffLineMemberSqlBean>();
			db = OffLineDbHelper.getDbInstance(context);
			// The three LIKE tests are wrapped in parentheses so the user filter applies to each
			// one. Without them, AND would bind tighter than OR, and rows of other users whose ID
			// number or hairpin matched would come back.
			String sql = PK_USER_MEMBER + "=? and (" + MEMBER_NAME + " like ?" + " or "
					+ MEMBER_ID_NUMBER + " like ? or " + MEMBER_HAIRPIN + " like ?)";
			// The same %keyword% pattern is bound once for each of the three placeholders. The
			// characters % and _ in the keyword keep their LIKE meaning, SQLite's LIKE ignores
			// case only for ASCII letters, and a null keyword becomes the text %null%. An empty
			// keyword gives %%, which matches every non-null value.
			String[] whereValus = { String.valueOf(useerPk), String.valueOf("%" + keyword +"%"), String.valueOf("%" + keyword + "%"), String.valueOf("%" + keyword + "%") };
			// This query has no ORDER BY, so unlike the other reads its rows come in whatever
			// order SQLite returns them.
			cursor = db.query(TABLE_NAME, null, sql, whereValus, null, null, null);
			while (cursor.moveToNext()) {
				OffLineMemberSqlBean bean = new OffLineMemberSqlBean();
				bean.pkMember = cursor.getInt(cursor.getColumnIndex(MEMBER_PK));
				bean.address = cursor.getString(cursor
						.getColumnIndex(MEMBER_ADDRESS));
				bean.btithday = cursor.getLong(cursor
						.getColumnIndex(MEMBER_BRITHDAY));
				bean.idNumber = cursor.getString(cursor
						.getColumnIndex(MEMBER_ID_NUMBER));
				bean.memberName = cursor.getString(cursor
						.getColumnIndex(MEMBER_NAME));
				bean.memberType = cursor.getString(cursor
						.getColumnIndex(MEMBER_TYPE));
				bean.mPersonalInfoPk = cursor
						.getInt(cursor.getColumnIndex(MEMBER_PERSONALINFO_PK));
				bean.phone = cursor.getString(cursor.getColumnIndex(MEMBER_PHONO));
				bean.sexKey = cursor.getString(cursor
						.getColumnIndex(MEMBER_SEX_KEY));
				bean.mVersion = cursor
						.getInt(cursor.getColumnIndex(MEMBER_VERSION));
				bean.mpVersion = cursor.getInt(cursor
						.getColumnIndex(MEMBER_PERSONALINFO_VERSION));
				bean.cVersion = cursor.getInt(cursor
						.getColumnIndex(CONTEAT_VERSION));
				bean.cpVersion = cursor.getInt(cursor.getColumnIndex(CONTEAT_PERSONALINFO_VERSIONVERSION));
				bean.isNewAdd = cursor.getInt(cursor
						.getColumnIndex(IS_NEWLY_ADDED));
				bean.headColor = cursor
						.getInt(cursor.getColumnIndex(HEAD_COLOR));
				bean.urgentContect = cursor.getString(cursor
						.getColumnIndex(URGENT_CONTACT));
				bean.urgectPhono = cursor.getString(cursor
						.getColumnIndex(URGENT_PHONO));
				bean.pkMemberType = cursor.getInt(cursor
						.getColumnIndex(PK_MEMEBER_TYPE));
				bean.addressCode = cursor.getInt(cursor
						.getColumnIndex(MEMBER_ADDRESS_CODE));
				bean.detailedAddress = cursor.getString(cursor
						.getColumnIndex(DETAILED_ADDRESS));
				bean.pkContast = cursor.getInt(cursor
						.getColumnIndex(PK_CONTAST));
				bean.fullName = cursor.getString(cursor
						.getColumnIndex(ADDRESS_FULL_NAME));
				bean.remarks = cursor
						.getString(cursor.getColumnIndex(REMARKS));
				bean.pkCommunityData = cursor.getInt(cursor
						.getColumnIndex(MEMBER_COMMUNITY_DATA_PK));
				bean.addressVersion = cursor.getInt(cursor
						.getColumnIndex(ADDRESS_VERSION));
				bean.creatDate = cursor.getLong(cursor
						.getColumnIndex(CREATE_DATE));
				bean.isModify = cursor.getInt(cursor.getColumnIndex(IS_MODIFY_MEMBER));
				bean.photoPath = cursor.getString(cursor
						.getColumnIndex(MEMBER_ICON_PATH));
				bean.pkContactAddress = cursor.getInt(cursor
						.getColumnIndex(PK_CONTAST_ADDRESS));
				bean.hairpin = cursor.getString(cursor.getColumnIndex(MEMBER_HAIRPIN));
				list.add(bean);
				
			}
			cursor.close();
			return list;
		}
/**
 * 获取该用户所有社区的住户
 * @param pkUserMember
 * @return
 */
		public List<OffLineMemberSqlBean> getAllMAddress(int pkUserMember) {
			List<OffLineMemberSqlBean> list = null;
			list = new ArrayList<OffLineMemberSqlBean>();
			db = OffLineDbHelper.getDbInstance(context);
			// Only the user filter applies, so rows from every community are listed, sorted like
			// the others by ID number, descending.
			String sql = PK_USER_MEMBER + "=? " + " order by " + MEMBER_ID_NUMBER + " desc";
			String[] whereValus = { String.valueOf(pkUserMember)};
			cursor = db.query(TABLE_NAME, null, sql, whereValus, null, null, null);
			while (cursor.moveToNext()) {
				OffLineMemberSqlBean bean = new OffLineMemberSqlBean();
				bean.pkMember = cursor.getInt(cursor.getColumnIndex(MEMBER_PK));
				bean.address = cursor.getString(cursor
						.getColumnIndex(MEMBER_ADDRESS));
				bean.btithday = cursor.getLong(cursor
						.getColumnIndex(MEMBER_BRITHDAY));
				bean.idNumber = cursor.getString(cursor
						.getColumnIndex(MEMBER_ID_NUMBER));
				bean.memberName = cursor.getString(cursor
						.getColumnIndex(MEMBER_NAME));
				bean.memberType = cursor.getString(cursor
						.getColumnIndex(MEMBER_TYPE));
				bean.mPersonalInfoPk = cursor
						.getInt(cursor.getColumnIndex(MEMBER_PERSONALINFO_PK));
				bean.phone = cursor.getString(cursor.getColumnIndex(MEMBER_PHONO));
				bean.sexKey = cursor.getString(cursor
						.getColumnIndex(MEMBER_SEX_KEY));
				bean.mVersion = cursor
						.getInt(cursor.getColumnIndex(MEMBER_VERSION));
				bean.mpVersion = cursor.getInt(cursor
						.getColumnIndex(MEMBER_PERSONALINFO_VERSION));
				bean.cVersion = cursor.getInt(cursor
						.getColumnIndex(CONTEAT_VERSION));
				bean.addressVersion = cursor.getInt(cursor
						.getColumnIndex(ADDRESS_VERSION));
				bean.cpVersion = cursor.getInt(cursor.getColumnIndex(CONTEAT_PERSONALINFO_VERSIONVERSION));
				bean.isNewAdd = cursor.getInt(cursor
						.getColumnIndex(IS_NEWLY_ADDED));
				bean.headColor = cursor
						.getInt(cursor.getColumnIndex(HEAD_COLOR));
				bean.isModify = cursor.getInt(cursor
						.getColumnIndex(IS_MODIFY_MEMBER));
				bean.urgentContect = cursor.getString(cursor
						.getColumnIndex(URGENT_CONTACT));
				bean.urgectPhono = cursor.getString(cursor
						.getColumnIndex(URGENT_PHONO));
				bean.pkMemberType = cursor.getInt(cursor
						.getColumnIndex(PK_MEMEBER_TYPE));
				bean.addressCode = cursor.getInt(cursor
						.getColumnIndex(MEMBER_ADDRESS_CODE));
				bean.detailedAddress = cursor.getString(cursor
						.getColumnIndex(DETAILED_ADDRESS));
				bean.pkCommunityData = cursor.getInt(cursor
						.getColumnIndex(MEMBER_COMMUNITY_DATA_PK));
				bean.pkContast = cursor.getInt(cursor
						.getColumnIndex(PK_CONTAST));
				bean.fullName = cursor.getString(cursor
						.getColumnIndex(ADDRESS_FULL_NAME));
				bean.remarks = cursor
						.getString(cursor.getColumnIndex(REMARKS));
				bean.creatDate = cursor
						.getLong(cursor.getColumnIndex(CREATE_DATE));
				bean.photoPath = cursor.getString(cursor
						.getColumnIndex(MEMBER_ICON_PATH));
				bean.pkContactAddress = cursor.getInt(cursor
						.getColumnIndex(PK_CONTAST_ADDRESS));
				bean.hairpin = cursor.getString(cursor.getColumnIndex(MEMBER_HAIRPIN));
				list.add(bean);
			}
			cursor.close();
			return list;
		}

		/**
		 * 通过pk查找本地
		 * @param pkUserMember
		 * @param memberPk
		 * @return
		 */
		public List<OffLineMemberSqlBean> getPkToMember(int pkUserMember, int memberPk) {
			List<OffLineMemberSqlBean> list = null;
			list = new ArrayList<OffLineMemberSqlBean>();
			db = OffLineDbHelper.getDbInstance(context);
			// Returns a list rather than a single bean. The list is empty when the key pair is
			// absent, and it holds more than one entry only if the table allows repeated pairs.
			String sql = PK_USER_MEMBER + "=? and " + MEMBER_PK + "=? order by " + MEMBER_ID_NUMBER + " desc";
			String[] whereValus = { String.valueOf(pkUserMember), String.valueOf(memberPk)};
			cursor = db.query(TABLE_NAME, null, sql, whereValus, null, null, null);
			while (cursor.moveToNext()) {
				OffLineMemberSqlBean bean = new OffLineMemberSqlBean();
				bean.pkMember = cursor.getInt(cursor.getColumnIndex(MEMBER_PK));
				bean.address = cursor.getString(cursor
						.getColumnIndex(MEMBER_ADDRESS));
				bean.btithday = cursor.getLong(cursor
						.getColumnIndex(MEMBER_BRITHDAY));
				bean.idNumber = cursor.getString(cursor
						.getColumnIndex(MEMBER_ID_NUMBER));
				bean.memberName = cursor.getString(cursor
						.getColumnIndex(MEMBER_NAME));
				bean.memberType = cursor.getString(cursor
						.getColumnIndex(MEMBER_TYPE));
				bean.mPersonalInfoPk = cursor
						.getInt(cursor.getColumnIndex(MEMBER_PERSONALINFO_PK));
				bean.phone = cursor.getString(cursor.getColumnIndex(MEMBER_PHONO));
				bean.sexKey = cursor.getString(cursor
						.getColumnIndex(MEMBER_SEX_KEY));
				bean.mVersion = cursor
						.getInt(cursor.getColumnIndex(MEMBER_VERSION));
				bean.mpVersion = cursor.getInt(cursor
						.getColumnIndex(MEMBER_PERSONALINFO_VERSION));
				bean.cVersion = cursor.getInt(cursor
						.getColumnIndex(CONTEAT_VERSION));
				bean.addressVersion = cursor.getInt(cursor
						.getColumnIndex(ADDRESS_VERSION));
				bean.cpVersion = cursor.getInt(cursor.getColumnIndex(CONTEAT_PERSONALINFO_VERSIONVERSION));
				bean.isNewAdd = cursor.getInt(cursor
						.getColumnIndex(IS_NEWLY_ADDED));
				bean.headColor = cursor
						.getInt(cursor.getColumnIndex(HEAD_COLOR));
				bean.isModify = cursor.getInt(cursor
						.getColumnIndex(IS_MODIFY_MEMBER));
				bean.urgentContect = cursor.getString(cursor
						.getColumnIndex(URGENT_CONTACT));
				bean.urgectPhono = cursor.getString(cursor
						.getColumnIndex(URGENT_PHONO));
				bean.pkMemberType = cursor.getInt(cursor
						.getColumnIndex(PK_MEMEBER_TYPE));
				bean.addressCode = cursor.getInt(cursor
						.getColumnIndex(MEMBER_ADDRESS_CODE));
				bean.detailedAddress = cursor.getString(cursor
						.getColumnIndex(DETAILED_ADDRESS));
				bean.pkCommunityData = cursor.getInt(cursor
						.getColumnIndex(MEMBER_COMMUNITY_DATA_PK));
				bean.pkContast = cursor.getInt(cursor
						.getColumnIndex(PK_CONTAST));
				bean.fullName = cursor.getString(cursor
						.getColumnIndex(ADDRESS_FULL_NAME));
				bean.remarks = cursor
						.getString(cursor.getColumnIndex(REMARKS));
				bean.creatDate = cursor
						.getLong(cursor.getColumnIndex(CREATE_DATE));
				bean.photoPath = cursor.getString(cursor
						.getColumnIndex(MEMBER_ICON_PATH));
				bean.pkContactAddress = cursor.getInt(cursor
						.getColumnIndex(PK_CONTAST_ADDRESS));
				bean.hairpin = cursor.getString(cursor.getColumnIndex(MEMBER_HAIRPIN));
				list.add(bean);
			}
			cursor.close();
			return list;
		}
		
	/**
	 * Closes the shared database handle and the last cursor. Because getDbMemberDao hands the same
	 * object to every caller, this affects them all. Later calls in this class still fetch a
	 * handle from OffLineDbHelper first, and whether that handle is open depends on the helper.
	 */
	public void closeDbMember() {
		if (null != db) {
			db.close();
		}
		if (null != cursor) {
			cursor.close();
		}
	}
}
