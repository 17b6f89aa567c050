/*
 * Backs the elder-selection screen. Each public method builds a request, sends it through
 * apiService, and then either passes the parsed result to one of the view's back* callbacks or
 * shows a toast with the server or HTTP message. pageNum is shared state for paging the elder
 * list: getRefreshElderLy resets it to 1, getMoreElderLy advances it, and getAllTypeSelect reads
 * whatever value it holds. Six of the nine calls show the loading dialog and dismiss it on both
 * success and failure; findElderLy, getMoreElderLy and getCateMenu run without it. The RxJava
 * calls observe on the Android main thread before they touch the view.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.xsl.corelibrary.http.ThrowableTool;
import com.example.xsl.corelibrary.mvp.BaseIView;
import com.example.xsl.corelibrary.mvp.biz.BasePresenterlmpl;
import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.utils.L;
import com.library.employee.bean.BookedFood;
import com.library.employee.bean.CanteenBusiness;
import com.library.employee.bean.FoodDataBean;
import com.library.employee.bean.FoodOrder;
import com.library.employee.bean.FoodOrderResponse;
import com.library.employee.bean.RusticateInfo;
import com.library.employee.bean.SubElder;
import com.library.employee.bean.SubsidyType;
import com.library.employee.http.ApiService;
import com.library.employee.http.HttpUtils;
import com.library.employee.mvp.contract.SelectElderlyActivityContract;
import com.library.employee.util.RequestBodyUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * mContext, retrofit and the dialog and toast helpers used below are inherited from
 * BasePresenterlmpl.
 */
public class SelectElderlyActivityPresenter extends BasePresenterlmpl implements SelectElderlyActivityContract.Presenter{

    /**
     * Every result is delivered through this view; it is the iView given to the constructor, cast
     * to the contract type.
     */
    private SelectElderlyActivityContract.View view;
    private Handler handler = new Handler();
    /**
     * Field initializers run after super(activity) returns, so the inherited retrofit must already
     * be set by then.
     */
    private ApiService apiService = HttpUtils.getService(retrofit);
    /**
     * One-based page counter for the elder list, shared by the refresh, load-more and
     * combined-load requests.
     */
    private int pageNum = 1;
    /**
     * Page size for every paged elder request; findElderLy uses its own fixed size of 10 instead.
     */
    private int pageSize = 300;

    @Inject
    public SelectElderlyActivityPresenter(Activity activity, BaseIView iView) {
        super(activity);
        // Throws ClassCastException if the injected view does not implement
        // SelectElderlyActivityContract.View.
        view = (SelectElderlyActivityContract.View)iView;
    }

    @Override
    public void findElderLy(int pkMemberPool, String encrypt) {
        // Always asks for page 1 with size 10 and leaves pageNum untouched. Unlike the paged
        // methods, it sends these values as ints rather than strings.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("size", 10);
        // A pkMemberPool of zero or less leaves the key out, so the request is not filtered by
        // member pool.
        if (pkMemberPool > 0) {
            map.put("pkMemberPool", pkMemberPool);
        }
        map.put("encrypt", encrypt);
        apiService.findElderByPkOrganization(RequestBodyUtil.get(map))
                .enqueue(new Callback<SubElder>() {
             @Override
             public void onResponse(Call<SubElder> call, Response<SubElder> response) {
                 if(response.isSuccessful()) {
                     // isSuccessful covers every 2xx code, but a list is delivered only for
                     // exactly 200 with a non-null list. Other 2xx codes or a null list toast the
                     // HTTP status message. Non-2xx responses are dropped with no callback.
                     if (response.code() == 200 && response.body().getData().getList() != null) {
                         view.backFindElderLy(response.body().getData().getList());
                     } else {
                         CeleryToast.showShort(mContext, response.message());
                     }
                 }
             }

             @Override
             public void onFailure(Call<SubElder> call, Throwable t) {
                 // On transport failure the error is only logged, and the view receives nothing.
                 L.e(t.getMessage());
             }
         });
    }

    @Override
    public void getRefreshElderLy(int pkMemberPool, String keyWord, String[] idNumbers, int typeId
            , int diningWay, String code) {
        // The reset happens before the map is built, so page 1 is requested and the next
        // getMoreElderLy asks for page 2.
        pageNum = 1;
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(pageNum));
        map.put("size", String.valueOf(pageSize));
        // keyWord is always sent, even when it is null or empty. The filters below are added only
        // when they are set.
        map.put("keyWord", keyWord);
        if (pkMemberPool > 0) {
            map.put("pkMemberPool", pkMemberPool);
        }
        if(idNumbers != null){
            map.put("idNumbers", idNumbers);
        }
        // Zero or a negative id means no subsidy filter. The key is spelled pkSusidy, as the
        // request expects.
        if (typeId > 0 ) {
            map.put("pkSusidy", typeId);
        }
        if (diningWay > 0 ) {
            map.put("diningWay", diningWay);
        }
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }

        // The dialog opens before enqueue and is dismissed in both callbacks, so it closes once
        // the request finishes.
        showLoadingDialog();
        apiService.findElderByPkOrganization(RequestBodyUtil.get(map))
                .enqueue(new Callback<SubElder>() {
                    @Override
                    public void onResponse(Call<SubElder> call, @NonNull Response<SubElder> response) {
                        if(response.isSuccessful()) {
                            if (response.code() == 200 && response.body().getData().getList() != null) {
                                view.backRefreshElderLy(response.body().getData().getList());
                            } else {
                                CeleryToast.showShort(mContext, response.message());
                            }
                        }
                        // Runs for every response, including non-2xx ones that show neither a list
                        // nor a toast.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<SubElder> call, @NonNull Throwable t) {
                        L.e(t.getMessage());
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void getMoreElderLy(int pkMemberPool, String keyWord, String[] idNumbers, int typeId
            , int diningWay, String code) {
        // The counter moves on before the request is known to succeed, and back when it fails.
        // Only getRefreshElderLy brings it back to 1.
        pageNum++;
        // Example: after a refresh, pageNum is 1, this call raises it to 2, and page "2" of 300
        // rows is requested.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(pageNum));
        map.put("size", String.valueOf(pageSize));
        map.put("keyWord", keyWord);
        if (pkMemberPool > 0) {
            map.put("pkMemberPool", pkMemberPool);
        }
        if(idNumbers != null){
            map.put("idNumbers", idNumbers);
        }
        if (typeId > 0 ) {
            map.put("pkSusidy", typeId);
        }
        if (diningWay > 0 ) {
            map.put("diningWay", diningWay);
        }
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }

        // No loading dialog is shown for load-more requests.
        apiService.findElderByPkOrganization(RequestBodyUtil.get(map))
                .enqueue(new Callback<SubElder>() {
                    @Override
                    public void onResponse(Call<SubElder> call, @NonNull Response<SubElder> response) {
                        if(response.isSuccessful()) {
                            if (response.code() == 200 && response.body().getData().getList() != null) {
                                // Pages after the first go to backMoreElderLy, not
                                // backRefreshElderLy.
                                view.backMoreElderLy(response.body().getData().getList());
                            } else {
                                CeleryToast.showShort(mContext, response.message());
                            }
                        } else {
                            // Example: pageNum went from 2 to 3 for this call, and a non-2xx reply
                            // sets it back to 2, so the next call asks for page 3 again.
                            pageNum--;
                        }
                    }

                    @Override
                    public void onFailure(Call<SubElder> call, @NonNull Throwable t) {
                        L.e(t.getMessage());
                        pageNum--;
                    }
                });
    }

    @Override
    public void getCateMenu() {
        HashMap<String, Object> map = new HashMap<>();
        // An empty map goes to queryCateMenu directly, not through RequestBodyUtil, so no
        // parameters are sent.
        apiService.queryCateMenu(map)
                .enqueue(new Callback<FoodDataBean>() {
                    @Override
                    public void onResponse(Call<FoodDataBean> call, @NonNull Response<FoodDataBean> response) {
                        if(response.isSuccessful()) {
                            if (response.code() == 200 && response.body().getData() != null) {
                                // The whole data object is passed on, not a list taken from it.
                                view.backCateMenu(response.body().getData());

                            } else {
                                CeleryToast.showShort(mContext, response.message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FoodDataBean> call, @NonNull Throwable t) {
                        L.e(t.getMessage());
                    }
                });
    }

    @Override
    public void createFoodOrder(FoodOrder foodOrder, TextView tvSubmit) {
        // The dialog shows a submitting message. tvSubmit is enabled again in every callback path
        // below.
        showLoadingDialog("正在提交...");
        apiService.createFoodOrder(RequestBodyUtil.get(foodOrder))
                .enqueue(new Callback<FoodOrderResponse>() {
                    @Override
                    public void onResponse(Call<FoodOrderResponse> call, Response<FoodOrderResponse> response) {
                        if (response.isSuccessful()) {
                            // Success needs both HTTP 200 and a body code of the string "200".
                            // Anything else goes to the per-item error collection.
                            if (response.code() == 200 && response.body().getCode().equals("200")) {
                                view.backOrderSuccess();
                            } else {
                                // Each DataDTO carries its own code. Only items whose code is not
                                // "200" add their data text, one per line.
                                List<FoodOrderResponse.DataDTO> errorData = response.body().getData();
                                if (errorData != null ) {
                                    StringBuffer stringBuffer = new StringBuffer("");
                                    for (FoodOrderResponse.DataDTO dataBean: errorData) {
                                        if (!dataBean.getCode().equals("200")) {
                                            stringBuffer.append(dataBean.getData());
                                            stringBuffer.append("\n");
                                        }
                                    }
                                    // drop the trailing line break
                                    if (stringBuffer.length() > 0) {
                                        // Example: items coded "200", "500" with data "A", and
                                        // "500" with data "B" build "A\nB\n", and removing the
                                        // last character gives "A\nB".
                                        stringBuffer.deleteCharAt(stringBuffer.length()-1);
                                    }
                                    CeleryToast.showShort(mContext, stringBuffer.toString());
                                } else {
                                    // When the body has no item list, a fixed failure message is
                                    // shown instead.
                                    CeleryToast.showShort(mContext, "预定失败！");
                                }

                            }
                        }
                        // Runs after any response, including non-2xx ones, so the button is usable
                        // again however the request ended.
                        tvSubmit.setEnabled(true);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(Call<FoodOrderResponse> call, @NonNull Throwable t) {
                        L.e(t.getMessage());
                        tvSubmit.setEnabled(true);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     *  获取 已订餐的列表择日期
     */
    @Override
    public void getBookedFood(int pkMint) {
        // The subscribeOn nearest the source takes effect, so the request is subscribed on
        // Schedulers.io(). Results then move to the main thread.
        apiService.findBooked(pkMint)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindLifecycle())
                .subscribeWith(new Observer<BookedFood>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The dialog opens at subscription and closes in either onError or
                        // onComplete.
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(@NonNull BookedFood bookedFood) {
                        // The body's code string decides the outcome. Any value other than "200"
                        // toasts the server's msg.
                        if (bookedFood.getCode().equals("200")) {
                            view.backBookedFood(bookedFood.getData());
                        } else {
                            CeleryToast.showShort(mContext, bookedFood.getMsg());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // ThrowableTool.backMsg turns the error into text for the toast.
                        String ret = ThrowableTool.backMsg(e);
                        showToast(ret);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     *  获取 补贴类型
     */
    @Override
    public void getSubsidyType() {
        // An empty map is sent as the request body, so every subsidy type is asked for without a
        // filter.
        apiService.findSubsidyAll(RequestBodyUtil.get(new HashMap<>()))
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindLifecycle())
                .subscribeWith(new Observer<SubsidyType>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(@NonNull SubsidyType subsidyType) {
                        if (subsidyType.getCode().equals("200")) {
                            view.backSubsidyType(subsidyType.getData());
                        } else {
                            CeleryToast.showShort(mContext, subsidyType.getMsg());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        String ret = ThrowableTool.backMsg(e);
                        showToast(ret);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     *  同时获取 补贴类型、地址信息和老人列表
     */
    @Override
    public void getAllTypeSelect() {
        // pageNum is read as it stands, not reset. Example: after a refresh and two successful
        // load-mores, it is 3, so page "3" is requested.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(pageNum));
        map.put("size", String.valueOf(pageSize));
        map.put("keyWord", "");
        // merge subscribes to all three requests together and passes each response on as it
        // arrives, in no fixed order. The first error ends the whole stream, and later responses
        // are dropped.
        Observable.merge(apiService.findSubsidyAll(RequestBodyUtil.get(new HashMap<>())),
                apiService.findElderAddressInfo(1),
                apiService.findElderByPkOrganization2(RequestBodyUtil.get(map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())//ui 线程中进行回调
                .subscribeWith(new Observer() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        // Each emission is dispatched by its runtime type. A non-"200" SubsidyType
                        // or RusticateInfo is ignored without a toast.
                        if (o instanceof SubsidyType) {
                            SubsidyType subsidyType = (SubsidyType) o;
                            if (subsidyType.getCode().equals("200")) {
                                view.backSubsidyType(subsidyType.getData());
                            }
                        }
                        if (o instanceof RusticateInfo) {
                            RusticateInfo rusticateInfo = (RusticateInfo) o;
                            if (rusticateInfo.getCode().equals("200")) {
                                view.backRusticateInfo(rusticateInfo.getData());
                            }
                        }
                        if (o instanceof SubElder) {
                            SubElder subElder = (SubElder) o;
                            if (subElder.getCode().equals("200") && subElder.getData().getList() != null) {
                                // The combined load delivers its elder list through
                                // backRefreshElderLy, the same callback used for a first page.
                                view.backRefreshElderLy(subElder.getData().getList());
                            } else {
                                CeleryToast.showShort(mContext, subElder.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        L.e(e.getMessage());
                        showToast(ThrowableTool.backMsg(e));
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        // onComplete fires only after all three merged requests have completed, so
                        // the dialog stays open until then.
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     *  获取 检查餐厅是否营业
     */
    @Override
    public void checkCanteenBusiness(int memberId) {
        // Only subscription and the code check happen here. The view receives the whole
        // CanteenBusiness object, not just its data.
        apiService.findMemberDiningIsRun(memberId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindLifecycle())
                .subscribeWith(new Observer<CanteenBusiness>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(@NonNull CanteenBusiness canteenBusiness) {
                        if (canteenBusiness.getCode().equals("200")) {
                            view.backCanteenBusiness(canteenBusiness);
                        } else {
                            CeleryToast.showShort(mContext, canteenBusiness.getMsg());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        String ret = ThrowableTool.backMsg(e);
                        showToast(ret);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

}
