/*
 * Submits an activity sign-up map through savesignupApp and reports the outcome to the view
 * through backResult. The constructor casts the injected BaseIView to the contract's View, so a
 * view that does not implement it fails there with a ClassCastException. Only a successful HTTP
 * response whose body code equals "0" delivers the body. A different code shows the server's
 * message, and an HTTP error or network failure shows a fixed failure toast; in each of these
 * cases the view gets null.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.example.xsl.corelibrary.mvp.biz.BasePresenterlmpl;
import com.example.xsl.corelibrary.utils.L;
import com.library.employee.bean.ActivitysSignUp;
import com.library.employee.http.ApiService;
import com.library.employee.http.HttpUtils;
import com.library.employee.mvp.contract.ActivityRegistrationActivityContract;

import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityRegistrationActivityPresenter extends BasePresenterlmpl implements ActivityRegistrationActivityContract.Presenter {

    private ActivityRegistrationActivityContract.View view;
    /**
     * This initialiser runs after the superclass constructor returns, so it uses whatever retrofit
     * value the base class holds at that point.
     */
    private ApiService apiService = HttpUtils.getService(retrofit);

    @Inject
    public ActivityRegistrationActivityPresenter(Activity activity, BaseIView view) {
        super(activity);
        this.view = (ActivityRegistrationActivityContract.View) view;

    }

    @Override
    public void submitApply(Map<String, Object> data) {
        apiService.savesignupApp(data)
                .enqueue(new Callback<ActivitysSignUp>() {
                    @Override
                    public void onResponse(Call<ActivitysSignUp> call, Response<ActivitysSignUp> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getCode().equals("0")) {
                                view.backResult(response.body());
                            } else {
                                view.backResult(null);
                                showToast(response.body().getMessage());
                            }
                        } else {
                            showToast("报名失败");
                            view.backResult(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ActivitysSignUp> call, Throwable t) {
                        L.e(t.getMessage());
                        showToast("报名失败");
                        view.backResult(null);
                    }
                });
    }
}
