/*
 * Describes one room's meals for delivery: the room code, then for each member a deliver flag and
 * that member's meal records. The only setters are setDeliver on a member and setDeliverTime on a
 * meal, so delivery progress can be recorded on the same parsed objects. Every class here
 * implements Serializable, so a whole room can be passed as one serialized value.
 */
package com.library.employee.bean;

import java.io.Serializable;
import java.util.List;

/** One room's meals from api/cate/hmealrecord/queryroommeal: room code and its members' meals. */
public class DeliveryMealBean implements Serializable {
    private String code;
    private List<MemberMealListBean> memberMealList;

    public String getCode() { return code; }
    public List<MemberMealListBean> getMemberMealList() { return memberMealList; }

    public static class MemberMealListBean implements Serializable {
        private int pkMember;
        private String memName;
        private String mobilePhone;
        /**
         * This per-member flag is kept apart from each meal's deliverTime, and nothing here keeps
         * the two in step.
         */
        private boolean deliver;
        private List<MealListBean> mealList;

        public int getPkMember() { return pkMember; }
        public String getMemName() { return memName; }
        public String getMobilePhone() { return mobilePhone; }
        public boolean isDeliver() { return deliver; }
        public void setDeliver(boolean deliver) { this.deliver = deliver; }
        public List<MealListBean> getMealList() { return mealList; }

        /** One meal record; deliverTime in ms, 0 when not delivered. */
        public static class MealListBean implements Serializable {
            private int pkMealRecord;
            private long deliverTime;
            private double price;
            /**
             * count and price are stored separately, and no line total is kept.
             */
            private int count;
            private String dishName;

            public int getPkMealRecord() { return pkMealRecord; }
            public long getDeliverTime() { return deliverTime; }
            public void setDeliverTime(long deliverTime) { this.deliverTime = deliverTime; }
            public double getPrice() { return price; }
            public int getCount() { return count; }
            public String getDishName() { return dishName; }
        }
    }
}
