/*
 * Serializable public-field record of a service's key, name, type, version and price.
 */
package com.library.employee.bean;

import java.io.Serializable;

public class OffLineServiceSqlBean implements Serializable {
    public int servicePk;
    public String serviceName;
    public String serviceType;
    public int serviceVersion;
    public double price;
}
