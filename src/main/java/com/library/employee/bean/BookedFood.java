/*
 * Holds the parsed reply of the booked-meals query: a code and message around DataDTO, which
 * groups two subsidy lists and the list of booked meals. Each booked meal carries its dishes.
 * setState is the only setter anywhere in the reply, so a meal's state is the one value that can
 * change after the object is filled. SubsidyBeanDTO inherits the period and per-meal amounts of
 * OtherSubsidyBeanDTO and adds a type, so code reading either subsidy list can treat the shared
 * fields alike.
 */
package com.library.employee.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of food/findBooked: an elder's subsidies and booked meals. */
public class BookedFood {
    /**
     * The status code is kept as text, not as a number.
     */
    private String code;
    private String msg;
    /**
     * No default is assigned, so getData hands back whatever was stored, including null.
     */
    private DataDTO data;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public DataDTO getData() { return data; }

    public static class DataDTO {
        private List<SubsidyBeanDTO> subsidyBean;
        private List<OtherSubsidyBeanDTO> otherSubsidyBean;
        private List<EveryMealDTO> everyMeal;

        public List<SubsidyBeanDTO> getSubsidyBean() { return subsidyBean; }
        public List<OtherSubsidyBeanDTO> getOtherSubsidyBean() { return otherSubsidyBean; }
        public List<EveryMealDTO> getEveryMeal() { return everyMeal; }

        /** A subsidy: its period and the amount per breakfast, lunch and dinner, shown as sent. */
        public static class OtherSubsidyBeanDTO {
            /**
             * The period bounds and all three per-meal amounts are strings, so any arithmetic on
             * them needs parsing first.
             */
            private String startTime;
            private String endTime;
            private String breakfast;
            private String lunch;
            private String dinner;

            public String getStartTime() { return startTime; }
            public String getEndTime() { return endTime; }
            public String getBreakfast() { return breakfast; }
            public String getLunch() { return lunch; }
            public String getDinner() { return dinner; }
        }

        /**
         * Inherits all five period and amount fields; subsidyType is what sets these entries apart
         * from OtherSubsidyBeanDTO entries.
         */
        public static class SubsidyBeanDTO extends OtherSubsidyBeanDTO {
            private String subsidyType;

            public String getSubsidyType() { return subsidyType; }
        }

        /** One booked meal; state 1 booked, 2 cancelled, 3 used; orderTimeString yyyy-MM-dd. */
        public static class EveryMealDTO implements Serializable {
            private int orderListId;
            private String menuStatus;
            private String orderTimeString;
            private String weekName;
            /**
             * Holds the 1/2/3 codes, and setState can overwrite it on this object without
             * refetching the reply.
             */
            private int state;
            /**
             * Serializing an EveryMealDTO also serializes this list, so its DishesListDTO items
             * implement Serializable as well.
             */
            private List<DishesListDTO> dishesList;

            public int getOrderListId() { return orderListId; }
            public String getMenuStatus() { return menuStatus; }
            public String getOrderTimeString() { return orderTimeString; }
            public String getWeekName() { return weekName; }
            public int getState() { return state; }
            public void setState(int state) { this.state = state; }
            public List<DishesListDTO> getDishesList() { return dishesList; }

            public static class DishesListDTO implements Serializable {
                private String name;
                /**
                 * Quantity is an int and price a double, unlike the string amounts in the subsidy
                 * classes.
                 */
                private int number;
                private double price;

                public String getName() { return name; }
                public int getNumber() { return number; }
                public double getPrice() { return price; }
            }
        }
    }
}
