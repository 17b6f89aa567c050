/*
 * MVP contract for two paged meal lists, DeliverFood and OverFood, plus RusticateInfo entries.
 * Each list has a refresh call taking a page number and an isReset flag, whose callback adds an
 * isTimeOut flag, and a load-more call for later pages.
 */
package com.library.employee.mvp.contract;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.library.employee.bean.DeliveredFood;
import com.library.employee.bean.RusticateInfo;

import java.util.List;

public interface DeliveredFoodFragmentContract {
    interface View extends BaseIView {

        void backRusticateInfo(List<RusticateInfo.DataDTO> list);

        void backRefreshDeliverFood(List<DeliveredFood.DataDTO.ListDTO> list, boolean isTimeOut);

        void backMoreDeliverFood(List<DeliveredFood.DataDTO.ListDTO> list);

        void backRefreshOverFood(List<DeliveredFood.DataDTO.ListDTO> list, boolean isTimeOut);

        void backMoreOverFood(List<DeliveredFood.DataDTO.ListDTO> list);

        void backCancelFoodOrderSuccess(int position);
    }

    interface Presenter {

        /**
         * Its result is expected through backRusticateInfo as a list of RusticateInfo entries.
         */
        void getAllTypeSelect(int type);

        void getRefreshDeliverFood(String orgId, String elderId, int page, boolean isReset);

        void getMoreDeliverFood(String orgId, String elderId, int page);

        void getRefreshOverFood(String orgId, String elderId, int page, boolean isReset);

        void getMoreOverFood(String orgId, String elderId, int page);

        /**
         * Cancels one order by its int id with a reason string; backCancelFoodOrderSuccess reports
         * a list position rather than that id.
         */
        void cancelFoodOrder(int id, String reason);
    }

    interface Model {

    }
}
