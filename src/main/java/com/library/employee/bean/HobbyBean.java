package com.library.employee.bean;

/** Interest from api/interest/query; click marks it as chosen in the picker. */
public class HobbyBean {
    private int pkInterest;
    private String name;
    private boolean click;

    public int getPkInterest() {
        return pkInterest;
    }

    public String getName() {
        return name;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
