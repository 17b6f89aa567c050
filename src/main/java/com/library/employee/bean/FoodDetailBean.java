/*
 * Holds one food coupon history row: the amount moved, the coupon balance, the record type and its
 * creation time.
 */
package com.library.employee.bean;

/** Food coupon history row from api/foodcoupondetail/query. */
public class FoodDetailBean {
    /**
     * Only the balance of the linked coupon is kept.
     */
    private FoodCouponBean foodCoupon;
    private double money;
    private KeyValueBean foodCouponType;
    private long createTime;

    public FoodCouponBean getFoodCoupon() {
        return foodCoupon;
    }

    public double getMoney() {
        return money;
    }

    public KeyValueBean getFoodCouponType() {
        return foodCouponType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public static class FoodCouponBean {
        private double balance;

        public double getBalance() {
            return balance;
        }
    }

    /**
     * key is stored but has no getter, so only value can be read.
     */
    public static class KeyValueBean {
        private String key;
        private String value;

        public String getValue() {
            return value;
        }
    }
}
