/*
 * MVP contract for the care-service details of one bed: careDetail pairs with backCareDetail
 * carrying a ServicePersonal, and getRefreshData with backRefreshData carrying CareServicesDetail
 * entries.
 */
package com.library.employee.mvp.contract;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.library.employee.bean.CareServicesDetail;
import com.library.employee.bean.ServicePersonal;

import java.util.List;

public interface CareServicesDetailsActivityContract {

    interface View extends BaseIView {

        void backCareDetail(ServicePersonal  servicePersonal);
        void backRefreshData(List<CareServicesDetail> list);
    }

    interface Presenter {

        void careDetail(String orgId, String buildingId, String bedId, String nursePlanTemplateId);

        /**
         * Takes no arguments, so the identifiers from the last getRefreshData call have to be held
         * by the presenter.
         */
        void getLoadMoreData();

        void getRefreshData(String orgId, String buildingId, String bedId, String nursePlanTemplateId);
    }

    interface Model {

    }
}
