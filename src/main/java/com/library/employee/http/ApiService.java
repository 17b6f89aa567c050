/*
 * Declares the HTTP endpoints the employee app calls for activities and activity rooms, activity
 * reports, member card lookups, meal ordering and delivery, image upload, version checks and
 * home-visit orders; Retrofit builds the implementation from the annotations. Each relative path
 * is resolved against the base URL of the Retrofit instance that creates the service. Methods
 * returning Call send nothing until execute or enqueue is called, and a Call can run only once.
 * Methods returning Observable need an RxJava 2 call adapter registered, and send one request per
 * subscription. The registered converter turns response bodies into the bean types.
 */
package com.library.employee.http;

import com.library.employee.bean.ActivitysSignUp;
import com.library.employee.bean.AtyPointData;
import com.library.employee.bean.AtyPublic;
import com.library.employee.bean.AtyReport;
import com.library.employee.bean.AtyReportResult;
import com.library.employee.bean.AtyRoom;
import com.library.employee.bean.AtySignPerson;
import com.library.employee.bean.BookedFood;
import com.library.employee.bean.CanteenBusiness;
import com.library.employee.bean.CityTownData;
import com.library.employee.bean.DeliveredFood;
import com.library.employee.bean.FoodDataBean;
import com.library.employee.bean.FoodOrderResponse;
import com.library.employee.bean.MemberByPersonal;
import com.library.employee.bean.OssTsTBean;
import com.library.employee.bean.Response;
import com.library.employee.bean.RusticateInfo;
import com.library.employee.bean.SpecialActivities;
import com.library.employee.bean.SpecialActivitiesDetail;
import com.library.employee.bean.SubElder;
import com.library.employee.bean.SubsidyType;
import com.library.employee.bean.SystemCurrentTime;
import com.library.employee.bean.TheDoorBean;
import com.library.employee.bean.VersionInfoBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Requests use four encodings. Form-encoded methods send each FieldMap entry as a form field.
 * Retrofit rejects a null map, a null key or a null value with IllegalArgumentException, so
 * callers must drop empty entries before the call. Path parameters are placed into the URL, so
 * savereport(12, params) posts to api/activity/12/savereport. JSON methods take a RequestBody the
 * caller has already serialized, and nothing is converted here. GET methods append Query values to
 * the URL, and Retrofit leaves out any query parameter whose value is null, such as the String
 * arguments of queryvisitorder. uploadImg sends a single multipart part.
 */
public interface ApiService {
    /**
     * 获取oss
     */
    @FormUrlEncoded
    @POST("api/member/getOssSTS")
    Call<OssTsTBean> doGetOssTsT(@FieldMap Map<String, Object> params);

    /**
     * 获取用户省份信息
     *
     * @param code 城市编码
     * @return 城市列表
     */
    @FormUrlEncoded
    @POST("api/administrativedivision/query")
    Call<List<CityTownData>> queryPostionData(@Field("code") String code);

    /**
     * 获取活动室
     *
     * @param params 活动室参数
     * @return 活动室
     */
    @FormUrlEncoded
    @POST("api/activityroom/queryIdlebyTimes")
    Call<List<AtyRoom>> queryIdlebyTimes(@FieldMap Map<String, Object> params);

    /**
     * 保存活动
     *
     * @param params 活动
     * @return 保存结果
     */
    @FormUrlEncoded
    @POST("api/activity/saveactivityApp")
    Call<AtyPublic> saveactivity(@FieldMap Map<String, Object> params);

    /**
     * 首页活动+院所
     *
     * @param params 活动参数
     * @return 活动集合
     */
    @FormUrlEncoded
    @POST("api/activity/appqueryactivitybypkservicepoint")
    Call<AtyPointData> queryactivitybypkservicepoint(@FieldMap Map<String, Object> params);


    /**
     * 活动详情页
     *
     * @param params 活动详情参数
     * @return 活动详情
     */
    @FormUrlEncoded
    @POST("api/activity/appactivitydetail")
    Call<SpecialActivitiesDetail> appActivityDetail(@FieldMap Map<String, Object> params);


    /**
     * 活动报名的功能
     *
     * @param params 报名参数
     * @return 报名结果
     */
    @FormUrlEncoded
    @POST("api/activitysignup/appsavesignupapp")
    Call<ActivitysSignUp> savesignupApp(@FieldMap Map<String, Object> params);

    /**
     * 获取活动通过userPkId
     *
     * @param params userPkId
     * @return 活动列表
     */
    @FormUrlEncoded
    @POST("api/activity/queryappactivity")
    Call<List<SpecialActivities>> queryAppActivity(@FieldMap Map<String, Object> params);

    /**
     * 根据pactivityPkid查询报名信息
     *
     * @param params 查询报名参数
     * @return 查询列表
     */
    @FormUrlEncoded
    @POST("api/activitysignup/queryallbypkactivity")
    Call<List<AtySignPerson>> queryallbypkactivity(@FieldMap Map<String, Object> params);

    /**
     * 保存活动报告
     *
     * @param pkActivity 活动id
     * @param params 报告参数
     * @return 保存结果
     */
    @FormUrlEncoded
    @POST("api/activity/{pkActivity}/savereport")
    Call<AtyReportResult> savereport(@Path("pkActivity") int pkActivity, @FieldMap Map<String, Object> params);

    /**
     * 查询活动报告
     *
     * @param pkActivityReport 活动报告id
     * @return 活动报告
     */
    @FormUrlEncoded
    @POST("api/activity/querypkActivityReport")
    Call<AtyReport> querypkActivityReport(@Field("pkActivityReport") int pkActivityReport);
    /**--------------------------------------订餐服务接口  开始-----------------------------------------------------------------*/

    /**
     * 查询会员卡余额信息
     */
    @FormUrlEncoded
    @POST("api/member/queryMemberByIdNumberAndnh")
    Call<MemberByPersonal> queryMemberByIdNumber(@FieldMap Map<String,Object> params);
    /**--------------------------------------订餐新接口   开始-----------------------------------------------------------------*/

    /**
     * 获取餐饮服务可供使用的优惠券
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/order/food/findSubsidyAll")
    Observable<SubsidyType> findSubsidyAll(@Body RequestBody body);

    /**
     * 查询未配送订餐
     */
    @GET("api/order/food/findBooked")
    Observable<BookedFood> findBooked(@Query("pkPersonalInfo")int pkPersonalInfo);

    /**
     * 取消订餐
     */

    @FormUrlEncoded
    @POST("api/order/food/cancel")
    Observable<Response> cancelFoodOrder(@FieldMap Map<String,Object> params);

    /**
     * 餐饮产品表:获取
     */
    @FormUrlEncoded
    @POST("api/order/food/queryCateMenu")
    Call<FoodDataBean> queryCateMenu(@FieldMap Map<String,Object>params);
    /**
     * 生成餐饮订餐
     */
    @POST("api/order/food/reservation")
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Call<FoodOrderResponse> createFoodOrder(@Body RequestBody body);

    /**
     * 获取系统时间
     */
    @GET("api/getCurrentTime")
    Observable<SystemCurrentTime> getCurrentTime();

    /**
     * 获取餐厅信息(营业状态)
     */
    @GET("api/order/food/findMemberDiningIsRun")
    Observable<CanteenBusiness> findMemberDiningIsRun(@Query("pkOrganization")int pkOrganization);
    /**
     * 查询机构下的老人
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/order/food/findElderByPkOrganization")
    Call<SubElder> findElderByPkOrganization(@Body RequestBody jsonBody);
    /**
     * Posts to the same endpoint with the same JSON header as findElderByPkOrganization, but
     * returns an Observable, so a caller can run the same query through either a Call callback or
     * an RxJava chain. The Observable is cold: nothing is sent until subscribe, and each
     * subscriber triggers its own request, so several observers that must share one result need an
     * operator such as share. Because the body type is requested directly, a non-2xx response
     * arrives through onError as an HttpException rather than as a value.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/order/food/findElderByPkOrganization")
    Observable<SubElder> findElderByPkOrganization2(@Body RequestBody jsonBody);

    /**
     * 已经配送的　或者　正在配送的列表
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/order/food/findDeliverFood")
    Call<DeliveredFood> findDeliverFood(@Body RequestBody jsonBody);

    /**
     * 已经完成的列表
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/order/food/findOver")
    Call<DeliveredFood> findOver(@Body RequestBody body);

    /**
     * 送达订餐
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/order/food/aff")
    Observable<Response> foodArrive(@Body RequestBody body);

    /**
     * 查询老人地址信息
     */
    @GET("api/order/food/findElderAddressInfo")
    Observable<RusticateInfo> findElderAddressInfo(@Query("type") int topType);
    /**--------------------------------------订餐服务接口   结束-----------------------------------------------------------------*/

    /**
     * 上传图片
     */
    @Multipart
    @POST("api/attachment/hmealRecord/{id}/{index}")
    Observable<Object> uploadImg(@Path("id") String pk, @Path("index") String type,@Part MultipartBody.Part part);
    /**
     * 查询版本更新信息
     */
    @FormUrlEncoded
    @POST("api/messageManagement/queryCrime")
    Call<VersionInfoBean> versionUpdate(@FieldMap Map<String, Object> params);

    /**
     * 查询上门订单
     */
    @GET("api/order/queryvisitorder")
    Observable<List<TheDoorBean>> queryvisitorder(@Query("appointTime") String appointTime,
                                                        @Query("OrderStatus") String OrderStatus,
                                                        @Query("startDate") String startDate,
                                                        @Query("endDate") String endDate,
                                                        @Query("s") String s,
                                                        @Query("fetchProperties") String fetchProperties);


}
