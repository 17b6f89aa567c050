/*
 * Fetches the detail of one special activity by its key and hands the parsed body to
 * SpecialActivitiesDetailActivity. The presenter talks to that activity class directly rather than
 * through a contract View. It keeps the reference only when the injected Activity is of that type.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;

import com.example.xsl.corelibrary.mvp.biz.BasePresenterlmpl;
import com.example.xsl.corelibrary.utils.L;
import com.library.employee.activity.atymanager.SpecialActivitiesDetailActivity;
import com.library.employee.bean.SpecialActivitiesDetail;
import com.library.employee.http.ApiService;
import com.library.employee.http.HttpUtils;
import com.library.employee.mvp.contract.SpecialActivitiesDetailActivityContract;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpecialActivitiesDetailActivityPresenter extends BasePresenterlmpl
                                    implements SpecialActivitiesDetailActivityContract.Presenter {

    /**
     * Stays null unless the constructor receives a SpecialActivitiesDetailActivity.
     */
    private SpecialActivitiesDetailActivity specialActivitiesDetailActivity;
    /**
     * Built from the inherited retrofit once super(activity) has returned.
     */
    private ApiService apiService = HttpUtils.getService(retrofit);

    @Inject
    public SpecialActivitiesDetailActivityPresenter(Activity activity){
        super(activity);
        if(activity instanceof SpecialActivitiesDetailActivity){
            specialActivitiesDetailActivity = (SpecialActivitiesDetailActivity)activity;
        }
    }
    /**
     * Requests the detail for pkActivity. On an HTTP error nothing is delivered. On network
     * failure the loading dialog closes with a toast. On success backData receives the body as it is.
     */
    @Override
    public void getData(long pkActivity) {

        Map<String,Object> map = new HashMap<>();
        // The key is sent as a long in a plain map, passed straight to appActivityDetail without
        // RequestBodyUtil.
        map.put("pkActivity",pkActivity);
        apiService.appActivityDetail(map).enqueue(new Callback<SpecialActivitiesDetail>() {
            @Override
            public void onResponse(Call<SpecialActivitiesDetail> call, Response<SpecialActivitiesDetail> response) {
                if(response.isSuccessful()){
                    SpecialActivitiesDetail specialActivitiesDetail = response.body();
                    specialActivitiesDetailActivity.backData(specialActivitiesDetail);
                }
            }

            @Override
            public void onFailure(Call<SpecialActivitiesDetail> call, Throwable t) {
                L.e(t.getMessage());
                dismissLoadingDialog();
                showToast("加载失败");
            }
        });
    }
}
