/*
 * Builds server endpoint URLs from one mutable base address, SERVER_PATH, which is resolved once
 * when the class is first loaded. getServerPath prefers the base URL stored under
 * "sp_celery_base_url" when CeleryToolsUtils.isBaseUrl accepts it, and otherwise falls back to the
 * server_path string resource, so the application context must exist before this class is first
 * touched. setPath replaces the base later. Because each getter concatenates at call time, URLs
 * built afterwards use the new base, while strings callers already hold keep the old one.
 */
package com.library.employee.base;

import android.os.Environment;

import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.library.employee.EmployeeApplication;
import com.library.employee.R;

public class BaseConfig {
    public final static int SHOWCITY = 0;

    public static final String MSGPICTURE = "Pictrues";
    // 本地图片位置
    public final static String MY_ICON = Environment.getExternalStorageDirectory()+"/eling/";

    //服务地址
    public static String SERVER_PATH = getServerPath();

    //地址
    public static  String getServerPath() {
        // Reads the stored value twice, once to check it and once to return it; an absent or
        // rejected value falls through to the resource. This runs from SERVER_PATH's static
        // initializer, so any exception thrown here surfaces as an ExceptionInInitializerError the
        // first time BaseConfig is used.
        if (CeleryToolsUtils.isBaseUrl(CelerySpUtils.getString("sp_celery_base_url")))
            return CelerySpUtils.getString("sp_celery_base_url");
        else return EmployeeApplication.getAppContext().getResources().getString(R.string.server_path);
    }

    /**
     * Stores path exactly as given, with no isBaseUrl check and no write back to storage, so the
     * choice lasts only while the class stays loaded; the intermediate empty string is overwritten
     * at once. Getters append relative paths straight onto the base, so path needs its trailing
     * slash: a base "B/" makes LOGIN() return "B/j_spring_security_check", while "B" would give
     * "Bj_spring_security_check".
     */
    public static void setPath(String path){
        SERVER_PATH = "";
        SERVER_PATH =  path;
    }

    //login
    public static String REGISTERORFORGET() {
        return SERVER_PATH + "api/user/validateCode";
    }

    //照片
    public static String GETPHOTO() {
        // Unlike the attachment getters that end in a slash, this returns the bare attachment
        // path, so any name appended to it needs its own leading separator.
        return SERVER_PATH + "api/attachment"; //照片名字
    }

    //请求验证码地址
    public final static String GETCODE() {
        // Because the method is static, final here only stops a subclass from hiding it; the
        // returned string is built the same way as in the non-final getters.
        return SERVER_PATH + "api/user/getvalidatecode";
    }

    //登入
    public static String LOGIN() {
        // The Spring Security login and logout paths sit at the base root rather than under
        // "api/".
        return SERVER_PATH + "j_spring_security_check";
    }

    //退出登入
    public final static String LOGOUT() {
        return SERVER_PATH + "j_spring_security_logout";
    }

    //完成订单
    public static String FINISHANOEDER() {
        return SERVER_PATH + "api/order/finishanorder";
    }

    //取消完成订单
    public static String CANAELFINISHANOEDER() {
        return SERVER_PATH + "api/order/cancelfinishanorder";
    }

    //根据服务芯片号获取会员
    public static String GETMEMBERBERBYCHIPNUM() {
        return SERVER_PATH + "api/cardmanagement/checkmemberwithchipnum";
    }

    //page 获取会员信息
    public static String GETMEMBERINFO() {
        return SERVER_PATH + "api/member/pagequerybypoint";
    }

    //评价工单
    public static String SERVICEPINGJIA() {
        // Returns the same string as SAVE(); both point at the order save endpoint.
        return SERVER_PATH + "api/order/save";
    }

    //保存地址
    public static String SAVEADDRESS() {
        return SERVER_PATH + "api/contactaddress/savememaddress";
    }

    //紧急联系人
    public static String CONTACTSSAVE() {
        return SERVER_PATH + "api/contacts/app/savecontact";
    }

    //获取等级数据
    public static String GETMEMBERTYPE() {
        return SERVER_PATH + "api/membertype/query";
    }

    //page 会员搜索
    public static String SEARCHMEMBER() {
        return SERVER_PATH + "api/member/pagesearch";
    }

    //获取会员积分规则
    public static String BONUSPNTRULE() {
        return SERVER_PATH + "api/bonuspntrule/query";
    }

    //page 获取会员积分详情
    public static String INTEGRALDETAIL() {
        return SERVER_PATH + "api/bonuspointdetail/query";
    }

    //page 获取主餐奖励详情
    public static String FOODDETAIL() {
        return SERVER_PATH + "api/foodcoupondetail/query";
    }

    //获取登录的信息
    public static String GetUserInfo() {
        return SERVER_PATH + "api/attendant/me";
    }

    /**
     * 获取所有的特殊护理数据
     */
    public static String NURSING() {
        return SERVER_PATH + "api/order/queryservicetypetodotasks";
    }

    /**
     * 保存护理
     */
    public static String SAVE() {
        return SERVER_PATH + "api/order/save";
    }

    /**
     * 获取护理详情
     */
    public static String GET_ORDER_INFO() {
        return SERVER_PATH + "api/order/getOrderInfo";
    }

    /**
     * 删除图片
     */
    public static String DELETE_IMAGE(String orderId, String photoName) {
        // Inserts both arguments as raw path segments with no encoding. For example,
        // DELETE_IMAGE("12", "a.jpg") gives base + "api/order/photoupload/12/a.jpg/delete". A
        // slash inside photoName adds extra segments, and a null argument is concatenated as the
        // text "null".
        return SERVER_PATH + "api/order/photoupload/" + orderId + "/" + photoName + "/delete";
    }

    /**
     * 修改密码
     */
    public static String UPDATEUSER() {
        return SERVER_PATH + "api/user/updateuserpwd";
    }

    /**
     * 获取员工列表
     */
    public static String ATTENDANT_QUERY() {
        // ATTENDANT_QUERY and STAFF_DATA_URL return identical strings.
        return SERVER_PATH + "api/attendant/query";
    }

    /**
     * 获取所有活动信息
     */
    public static String QUERY_ALLTYPE_ACTIVITY() {
        return SERVER_PATH + "api/activity/queryalltype";
    }

    /**
     * 获取志愿者请求连接
     */
    public static String SEARCH_VOLUNTEER() {
        return SERVER_PATH + "api/membervolunteer/search";
    }

    public final static String BEFOREPHOTO() {
        // Ends with a slash so that a caller can append a key or file name directly; the other
        // attachment and photoupload getters ending in "/" follow the same rule.
        return SERVER_PATH + "api/attachment/order/beforephoto/";
    }

    public final static String UPLODEOFLINGMEMBER() {
        return SERVER_PATH + "api/member/offline/savemember";
    }

    public final static String EXCHANGEINTEGRAL() {
        return SERVER_PATH + "api/bonuspointdetail/saveexcfoodcoupon";
    }

    public final static String GETREAMAININTEGRAL() {
        return SERVER_PATH + "api/bonuspoint/query";
    }

    public final static String GETADDRESS() {
        return SERVER_PATH + "api/servicepoint/querycombyser";
    }

    public final static String MEMBERICON() {
        // MEMBERICON, MEMBERURL and GETICON all return the same personalphoto prefix.
        return SERVER_PATH + "api/attachment/personalphoto/";
    }

    public final static String DELETEORDER() {
        // Only the order prefix with a trailing slash; any id or action segment has to be appended
        // by the caller.
        return SERVER_PATH + "api/order/";
    }

    public final static String GETSERVICE() {
        return SERVER_PATH + "api/serpointsertyperelation/queryservice";
    }

    public final static String PARMETER() {
        return SERVER_PATH + "api/orgparameter/query";
    }

    /**
     * 获取系统信息
     */
    public static final String GET_VERSION() {
        return SERVER_PATH + "api/messageManagement/queryCrime";
    }

    /**
     * 获取系统时间
     */
    public static final String GET_SYSTEM_TIME() {
        return SERVER_PATH + "api/getCurrentTime";
    }

    /**
     * 获取所有的统计信息
     */
    public final static String COUNT_ORDERS() {
        return SERVER_PATH + "api/order/countOrders";
    }

    /**
     * 取消接单
     */
    public final static String UNDOSTART() {
        return SERVER_PATH + "api/order/undoStart";
    }

    /**
     * 提交删除得图片
     */
    public final static String DELETEPHOTO() {
        return SERVER_PATH + "api/order/photoupload";
    }

    /**
     * 护理之后的图片
     */
    public final static String AFTERPHOTO() {
        return SERVER_PATH + "api/attachment/order/afterphoto/";
    }

    /**
     * 绝后地址（查询绝后提交的图片）
     */
    public final static String AFTERPHOTO2() {
        return SERVER_PATH + "api/order/photoupload/afterphoto/";
    }

    /**
     * 护理之前的图片
     */
    public final static String BEFOREPHOTO2() {
        return SERVER_PATH + "api/order/photoupload/beforephoto/";
    }

    /**
     * 老人上传照片的路径
     */
    public final static String MEMBERURL() {
        // Same string as MEMBERICON and GETICON.
        return SERVER_PATH + "api/attachment/personalphoto/";
    }

    /**
     * 紧急呼叫
     */
    public final static String HELPSOS() {
        return SERVER_PATH + "api/record/query";
    }

    /**
     * 音视频呼叫
     */
    public final static String CALLTYPE() {
        return SERVER_PATH + "api/videocallrecord/querycalltype";
    }

    public final static String GETMEMBERNAME() {
        return SERVER_PATH + "api/member/querybypk";
    }

    /**
     * 获取头像信息
     */
    public final static String GETICON() {
        // Third getter for the identical personalphoto prefix.
        return SERVER_PATH + "api/attachment/personalphoto/";
    }

    /**
     * 线下订单
     */
    public final static String ORDEROFFLINE() {
        return SERVER_PATH + "api/order/offline/save";
    }

    /**
     * 到访
     */
    public final static String THEDOOR() {
        return SERVER_PATH + "api/order/queryvisitorder";
    }

    /**
     * 水电抄表 保存抄表信息
     */
    public final static String SAVE_RECORD() {
        return SERVER_PATH + "api/waterelectric/saverecord";
    }

    /**
     * 抄表 获取系统权限码
     *
     * @return
     */
    public final static String PERMISSION() {
        return SERVER_PATH + "api/rbac/permission/appmenuitems";
    }

    /**
     * 获取Token
     *
     * @return
     */
    public final static String TOKEN_BY_COOKIE() {
        return SERVER_PATH + "api/user/encodeTokenByCookie";
    }

    /**
     * 水电抄表明细查询
     */
    public final static String QUERY_WATERELECTRIC() {
        return SERVER_PATH + "api/waterelectric/query";
    }

    /**
     * 意向明细查询
     *
     * @return
     */
    public final static String INTENTIONDETAIL_QUERY() {
        return SERVER_PATH + "api/intentiondetail/querynewvisit";
    }

    /**
     * 意向登记提交
     *
     * @return
     */
    public final static String INTENTIONREGISTER_SAVE_ALL() {
        return SERVER_PATH + "api/intentionregister/saveall";
    }

    /**
     * 问卷库
     *
     * @return
     */
    public final static String QUESTIONNAIRE() {
        return SERVER_PATH + "api/questionnaire/query";
    }

    /**
     * 意向类型枚举
     *
     * @return
     */
    public final static String ENUM() {
        // The enum lookups put a dot-separated qualified name straight into the path, so the name
        // must match the server's exactly, including case.
        return SERVER_PATH + "api/enum/com.eling.elcms.questionnaire.model.Intention";
    }

    /**
     * 回访方式枚举
     *
     * @return
     */
    public final static String ENUM_TOW() {
        // Differs from ENUM() only in the final nested-type segment.
        return SERVER_PATH + "api/enum/com.eling.elcms.questionnaire.model.IntentionDetail.VisitWay";
    }

    /**
     * 报修上传图片
     */
    public final static String REPAIR_PHOTO() {
        // Trailing slash: the caller appends the repair file reference.
        return SERVER_PATH + "api/attachment/repairFile/";
    }

    /**
     * 保存问卷照片
     *
     * @return
     */
    public final static String SAVE_PHOTOS() {
        return SERVER_PATH + "api/memberrespon/savephotos";
    }

    /**
     * 删除活动
     *
     * @return
     */
    public final static String DELETE_ACTIVITY(int id) {
        // The int id is formatted in decimal into the path, so DELETE_ACTIVITY(5) gives base +
        // "api/activity/5/delete". A negative id gives "-5" and produces no error here.
        return SERVER_PATH + "api/activity/" + id + "/delete";
    }

    /**
     * 保存活动
     *
     * @return
     */
    public final static String SAVE_ACTIVITY() {
        return SERVER_PATH + "api/activity/saveactivity";
    }


    public final static String ACTIVITY_ROOM_QUERY() {
        return SERVER_PATH + "api/activityroom/query";

    }

    public final static String DICTIONARY_ITEM_QUERY() {
        return SERVER_PATH + "api/dictionaryitem/query";

    }

    public final static String QUERY_ACTIVITY() {
        return SERVER_PATH + "api/activity/queryactivity";
    }

    /**
     * 保存方案
     */
    public final static String ACTIVITY_ROOM_SAVE() {
        return SERVER_PATH + "api/activityroom/save";
    }

    public final static String GET_ROOM_CODE() {
        return SERVER_PATH + "api/room/query";
    }

    public final static String QUERY_ALL_INTENTION() {
        return SERVER_PATH + "api/intentionregister/queryall";
    }


    /**
     * 提交报修单
     *
     * @return
     */
    public final static String CONFIRM_REPAIR() {
        return SERVER_PATH + "api/repair/confirm";
    }

    public final static String QUERY_FLOOR() {
        // Same string as orgBuildingQuery().
        return SERVER_PATH + "api/orgbuilding/query";
    }

    public final static String QUERY_WATERELECTRICVIEW() {
        // Same string as queryRoomView().
        return SERVER_PATH + "api/waterelectric/queryroomview";
    }

    public final static String QUERY_BUILDING() {
        return SERVER_PATH + "api/orgbuilding/querybypkorg";
    }

    /**
     * 查询会员是否唯一
     */
    public final static String QUERY_MEMBER_BY_ID() {
        return SERVER_PATH + "api/member/judgememunique";
    }


    /**
     * 获取生成报修单号
     *
     * @return
     */
    public final static String REPAIRNO() {
        return SERVER_PATH + "api/repair/repairno";
    }

    public final static String SAVE_REPAIRNO() {
        return SERVER_PATH + "api/repair/save";
    }

    public final static String DELETE_REPAIRNO(int id) {
        // Built like DELETE_ACTIVITY: DELETE_REPAIRNO(7) gives base + "api/repair/7/delete".
        return SERVER_PATH + "api/repair/" + id + "/delete";
    }

    /**
     * 实时报修
     *
     * @return
     */
    public final static String QUERY_ALL_REPAIR() {
        return SERVER_PATH + "api/repair/query";
    }

    /**
     * 兴趣爱好
     *
     * @return
     */
    public final static String QUERY_HOBBY() {
        return SERVER_PATH + "api/interest/query";
    }

    /**
     * 慢性病
     *
     * @return
     */
    public final static String QUERY_DISEASE() {
        return SERVER_PATH + "api/disease/query";
    }

    /**
     * 老人慢性病
     *
     * @return
     */
    public final static String QUERY_DISEASE_MEMBER() {
        return SERVER_PATH + "api/diseasehistory/query";
    }

    /**
     * 保存老人慢性病
     *
     * @return
     */
    public final static String SAVE_DISEASE_MEMBER() {
        return SERVER_PATH + "api/diseasehistory/savelist";
    }

    /**
     * 获取消息
     *
     * @return
     */
    public final static String MESSAGE() {
        return SERVER_PATH + "api/messageinfo/querywithnotice";
    }

    /**
     * 获取员工列表
     *
     * @return
     */
    public final static String STAFF_DATA_URL() {
        // Identical to ATTENDANT_QUERY().
        return SERVER_PATH + "api/attendant/query";
    }

    /**
     * 获取员工角色列表
     *
     * @return
     */
    public final static String STAFF_TYPE_DATA_URL() {
        return SERVER_PATH + "api/homerole/queryroles";
    }

    /**
     * 搜索员工
     *
     * @return
     */
    public final static String STAFF_SUCH_DATA_URL() {
        return SERVER_PATH + "api/attendant/search";
    }

    /**
     * 新增员工
     *
     * @return
     */
    public final static String STAFF_SAVE_URL() {
        return SERVER_PATH + "api/attendant/save";
    }

    /**
     * 保存老人劳务劳务地址
     *
     * @return
     */
    public final static String SAVEMEMBERLABORS() {
        return SERVER_PATH + "api/bonuspointdetail/savememlabors";
    }

    /**
     * 保存一键呼叫详情
     *
     * @return
     */
    public final static String RECORDSAVE() {
        return SERVER_PATH + "api/recordlog/app/save";
    }


    /**
     * 获取SOS 状态列表
     *
     * @return
     */
    public final static String SOSSTATUS() {
        // SOSSTATUS and SOSTYPE share the Record prefix and differ only in the nested enum name.
        return SERVER_PATH + "api/enum/com.eling.elcms.sos.model.Record.SosStatus";
    }

    /**
     * 获取SOS 类型列表
     *
     * @return
     */
    public final static String SOSTYPE() {
        return SERVER_PATH + "api/enum/com.eling.elcms.sos.model.Record.SosType";
    }


    /**
     * 保存老人数据
     *
     * @return
     */
    public final static String ADD_HEALTH_DATA_URL() {
        return SERVER_PATH + "api/examdata/add";
    }

    //获取巡房的历史
    public final static String GET_NURSING_HISTORY_URL() {
        return SERVER_PATH + "api/dutyuser/querymembersbyattendant";
    }

    //员工头像
    public final static String EMPLOYEE_AVATA_URL() {
        // Ends with a slash for an appended photo name, but under userphoto rather than
        // personalphoto.
        return SERVER_PATH + "api/attachment/userphoto/";
    }


    //获取床位信息
    public final static String GET_LEVAE_BED_MSG_URL() {
        return SERVER_PATH + "api/messageinfo/querymess";
    }

    /**
     * 获取劳务点
     */
    public final static String GET_SERVICE_POINT() {
        return SERVER_PATH + "api/servicepoint/operableservicepointswiththirdparty";
    }

    //获取订单列表，订单派遣
    public final static String GET_SERVICE_DISPATCH_URL() {
        return SERVER_PATH + "api/order/querybyorg";
    }

    //订单派遣
    public final static String GET_SERVICE_DISPATCH_URL_ZK() {
        // The list query above is "querybyorg"; this one is the separate "dispatch" endpoint.
        return SERVER_PATH + "api/order/dispatch";
    }

    //获取配送员工
    public final static String GET_ATTENDANT_URL() {
        return SERVER_PATH + "api/preorder/queryattendanteveryday";
    }


    //提交配送订单
    public final static String COMMIT_DELIVERY_ORDER_URL() {
        // Differs from SAVE() only in the "all" suffix, and the two are separate endpoints.
        return SERVER_PATH + "api/order/saveall";
    }

    //获取房间订餐详情

    public final static String GET_ROOM_MEAL_URL() {
        return SERVER_PATH + "api/cate/hmealrecord/queryroommeal";
    }

    //确认配送

    public final static String CANCLE_CONFIRM_MEAL_ROOM_URL() {
        return SERVER_PATH + "api/cate/hmealrecord/deliver";
    }

    //获取保洁详情
    public final static String GET_HOUSE_CLEAN_URL() {
        return SERVER_PATH + "api/cleaning/cleanview";
    }

    //保洁完成
    public final static String FINISH_HOUSE_CLEAN_URL() {
        return SERVER_PATH + "api/pkCleaning/save";
    }

    /**
     * 获取历史数据
     */
    public final static String GET_NANHAI_NURSING_HISTORY() {
        // GET_NANHAI_NURSING_HISTORY, GET_NANHAI_NURSING_URL and GET_NURSING_HISTORY_URL all share
        // the dutyuser prefix but name different operations.
        return SERVER_PATH + "api/dutyuser/querymemberorder";
    }

    /**
     * 完成服务
     *
     * @return
     */
    public final static String UPDATE_PROJECT_URL() {
        return SERVER_PATH + "api/order/updateorder";
    }

    /**
     * 获取巡房数据
     */
    public final static String GET_NANHAI_NURSING_URL() {
        // Lists members, whereas the getter above queries member orders.
        return SERVER_PATH + "api/dutyuser/querymemberlist";
    }

    /**
     * 提交老人预约订单
     */
    public final static String SAVE_PREORDER_BY_MEMBER() {
        return SERVER_PATH + "api/estimate/savepreorderbymember";
    }

    /**
     * 服务处理
     */
    public final static String queryList() {
        return SERVER_PATH + "api/serviceDeal/queryList";
    }

    /**
     * 楼栋
     */
    public final static String orgBuildingQuery() {
        // Same string as QUERY_FLOOR().
        return SERVER_PATH + "api/orgbuilding/query";
    }

    /**
     * 房间
     */
    public final static String queryRoomView() {
        // Same string as QUERY_WATERELECTRICVIEW().
        return SERVER_PATH + "api/waterelectric/queryroomview";
    }

    /**
     * 根据房间获取床位
     */
    public final static String findBedByRoom() {
        // These getters keep camel-case segments such as careLog and findBedByRoom, and URL paths
        // are case-sensitive, so they must be copied with their case intact.
        return SERVER_PATH + "api/careLog/findBedByRoom";
    }

    /**
     * 获取护理单详情
     */
    public final static String carepDetail() {
        return SERVER_PATH + "api/careLog/appDetail";
    }

    /**
     * 获取护理单详情（已完成）
     */
    public final static String carepDetailFinished() {
        return SERVER_PATH + "api/careLog/appDetailFinished";
    }

    /**
     * 保存护理日志
     */
    public final static String careServicesSubmit() {
        // Posts under the serviceDeal group, not careLog like the two detail getters above.
        return SERVER_PATH + "api/serviceDeal/appService";
    }
}
