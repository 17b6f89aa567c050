/*
 * MVP contract for a paged list of SpecialActivities: getRefreshData and getMoreData each take a
 * JSON string and an aty string, and the view gets the matching list through backRefreshData or
 * backMoreData.
 */
package com.library.employee.mvp.contract;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.library.employee.bean.SpecialActivities;

import java.util.List;

public interface AtyCommunityFragmentContract {


    interface View extends BaseIView {
        void backRefreshData(List<SpecialActivities> list);

        void backMoreData(List<SpecialActivities> specialActivities);
    }

    interface Presenter {

        void getRefreshData(String json, String aty);

        void getMoreData(String json, String aty);
    }

    interface Model {

    }
}
