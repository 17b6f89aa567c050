/*
 * Holds one bonus point history row: the amount, the points account balance, the rule applied, the
 * record type and the creation time. All of it is read-only.
 */
package com.library.employee.bean;

/** Points history row from api/bonuspointdetail/query. */
public class IntegralDetailBean {
    /**
     * Only the balance of the linked points account is kept.
     */
    private BonusPointBean bonusPoint;
    private double money;
    /**
     * Only the rule's name is kept, through NameBean.
     */
    private NameBean bonusPointRule;
    private KeyValueBean bonusPointType;
    private long createTime;

    public BonusPointBean getBonusPoint() {
        return bonusPoint;
    }

    public double getMoney() {
        return money;
    }

    public NameBean getBonusPointRule() {
        return bonusPointRule;
    }

    public KeyValueBean getBonusPointType() {
        return bonusPointType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public static class BonusPointBean {
        private double balance;

        public double getBalance() {
            return balance;
        }
    }

    public static class NameBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * key is stored without a getter, so only the display value can be read.
     */
    public static class KeyValueBean {
        private String key;
        private String value;

        public String getValue() {
            return value;
        }
    }
}
