/*
 * MVP contract with an empty view and a presenter offering argument-less refresh and load-more
 * calls, with no callbacks for their results.
 */
package com.library.employee.mvp.contract;

import com.example.xsl.corelibrary.mvp.BaseIView;

public interface CareServicesSubmitActivityContract {

    interface View extends BaseIView {

    }

    interface Presenter {

        void getRefreshData();

        void getLoadMoreData();
    }

    interface Model {

    }
}
