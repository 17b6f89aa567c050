/*
 * Holds shared constants: keys for stored settings and for data passed between screens, broadcast
 * action names, numeric message type codes and a few fixed text values, so every user refers to
 * one definition. There is no state or behaviour here, only public static final fields. The String
 * and int fields are compile-time constants, so Java copies their values into each class that
 * reads them, and changing a value means recompiling every user. Two places only meet if they use
 * the same value, so edit a value for both sides at once.
 */
package com.library.employee.util;

public class Constant {

    /**
     * The value ends in a separator, so any text appended after it reads as a separate field.
     */
    public static final String TAG = "SmartLink | "; // log

    /**
     * Unlike most keys below, the value is not the identifier itself, so searching for the
     * identifier text will not find what is stored under it.
     */
    public static final String MEMBERBEAN = "MemberBean";

    /**
     * html
     **/
    public static final String MAIN_WEB_URL = "?view=eling/elcms/pos/productitem/src/productitem_main";
    /**
     * Like the entry above, this is only a query string starting with "?", so a base address must
     * be put in front of it before it can be loaded.
     */
    public static final String MAIN_WEB_CAN_URL = "?view=eling/elcms/pos/orderpos/src/orderpos_main";


    /**
     * sharepreference key
     **/
    public static final String IS_OFFLINE = "IS_OFFLINE";
    /**
     * Settings stored on a device outlive app updates, so changing this value or the one above
     * loses what was saved under the old key; renaming only the identifier is harmless.
     */
    public static final String IS_MEMBER_ITME = "IS_MEMBER_ITME"; // VIP订单


    /**
     * 蓝牙key
     **/
    public static final String KEY_BLUE_TOOTH_MESSAGE_TYPE = "KEY_BLUE_TOOTH_MESSAGE_TYPE"; // 蓝牙消息

    /**
     * The value repeats the identifier, as with most keys here, so the key text can be traced back
     * to this constant.
     */
    public static final String KEY_CONNECTED_ERROR_CODE = "KEY_CONNECTED_ERROR_CODE"; // 连接时点击跳转的后的错误码
    public static final String KEY_BLUE_TOOTH_DATA = "KEY_BLUE_TOOTH_DATA"; // 门禁卡权限成员id
    //会议
    public static final String KEY_SEARCH_ACTIVITY = "KEY_SEARCH_ACTIVITY";//搜索会议
    public static final String KEY_SERVICE_POINT = "KEY_SERVICE_POINT";//服务点
    public static final String KEY_SERVICE_POINT_NAME = "KEY_SERVICE_POINT_NAME";//服务点名称
    public static final String KEY_ATTENDANT_TYPE = "KEY_ATTENDANT_TYPE";//服务员岗位
    //PUSH KEY
    public static final String KEY_LAST_SEND_TIME = "KEY_LAST_SEND_TIME"; // 上次点击下发的时间
    //招聘
    public static final String KEY_INTENTION_REGISTRATION = "KEY_INTENTION_REGISTRATION"; // item对象返回
    /**
     * Separate from the _SP key below, so data saved under one cannot be read through the other.
     */
    public static final String KEY_COMMUNIT_PK = "KEY_COMMUNIT_PK";
    public static final String PK_COMMUNIT_DATA = "PK_COMMUNIT_DATA";
    public static final String KEY_USER_ORGANIZATION_PK = "KEY_USER_ORGANIZATION_PK"; // 用户组织机构pk
    public static final String RXBUS_THE_DOOR_LIST_UPDATE = "RXBUS_THE_DOOR_LIST_UPDATE";
    /**
     * Used with the end-time key below; the two hold separate values and are stored or passed
     * independently.
     */
    public static final String KEY_SERVICE_APPOINT_TIME = "KEY_SERVICE_APPOINT_TIME";//服务人员配置预约时间
    public static final String KEY_SERVICE_APPOINT_END_TIME = "KEY_SERVICE_APPOINT_END_TIME";//服务人员配置预约结束时间
    public static final String KEY_ADDRESS_PK = "KEY_ADDRESS_PK";//选择地址PK值
    public static final String KEY_COMMUNIT_PK_SP = "KEY_COMMUNIT_PK_SP";//选择地址PK值
    //地址选择
    public static final String KEY_TO_ADDRESS_SELECT = "KEY_TO_ADDRESS_SELECT";//地址选择选择地址PK值

    public static final String KEY_TO_THEDOORCONTENT = "KEY_TO_THEDOORCONTENT";
    public static final String KEY_CORE_ZXING = "KEY_CORE_ZXING";
    //物品放行
    public static final String ACTION_RECEIVE_SMART_MINORS_HANG_UP = "com.eling.employee.smart.minors.hang.up"; // 援助挂断
    /**
     * The value is the line above plus ".logout", and action matching is exact, so a receiver
     * registered for one of these two never gets the other.
     */
    public static final String ACTION_RECEIVE_SMART_MINORS_HANG_UP_LOGOUT = "com.eling.employee.smart.minors.hang.up.logout"; // 援助挂断
    public static final String KEY_TO_RECORD_FLOOR = "KEY_TO_RECORD_FLOOR";//物品放行 楼层
    public static final String KEY_TO_RECORD = "KEY_TO_RECORD";//物品放行
    public static final String KEY_TO_RECORD_ALL_PK = "KEY_TO_RECORD_ALL_PK";//物品放行
    /**
     * The PK key above and this CODE key are separate entries, so setting one leaves the other
     * unset.
     */
    public static final String KEY_TO_RECORD_ALL_CODE = "KEY_TO_RECORD_ALL_CODE";//物品放行CODE
    public static final String KEY_TO_RECORD_DATE = "KEY_TO_RECORD_DATE";
    public static final String KEY_TO_REPAIT = "KEY_TO_REPAIT";//报修
    public static final String KEY_CURRENT_TAB = "KEY_CURRENT_TAB";//报修
    public static final String KEY_USER_CODE = "KEY_USER_CODE";//用户Code
    public static final String KEY_USER_PK = "KEY_USER_PK";//用户PK
    public static final String KEY_USER_NAME = "KEY_USER_NAME"; // 用户名
    public static final String KEY_USER_PHONE = "KEY_USER_PHONE";//用户电话
    public static final String KEY_PK_SERVICEPOINT = "KEY_PK_SERVICEPOINT";//服务点
    public static final String KEY_PK_ATTENDANT = "KEY_PK_ATTENDANT";//服务员
    public static final String KEY_PK_ROUES = "KEY_PK_ROUES";//巡更字符串
    //任务
    public static final String KEY_ACTIVITY_RELEASE = "KEY_ACTIVITY_RELEASE";//会议发布类型
    public static final String KEY_ACTIVITY_RELEASE_CONTENT = "KEY_ACTIVITY_RELEASE_CONTENT";//会议发布内容
    public static final String KEY_ACTIVITY_START_TIME = "KEY_ACTIVITY_START_TIME";//会议发布开始时间
    public static final String KEY_ACTIVITY_END_TIME = "KEY_ACTIVITY_END_TIME";//会议发布结束日期
    public static final String KEY_ACTIVITY_RESULT = "KEY_ACTIVITY_RESULT";//会议发布结果
    //补贴区域选择
    public static final String KEY_SELECT_START_TIME = "KEY_SELECT_START_TIME";
    public static final String KEY_SELECT_END_TIME = "KEY_SELECT_END_TIME";
    //服务项目
    public static final String KEY_SERVICE_INFO = "KEY_SERVICE_INFO";
    public static final String KEY_SERVICE_IS_FINISH = "KEY_SERVICE_IS_FINISH";
    public static final String KEY_SERVICE_JIGOU = "KEY_SERVICE_JIGOU";
    //服务点详情
    public static final String KEY_SERVICE_LIST_ITEM = "KEY_SERVICE_LIST_ITEM";
    //服务项目选择项
    public static final String KEY_SERVICE_PROJECT_POSITION = "KEY_SERVICE_PROJECT_POSITION";
    public static final String KEY_MESSAGE_IS_READ = "KEY_MESSAGE_IS_READ";//消息是否已读
    public static final String KEY_OPEN_MSG_ALERT = "KEY_OPEN_MSG_ALERT";
    public static final String KEY_FORGET_PWD_UID = "KEY_FORGET_PWD_UID";//忘记密码传递UID
    //南海卫计委
    public static final String KEY_NANHAI_NURSING_BEAN = "KEY_NANHAI_NURSING_BEAN";
    public static final String KEY_NURSING_IS_FINISH = "KEY_NURSING_IS_FINISH";//执行完成标志
    public static final String KEY_NANHAI_NURSING_DATE = "KEY_NANHAI_NURSING_DATE";//时间
    //服务员常规配置
    public static final String KEY_ROOM_MEAL = "KEY_ROOM_MEAL";//配置
    public static final String KEY_LOGIN_MAIN = "KEY_LOGIN_MAIN";//登录后主界面
    public static final String KEY_OPEN_DELIVERY_FROM_RECEIVER = "KEY_OPEN_DELIVERY_FROM_RECEIVER";//接收物品放行推送，打开物品放行事件标志
    public static final String KEY_DELIVERY_ORG_NAME = "KEY_DELIVERY_ORG_NAME";//服务点名称
    public static final String KEY_DELIVERY_PKORG = "KEY_DELIVERY_PKORG";//服务点PK
    public static final String KEY_DELIVERY_APPOINTTIME = "KEY_DELIVERY_APPOINTTIME";//预约送达时间
    /**
     * The delivery type is kept as a number under this key, so readers must use the same type that
     * writers put in.
     */
    public static final String KEY_DELIVERY_TYPE = "KEY_DELIVERY_TYPE";//配送类型 0：不可配送物品 1：正常配送
    public static final String KEY_DELIVERY_BEAN = "KEY_DELIVERY_BEAN";//物品放行对象
    public static final String KTY_ZIDONG_ISOPEN = "KTY_ZIDONG_ISOPEN";//是否自动上线
    public static final String KTY_WIFI_ISOPEN = "KTY_WIFI_ISOPEN";//是否打开wifi
    public static final String KEY_DELIVER_MESSAGE = "KEY_DELIVER_MESSAGE"; // 物品放行推送
    /**
     * The value drops the KEY_ prefix and the upper-case form the other keys use, so it must be
     * copied exactly where it is matched.
     */
    public static final String KEY_SYS_PARAMETER = "SysParameter";//参数设置
    /**
     * A separate key from the one above; anything written under one is invisible under the other.
     */
    public static final String KEY_SYS_PARAMETER2 = "SysParameter2";//参数设置
    public static final String KEY_ROOM_CONTENT = "KEY_ROOM_CONTENT";//房间配置内容
    public static final String KEY_OFFLINE_SQLBEAN = "KEY_OFFLINE_SQLBEAN";//离线处理对象
    /**
     * A second key next to the one above, so old and new offline objects live side by side rather
     * than replacing each other.
     */
    public static final String KEY_OFFLINE_SQLBEAN2 = "KEY_OFFLINE_SQLBEAN2";//离线处理对象换新
    /**
     * Unlike its neighbours this is an int, not a lookup key, so whatever it is compared with must
     * hold the same number.
     */
    public static final int KEY_OFFLINE_RESULE = 12580;//离线同步界面返回

    public static final String KEY_PK_SERVICE_POINT = "KEY_PK_SERVICE_POINT";//物品放行服务点PK
    public static final String KEY_CURRENT_TIME_MILLS = "KEY_CURRENT_TIME_MILLS";//打开补贴界面当天时间
    public static final String KEY_FLOOR_PK_INT = "KEY_FLOOR_PK_INT";//地址选择楼层PK
    public static final String KEY_HAD_PERMISSION = "KEY_HAD_PERMISSION";//是否有获取选择楼层的权限
    public static final String KEY_JPUSH_SUCCESS = "KEY_JPUSH_SUCCESS"; // 极光推送成功返回
    public static final String KEY_VIDEO_USERNAME = "KEY_VIDEO_USERNAME"; // 视频通信服务器username


    //消息类型标志对象
    public static final String EXTRA_MSG = "EXTRA_MSG";
    /**
     * The message types run from 0 for the default to 4 for delivery, and each number is distinct,
     * so a new type needs a number not yet used, such as 5.
     */
    public static final int VALUE_DEFAULT_EXTRA = 0;
    public final static int VALUE_LEAVE_BED_MSG = 1; //落床消息
    public final static int VALUE_SOS_MSG = 2; //SOS消息
    public final static int VALUE_SERVICE_EXECUTED = 3; //服务已执行
    public final static int VALUE_SERVICE_DELIVERY = 4; //物品配送
    /**
     * This is a String, so it is not one of the int message types 0 to 4 above and cannot share an
     * int value with them.
     */
    public static final String VALUE_DELIVER_FROM_RECEIVER = "VALUE_DELIVER_FROM_RECEIVER";

    public static final String KEY_MSG_TYPE = "KEY_MSG_TYPE";

    //intention 广播
    public static final String ACTION_INTENTION_MAIN = "com.eling.action.intention.main";
    /**
     * Broadcast actions are matched as whole strings, so this value and the one above are
     * unrelated to each other despite the shared start.
     */
    public static final String ACTION_INTENTION_ALL = "com.eling.action.intention.all";
    //会议 广播
    public static final String ACTION_ACTIVITY_ROOM = "com.eling.action.activity.room";
    public static final String ACTION_ACTIVITY_ROOM_BTN = "com.eling.action.activity.room.btn";
    //demo 地址
    public static final String ACTION_ACTIVITY_WEB_ONE = "com.eling.action.activity.one";
    /**
     * Each action must differ from every other registered action, or a receiver would react to
     * broadcasts meant for another.
     */
    public static final String ACTION_ACTIVITY_WEB_TWO = "com.eling.action.activity.two";
    //消息
    public static final String ACTION_ACTIVITY_SIGNUP = "com.eling.action.activity.signup";
    public static final String ACTION_ACTIVITY_CONFIRM = "com.eling.action.activity.confirm";
    //冲值
    public static final String ACTION_ACTIVITY_SUBSIDY = "com.eling.action.activity.subsidy";
    //会议发布
    public static final String ACTION_ACTIVITY_RELEASE = "com.eling.action.activity.release";
    //物品放行
    public static final String ACTION_SERVICE_DELIVERY = "com.eling.employee.order.delivery";
    //服务完成广播
    public static final String ACTION_FINISH_NURSING = "com.eling.employee.nursing.finish";
    //任务消息报修个数统计广播
    public static final String ACTION_COUNT_ORDERS = "ACTION_COUNT_ORDERS";
    //物品配送服务的状态
    public static final String ACTION_DELIVERY_SERVICE_SUCCESS = "com.eling.action.delivery.success";
    //服务项目勾选
    public static final String ACTION_REPAIR_TO_ALL = "com.eling.action.repair.all";
    //服务项目勾选
    public static final String ACTION_TO_REPAIR_TO_ALL = "com.eling.action.torepair.all";
    //退出TO homecontent
    public static final String ACTION_TO_REPAIR_TO_REPAIR_ALL = "com.eling.action.torepair.repairall";

    /**
     * APP版本升级检查
     */
    public static final String VERSION_UPDATE_CHECK = "版本升级检查";

    public static final String ACTION_RECEIVE_MESSAGE = "com.eling.employee.push";

    public static final String ACTION_NO_INTENT = "com.eling.employee.no.internt";

    /**
     * This value uses a different prefix from the other actions here, so it only matches a
     * receiver registered with that exact text.
     */
    public static final String ACTION_HUANXIN_DISCONNECTED = "com.eling.inteligentframe.hx.disconnected";

    public static final String ACTION_RECEIVE_LEAVE_BED_MESSAGE = "com.eling.employee.leave.bed"; // 落床

    /**
     * The hang-up actions start with this value, but matching is exact, so a receiver for this
     * action does not get them.
     */
    public static final String ACTION_RECEIVE_SMART_MINORS = "com.eling.employee.smart.minors"; // 援助

    /**
     * Plain lowercase values rather than KEY_ style names; any string matched against them must
     * agree exactly, case included.
     */
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_REMOVED = "account_removed";

    public static final String SQL_AFTER = "afterphoto";
    public static final String SQL_BEFORE = "beforephoto";
    /**
     * Held as text rather than a boolean, so checks must compare against these exact words.
     */
    public static final String SQL_MODIFY_YES = "yes";
    public static final String SQL_MODIFY_NO = "no";
}
