/*
 * Checks the server for app version information. checkVersion sends a fixed query (platform
 * "android", app type "employees", and the fields link, versionNumber, renewal and updateExplain)
 * through Retrofit's asynchronous enqueue. It passes a non-null body to the view together with the
 * caller's isHint flag.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.example.xsl.corelibrary.mvp.biz.BasePresenterlmpl;
import com.example.xsl.corelibrary.utils.L;
import com.library.employee.bean.VersionInfoBean;
import com.library.employee.http.ApiService;
import com.library.employee.http.HttpUtils;
import com.library.employee.mvp.contract.MainActivityContract;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivityPresenter extends BasePresenterlmpl implements MainActivityContract.Presenter {

    private ApiService apiService = HttpUtils.getService(retrofit);
    private MainActivityContract.View view;

    @Inject
    public MainActivityPresenter(Activity activity, BaseIView view) {
        super(activity);
        this.view = (MainActivityContract.View) view;
    }

    @Override
    public void checkVersion(final boolean isHint) {
        Map<String, Object> mapParma = new HashMap<>();
        mapParma.put("versionType", "android");
        mapParma.put("appType", "employees");
        mapParma.put("fetchProperties", "link,versionNumber,renewal,updateExplain");
        apiService.versionUpdate(mapParma).enqueue(new Callback<VersionInfoBean>() {
            @Override
            public void onResponse(Call<VersionInfoBean> call, Response<VersionInfoBean> response) {
                // A non-2xx response or a null body is dropped, and the view receives no callback.
                if (response.isSuccessful()) {
                    VersionInfoBean bean = response.body();
                    if (bean != null) {
                        view.backData(isHint, bean);
                    }
                }
            }

            @Override
            public void onFailure(Call<VersionInfoBean> call, Throwable t) {
                // A network failure is only logged, and the view is not told.
                L.e(t.getMessage());
            }
        });
    }
}
