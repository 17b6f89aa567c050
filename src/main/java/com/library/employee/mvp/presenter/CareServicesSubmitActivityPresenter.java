/*
 * Presenter for the submit screen that sends no requests: both contract methods are empty and it
 * keeps no state.
 */
package com.library.employee.mvp.presenter;

import com.library.employee.mvp.contract.CareServicesSubmitActivityContract;

public class CareServicesSubmitActivityPresenter implements CareServicesSubmitActivityContract.Presenter {
    @Override
    public void getLoadMoreData() {

    }

    @Override
    public void getRefreshData() {

    }
}
