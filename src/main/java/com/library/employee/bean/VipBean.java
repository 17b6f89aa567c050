/*
 * A value holder in which only clicked has a setter; the key, name and point value keep whatever
 * they held when the object was filled.
 */
package com.library.employee.bean;

/** Labor points rule from api/bonuspntrule/query; clicked marks it as ticked. */
public class VipBean {
    private int pkBonusPointRule;
    private String name;
    private int value;
    /**
     * Defaults to false, so each rule starts unticked.
     */
    private boolean clicked;

    public int getPkBonusPointRule() {
        return pkBonusPointRule;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
