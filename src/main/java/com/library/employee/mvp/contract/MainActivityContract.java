/*
 * MVP contract for a version check: checkVersion takes a dialog flag, and backData receives a
 * dialog flag alongside the VersionInfoBean.
 */
package com.library.employee.mvp.contract;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.library.employee.bean.VersionInfoBean;

public interface MainActivityContract {
    interface View extends BaseIView {

        void backData(boolean isShowDialog, VersionInfoBean body);
    }

    interface Presenter {

        void checkVersion(boolean showDialog);
    }

    interface Model {

    }
}
