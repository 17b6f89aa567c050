package com.library.employee.bean;

/** Account row carrying a member's balance (points or food coupons). */
public class MemberAccoutBean {
    private double balance;

    public double getBalance() {
        return balance;
    }
}
