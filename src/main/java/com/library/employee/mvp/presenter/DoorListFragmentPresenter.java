/*
 * Loads a page of visit orders and hands them to a fragment's view. getInfo shows a loading dialog
 * and calls queryvisitorder with the caller's paging, time range, token and href, plus a fixed
 * list of properties to fetch. The network call runs on a background scheduler, and results arrive
 * on the Android main thread. The subscription is tied to the view's lifecycle through
 * bindLifecycle. The dialog is closed in onError and onComplete, so a normal or failed stream ends
 * with it dismissed.
 */
package com.library.employee.mvp.presenter;

import com.example.xsl.corelibrary.http.ThrowableTool;
import com.example.xsl.corelibrary.mvp.BaseIView;
import com.example.xsl.corelibrary.mvp.biz.BasePresenterlmpl;
import com.example.xsl.corelibrary.utils.CeleryToast;
import com.library.employee.bean.TheDoorBean;
import com.library.employee.framgment.BaseFragment;
import com.library.employee.http.ApiService;
import com.library.employee.http.HttpUtils;
import com.library.employee.mvp.contract.DoorListFragmentContract;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class DoorListFragmentPresenter extends BasePresenterlmpl implements DoorListFragmentContract.Presenter {

    /**
     * Built from the inherited retrofit field while the instance is initialized, which happens
     * after the superclass constructor has returned.
     */
    private ApiService apiService = HttpUtils.getService(retrofit);
    /**
     * Holds the injected BaseIView cast to this screen's contract; construction throws
     * ClassCastException if the view does not implement DoorListFragmentContract.View.
     */
    private DoorListFragmentContract.View view;

    private int pageNum = 1;
    private int pageSize = 10;

    @Inject
    public DoorListFragmentPresenter(BaseFragment fragment, BaseIView view) {
        // The base presenter gets the fragment's host activity, so the fragment must already be
        // attached; getActivity() returns null otherwise.
        super(fragment.getActivity());
        this.view = (DoorListFragmentContract.View) view;
    }

    @Override
    public void getInfo(String begin, String end, String startPage, String token, String href) {
        showLoadingDialog();
        // The arguments are passed in a different order from this method's parameters: startPage,
        // begin, token, href, end, then the property string. That string selects which nested
        // order fields the server returns, such as member info, addresses, service type, photos,
        // times, status and version.
        apiService.queryvisitorder(startPage,begin,token,href,end,"memberPool.personalInfo.sex.*,preOrder.remark,memberPool.pkMemberPool,memberPool.personalInfo.contactAddresses.addressStatus,memberPool.personalInfo.contactAddresses.deleteFlag,memberPool.personalInfo.contactAddresses.address.fullName,memberPool.personalInfo.contactAddresses.communityData.name,memberPool.personalInfo.contactAddresses.buildingNumber,memberPool.personalInfo.contactAddresses.unitNumber,memberPool.personalInfo.contactAddresses.doorNumber,memberPool.personalInfo.contactAddresses.detailAddress,serviceType.serviceClass.classify,servicePhotos.url,servicePhotos.servicePhotoType,evaluateStatus.value,gpsAddressAfter,gpsAddressBefore,memberPool.personalInfo.phone,startHour,appointTime,orderStatus,memberPool.personalInfo.name,pkOrder,serviceType.name,attendant.personalInfo.name,contactAddress.address.fullName,contactAddress.communityData.name,contactAddress.buildingNumber,contactAddress.unitNumber,contactAddress.doorNumber,contactAddress.detailAddress,startTime,finishTime,version,startMinute,endDate,endHour,endMinute")
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindLifecycle())
                .subscribeWith(new Observer<List<TheDoorBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(List<TheDoorBean> list) {
                        // A null list produces a toast instead of a view callback, while an empty
                        // non-null list still goes to backData.
                        if (list!=null) {
                            view.backData(list);
                        }else {
                            CeleryToast.showShort(mContext,"获取数据为空！");
                        }
                    }

                    @Override
                    public void onError(Throwable errors) {
                        // ThrowableTool.backMsg turns the error into a user-facing message; the
                        // dialog is closed here because RxJava does not call onComplete after
                        // onError.
                        final String msg = ThrowableTool.backMsg(errors);
                        showToast(msg);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }
}
