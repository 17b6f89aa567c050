/*
 * Loads the position entries for a position code and reports them to the address view, passing the
 * caller's positionType back unchanged with the result. Every outcome calls backPositionData
 * exactly once: with the list on success, or with null for a null body, a non-2xx status or a
 * transport failure. The view therefore has to accept a null list.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.example.xsl.corelibrary.mvp.biz.BasePresenterlmpl;
import com.example.xsl.corelibrary.utils.L;
import com.library.employee.bean.CityTownData;
import com.library.employee.http.ApiService;
import com.library.employee.http.HttpUtils;
import com.library.employee.mvp.contract.ServiceAddressActivityContract;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Function: 获取地址presenter
 */
public class ServiceAddressActivityPresenter extends BasePresenterlmpl implements ServiceAddressActivityContract.Presenter{

    /**
     * Built from the inherited retrofit once super(activity) has returned.
     */
    private ApiService apiService = HttpUtils.getService(retrofit);
    private ServiceAddressActivityContract.View view;

    @Inject
    public ServiceAddressActivityPresenter(Activity activity, BaseIView iView) {
        super(activity);
        // Throws ClassCastException if the injected view does not implement the contract's View.
        this.view = (ServiceAddressActivityContract.View) iView;
    }

    @Override
    public void getPostionData(String positionCode, int positionType) {
        apiService.queryPostionData(positionCode).enqueue(new Callback<List<CityTownData>>() {
            @Override
            public void onResponse(Call<List<CityTownData>> call, Response<List<CityTownData>> response) {
                if (response.isSuccessful()) {
                    List<CityTownData> postionDataList = response.body();
                    // A 2xx response with a null body is reported the same way as an error, with
                    // null.
                    if (postionDataList != null) {
                        view.backPositionData(postionDataList, positionType);
                    } else {
                        view.backPositionData(null, positionType);
                    }
                } else {
                    // Non-2xx replies are also reported as null, so the view cannot tell an empty
                    // result from a failure.
                    view.backPositionData(null, positionType);
                }
            }

            @Override
            public void onFailure(Call<List<CityTownData>> call, Throwable t) {
                L.e(t.getMessage());
                // The error is logged first; then the view receives null with the original
                // positionType.
                view.backPositionData(null, positionType);
            }
        });

    }
}
