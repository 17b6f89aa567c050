/*
 * Presenter for the care-services detail screen. It sends two GET requests through a new
 * RequestManager each time, each with the same four parameters. One is parsed as a
 * List<CareServicesDetail> and passed to backRefreshData. The other is parsed as a single
 * ServicePersonal and passed to backCareDetail. The injected Activity is cast to
 * CareServicesDetailsActivity and kept as the view. A request error or a parse exception reaches
 * the view as null.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;

import com.example.xsl.corelibrary.mvp.biz.BasePresenterlmpl;
import com.example.xsl.corelibrary.utils.L;
import com.google.gson.reflect.TypeToken;
import com.library.employee.activity.careservices.CareServicesDetailsActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.CareServicesDetail;
import com.library.employee.bean.ServicePersonal;
import com.library.employee.mvp.contract.CareServicesDetailsActivityContract;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class CareServicesDetailsActivityPresenter extends BasePresenterlmpl implements CareServicesDetailsActivityContract.Presenter {

    private CareServicesDetailsActivity view;

    /**
     * Left empty, so load-more on this screen does nothing.
     */
    @Override
    public void getLoadMoreData() {

    }

    /**
     * All four values are put in the map as given, with no empty check, so null arguments still
     * become entries. The request goes to BaseConfig.carepDetailFinished().
     */
    @Override
    public void getRefreshData(String servicePersonal,String idNumber,String serviceName,String dealId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("servicePersonal",servicePersonal);
        map.put("idNumber",idNumber);
        map.put("serviceName",serviceName);
        map.put("dealId",dealId);
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(view, BaseConfig.carepDetailFinished(), map, HttpRequest.HttpMethod.GET,
                new IResponseParser() {
                    @Override
                    public void onSuccess(String json) {
                        L.e(json);
                        List<CareServicesDetail> bean = null;
                        try {
                            bean = JsonUtils.getGson().fromJson(json, new TypeToken<List<CareServicesDetail>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.backRefreshData(null);
                        }
                        // A body that fails to parse is printed and the view is called with null,
                        // as from onError.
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
     * Same four parameters as getRefreshData but sent to BaseConfig.carepDetail(). The body is
     * read as one object rather than a list.
     */
    @Override
    public void careDetail(String servicePersonal , String idNumber ,String serviceName ,String dealId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("servicePersonal",servicePersonal);
        map.put("idNumber",idNumber);
        map.put("serviceName",serviceName);
        map.put("dealId",dealId);
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(view, BaseConfig.carepDetail(), map, HttpRequest.HttpMethod.GET,
                new IResponseParser() {
                    @Override
                    public void onSuccess(String json) {
                        L.e(json);
                        ServicePersonal bean = null;
                        try {
                            // Parsing into ServicePersonal.class needs no TypeToken because the
                            // target is not generic.
                            bean = JsonUtils.getGson().fromJson(json, ServicePersonal.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.backCareDetail(null);
                        }
                        // A null bean after an exception skips this call, so the view sees null
                        // only once.
                        if (bean != null) {
                            view.backCareDetail(bean);
                        }
                    }
                    @Override
                    public void onError(int errorResID) {
                        view.backCareDetail(null);
                    }
                });
    }


    /**
     * Throws ClassCastException if the injected Activity is not a CareServicesDetailsActivity.
     */
    @Inject
    public CareServicesDetailsActivityPresenter(Activity activity) {
        super(activity);
        view = (CareServicesDetailsActivity) activity;
    }
}
