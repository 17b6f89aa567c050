/*
 * Presenter for two paged meal-delivery lists, plus an order cancel and a lookup by pkMember. The
 * two lists are "deliver food" and "over food", fetched with apiService.findDeliverFood and
 * findOver. The list calls build a map, wrap it with RequestBodyUtil.get, and enqueue a Retrofit
 * call whose body reaches the view only when both the HTTP code and the body's code are 200. Each
 * list keeps its own page counters in fields that persist between calls, so the order of refresh
 * and load-more calls decides which page is asked for. The cancel and lookup calls use RxJava
 * Observables bound to the view's lifecycle and show a loading dialog while running.
 */
package com.library.employee.mvp.presenter;

import android.text.TextUtils;

import com.example.xsl.corelibrary.http.ThrowableTool;
import com.example.xsl.corelibrary.mvp.BaseIView;
import com.example.xsl.corelibrary.mvp.biz.BasePresenterlmpl;
import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.utils.L;
import com.library.employee.bean.DeliveredFood;
import com.library.employee.bean.RusticateInfo;
import com.library.employee.framgment.BaseFragment;
import com.library.employee.http.ApiService;
import com.library.employee.http.HttpUtils;
import com.library.employee.mvp.contract.DeliveredFoodFragmentContract;
import com.library.employee.util.RequestBodyUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveredFoodFragmentPresenter extends BasePresenterlmpl implements DeliveredFoodFragmentContract.Presenter {

    private DeliveredFoodFragmentContract.View view;
    /**
     * Built from the inherited retrofit field while the instance is being initialised, which
     * happens after the superclass constructor has run.
     */
    private ApiService apiService = HttpUtils.getService(retrofit);
    /**
     * Refresh page counter for the deliver list. A non-search refresh decrements it before
     * sending, so starting at 2 makes the first such refresh ask for page 1, while a search sets
     * it to 1 directly.
     */
    private int pageNum = 2 ;
    /**
     * Load-more page counter. A search resets it to 1, and it increments before sending, so the
     * first load-more after it asks for page 2.
     */
    private int pageNumMore = 1 ;
    /**
     * Page size of 15 shared by refresh and load-more on the deliver list.
     */
    private int pageSize = 15 ;
    /**
     * Single page counter for the over list. Refresh always resets it to 1, and load-more
     * increments it before sending, so the first load-more after a refresh asks for page 2.
     */
    private int pageNum2 = 1 ;
    private int pageSize2 = 15 ;

    /**
     * page and size are sent as strings, type is sent as an int and only when above 0, and empty
     * community or time values are omitted. For example, a search with type 0 and community "A"
     * sends page "1", size "15" and Community "A".
     */
    @Override
    public void getRefreshDeliverFood(String community, String time, int type,boolean search) {
        if(search){//是否为查询
            pageNum = 1 ;
            pageNumMore = 1 ;
        }else {  //首次加载
            pageNum -- ;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(pageNum));
        map.put("size", String.valueOf(pageSize));
        if(!TextUtils.isEmpty(community)){
            map.put("Community", community);
        }
        if(!TextUtils.isEmpty(time)){
            map.put("time", time);
        }
        if(type > 0){
            map.put("type", type);
        }
        apiService.findDeliverFood(RequestBodyUtil.get(map)).enqueue(new Callback<DeliveredFood>() {
            @Override
            public void onResponse(Call<DeliveredFood> call, Response<DeliveredFood> response) {
                if(response.isSuccessful()){
                    // HTTP 200 is not enough: the body's own code must also be "200". A 2xx other
                    // than 200 falls into the toast branch. Non-2xx responses show nothing and
                    // never call the view; a network failure shows a toast and hands the view null.
                    if(response.code() == 200 && response.body().getCode().equals("200")){
                        view.backRefreshDeliverFood(response.body().getData().getList(), search);
                    }else {
                        // response.message() is the HTTP status message, not the body's code, so
                        // the toast shows it even when the failure comes from the body's code.
                        CeleryToast.showShort(mContext,response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DeliveredFood> call, Throwable t) {
                L.e(t.getMessage());
                showToast(ThrowableTool.backMsg(t));
                // The view always gets false for search on failure, whatever was passed in.
                view.backRefreshDeliverFood(null, false);
            }
        });
    }

    /**
     * The counter advances before the request and stays advanced even if the request fails. The
     * next load-more therefore asks for the page after it.
     */
    @Override
    public void getMoreDeliverFood(String community, String time,int type) {
        pageNumMore++ ;
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(pageNumMore));
        map.put("size", String.valueOf(pageSize));
        if(!TextUtils.isEmpty(community)){
            map.put("Community", community);
        }
        if(!TextUtils.isEmpty(time)){
            map.put("time", time);
        }
        if(type > 0){
            map.put("type", type);
        }
        apiService.findDeliverFood(RequestBodyUtil.get(map)).enqueue(new Callback<DeliveredFood>() {
            @Override
            public void onResponse(Call<DeliveredFood> call, Response<DeliveredFood> response) {
                if(response.isSuccessful()){
                    if(response.code() == 200 && response.body().getCode().equals("200")){
                        view.backMoreDeliverFood(response.body().getData().getList());
                    }else {
                        CeleryToast.showShort(mContext,response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DeliveredFood> call, Throwable t) {
                L.e(t.getMessage());
                // Unlike the refresh failure, no toast is shown here; only null reaches the view.
                view.backMoreDeliverFood(null);
            }
        });
    }

    /**
     * The search flag does not affect paging here, since pageNum2 is reset to 1 every time; the
     * flag is only passed on to the view.
     */
    @Override
    public void getRefreshOverFood(String community, String time, int type,boolean search) {
        pageNum2 = 1 ;
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(pageNum2));
        map.put("size", String.valueOf(pageSize2));
        if(!TextUtils.isEmpty(community)){
            map.put("Community", community);
        }
        if(!TextUtils.isEmpty(time)){
            map.put("time", time);
        }
        if(type > 0){
            map.put("type", type);
        }
        apiService.findOver(RequestBodyUtil.get(map)).enqueue(new Callback<DeliveredFood>() {
            @Override
            public void onResponse(Call<DeliveredFood> call, Response<DeliveredFood> response) {
                if(response.isSuccessful()){
                    if(response.code() == 200 && response.body().getCode().equals("200")){
                        view.backRefreshOverFood(response.body().getData().getList(), search);
                    }else {
                        CeleryToast.showShort(mContext,response.message());
                    }
                }
            }
            @Override
            public void onFailure(Call<DeliveredFood> call, Throwable t) {
                L.e(t.getMessage());
                view.backRefreshOverFood(null, false);
            }
        });
    }

    /**
     * Uses the same counter that getRefreshOverFood resets. Calling refresh and then load-more
     * twice asks for pages 1, 2 and 3.
     */
    @Override
    public void getMoreOverFood(String community, String time, int type) {
        pageNum2++ ;
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(pageNum2));
        map.put("size", String.valueOf(pageSize2));
        if(!TextUtils.isEmpty(community)){
            map.put("Community", community);
        }
        if(!TextUtils.isEmpty(time)){
            map.put("time", time);
        }
        if(type > 0){
            map.put("type", type);
        }
        apiService.findOver(RequestBodyUtil.get(map)).enqueue(new Callback<DeliveredFood>() {
            @Override
            public void onResponse(Call<DeliveredFood> call, Response<DeliveredFood> response) {
                if(response.isSuccessful()){
                    if(response.code() == 200 && response.body().getCode().equals("200")){
                        view.backMoreOverFood(response.body().getData().getList());
                    }else {
                        CeleryToast.showShort(mContext,response.message());
                    }
                }
            }
            @Override
            public void onFailure(Call<DeliveredFood> call, Throwable t) {
                L.e(t.getMessage());
                view.backMoreOverFood(null);
            }
        });
    }

    @Override
    public void cancelFoodOrder(final int position, String orderListId) {
        // The loading dialog is shown here and again in onSubscribe. It is dismissed in onError or
        // onComplete, not in onNext.
        showLoadingDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderListId", orderListId);
        // When subscribeOn is chained twice in RxJava, the one nearest the source applies, so the
        // request subscribes on Schedulers.io(). Results are observed on the Android main thread.
        apiService.cancelFoodOrder(map)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindLifecycle())
                .subscribeWith(new Observer<com.library.employee.bean.Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(com.library.employee.bean.Response response) {
                        if(response.getCode().equals("200")){
                            // position is passed back unchanged so the view can match the success
                            // to the row that was cancelled.
                            view.backCancelFoodOrderSuccess(position);
                        }else {
                            // When the body's code is not "200", the toast text is the body's data
                            // turned into a string.
                            CeleryToast.showShort(mContext,response.getData().toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String msg = ThrowableTool.backMsg(e);
                        showToast(msg);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * pkMember is passed straight to findElderAddressInfo. On a body code of "200" the view gets
     * response.getData(); otherwise a toast shows that data as a string.
     */
    @Override
    public void getAllTypeSelect(int pkMember) {
        apiService.findElderAddressInfo(pkMember)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindLifecycle())
                .subscribeWith(new Observer<RusticateInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(RusticateInfo response) {
                        if(response.getCode().equals("200")){
                            view.backRusticateInfo(response.getData());
                        }else {
                            CeleryToast.showShort(mContext,response.getData().toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String msg = ThrowableTool.backMsg(e);
                        showToast(msg);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * The superclass receives the fragment's activity at construction time, so the fragment must
     * already be attached to an activity. iview must implement DeliveredFoodFragmentContract.View
     * or the cast throws.
     */
    @Inject
    public DeliveredFoodFragmentPresenter(BaseFragment fragment, BaseIView iview)  {
        super(fragment.getActivity());
        view = (DeliveredFoodFragmentContract.View) iview;
    }
}
