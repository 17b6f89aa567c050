/*
 * MVP contract for activity sign-up: the presenter submits a parameter map, and the view receives
 * the resulting ActivitysSignUp through backResult; the model declares nothing.
 */
package com.library.employee.mvp.contract;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.library.employee.bean.ActivitysSignUp;

import java.util.Map;

public interface ActivityRegistrationActivityContract {
    interface View extends BaseIView {
        void backResult(ActivitysSignUp activitysSignUp);
    }

    interface Presenter {
        void submitApply(Map<String, Object> map);
    }

    interface Model {

    }
}
