/*
 * MVP contract for confirming food arrival: each image upload carries an index that
 * backUpLoadImages returns with the image URL, and foodArrive submits a body map, answered by
 * backArriveSuccess.
 */
package com.library.employee.mvp.contract;

import com.example.xsl.corelibrary.mvp.BaseIView;

import java.util.Map;

public interface FoodArriveActivityContract {
    interface View extends BaseIView {

        void backArriveSuccess();

        void backUpLoadImages(int index, String imageUrl);
    }

    interface Presenter {

        void foodArrive(Map<String, Object> body);

        void upLoadImages(String imgPath, int index, String className);
    }

    interface Model {

    }
}
