/*
 * MVP contract for one activity's details by long id; unlike the other contracts here, its View
 * does not extend BaseIView.
 */
package com.library.employee.mvp.contract;

import com.library.employee.bean.SpecialActivitiesDetail;

public interface SpecialActivitiesDetailActivityContract {
    interface View {
        void backData(SpecialActivitiesDetail specialActivitiesDetail);
    }

    interface Presenter {

        void getData(long id);
    }

    interface Model {

    }
}
