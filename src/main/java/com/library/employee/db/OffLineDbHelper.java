/*
 * Defines the offline SQLite file's schema and the one shared connection that the DAOs fetch
 * through getDbInstance. Six tables are kept, each keyed by an autoincrement id: member types,
 * addresses, photos, members, services and orders. SQLiteOpenHelper calls onCreate when the file
 * is first built, or onUpgrade when the stored version is below DB_VERSION. On upgrade, setVersion
 * rebuilds one table at a time: it renames the old table, creates the current definition, copies
 * the rows across by column name and drops the old copy.
 */
package com.library.employee.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * 离线数据库帮助类
 */
public class OffLineDbHelper extends SQLiteOpenHelper {
    /**
     * Passed with DB_VERSION to SQLiteOpenHelper in the constructor; every helper built from this
     * class opens this same file name.
     */
    public final static String DB_NAME = "offLine_all.db";
    /**
     * When an existing file carries a lower version, SQLiteOpenHelper calls onUpgrade with that
     * old value; a file at version 2 is then rebuilt table by table to match this schema.
     */
    public final static int DB_VERSION = 3;

    /**
     * Holds the one helper that getDbInstance builds lazily; closeDatabase does not clear it, so a
     * later getDbInstance call reopens the file through the same helper.
     */
    public static OffLineDbHelper offLineDbHelper = null;

    // 表的自增id
    public static String TABLE_ID = "id";

    // 会员类型的表
    public static String TABLE_NAME_MEMBER_TYPE = "memberTypeTable";
    /**
     * PK_MEMBER_TYPE_USER below has the same column name, "pkUser", as PK_USER in the address
     * table; they are separate columns in separate tables.
     */
    public static String TABLE_MEMBER_TYPE_ID = "memberTypeId";
    public static String PK_MEMBER_TYPE = "pkMemberType";
    public static String MEMBER_TYPE_VERSION = "memberTypeVersion";
    public static String MEMBER_TYPE_NAME = "memberTypeName";
    public static String PK_MEMBER_TYPE_USER = "pkUser";

    // 住址信息表
    public static String TABLE_NAME = "offLineAddressTable";
    public static String PK_USER = "pkUser";
    public static String PK_COMMUNITY_DATA = "pkCommunityData";
    public static String STATUS_KEY = "statusKey";
    public static String ADDRESS_ID = "addressId";
    public static String ADDRESS_CODE = "addressCode";
    public static String ADDRESS_NAME = "addressName";
    public static String STREET = "street";

    // 图片信息表
    public static String TABLE_NAME_PHOTO = "offLinePhotoTable";
    public static String TABLE_PHOTO_ID = "photoId";
    /**
     * Has the same column name, "orderPk", as ORDER_PK in the order table.
     */
    public static String PHOTO_ORDER_PK = "orderPk";
    public static String PHOTO_PATH = "photoPath";
    public static String PHOTO_TYPE = "photoType";
    public static String PHOTO_IS_NEWADD = "photoIsNewAdd";

    // 保存会员的表
    public static String TABLE_NAME_MEMBER = "offLineMmeberTable";
    public static String TABLE_MEMBER_ID = "TABLE_MEMBER_ID";
    public static String MEMBER_PK = "MEMBER_PK";
    public static String PK_USER_MEMBER = "PK_USER_MEMBER";
    public static String MEMBER_PERSONALINFO_PK = "MEMBER_PERSONALINFO_PK";
    public static String MEMBER_TYPE = "MEMBER_TYPE";
    public static String MEMBER_ID_NUMBER = "MEMBER_ID_NUMBER";
    public static String MEMBER_HAIRPIN = "MEMBER_HAIRPIN";
    public static String MEMBER_NAME = "MEMBER_NAME";
    public static String MEMBER_PHONO = "MEMBER_PHONO";
    public static String MEMBER_ICON_PATH = "MEMBER_ICON_PATH";
    public static String IS_MODIFY_MEMBER = "IS_MODIFY_MEMBER";
    public static String PK_CONTAST_ADDRESS = "PK_CONTAST_ADDRESS";
    public static String MEMBER_COMMUNITY_DATA_PK = "MEMBER_COMMUNITY_DATA_PK";
    public static String IS_NEWLY_ADDED = "IS_NEWLY_ADDED";
    public static String ADDRESS_VERSION = "ADDRESS_VERSION";
    public static String HEAD_COLOR = "HEAD_COLOR";
    public static String MEMBER_ADDRESS = "MEMBER_ADDRESS";
    public static String MEMBER_SEX_KEY = "MEMBER_SEX_KEY";
    public static String MEMBER_BRITHDAY = "MEMBER_BRITHDAY";
    public static String MEMBER_VERSION = "MEMBER_VERSION";
    public static String MEMBER_PERSONALINFO_VERSION = "MEMBER_PERSONALINFO_VERSION";
    public static String CONTEAT_VERSION = "CONTEAT_VERSION";
    public static String URGENT_CONTACT = "URGENT_CONTACT";
    public static String URGENT_PHONO = "URGENT_PHONO";
    public static String DETAILED_ADDRESS = "DETAILED_ADDRESS";
    public static String ADDRESS_FULL_NAME = "ADDRESS_FULL_NAME";
    public static String REMARKS = "REMARKS";
    public static String PK_MEMEBER_TYPE = "PK_MEMEBER_TYPE";
    public static String PK_CONTAST = "PK_CONTAST";
    /**
     * Most member columns share their constant's name, but this one is stored as "ADDRESS_CODE",
     * the same text that ADDRESS_CODE gives in the address table.
     */
    public static String MEMBER_ADDRESS_CODE = "ADDRESS_CODE";
    public static String CREATE_DATE = "CREATE_DATE";
    public static String CONTEAT_PERSONALINFO_VERSIONVERSION = "CONTEAT_PERSONALINFO_VERSIONVERSION";


    // 服务字段
    public static String TABLE_NAME_SERVICE = "offLineServiceTable";
    public static String TABLE_SERVICE_ID = "serviceId";
    public static String SERVICE_PK = "servicePk";
    public static String SERVICE_NAME = "serviceName";
    public static String SERVICE_TYPE = "serviceType";
    public static String SERVICE_VERSION = "serviceVersion";
    /**
     * ORDER_PRICE uses the same column name, "price", and both tables declare it as text, so
     * prices are stored as strings.
     */
    public static String SERVICE_PRICE = "price";
    /**
     * PK_USER_ORDER is also named "userPk"; queries must pick the table, not just the name.
     */
    public static String PK_USER_SERVICE = "userPk";

    // 订单字段
    public static String TABLE_NAME_ORDER = "offLineOrderTable";
    public static String TABLE_ORDER_ID = "orderId";
    public static String ORDER_PK = "orderPk";
    public static String ORDER_STATUS = "orderStatus";
    public static String ORDER_NAME = "orderName";
    public static String ORDER_PHONO = "orderPhono";
    public static String ORDER_TIME = "orderTime";
    public static String ORDER_VERSION = "orderVersion";
    public static String ORDER_PRICE = "price";
    public static String ORDER_ADDRESS = "orderAddress";
    public static String ORDER_TYPE_PK = "orderTypePk";
    public static String IS_CAN_UPLODE = "isCanUplode";
    public static String IS_NEW_ADD_ORDER = "isNewAddOrder";
    public static String PK_USER_ORDER = "userPk";
    public static String PREORDER_PK = "preorderPk";
    public static String IS_MODIFY = "isModify";
    public static String ORDER_STARTTIME = "orderStartTime";
    public static String ORDER_PERSONAL_NAME = "orderPersonalName";
    public static String IS_DELETE = "isDelete";
    public static String IS_NET_UP = "isNetUp";
    public static String EVALUATE_TIME = "evaluateTime";
    public static String EVALUATE_CONTENT = "evaluateContent";
    public static String ORDER_PK_MEMBER = "pkMember";
    public static String ORDER_STOPTIME = "orderStopTime";



    /**
     * Building a helper directly works, but getDbInstance keeps one shared helper so all DAOs use
     * a single connection.
     */
    public OffLineDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 获取写数据库
     */
    public static synchronized SQLiteDatabase getDbInstance(Context context) {
        // Only the first caller's context builds the helper; contexts passed later are ignored
        // while the static field is set.
        if (offLineDbHelper == null) {
            offLineDbHelper = new OffLineDbHelper(context);
        }
        // On the first call this opens the file, which runs onCreate or onUpgrade as needed; later
        // calls get the helper's cached open database.
        return offLineDbHelper.getWritableDatabase();
    }

    /**
     * 关闭数据库
     */
    public synchronized void closeDatabase() {
        // Closes the shared static helper rather than this instance, and leaves the field set, so
        // the next getDbInstance call reopens the database through it.
        if (offLineDbHelper != null) {
            offLineDbHelper.close();
        }
    }

    /**
     * Runs once, when the file does not yet exist, and builds all six tables with an autoincrement
     * id each. Under SQLite's affinity rules "int" and "integer" give INTEGER, "text" gives TEXT
     * and "long" gives NUMERIC. A table added or changed here also needs matching work in
     * onUpgrade, because an upgraded file gets its tables from setVersion.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // 创建会员类型表
        db.execSQL("create table " + TABLE_NAME_MEMBER_TYPE + " (" + TABLE_MEMBER_TYPE_ID
                + " integer primary key autoincrement ," + PK_MEMBER_TYPE + " integer , " + PK_MEMBER_TYPE_USER
                + " integer , " + MEMBER_TYPE_VERSION + " integer , " + MEMBER_TYPE_NAME + " text)");

        // 创建地址表
        db.execSQL("create table " + TABLE_NAME + " (" + TABLE_ID + " integer primary key autoincrement ,"
                + PK_USER + " integer , " + PK_COMMUNITY_DATA + " integer , " + STATUS_KEY + " text , " + ADDRESS_ID
                + " integer , " + ADDRESS_CODE + " text , " + ADDRESS_NAME + " text , " + STREET + " text)");
        // 创建照片表
        db.execSQL("create table " + TABLE_NAME_PHOTO + " (" + TABLE_PHOTO_ID + " integer primary key autoincrement ,"
                + PHOTO_ORDER_PK + " integer , " + PHOTO_PATH + " text , " + PHOTO_TYPE + " text , " + PHOTO_IS_NEWADD
                + " text)");
        // 创建会员表
        db.execSQL("create table " + TABLE_NAME_MEMBER + " (" + TABLE_MEMBER_ID + " integer primary key autoincrement ,"
                + MEMBER_PK + " integer , " + PK_USER_MEMBER + " integer , " + MEMBER_PERSONALINFO_PK
                + " integer , " + MEMBER_TYPE + " text , " + MEMBER_ID_NUMBER + " text , " + MEMBER_HAIRPIN + " text , "
                + MEMBER_NAME + " text , " + MEMBER_PHONO + " text , " + MEMBER_ICON_PATH + " text , "
                + IS_MODIFY_MEMBER + " int , " + PK_CONTAST_ADDRESS + " int , " + MEMBER_COMMUNITY_DATA_PK
                + " integer , " + IS_NEWLY_ADDED + " integer , " + ADDRESS_VERSION + " integer , " + HEAD_COLOR
                + " integer , " + MEMBER_ADDRESS + " text , " + MEMBER_SEX_KEY + " text , " + MEMBER_BRITHDAY
                + " long , " + MEMBER_VERSION + " integer , " + MEMBER_PERSONALINFO_VERSION + " integer , "
                + CONTEAT_VERSION + " integer , " + URGENT_CONTACT + " text , " + URGENT_PHONO + " text , "
                + DETAILED_ADDRESS + " text , " + ADDRESS_FULL_NAME + " text , " + REMARKS + " text , "
                + PK_MEMEBER_TYPE + " integer , " + PK_CONTAST + " integer , " + MEMBER_ADDRESS_CODE + " integer , "
                + CREATE_DATE + " long , " + CONTEAT_PERSONALINFO_VERSIONVERSION + " integer)");

        // 创建服务表
        db.execSQL("create table " + TABLE_NAME_SERVICE + " (" + TABLE_SERVICE_ID
                + " integer primary key autoincrement ," + SERVICE_PK + " integer , " + SERVICE_NAME + " text , "
                + SERVICE_TYPE + " text , " + SERVICE_VERSION + " integer , " + SERVICE_PRICE + " text , "
                + PK_USER_SERVICE + " integer)");

        // 创建订单表
        db.execSQL("create table " + TABLE_NAME_ORDER + " (" + TABLE_ORDER_ID + " integer primary key autoincrement ,"
                + ORDER_PK + " integer , " + PK_USER_ORDER + " integer , " + PREORDER_PK + " integer , " + IS_NET_UP
                + " text , " + ORDER_TIME + " long , " + ORDER_VERSION + " integer , " + ORDER_PRICE + " text , "
                + ORDER_ADDRESS + " text , " + IS_CAN_UPLODE + " text , " + ORDER_STATUS + " text , " + ORDER_TYPE_PK
                + " integer , " + ORDER_NAME + " text , " + ORDER_PERSONAL_NAME + " text , " + ORDER_PHONO
                + " text , " + IS_MODIFY + " text , " + ORDER_STARTTIME + " long , " + EVALUATE_TIME + " long , "
                + EVALUATE_CONTENT + " text , " + ORDER_PK_MEMBER + " integer , " + IS_NEW_ADD_ORDER + " text , "
                + IS_DELETE + " text , " + ORDER_STOPTIME + " long)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The switch is on the version the file had before opening. A version-2 file takes case 2,
        // and setVersion rebuilds each of the six tables, one at a time, each in its own
        // transaction.
        switch (oldVersion) {

            case 2:
                setVersion(db, TABLE_NAME_MEMBER_TYPE);
                setVersion(db, TABLE_NAME);
                setVersion(db, TABLE_NAME_PHOTO);
                setVersion(db, TABLE_NAME_MEMBER);
                setVersion(db, TABLE_NAME_SERVICE);
                setVersion(db, TABLE_NAME_ORDER);

                break;

        }
    }

    /**
     * 添加字段，新建表，原始数据迁移
     * 
     * @param db
     * @param tableName
     */
    private void setVersion(SQLiteDatabase db, String tableName) {
        // Nested inside the transaction that SQLiteOpenHelper holds around onUpgrade, so the
        // rename, create and copy commit together or not at all.
        db.beginTransaction();
        // Adds the digit 2 to the name, e.g. offLineOrderTable becomes offLineOrderTable2, which
        // frees the original name for the new definition below.
        db.execSQL("alter table " + tableName + " rename to " + tableName + 2);

        // 创建会员类型表
        if (tableName.equals(TABLE_NAME_MEMBER_TYPE)) {
            db.execSQL("create table " + TABLE_NAME_MEMBER_TYPE + " (" + TABLE_MEMBER_TYPE_ID
                    + " integer primary key autoincrement ," + PK_MEMBER_TYPE + " integer , " + PK_MEMBER_TYPE_USER
                    + " integer , " + MEMBER_TYPE_VERSION + " integer , " + MEMBER_TYPE_NAME + " text)");

        }
        // 创建地址表
        else if (tableName.equals(TABLE_NAME)) {
            db.execSQL("create table " + TABLE_NAME + " (" + TABLE_ID + " integer primary key autoincrement ,"
                    + PK_USER + " integer , " + PK_COMMUNITY_DATA + " integer , " + STATUS_KEY + " text , "
                    + ADDRESS_ID + " integer , " + ADDRESS_CODE + " text , " + ADDRESS_NAME + " text , " + STREET
                    + " text)");

        }
        // 创建照片表
        else if (tableName.equals(TABLE_NAME_PHOTO)) {
            db.execSQL("create table " + TABLE_NAME_PHOTO + " (" + TABLE_PHOTO_ID + " integer primary key autoincrement ,"
                    + PHOTO_ORDER_PK + " integer , " + PHOTO_PATH + " text , " + PHOTO_TYPE + " text , "
                    + PHOTO_IS_NEWADD + " text)");

        }
        // 创建会员表
        else if (tableName.equals(TABLE_NAME_MEMBER)) {
            // The renamed old member table must not already hold MEMBER_HAIRPIN, or the alter
            // statement after this create throws a duplicate-column error and this table's
            // migration does not commit.
            db.execSQL("create table " + TABLE_NAME_MEMBER + " (" + TABLE_MEMBER_ID
                    + " integer primary key autoincrement ," + MEMBER_PK + " integer , " + PK_USER_MEMBER
                    + " integer , " + MEMBER_PERSONALINFO_PK + " integer , " + MEMBER_TYPE + " text , "
                    + MEMBER_ID_NUMBER + " text , " + MEMBER_NAME + " text , " + MEMBER_HAIRPIN + " text , "
                    + MEMBER_PHONO + " text , " + MEMBER_ICON_PATH + " text , " + IS_MODIFY_MEMBER + " int , "
                    + PK_CONTAST_ADDRESS + " int , " + MEMBER_COMMUNITY_DATA_PK + " integer , " + IS_NEWLY_ADDED
                    + " integer , " + ADDRESS_VERSION + " integer , " + HEAD_COLOR + " integer , " + MEMBER_ADDRESS
                    + " text , " + MEMBER_SEX_KEY + " text , " + MEMBER_BRITHDAY + " long , " + MEMBER_VERSION
                    + " integer , " + MEMBER_PERSONALINFO_VERSION + " integer , " + CONTEAT_VERSION + " integer , "
                    + URGENT_CONTACT + " text , " + URGENT_PHONO + " text , " + DETAILED_ADDRESS + " text , "
                    + ADDRESS_FULL_NAME + " text , " + REMARKS + " text , " + PK_MEMEBER_TYPE + " integer , "
                    + PK_CONTAST + " integer , " + MEMBER_ADDRESS_CODE + " integer , " + CREATE_DATE + " long , "
                    + CONTEAT_PERSONALINFO_VERSIONVERSION + " integer)");

            // Adds the missing column to the renamed old table (appended last), so every column
            // of the new table can be copied by name below. VARCHAR(50) only gives TEXT affinity.
            db.execSQL("alter table " + tableName + 2 + " add " + MEMBER_HAIRPIN + " varchar(50)");

        }
        // 创建服务表
        else if (tableName.equals(TABLE_NAME_SERVICE)) {
            db.execSQL("create table " + TABLE_NAME_SERVICE + " (" + TABLE_SERVICE_ID
                    + " integer primary key autoincrement ," + SERVICE_PK + " integer , " + SERVICE_NAME + " text , "
                    + SERVICE_TYPE + " text , " + SERVICE_VERSION + " integer , " + SERVICE_PRICE + " text , "
                    + PK_USER_SERVICE + " integer)");

        }
        // 创建订单表
        else if (tableName.equals(TABLE_NAME_ORDER)) {
            db.execSQL("create table " + TABLE_NAME_ORDER + " (" + TABLE_ORDER_ID
                    + " integer primary key autoincrement ," + ORDER_PK + " integer , " + PK_USER_ORDER
                    + " integer , " + PREORDER_PK + " integer , " + IS_NET_UP + " text , " + ORDER_TIME + " long , "
                    + ORDER_VERSION + " integer , " + ORDER_PRICE + " text , " + ORDER_ADDRESS + " text , "
                    + IS_CAN_UPLODE + " text , " + ORDER_STATUS + " text , " + ORDER_TYPE_PK + " integer , "
                    + ORDER_NAME + " text , " + ORDER_PERSONAL_NAME + " text , " + ORDER_PHONO + " text , "
                    + IS_MODIFY + " text , " + ORDER_STARTTIME + " long , " + EVALUATE_TIME + " long , "
                    + EVALUATE_CONTENT + " text , " + ORDER_PK_MEMBER + " integer , " + IS_NEW_ADD_ORDER + " text , "
                    + IS_DELETE + " text , " + ORDER_STOPTIME + " long)");

        }
        // 迁移旧表数据并删除旧表: columns are copied by name, since their order may differ.
        Cursor c = db.rawQuery("select * from " + tableName + 2 + " limit 0", null);
        // The limit 0 query returns no rows, only column names, e.g.
        // id,pkUser,pkCommunityData,statusKey,addressId,addressCode,addressName,street for the
        // address table. Every name in this list must also exist in the new table, or the insert
        // below throws.
        String cols = TextUtils.join(",", c.getColumnNames());
        c.close();
        // The id column is copied too, so rows keep their old autoincrement ids. Columns that
        // exist only in the new table are left null in the copied rows.
        db.execSQL("insert into " + tableName + " (" + cols + ") select " + cols + " from " + tableName + 2);
        // Removes the suffixed copy, so the name with the 2 suffix is free for any later
        // migration.
        db.execSQL("drop table " + tableName + 2);
        // Must come before endTransaction; without it, endTransaction rolls back the rename and
        // the copy.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

}
