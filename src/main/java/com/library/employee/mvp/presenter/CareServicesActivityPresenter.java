/*
 * Presenter for the care-services list screen. Each request method fills a HashMap with query
 * parameters and sends it as a GET through a new RequestManager's requestXutils. It parses the
 * JSON body with Gson and hands the result to the matching back... method on the activity. The
 * constructor casts the injected Activity to CareServicesActivity and keeps it as the view, so
 * every callback goes to that one screen. A failed request or a body that throws while parsing
 * reaches the view as null. A parse that yields null without throwing calls the view not at all.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.example.xsl.corelibrary.mvp.biz.BasePresenterlmpl;
import com.example.xsl.corelibrary.utils.L;
import com.google.gson.reflect.TypeToken;
import com.library.employee.activity.careservices.CareServicesActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.CareServicesBean;
import com.library.employee.bean.OrgBuildingQuery;
import com.library.employee.bean.RoomView;
import com.library.employee.mvp.contract.CareServicesActivityContract;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class CareServicesActivityPresenter extends BasePresenterlmpl implements CareServicesActivityContract.Presenter {

    /**
     * Set once in the constructor from the injected Activity. Every success and error callback
     * below calls back into it.
     */
    private CareServicesActivity view;


    /**
     * Each argument becomes a query parameter only when TextUtils.isEmpty is false, so null and ""
     * are both left out. For example, pkMember "12" with every other argument null sends just
     * {pkMember=12} to BaseConfig.queryList().
     */
    @Override
    public void getRefreshData(String pkMember, String signBuilding, String oldName, String signBed, String signRoom,
                               String waiterId,String startTime, String endTime) {
        HashMap<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(pkMember)){
            map.put("pkMember",pkMember);
        }
        if(!TextUtils.isEmpty(signBuilding)){
            map.put("signBuilding",signBuilding);
        }
        if(!TextUtils.isEmpty(oldName)){
            map.put("oldName",oldName);
        }
        if(!TextUtils.isEmpty(signBed)){
            map.put("signBed",signBed);
        }
        if(!TextUtils.isEmpty(signRoom)){
            map.put("signRoom",signRoom);
        }
        if(!TextUtils.isEmpty(waiterId)){
            map.put("waiterId",waiterId);
        }
        if(!TextUtils.isEmpty(startTime)){
            map.put("startTime",startTime);
        }
        if(!TextUtils.isEmpty(endTime)){
            map.put("endTime",endTime);
        }
        // A new RequestManager is made per call, and the screen is passed in as the first argument
        // of requestXutils.
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(view, BaseConfig.queryList(), map, HttpRequest.HttpMethod.GET,
                new IResponseParser() {
                    @Override
                    public void onSuccess(String json) {
                        // The raw body is logged before parsing, so it is visible even when Gson
                        // rejects it.
                        L.e(json);
                        List<CareServicesBean> bean = null;
                        // If the body cannot be parsed, the exception is printed and the view is
                        // given null, the same failure signal as for a request error.
                        try {
                            // The anonymous TypeToken subclass keeps the full
                            // List<CareServicesBean> type, which List.class alone would lose, so
                            // Gson builds CareServicesBean elements.
                            bean = JsonUtils.getGson().fromJson(json, new TypeToken<List<CareServicesBean>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.backRefreshData(null);
                        }
                        // After a parse exception bean is still null, so this check keeps the view
                        // from being called a second time.
                        if (bean != null) {
                            view.backRefreshData(bean);
                        }
                    }

                    @Override
                    public void onError(int errorResID) {
                        view.backRefreshData(null);
                    }
                });
    }

    /**
     * Unlike getRefreshData, pkOrganization is put in the map even when null or empty. It is sent
     * with a fixed fetchProperties value naming pkOrgBuilding, name and floors, and the result
     * arrives as a List<OrgBuildingQuery> in backOrgBuildingQuery.
     */
    @Override
    public void orgBuildingQuery(String pkOrganization) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pkOrganization", pkOrganization);
        map.put("fetchProperties", "pkOrgBuilding,name,floors");
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(view, BaseConfig.orgBuildingQuery(), map, HttpRequest.HttpMethod.GET,
                new IResponseParser() {
                    @Override
                    public void onSuccess(String json) {
                        L.e(json);
                        List<OrgBuildingQuery> bean = null;
                        try {
                            bean = JsonUtils.getGson().fromJson(json, new TypeToken<List<OrgBuildingQuery>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.backOrgBuildingQuery(null);
                        }
                        if (bean != null) {
                            view.backOrgBuildingQuery(bean);
                        }
                    }

                    @Override
                    public void onError(int errorResID) {
                        view.backOrgBuildingQuery(null);
                    }
                });
    }

    @Override
    public void queryRoomView(String pkBuilding) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pkBuilding", pkBuilding);
        // operatDate is the device clock at call time, in epoch milliseconds written as a decimal
        // string, so each call sends a different value.
        map.put("operatDate", String.valueOf(System.currentTimeMillis()));
        map.put("fetchProperties", "room.pkRoom,room.code");
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(view, BaseConfig.queryRoomView(), map, HttpRequest.HttpMethod.GET,
                new IResponseParser() {
                    @Override
                    public void onSuccess(String json) {
                        L.e(json);
                        List<RoomView> bean = null;
                        try {
                            bean = JsonUtils.getGson().fromJson(json, new TypeToken<List<RoomView>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.backQueryRoomView(null);
                        }
                        if (bean != null) {
                            view.backQueryRoomView(bean);
                        }
                    }
                    @Override
                    public void onError(int errorResID) {
                        view.backQueryRoomView(null);
                    }
                });
    }

    /**
     * The room identifier is sent unchecked, and the reply is parsed as a plain List<String>. Like
     * the other methods, the view gets null on a request error or a parse exception.
     */
    @Override
    public void findBedByRoom(String signRoom) {
        HashMap<String, String> map = new HashMap<>();
        map.put("signRoom", signRoom);
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(view, BaseConfig.findBedByRoom(), map, HttpRequest.HttpMethod.GET,
                new IResponseParser() {
                    @Override
                    public void onSuccess(String json) {
                        L.e(json);
                        List<String> bean = null;
                        try {
                            bean = JsonUtils.getGson().fromJson(json, new TypeToken<List<String>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.backFindBedByRoom(null);
                        }
                        if (bean != null) {
                            view.backFindBedByRoom(bean);
                        }
                    }
                    @Override
                    public void onError(int errorResID) {
                        view.backFindBedByRoom(null);
                    }
                });
    }

    /**
     * Left empty, so a load-more on this screen sends no request and never calls the view.
     */
    @Override
    public void getLoadMoreData() {

    }

    /**
     * The cast requires the injected Activity to be a CareServicesActivity; any other Activity
     * throws ClassCastException here. The superclass receives the activity before the cast.
     */
    @Inject
    public CareServicesActivityPresenter(Activity activity) {
        super(activity);
        view = (CareServicesActivity) activity;
    }
}
