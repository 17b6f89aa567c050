/*
 * MVP contract for an activity report keyed by an int id: getReport is paired with backReport
 * carrying an AtyReport, and saveReport, with a title and content, with backSaveReport.
 */
package com.library.employee.mvp.contract;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.library.employee.bean.AtyReport;
import com.library.employee.bean.AtyReportResult;

public interface AtyReportActivityContract {

    interface View extends BaseIView {

        void backReport(AtyReport atyReport);

        void backSaveReport(AtyReportResult atyReportResult);
    }

    interface Presenter {

        void getReport(int id);

        void saveReport(int id,String title,String content);
    }

    interface Model {

    }
}
