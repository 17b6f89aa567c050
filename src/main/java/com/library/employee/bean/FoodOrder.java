/*
 * Builds the request body for a meal reservation. Every class has setters only, so the caller
 * writes it and only reflective reading, such as serialization, gets the values out. One order
 * names a dining way, the elders it covers through idNumberList, and one OrderList per meal, each
 * with its dishes. Money is held as strings at both levels: the meal total and the dish price.
 */
package com.library.employee.bean;

import java.util.List;

/** Body of food/reservation: the dining way, the elders, and the dishes per meal. */
public class FoodOrder {
    private String diningWay;
    private List<idNumberInfo> idNumberList;
    private List<OrderList> orderLists;

    public void setDiningWay(String diningWay) { this.diningWay = diningWay; }
    public void setIdNumberList(List<idNumberInfo> idNumberList) { this.idNumberList = idNumberList; }
    public void setOrderLists(List<OrderList> orderLists) { this.orderLists = orderLists; }

    /**
     * The lower-case class name stands as is. Each entry identifies one elder by ID number and
     * gives a phone and a delivery address.
     */
    public static class idNumberInfo {
        private String idNumber;
        private String phone;
        private String detailedAddress;

        public void setIdNumber(String idNumber) { this.idNumber = idNumber; }
        public void setPhone(String phone) { this.phone = phone; }
        public void setDetailedAddress(String detailedAddress) { this.detailedAddress = detailedAddress; }
    }

    /** One meal: menu date (ms), meal key (BreakFast/Lunch/Dinner), its total and dishes. */
    public static class OrderList {
        private long menuDate;
        private String menuStatus;
        /**
         * Nothing here derives sumMoney from dishes; it holds whatever text the caller sets.
         */
        private String sumMoney;
        private List<Dishes> dishes;

        public void setMenuDate(long menuDate) { this.menuDate = menuDate; }
        public void setMenuStatus(String menuStatus) { this.menuStatus = menuStatus; }
        public void setSumMoney(String sumMoney) { this.sumMoney = sumMoney; }
        public void setDishes(List<Dishes> dishes) { this.dishes = dishes; }

        public static class Dishes {
            private String name;
            /**
             * pkDish identifies the dish, and name and price are sent with it.
             */
            private int pkDish;
            private int number;
            private String price;

            public void setName(String name) { this.name = name; }
            public void setPkDish(int pkDish) { this.pkDish = pkDish; }
            public void setNumber(int number) { this.number = number; }
            public void setPrice(String price) { this.price = price; }
        }
    }
}
