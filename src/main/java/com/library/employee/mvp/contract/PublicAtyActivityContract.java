/*
 * MVP contract for publishing an activity: the presenter loads data for a building and room lists
 * by building, type and floor, and the view receives AtyPointData range data and AtyRoom lists.
 */
package com.library.employee.mvp.contract;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.library.employee.bean.AtyPointData;
import com.library.employee.bean.AtyRoom;

import java.util.List;
import java.util.Map;

public interface PublicAtyActivityContract {

    interface View extends BaseIView {

        void backRoomData(List<AtyRoom> list);

        void backPublicResult(boolean success);

        void backRangeData(AtyPointData atyPointData);
    }

    interface Presenter {

        void doGetData(long buildingId);

        void doRoomData(long buildingId,long usType,long floorId);

        /**
         * Sends the body map with any number of file paths, including none; the outcome arrives as
         * a single boolean in backPublicResult.
         */
        void publicAty(Map<String, Object> body, String... filePaths);

    }

    interface Model {

    }
}
