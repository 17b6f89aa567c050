/*
 * Holds one activity report: its id, report text, optional image URL, version and an untyped
 * countResults value. It does not implement Serializable and has no nested types, and each
 * accessor only reads or writes its own field.
 */
package com.library.employee.bean;

public class AtyReport  {
    /**
     * pkActivityReport : 34
     * report : 发大水粉色的发士大夫十三点十分
     * version : 0
     */

    private int pkActivityReport;
    /**
     * Not in the sample record, so it is null when the report has no image.
     */
    private String reportImgUrl;
    private String report;
    private int version;
    /**
     * Untyped and null unless supplied, so callers check for null before casting.
     */
    private Object countResults;

    public Object getCountResults() {
        return countResults;
    }

    public void setCountResults(Object countResults) {
        this.countResults = countResults;
    }

    public int getPkActivityReport() {
        return pkActivityReport;
    }

    public void setPkActivityReport(int pkActivityReport) {
        this.pkActivityReport = pkActivityReport;
    }

    public String getReportImgUrl() {
        return reportImgUrl;
    }

    public void setReportImgUrl(String reportImgUrl) {
        this.reportImgUrl = reportImgUrl;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
