/*
 * MVP contract for a filtered, paged care-services screen. Besides the main list query, the
 * presenter loads location choices by building, floor and room, each with its own view callback.
 */
package com.library.employee.mvp.contract;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.library.employee.bean.CareServicesBean;
import com.library.employee.bean.OrgBuildingQuery;
import com.library.employee.bean.RoomView;

import java.util.List;

public interface CareServicesActivityContract {

    interface View extends BaseIView {
        void backFindBedByRoom(List<String> list);

        void backRefreshData(List<CareServicesBean> list);

        void backOrgBuildingQuery(List<OrgBuildingQuery> list);

        void backQueryRoomView(List<RoomView> list);
    }

    interface Presenter {

        void findBedByRoom(String buildingId);

        /**
         * Every filter, dates included, is passed as a string; the first page of results goes to
         * backRefreshData.
         */
        void getRefreshData(String orgId, String buildingId, String floorId, String roomId, String bedOrElderly, String nursePlanTemplateId, String startDate, String endDate);

        /**
         * Takes no arguments, so the filters of the last refresh have to be kept by the presenter
         * to fetch further pages.
         */
        void getLoadMoreData();

        void orgBuildingQuery(String buildingId);

        void queryRoomView(String floorId);
    }

    interface Model {

    }
}
