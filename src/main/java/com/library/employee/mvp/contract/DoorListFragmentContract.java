/*
 * MVP contract for a door list filtered by organization, building, floor, room and type, all
 * passed as strings; the view gets TheDoorBean entries through backData.
 */
package com.library.employee.mvp.contract;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.library.employee.bean.TheDoorBean;

import java.util.List;

public interface DoorListFragmentContract {

    interface View extends BaseIView {
        void backData(List<TheDoorBean> beanList);
    }

    interface Presenter {
        void getInfo(String orgId, String buildingId, String floorId, String roomId, String type);

    }

    interface Model {
    }
}
