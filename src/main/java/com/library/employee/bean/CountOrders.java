/*
 * Wraps the order-count reply: a text code plus DataBean, which gives two plain int counts, one
 * for visiting-service orders and one for dispatching orders.
 */
package com.library.employee.bean;

/** Reply of api/order/countOrders. */
public class CountOrders {
    private String code;
    private DataBean data;

    public String getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int visitingServiceCount;
        private int dispatchingCount;

        public int getVisitingServiceCount() { return visitingServiceCount; }
        public int getDispatchingCount() { return dispatchingCount; }
    }
}
