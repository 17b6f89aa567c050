/*
 * Keeps offline order rows in one SQLite table. One shared instance comes from getDbMemberDao.
 * insertData writes a full row with the delete flag set to "no". The list getters run a filtered
 * query and turn each matching row into an OffLineOrderSqlBean, and only the text "yes" in the
 * modify column is read back as true. The upDate methods change one to three columns on rows
 * picked by user id and order id, and the delete methods remove rows picked by user, member, order
 * or flag values. Every query stores its cursor in a shared field, and closeDbMember closes that
 * cursor together with the database handle.
 */
package com.library.employee.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.library.employee.bean.OffLineOrderSqlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * All state sits in instance fields of one object, so every caller of getDbMemberDao shares the
 * same handle and the same cursor.
 */
public class OffLineOrderDao{
	/**
	 * This handle is fetched again from OffLineDbHelper at the start of every method, so no method
	 * depends only on the value set in the constructor.
	 */
	private SQLiteDatabase db;
	private Context mContext;
	/**
	 * This is the cached instance returned by getDbMemberDao, created on the first call.
	 */
	private static OffLineOrderDao  oDao;
	/**
	 * Each query overwrites this cursor and closes it before returning, so it only ever holds the
	 * cursor of the most recent query; closeDbMember closes whatever it holds.
	 */
	private Cursor cursor;
	/**
	 * These column names are copied from OffLineDbHelper into public, non-final instance fields,
	 * and every selection string below is built from them.
	 */
	public String TABLE_NAME=OffLineDbHelper.TABLE_NAME_ORDER;
	public String ORDER_PK=OffLineDbHelper.ORDER_PK;
	public String PK_USER_ORDER=OffLineDbHelper.PK_USER_ORDER;
	public String PREORDER_PK=OffLineDbHelper.PREORDER_PK;
	public String ORDER_TIME=OffLineDbHelper.ORDER_TIME;
	public String ORDER_VERSION=OffLineDbHelper.ORDER_VERSION;
	public String ORDER_ADDRESS=OffLineDbHelper.ORDER_ADDRESS;
	public String ORDER_STATUS=OffLineDbHelper.ORDER_STATUS;
	public String ORDER_TYPE_PK=OffLineDbHelper.ORDER_TYPE_PK;
	public String ORDER_NAME=OffLineDbHelper.ORDER_NAME;
	public String ORDER_PERSONAL_NAME=OffLineDbHelper.ORDER_PERSONAL_NAME;
	public String ORDER_STARTTIME=OffLineDbHelper.ORDER_STARTTIME;
	public String ORDER_STOPTIME=OffLineDbHelper.ORDER_STOPTIME;
	public String ORDER_PK_MEMBER=OffLineDbHelper.ORDER_PK_MEMBER;
	public String ORDER_PHONO=OffLineDbHelper.ORDER_PHONO;
	public String ORDER_PRICE=OffLineDbHelper.ORDER_PRICE;
	public String IS_MODIFY=OffLineDbHelper.IS_MODIFY;
	public String IS_NET_UP=OffLineDbHelper.IS_NET_UP;
	public String IS_DELETE=OffLineDbHelper.IS_DELETE;
	public String EVALUATE_TIME=OffLineDbHelper.EVALUATE_TIME;
	public String EVALUATE_CONTENT=OffLineDbHelper.EVALUATE_CONTENT;
	public String IS_CAN_UPLODE=OffLineDbHelper.IS_CAN_UPLODE;
	public String IS_NEW_ADD_ORDER=OffLineDbHelper.IS_NEW_ADD_ORDER;
	/**
	 * The constructor is public, so an instance made here is separate from the cached one in
	 * getDbMemberDao, though both ask OffLineDbHelper for their handle.
	 */
	public OffLineOrderDao(Context context) {
		mContext=context;
		db= OffLineDbHelper.getDbInstance(context);	
	}
	/**
	 * The method is synchronized so two threads calling at once still create only one instance;
	 * the context from the first call is kept, and contexts passed later are ignored.
	 */
	public static synchronized OffLineOrderDao getDbMemberDao(Context context){
		if(oDao==null){
			oDao= new OffLineOrderDao(context);

		}
		return oDao;	
	}	
	/**
	 * The arguments map one to one onto columns: pkOrder is written to the order key column and
	 * PkUser to the user column. The price is stored as a double, but the getters read it back as
	 * a string and parse it.
	 */
	public void insertData(int PkUser,
			                  int pkOrder,
			                  int pkPreOrder,
			                  long orderTime,
			                  int orderVersion,
			                  String orderAddress,
			                  String orderStatus,
			                  int pkOrderType,
			                  String orderTypeName,
			                  String orderPersonalName,
			                  long orderStarttime,
			                  long orderStopDate,
			                  int pkMember,
			                  String orderPhono,
			                  String isModify,
			                  long evaluateTime,
			                  String evaluateContent,
			                  String isNewAdd,
			                  double orderPeice,
			                  String isCanUplode,
			                  String isNetUp){
		db= OffLineDbHelper.getDbInstance(mContext);	
		ContentValues cv=new ContentValues();
		cv.put(ORDER_PK, pkOrder);
		cv.put(PK_USER_ORDER, PkUser);
		cv.put(PREORDER_PK, pkPreOrder);
		cv.put(ORDER_TIME, orderTime);
		cv.put(ORDER_VERSION, orderVersion);
		cv.put(ORDER_ADDRESS, orderAddress);
		cv.put(ORDER_STATUS, orderStatus);
		cv.put(ORDER_TYPE_PK, pkOrderType);
		cv.put(ORDER_NAME,orderTypeName);
		cv.put(ORDER_PERSONAL_NAME,orderPersonalName);
		cv.put(ORDER_STARTTIME,orderStarttime);
		cv.put(ORDER_STOPTIME,orderStopDate);
		cv.put(ORDER_PK_MEMBER,pkMember);
		cv.put(ORDER_PHONO,orderPhono);
		cv.put(IS_MODIFY,isModify);
		cv.put(EVALUATE_TIME,evaluateTime);
		cv.put(EVALUATE_CONTENT,evaluateContent);
		cv.put(IS_NEW_ADD_ORDER,isNewAdd);
		cv.put(ORDER_PRICE,orderPeice);
		cv.put(IS_NET_UP,isNetUp);
		cv.put(IS_CAN_UPLODE,isCanUplode);
		// A new row always starts with the delete flag "no", so deleteDataForIsNewAdd called with
		// isDelete "no" can remove rows that were never flagged.
		cv.put(IS_DELETE,"no");
		// The row id returned by insert is not passed on, and a row with an existing order id is
		// inserted again rather than merged.
		db.insert(TABLE_NAME, null, cv);
	}
	//查看数据
	public List<OffLineOrderSqlBean> getAllData(int PkUser,int pkOrder){
		// The second argument is compared with the member column, not the order key. For example,
		// getAllData(3, 8) returns rows whose user is 3 and member is 8.
		List<OffLineOrderSqlBean> list=new ArrayList<OffLineOrderSqlBean>();
		db= OffLineDbHelper.getDbInstance(mContext);
		String selection=PK_USER_ORDER+"=? and "+ORDER_PK_MEMBER+"=?";
		String [] selectionArgs={String.valueOf(PkUser),String.valueOf(pkOrder)};
		// Passing null for the columns selects every column, and every column is then read below
		// by name.
		cursor=db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
		OffLineOrderSqlBean temp;
		// If no rows match, the loop never runs and an empty list comes back, never null.
		while(cursor.moveToNext()){
			temp=new OffLineOrderSqlBean();
			temp.orderPk=cursor.getInt(cursor.getColumnIndex(ORDER_PK));//订单id
			temp.preorderPk=cursor.getInt(cursor.getColumnIndex(PREORDER_PK));//预约单id
			temp.orderTime=cursor.getLong(cursor.getColumnIndex(ORDER_TIME));//订单创建时间
			temp.orderVersion=cursor.getInt(cursor.getColumnIndex(ORDER_VERSION));//订单版本
			temp.orderAddress=cursor.getString(cursor.getColumnIndex(ORDER_ADDRESS));//订单地址
			temp.orderStatus=cursor.getString(cursor.getColumnIndex(ORDER_STATUS));//订单状态
			temp.orderTypePk=cursor.getInt(cursor.getColumnIndex(ORDER_TYPE_PK));//订单类型id
			temp.orderName=cursor.getString(cursor.getColumnIndex(ORDER_NAME));//订单类型名字
			temp.orderPersonalName=cursor.getString(cursor.getColumnIndex(ORDER_PERSONAL_NAME));//订单名字
			temp.orderStartTime=cursor.getLong(cursor.getColumnIndex(ORDER_STARTTIME));//订单开始时间
			temp.orderStopTime=cursor.getLong(cursor.getColumnIndex(ORDER_STOPTIME));//订单结束时间
			temp.isCanUplode=cursor.getString(cursor.getColumnIndex(IS_CAN_UPLODE));//订单是否可以上传
			temp.phono=cursor.getString(cursor.getColumnIndex(ORDER_PHONO));//订单联系电话
			// Price is read as text and parsed. If the value is null or not numeric, parseDouble
			// throws and the whole call fails before the list is returned.
			temp.peice=Double.parseDouble(cursor.getString(cursor.getColumnIndex(ORDER_PRICE)));//订单价格
			// TextUtils.equals accepts null, so a null or any text other than "yes" gives false.
			// For example, "no", "YES" and null all map to false.
			if(TextUtils.equals(cursor.getString(cursor.getColumnIndex(IS_MODIFY)), "yes")){//是否修改过
				temp.isModify=true;
			}else{
				temp.isModify=false;
			}
			temp.evaluateTime=cursor.getLong(cursor.getColumnIndex(EVALUATE_TIME));//評價时间
			temp.evaluateContent=cursor.getString(cursor.getColumnIndex(EVALUATE_CONTENT));//評價內容
			temp.isNewAdd=cursor.getString(cursor.getColumnIndex(IS_NEW_ADD_ORDER));//是否为新添加的订单
			temp.isNetUp=cursor.getString(cursor.getColumnIndex(IS_NET_UP));//是否上傳过
			temp.pkMember=cursor.getInt(cursor.getColumnIndex(ORDER_PK_MEMBER));//员工id
			temp.isDelete=cursor.getString(cursor.getColumnIndex(IS_DELETE));//是否被删除过
			list.add(temp);
		}
		// The cursor is closed here only if the loop ends normally; if an exception is thrown
		// above, the cursor stays open in the field until closeDbMember.
		cursor.close();
			return list;
	}
	/**
	 * Filters on the user column alone, so rows from every member come back, including rows whose
	 * delete flag is set.
	 */
	public List<OffLineOrderSqlBean> getAllOrder(int PkUser){
		List<OffLineOrderSqlBean> list=new ArrayList<OffLineOrderSqlBean>();
		db= OffLineDbHelper.getDbInstance(mContext);
		String selection=PK_USER_ORDER+"=?";
		String [] selectionArgs={String.valueOf(PkUser)};
		cursor=db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
		OffLineOrderSqlBean temp;
		while(cursor.moveToNext()){
			temp=new OffLineOrderSqlBean();
			temp.orderPk=cursor.getInt(cursor.getColumnIndex(ORDER_PK));//订单id
			temp.pkMember=cursor.getInt(cursor.getColumnIndex(ORDER_PK_MEMBER));//员工id
			temp.preorderPk=cursor.getInt(cursor.getColumnIndex(PREORDER_PK));//预约单id
			temp.orderTime=cursor.getLong(cursor.getColumnIndex(ORDER_TIME));//订单创建时间
			temp.orderVersion=cursor.getInt(cursor.getColumnIndex(ORDER_VERSION));//订单版本
			temp.orderAddress=cursor.getString(cursor.getColumnIndex(ORDER_ADDRESS));//订单地址
			temp.orderStatus=cursor.getString(cursor.getColumnIndex(ORDER_STATUS));//订单状态
			temp.orderTypePk=cursor.getInt(cursor.getColumnIndex(ORDER_TYPE_PK));//订单类型id
			temp.orderName=cursor.getString(cursor.getColumnIndex(ORDER_NAME));//订单类型名字
			temp.orderPersonalName=cursor.getString(cursor.getColumnIndex(ORDER_PERSONAL_NAME));//订单名字
			temp.orderStartTime=cursor.getLong(cursor.getColumnIndex(ORDER_STARTTIME));//订单开始时间
			temp.orderStopTime=cursor.getLong(cursor.getColumnIndex(ORDER_STOPTIME));//订单结束时间
			temp.isCanUplode=cursor.getString(cursor.getColumnIndex(IS_CAN_UPLODE));//订单是否可以上传
			temp.phono=cursor.getString(cursor.getColumnIndex(ORDER_PHONO));//订单联系电话
			temp.peice=Double.parseDouble(cursor.getString(cursor.getColumnIndex(ORDER_PRICE)));//订单价格
			if(TextUtils.equals(cursor.getString(cursor.getColumnIndex(IS_MODIFY)), "yes")){//是否修改过
				temp.isModify=true;
			}else{
				temp.isModify=false;
			}
			temp.evaluateTime=cursor.getLong(cursor.getColumnIndex(EVALUATE_TIME));//評價时间
			temp.evaluateContent=cursor.getString(cursor.getColumnIndex(EVALUATE_CONTENT));//評價內容
			temp.isNewAdd=cursor.getString(cursor.getColumnIndex(IS_NEW_ADD_ORDER));//是否为新添加的订单
			temp.isNetUp=cursor.getString(cursor.getColumnIndex(IS_NET_UP));//是否上傳过
			temp.isDelete=cursor.getString(cursor.getColumnIndex(IS_DELETE));
			list.add(temp);
	}
		cursor.close();
		return list;
}
	/**
	 * The second argument is matched against the member column and the third against the order
	 * key. For example, getAOrder(3, 8, 21) selects user 3, member 8 and order 21.
	 */
	public List<OffLineOrderSqlBean> getAOrder(int PkUser,int pkOrder,int pkPreOrder){
		List<OffLineOrderSqlBean> list=new ArrayList<OffLineOrderSqlBean>();
		db= OffLineDbHelper.getDbInstance(mContext);
		String selection=PK_USER_ORDER+"=? and "+ORDER_PK_MEMBER+"=? and "+ORDER_PK+"=?";
		String [] selectionArgs={String.valueOf(PkUser),String.valueOf(pkOrder),String.valueOf(pkPreOrder)};
		cursor=db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
		OffLineOrderSqlBean temp;
		while(cursor.moveToNext()){
			temp=new OffLineOrderSqlBean();
			temp.orderPk=cursor.getInt(cursor.getColumnIndex(ORDER_PK));//订单id
			temp.preorderPk=cursor.getInt(cursor.getColumnIndex(PREORDER_PK));//预约单id
			temp.orderTime=cursor.getLong(cursor.getColumnIndex(ORDER_TIME));//订单创建时间
			temp.orderVersion=cursor.getInt(cursor.getColumnIndex(ORDER_VERSION));//订单版本
			temp.orderAddress=cursor.getString(cursor.getColumnIndex(ORDER_ADDRESS));//订单地址
			temp.orderStatus=cursor.getString(cursor.getColumnIndex(ORDER_STATUS));//订单状态
			temp.orderTypePk=cursor.getInt(cursor.getColumnIndex(ORDER_TYPE_PK));//订单类型id
			temp.orderName=cursor.getString(cursor.getColumnIndex(ORDER_NAME));//订单类型名字
			temp.orderPersonalName=cursor.getString(cursor.getColumnIndex(ORDER_PERSONAL_NAME));//订单名字
			temp.orderStartTime=cursor.getLong(cursor.getColumnIndex(ORDER_STARTTIME));//订单开始时间
			temp.orderStopTime=cursor.getLong(cursor.getColumnIndex(ORDER_STOPTIME));//订单结束时间
			temp.isCanUplode=cursor.getString(cursor.getColumnIndex(IS_CAN_UPLODE));//订单是否可以上传
			temp.phono=cursor.getString(cursor.getColumnIndex(ORDER_PHONO));//订单联系电话
			temp.peice=Double.parseDouble(cursor.getString(cursor.getColumnIndex(ORDER_PRICE)));//订单价格
			if(TextUtils.equals(cursor.getString(cursor.getColumnIndex(IS_MODIFY)), "yes")){//是否修改过
				temp.isModify=true;
			}else{
				temp.isModify=false;
			}
			temp.evaluateTime=cursor.getLong(cursor.getColumnIndex(EVALUATE_TIME));//評價时间
			temp.evaluateContent=cursor.getString(cursor.getColumnIndex(EVALUATE_CONTENT));//評價內容
			temp.isNewAdd=cursor.getString(cursor.getColumnIndex(IS_NEW_ADD_ORDER));//是否为新添加的订单
			temp.isNetUp=cursor.getString(cursor.getColumnIndex(IS_NET_UP));//是否上傳过
			temp.isDelete=cursor.getString(cursor.getColumnIndex(IS_DELETE));
			list.add(temp);
		}
		cursor.close();
			return list;
	}
	
	/**
	 * The state text must match the new-order column exactly; passing null makes String.valueOf
	 * produce the text "null", which then has to match literally.
	 */
	public List<OffLineOrderSqlBean> getDataForeIsNewAdd(int PkUser,int pkOrder,String state){
		List<OffLineOrderSqlBean> list=new ArrayList<OffLineOrderSqlBean>();
		db= OffLineDbHelper.getDbInstance(mContext);
		String selection=PK_USER_ORDER+"=? and "+ORDER_PK_MEMBER+"=? and "+IS_NEW_ADD_ORDER+"=?";
		String [] selectionArgs={String.valueOf(PkUser),String.valueOf(pkOrder),String.valueOf(state)};
		cursor=db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
		OffLineOrderSqlBean temp;
		while(cursor.moveToNext()){
			temp=new OffLineOrderSqlBean();
			temp.orderPk=cursor.getInt(cursor.getColumnIndex(ORDER_PK));//订单id
			temp.preorderPk=cursor.getInt(cursor.getColumnIndex(PREORDER_PK));//预约单id
			temp.orderTime=cursor.getLong(cursor.getColumnIndex(ORDER_TIME));//订单创建时间
			temp.orderVersion=cursor.getInt(cursor.getColumnIndex(ORDER_VERSION));//订单版本
			temp.orderAddress=cursor.getString(cursor.getColumnIndex(ORDER_ADDRESS));//订单地址
			temp.orderStatus=cursor.getString(cursor.getColumnIndex(ORDER_STATUS));//订单状态
			temp.orderTypePk=cursor.getInt(cursor.getColumnIndex(ORDER_TYPE_PK));//订单类型id
			temp.orderName=cursor.getString(cursor.getColumnIndex(ORDER_NAME));//订单类型名字
			temp.orderPersonalName=cursor.getString(cursor.getColumnIndex(ORDER_PERSONAL_NAME));//订单名字
			temp.orderStartTime=cursor.getLong(cursor.getColumnIndex(ORDER_STARTTIME));//订单开始时间
			temp.isCanUplode=cursor.getString(cursor.getColumnIndex(IS_CAN_UPLODE));//订单是否可以上传
			temp.orderStopTime=cursor.getLong(cursor.getColumnIndex(ORDER_STOPTIME));//订单结束时间
			temp.phono=cursor.getString(cursor.getColumnIndex(ORDER_PHONO));//订单联系电话
			if(TextUtils.equals(cursor.getString(cursor.getColumnIndex(IS_MODIFY)), "yes")){//是否修改过
				temp.isModify=true;
			}else{
				temp.isModify=false;
			}
			temp.evaluateTime=cursor.getLong(cursor.getColumnIndex(EVALUATE_TIME));//評價时间
			temp.evaluateContent=cursor.getString(cursor.getColumnIndex(EVALUATE_CONTENT));//評價內容
			temp.isNewAdd=cursor.getString(cursor.getColumnIndex(IS_NEW_ADD_ORDER));//是否为新添加的订单
			temp.isNetUp=cursor.getString(cursor.getColumnIndex(IS_NET_UP));//是否上傳过
			temp.pkMember=cursor.getInt(cursor.getColumnIndex(ORDER_PK_MEMBER));//员工id
			temp.isDelete=cursor.getString(cursor.getColumnIndex(IS_DELETE));//是否被删除过
			list.add(temp);
		}
		cursor.close();
			return list;
	}
	/**
	 * 获取订单是否是新添加的
	 */
	public String getIsNewAdd(int PkUser,int pkOrder,int pkMember){
		List<OffLineOrderSqlBean> list=new ArrayList<OffLineOrderSqlBean>();
		db= OffLineDbHelper.getDbInstance(mContext);
		// The same argument order is used as in getAOrder: pkOrder is compared with the member
		// column and pkMember with the order key.
		String selection=PK_USER_ORDER+"=? and "+ORDER_PK_MEMBER+"=? and "+ORDER_PK+"=?";
		String [] selectionArgs={String.valueOf(PkUser),String.valueOf(pkOrder),String.valueOf(pkMember)};
		cursor=db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
		String isNewAdd=null;
		// Each pass overwrites isNewAdd, so with several matches the last row the cursor returns
		// wins. With no match the result stays null.
		while(cursor.moveToNext()){
			isNewAdd=cursor.getString(cursor.getColumnIndex(IS_NEW_ADD_ORDER));//是否为新添加的订单
			
		}
		cursor.close();
			return isNewAdd;
	}
	/**
	 * 更改订单是否是新添加的
	 */
	public boolean upDateIsNewAdd2(int PkUser, int pkPreOrder, String state){
		db= OffLineDbHelper.getDbInstance(mContext);
		String whereClause=PK_USER_ORDER+"=? and "+ORDER_PK+"=?";
		String [] whereArgs={String.valueOf(PkUser),String.valueOf(pkPreOrder)};
		ContentValues cv=new ContentValues();
		
			cv.put(IS_NEW_ADD_ORDER, state);
		// update returns the number of rows changed, so the result is true when at least one row
		// matched and false when none did.
		return db.update(TABLE_NAME, cv, whereClause, whereArgs)>0;
	}
	/**
	 * Writes the new-order flag and the upload flag in one update, so both change together for the
	 * matched rows.
	 */
	public boolean upDateIsNewAdd(int PkUser, int pkPreOrder, String state,String isNetUp){
		db= OffLineDbHelper.getDbInstance(mContext);
		String whereClause=PK_USER_ORDER+"=? and "+ORDER_PK+"=?";
		String [] whereArgs={String.valueOf(PkUser),String.valueOf(pkPreOrder)};
		ContentValues cv=new ContentValues();
		
			cv.put(IS_NEW_ADD_ORDER, state);
			cv.put(IS_NET_UP,isNetUp);
		return db.update(TABLE_NAME, cv, whereClause, whereArgs)>0;
	}
	/**
	 * Only the flag changes here and the row stays in the table. The getters still return it, with
	 * its flag in isDelete.
	 */
	public boolean upDateIsDelete(int PkUser, int pkPreOrder, String isDelete){
		db= OffLineDbHelper.getDbInstance(mContext);
		String whereClause=PK_USER_ORDER+"=? and "+ORDER_PK+"=?";
		String [] whereArgs={String.valueOf(PkUser),String.valueOf(pkPreOrder)};
		ContentValues cv=new ContentValues();
		
		cv.put(IS_DELETE, isDelete);
		return db.update(TABLE_NAME, cv, whereClause, whereArgs)>0;
	}
	/**
	 * This rewrites the order key itself. For example, with a row keyed 12, upDatePkOrder(3, 12,
	 * 340) rekeys it to 340, and later calls that pass 12 as the order id match nothing and return
	 * false.
	 */
	public boolean upDatePkOrder(int PkUser, int pkPreOrder, int state){
		db= OffLineDbHelper.getDbInstance(mContext);
		String whereClause=PK_USER_ORDER+"=? and "+ORDER_PK+"=?";
		String [] whereArgs={String.valueOf(PkUser),String.valueOf(pkPreOrder)};
		ContentValues cv=new ContentValues();
		
			cv.put(ORDER_PK, state);
		return db.update(TABLE_NAME, cv, whereClause, whereArgs)>0;
	}
	
	/**
	 * Sets the upload flag on rows matching the user and order key; the text is stored exactly as
	 * given.
	 */
	public boolean upDateIsNetUp(int PkUser, int pkPreOrder, String state){
		db= OffLineDbHelper.getDbInstance(mContext);
		String whereClause=PK_USER_ORDER+"=? and "+ORDER_PK+"=?";
		String [] whereArgs={String.valueOf(PkUser),String.valueOf(pkPreOrder)};
		ContentValues cv=new ContentValues();
		
			cv.put(IS_NET_UP, state);
		return db.update(TABLE_NAME, cv, whereClause, whereArgs)>0;
	}
	/**
	 * Sets the upload-allowed flag, which every getter except getIsNewAdd copies into isCanUplode.
	 */
	public boolean upDateIsCabUplode(int PkUser, int pkPreOrder, String isCanUplode){
		db= OffLineDbHelper.getDbInstance(mContext);
		String whereClause=PK_USER_ORDER+"=? and "+ORDER_PK+"=?";
		String [] whereArgs={String.valueOf(PkUser),String.valueOf(pkPreOrder)};
		ContentValues cv=new ContentValues();
		
			cv.put(IS_CAN_UPLODE,isCanUplode);
		return db.update(TABLE_NAME, cv, whereClause, whereArgs)>0;
	}
	//更改订单开始时间
	public boolean upDateStart(int PkUser, int pkPreOrder, long state,String isModify){//state为时间
		// The state argument is a time value written to the start-time column. The modify flag is
		// written in the same update, so the two cannot get out of step for the matched rows.
		db= OffLineDbHelper.getDbInstance(mContext);
		String whereClause=PK_USER_ORDER+"=? and "+ORDER_PK+"=?";
		String [] whereArgs={String.valueOf(PkUser),String.valueOf(pkPreOrder)};
		ContentValues cv=new ContentValues();
		
			cv.put(ORDER_STARTTIME, state);
			cv.put(IS_MODIFY,isModify);
		return db.update(TABLE_NAME, cv, whereClause, whereArgs)>0;
	}
	//更改订单结束时间
	public boolean upDateStop(int PkUser, int pkPreOrder, long state,String isModify){//state为时间
		db= OffLineDbHelper.getDbInstance(mContext);
		String whereClause=PK_USER_ORDER+"=? and "+ORDER_PK+"=?";
		String [] whereArgs={String.valueOf(PkUser),String.valueOf(pkPreOrder)};
		ContentValues cv=new ContentValues();

			// This mirrors upDateStart but writes the stop-time column; the modify flag is again
			// set in the same statement.
			cv.put(ORDER_STOPTIME, state);
			cv.put(IS_MODIFY,isModify);
		return db.update(TABLE_NAME, cv, whereClause, whereArgs)>0;
	}
	
	//更改员工id
		public boolean upDatePkMember(int PkUser, int pkPreOrder, int state){//state为员工id
			db= OffLineDbHelper.getDbInstance(mContext);
			String whereClause=PK_USER_ORDER+"=? and "+ORDER_PK+"=?";
			String [] whereArgs={String.valueOf(PkUser),String.valueOf(pkPreOrder)};
			ContentValues cv=new ContentValues();
			
				// After this, the row moves to another member, so getAllData and
				// getDataForeIsNewAdd called with the old member id no longer return it.
				cv.put(ORDER_PK_MEMBER,state);
			return db.update(TABLE_NAME, cv, whereClause, whereArgs)>0;
		}
			//更新評價内容and評價時間
		public boolean upDateEvaluate(int PkUser, int pkPreOrder, long evaTime ,String evaContent,String isModify){
			db= OffLineDbHelper.getDbInstance(mContext);
			String whereClause=PK_USER_ORDER+"=? and "+ORDER_PK+"=?";
			String [] whereArgs={String.valueOf(PkUser),String.valueOf(pkPreOrder)};
			ContentValues cv=new ContentValues();
			
				cv.put(EVALUATE_TIME, evaTime);
				cv.put(EVALUATE_CONTENT,evaContent);
				cv.put(IS_MODIFY,isModify);
			return db.update(TABLE_NAME, cv, whereClause, whereArgs)>0;
		}
		//更新訂單是否被修改过
		public boolean upDateIsModify(int PkUser, int pkPreOrder, String isModify){
			db= OffLineDbHelper.getDbInstance(mContext);
			String whereClause=PK_USER_ORDER+"=? and "+ORDER_PK+"=?";
			String [] whereArgs={String.valueOf(PkUser),String.valueOf(pkPreOrder)};
			ContentValues cv=new ContentValues();
			
				// Only the modify flag is written. getAllData, getAllOrder, getAOrder and
				// getDataForeIsNewAdd read only "yes" as true, so any other text counts as
				// unmodified.
				cv.put(IS_MODIFY, isModify);
			return db.update(TABLE_NAME, cv, whereClause, whereArgs)>0;
		}
		
	//删除某个用户下某个员工的全部订单
		public boolean deleteAllData(int PkUser,int pkOrder){
			db= OffLineDbHelper.getDbInstance(mContext);
			// The second argument is compared with the member column, so every order of that
			// member under the user is removed, whatever its flags are.
			String whereClause=PK_USER_ORDER+"=? and "+ORDER_PK_MEMBER+"=?";
			String [] whereArgs={String.valueOf(PkUser),String.valueOf(pkOrder)};
		return db.delete(TABLE_NAME, whereClause, whereArgs)>0;
	}
	//删除某个员工的某个订单
	public boolean deleteAOrder(int PkUser,int pkMember,int pkOrder){
		db= OffLineDbHelper.getDbInstance(mContext);
		// All three keys must match, so at most the rows with that exact user, member and order
		// key are removed.
		String whereClause=PK_USER_ORDER+"=? and "+ORDER_PK_MEMBER+"=? and "+ORDER_PK+"=?";
		String [] whereArgs={String.valueOf(PkUser),String.valueOf(pkMember),String.valueOf(pkOrder)};
	return db.delete(TABLE_NAME, whereClause, whereArgs)>0;
}
	/**
	 * A row is removed only when user, member, new-order flag and delete flag all match. Each flag
	 * must equal its argument text exactly.
	 */
	public boolean deleteDataForIsNewAdd(int PkUser,int pkOrder,String state,String isDelete){
		db= OffLineDbHelper.getDbInstance(mContext);
		String whereClause=PK_USER_ORDER+"=? and "+ORDER_PK_MEMBER+"=? and "+IS_NEW_ADD_ORDER+"=? and "+IS_DELETE+"=?";
		String [] whereArgs={String.valueOf(PkUser),String.valueOf(pkOrder),String.valueOf(state),isDelete};
		return db.delete(TABLE_NAME, whereClause, whereArgs)>0;
	}
	/**
	 * 关闭数据连接
	 */
	public void closeDbMember(){
		// Both checks guard against a handle or cursor that was never assigned. The cursor may
		// already be closed by the query that opened it, and closing it again is allowed by the
		// Android cursor API.
		if(db!=null){
			db.close();
		}
		if(cursor!=null){
			cursor.close();
		}
	}
}
