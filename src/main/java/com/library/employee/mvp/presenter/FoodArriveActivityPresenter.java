/*
 * Handles meal-arrival reporting for an activity screen. upLoadImages sends one photo as multipart
 * form data and reports a server URL for it back to the view. foodArrive posts a map of fields and
 * tells the view when the server answers with code "200". Both use RxJava observers that deliver
 * results on the main thread. Only foodArrive binds to the view lifecycle and shows a "submitting"
 * dialog, which it closes on error or completion.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;

import com.example.xsl.corelibrary.http.ThrowableTool;
import com.example.xsl.corelibrary.mvp.BaseIView;
import com.example.xsl.corelibrary.mvp.biz.BasePresenterlmpl;
import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.utils.L;
import com.library.employee.R;
import com.library.employee.bean.Response;
import com.library.employee.http.ApiService;
import com.library.employee.http.HttpUtils;
import com.library.employee.mvp.contract.FoodArriveActivityContract;
import com.library.employee.util.RequestBodyUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FoodArriveActivityPresenter extends BasePresenterlmpl implements FoodArriveActivityContract.Presenter {

    private ApiService apiService = HttpUtils.getService(retrofit);
    private FoodArriveActivityContract.View view;

    @Inject
    public FoodArriveActivityPresenter(Activity activity, BaseIView view) {
        super(activity);
        // Casts the injected view to this screen's contract; a view of another type fails here
        // with ClassCastException.
        this.view = (FoodArriveActivityContract.View) view;
    }

    @Override
    public void upLoadImages(String prick, int index, String path) {
        File file = new File(path);
        // The whole file is the part body, typed multipart/form-data, and is sent under the form
        // field "file" with the file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // index is turned into text by concatenation, so 2 is sent as "2".
        apiService.uploadImg(prick, index + "", body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        // The emitted item is not inspected, and any onNext counts as success. The
                        // URL is built from the server_path string resource plus a fixed path;
                        // with prick "abc" and index 2, the suffix is
                        // "api/attachment/hmealRecord/abc/2". The index is passed back so the view
                        // can place the URL in the right slot.
                        view.backUpLoadImages(index, mContext.getString(R.string.server_path) + "api/attachment/hmealRecord/" + prick + "/" + index);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The raw message goes to the log, and a user-facing text from
                        // ThrowableTool.backMsg goes to a toast.
                        L.e("错误：" + e.getMessage());
                        showToast(ThrowableTool.backMsg(e));
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void foodArrive(Map<String, Object> mapParam) {
        // RequestBodyUtil.get converts the field map into the request body.
        apiService.foodArrive(RequestBodyUtil.get(mapParam))
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindLifecycle())
                .subscribeWith(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog appears when the subscription starts, before the request is
                        // sent.
                        showLoadingDialog("正在提交...");
                    }

                    @Override
                    public void onNext(com.library.employee.bean.Response response) {
                        // Only the exact code string "200" counts as success; any other code shows
                        // the server's msg as a toast and gives no view callback.
                        if (response.getCode().equals("200")) {
                            view.backArriveSuccess();
                        } else {
                            CeleryToast.showShort(mContext, response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error text is shown to the user, and the dialog is closed because
                        // onComplete will not follow.
                        final String msg = ThrowableTool.backMsg(e);
                        showToast(msg);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        // Closes the dialog after a normal finish, whether or not the code was
                        // "200".
                        dismissLoadingDialog();
                    }
                });
    }
}
