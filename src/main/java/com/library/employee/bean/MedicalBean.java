/*
 * Serializable pair of an int key and a name, plus a boolean isClick flag that starts false.
 */
package com.library.employee.bean;

import java.io.Serializable;

public class MedicalBean implements Serializable{

    private int pkDisease;
    private String name;
    private boolean isClick;

    /**
     * Under the JavaBeans naming convention, this getter and setClick form a property named click,
     * not isClick.
     */
    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public int getPkDisease() {
        return pkDisease;
    }

    public void setPkDisease(int pkDisease) {
        this.pkDisease = pkDisease;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
