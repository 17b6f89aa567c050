/*
 * MVP contract for choosing an elder and placing a food order. The presenter looks up elders,
 * pages through them with filters, and loads subsidy types, canteen business state, the menu and
 * an elder's booked food, each paired with a matching back callback on the view.
 */
package com.library.employee.mvp.contract;

import android.widget.TextView;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.library.employee.bean.BookedFood;
import com.library.employee.bean.CanteenBusiness;
import com.library.employee.bean.FoodDataBean;
import com.library.employee.bean.FoodOrder;
import com.library.employee.bean.RusticateInfo;
import com.library.employee.bean.SubElder;
import com.library.employee.bean.SubsidyType;

import java.util.List;

public interface SelectElderlyActivityContract {

    interface View extends BaseIView {

        void backRusticateInfo(List<RusticateInfo.DataDTO> list);

        void backFindElderLy(List<SubElder.DataDTO.ListDTO> list);

        void backRefreshElderLy(List<SubElder.DataDTO.ListDTO> list);

        void backMoreElderLy(List<SubElder.DataDTO.ListDTO> list);

        void backOrderSuccess();

        void backSubsidyType(List<SubsidyType.DataDTO> list);

        void backCanteenBusiness(CanteenBusiness canteenBusiness);

        void backCateMenu(List<FoodDataBean.DataDTO> list);

        void backBookedFood(BookedFood.DataDTO data);
    }

    interface Presenter {

        void getAllTypeSelect();

        /**
         * Looks up elders by organization id and house string; results go to backFindElderLy.
         */
        void findElderLy(int orgId, String house);

        /**
         * Filters are status strings, a rusticate value, an elder id and a name; results for the
         * first page go to backRefreshElderLy.
         */
        void getRefreshElderLy(int orgId, String house, String[] elderStatus, int rusticate, int elderId, String elderName);

        /**
         * Takes no page number and the same filters as getRefreshElderLy, so callers pass the
         * refresh filters again for each later page.
         */
        void getMoreElderLy(int orgId, String house, String[] elderStatus, int rusticate, int elderId, String elderName);

        /**
         * Receives a TextView along with the order, so the presenter works with a view widget
         * directly; success is reported by backOrderSuccess.
         */
        void createFoodOrder(FoodOrder foodOrder, TextView tvSubsidies);

        void getSubsidyType();

        void checkCanteenBusiness(int orgId);

        void getCateMenu();

        /**
         * The booked food of that elder arrives through backBookedFood as a BookedFood data
         * object.
         */
        void getBookedFood(int elderId);
    }

    interface Model {

    }
}
