/*
 * Saves an activity report with one image and also loads an existing report. saveReport shows a
 * loading dialog; if OSSClientUtils says the client needs initialising, it fetches temporary
 * credentials from doGetOssTsT and initialises the client with them, and then it uploads the
 * image. The upload's completion callback calls submit, which posts the report text, the uploaded
 * image URL and pkActivity to savereport. Because the steps are chained through callbacks, submit
 * runs only after a completed upload. getReport is separate and passes the stored report, or null
 * on error, to backReport.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.example.xsl.corelibrary.mvp.biz.BasePresenterlmpl;
import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.utils.L;
import com.library.employee.bean.AtyReport;
import com.library.employee.bean.AtyReportResult;
import com.library.employee.bean.OssTsTBean;
import com.library.employee.http.ApiService;
import com.library.employee.http.HttpUtils;
import com.library.employee.mvp.contract.AtyReportActivityContract;
import com.library.employee.util.OSSClientUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AtyReportActivityPresenter extends BasePresenterlmpl implements AtyReportActivityContract.Presenter {
    private ApiService apiService = HttpUtils.getService(retrofit);
    private AtyReportActivityContract.View view;

    @Inject
    public AtyReportActivityPresenter(Activity activity, BaseIView view) {
        super(activity);
        this.view = (AtyReportActivityContract.View) view;
    }

    @Override
    public void saveReport(int pkActivity, String report, String reportImgUrl) {
        showLoadingDialog("正在上传图片");
        // With a client already initialised, the credential request is skipped and the upload
        // starts at once.
        if (OSSClientUtils.isNeedInitOSSClient()) {
            HashMap<String, Object> map = new HashMap<>();
            apiService.doGetOssTsT(map)
                    .enqueue(new Callback<OssTsTBean>() {
                        @Override
                        public void onResponse(Call<OssTsTBean> call, Response<OssTsTBean> response) {
                            // Both the HTTP status and the body's own success flag must pass
                            // before the key id, secret and token are used, and the upload starts
                            // from here only after initialisation.
                            if (response.isSuccessful() && response.body().isSuccess()) {
                                OssTsTBean.DataBean dataBean = response.body().getData();
                                OSSClientUtils.initOSSClient(mContext,
                                        dataBean.getAccessKeyId(),
                                        dataBean.getAccessKeySecret(),
                                        dataBean.getSecurityToken());

                                upLoadFile(pkActivity, report, reportImgUrl);
                            } else {
                                // Ends the save here: the dialog closes, a failure toast is shown,
                                // and no upload or submit follows.
                                dismissLoadingDialog();
                                CeleryToast.showShort(mContext, "上传图片失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<OssTsTBean> call, Throwable t) {
                            L.e(t.getMessage());
                            dismissLoadingDialog();
                            CeleryToast.showShort(mContext, "上传图片失败");
                        }
                    });
        } else {
            upLoadFile(pkActivity, report, reportImgUrl);
        }

    }

    @Override
    public void getReport(int pkActivity) {
        apiService.querypkActivityReport(pkActivity)
                .enqueue(new Callback<AtyReport>() {
                    @Override
                    public void onResponse(Call<AtyReport> call, Response<AtyReport> response) {
                        if (response.isSuccessful()) {
                            view.backReport(response.body());
                        } else {
                            view.backReport(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<AtyReport> call, Throwable t) {
                        L.e(t.getMessage());
                        view.backReport(null);
                    }
                });
    }

    /**
     * Uploads the file named by reportImgUrl and reads its uploaded URL back from the result map,
     * using that same string as the key. If the key is absent, Map.get gives null and submit sends
     * null as the image URL.
     */
    private void upLoadFile(int pkActivity, String report, String reportImgUrl) {
        OSSClientUtils.upLoadFile(mContext, new OSSClientUtils.UpLoadListener() {
            @Override
            public void Progress(String file, long currentSize, long totalSize) {

            }

            // Per-file success is only logged, and submission waits for UploadSuccess.
            @Override
            public void UploadSuccessSingle(String ossKey, String ossUrl) {
                L.e(ossUrl);
            }

            @Override
            public void UploadSuccess(Map<String, String> ossUrl) {
                submit(pkActivity, report, ossUrl.get(reportImgUrl));

            }
        }, reportImgUrl);
    }

    /**
     * pkActivity is sent both as a separate argument and inside the body map. The view gets the
     * body on an HTTP success and null on an HTTP error or a network failure.
     */
    private void submit(int pkActivity, String report, String reportImgUrl) {
        showLoadingDialog("正在提交数据");
        Map<String, Object> map = new HashMap<>();
        map.put("pkActivity", pkActivity);
        map.put("report", report);
        map.put("reportImgUrl", reportImgUrl);
        apiService.savereport(pkActivity, map)
                .enqueue(new Callback<AtyReportResult>() {
                    @Override
                    public void onResponse(Call<AtyReportResult> call, Response<AtyReportResult> response) {
                        if (response.isSuccessful()) {
                            view.backSaveReport(response.body());
                        } else {
                            view.backSaveReport(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<AtyReportResult> call, Throwable t) {
                        L.e(t.getMessage());
                        view.backSaveReport(null);
                    }
                });
    }
}
