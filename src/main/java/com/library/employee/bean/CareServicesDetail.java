/*
 * Carries one finished care-log entry: the service description and its service time as a long.
 */
package com.library.employee.bean;

/** Row of api/careLog/appDetailFinished. */
public class CareServicesDetail {
    private String serviceExplain;
    private long serviceTime;

    public String getServiceExplain() {
        return serviceExplain;
    }

    public long getServiceTime() {
        return serviceTime;
    }
}
