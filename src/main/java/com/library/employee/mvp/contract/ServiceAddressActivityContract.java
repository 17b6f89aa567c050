/*
 * MVP contract for stepping through a region hierarchy: getPostionData takes a parentId and a
 * level, and backPositionData returns CityTownData entries along with a level.
 */
package com.library.employee.mvp.contract;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.library.employee.bean.CityTownData;

import java.util.List;

public interface ServiceAddressActivityContract {

    interface View extends BaseIView {
        void backPositionData(List<CityTownData> list, int level);
    }

    interface Presenter {
        void getPostionData(String parentId, int level);

    }

    interface Model {

    }
}
