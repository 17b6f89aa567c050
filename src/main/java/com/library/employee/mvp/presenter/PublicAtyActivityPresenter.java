/*
 * Supports publishing an activity at a service point. doGetData loads the point's attendants,
 * member volunteers and volunteers, and doRoomData lists rooms that are idle between two times.
 * publicAty uploads images and then saves the activity through a chain of steps. First it fetches
 * temporary OSS credentials, but only when OSSClientUtils reports that the client needs
 * initializing. Then upLoadFile uploads the paths, and its success callback calls submit, which
 * stores the first path's URL as imgUrl and saves the map. Network calls use Retrofit enqueue, and
 * results reach the view through backRangeData, backRoomData and backPublicResult.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.example.xsl.corelibrary.mvp.biz.BasePresenterlmpl;
import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.utils.L;
import com.library.employee.bean.AtyPointData;
import com.library.employee.bean.AtyPublic;
import com.library.employee.bean.AtyRoom;
import com.library.employee.bean.OssTsTBean;
import com.library.employee.http.ApiService;
import com.library.employee.http.HttpUtils;
import com.library.employee.mvp.contract.PublicAtyActivityContract;
import com.library.employee.util.OSSClientUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublicAtyActivityPresenter extends BasePresenterlmpl implements PublicAtyActivityContract.Presenter {

    private ApiService apiService = HttpUtils.getService(retrofit);
    private PublicAtyActivityContract.View view;

    @Inject
    public PublicAtyActivityPresenter(Activity activity, BaseIView view) {
        super(activity);
        // Casts the injected view to this screen's contract; a view of another type fails here
        // with ClassCastException.
        this.view = (PublicAtyActivityContract.View) view;
    }

    @Override
    public void doGetData(long point) {

        Map<String, Object> mapParam = new HashMap<>();
        // point is sent as pkServicePoint. The fetch list limits each person to a key and a name.
        mapParam.put("pkServicePoint", point);
        mapParam.put("fetchProperties", "attendants.pkAttendant,attendants.commonUser.name,memberVolunteers.pkMemberVolunteer,memberVolunteers.personalInfo.name,volunteers.pkVolunteer,volunteers.personalInfo.name");
        apiService.queryactivitybypkservicepoint(mapParam).enqueue(new Callback<AtyPointData>() {
            @Override
            public void onResponse(Call<AtyPointData> call, Response<AtyPointData> response) {
                if (response.isSuccessful()) {
                    // The body goes to the view without a null check, unlike doRoomData; a non-2xx
                    // response gives no callback.
                    view.backRangeData(response.body());
                }
            }

            @Override
            public void onFailure(Call<AtyPointData> call, Throwable t) {
                L.e(t.getMessage());
            }
        });
    }

    @Override
    public void doRoomData(long pkServicePoint, long startTime, long endTime) {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("pkServicePoint", pkServicePoint);
        mapParam.put("startTime", startTime);
        // The times are sent exactly as given. Each returned room carries only pkActivityRoom,
        // name and room.code.
        mapParam.put("endTime", endTime);
        mapParam.put("fetchProperties", "pkActivityRoom,name,room.code");
        apiService.queryIdlebyTimes(mapParam).enqueue(new Callback<List<AtyRoom>>() {
            @Override
            public void onResponse(Call<List<AtyRoom>> call, Response<List<AtyRoom>> response) {
                if (response.isSuccessful()) {
                    List<AtyRoom> bean = response.body();
                    // The view hears nothing on a non-2xx response, a null body or a network
                    // failure.
                    if (bean != null) {
                        view.backRoomData(bean);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AtyRoom>> call, Throwable t) {
                L.e(t.getMessage());
            }
        });
    }

    @Override
    public void publicAty(Map<String, Object> mapData, String... path) {
        // The dialog stays open through the credential fetch and the upload. Here it is closed
        // only on a credential failure.
        showLoadingDialog("正在上传图片");
        if (OSSClientUtils.isNeedInitOSSClient()) {
            Map<String, Object> mapToT = new HashMap<>();
            // The int stored under "pkMember" in shared preferences is sent as the token for the
            // credential request.
            mapToT.put("token", CelerySpUtils.getInt("pkMember"));
            apiService.doGetOssTsT(mapToT).enqueue(new Callback<OssTsTBean>() {
                @Override
                public void onResponse(Call<OssTsTBean> call, Response<OssTsTBean> response) {
                    // Success needs both an HTTP 2xx and the body's own success flag. The returned
                    // key, secret and security token initialize the shared OSS client before the
                    // upload starts.
                    if (response.isSuccessful() && response.body().isSuccess()) {
                        OssTsTBean.DataBean bean = response.body().getData();
                        OSSClientUtils.initOSSClient(mContext, bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken());
                        upLoadFile(mapData, path);
                    } else {
                        // On failure the upload and submit never run; the dialog is closed and a
                        // fixed toast is shown.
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
            // The client is already set up, so the upload starts at once.
            upLoadFile(mapData, path);
        }
    }

    /**
     * 执行文件上传
     */
    private void upLoadFile(final Map<String, Object> mapParam, final String... paths) {
        // All paths go to OSSClientUtils.upLoadFile in one call, and the listener below receives
        // per-file, overall and progress events.
        OSSClientUtils.upLoadFile(mContext, new OSSClientUtils.UpLoadListener() {
            @Override
            public void UploadSuccessSingle(String source, String url) {
                // Single-file success is only logged. The flow continues from the combined
                // callback.
                L.e(url);
            }

            @Override
            public void UploadSuccess(Map<String, String> mapUrls) {
                // Only the first path's URL is submitted, looked up in mapUrls with the source
                // path string as key. With paths {"a.jpg","b.jpg"}, only the URL stored under
                // "a.jpg" becomes imgUrl. An empty paths array throws
                // ArrayIndexOutOfBoundsException here.
                submit(mapParam, mapUrls.get(paths[0]));
            }

            @Override
            public void Progress(String source, long current, long max) {

            }
        }, paths);
    }

    /**
     * 提交
     */
    private void submit(Map<String, Object> mapParam, String url) {
        // The dialog text switches from image upload to data submission.
        showLoadingDialog("正在提交数据");
        // Writes into the caller's map, so the map passed to publicAty gains the imgUrl entry.
        mapParam.put("imgUrl", url);
        apiService.saveactivity(mapParam).enqueue(new Callback<AtyPublic>() {
            @Override
            public void onResponse(Call<AtyPublic> call, Response<AtyPublic> response) {
                if (response.isSuccessful()) {
                    AtyPublic atyPublic = response.body();
                    if (atyPublic != null) {
                        // Any non-null body counts as success; its fields are not checked.
                        view.backPublicResult(true);
                    } else {
                        view.backPublicResult(false);
                    }
                } else {
                    view.backPublicResult(false);
                }
            }

            @Override
            public void onFailure(Call<AtyPublic> call, Throwable t) {
                L.e(t.getMessage());
                // A network failure is logged and reported to the view as an unsuccessful publish.
                view.backPublicResult(false);
            }
        });
    }
}
