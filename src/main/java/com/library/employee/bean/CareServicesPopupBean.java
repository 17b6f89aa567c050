/*
 * Holds one filter choice that is set once through the constructor and then only read, since no
 * setters exist.
 */
package com.library.employee.bean;

/** One choice of the care-record filter popup: type 1 building, 2 room, 3 bed. */
public class CareServicesPopupBean {
    private int type;
    /**
     * condition is stored as text beside the type; this class does not interpret it.
     */
    private String condition;
    private String name;
    /**
     * Records whether the choice starts selected; with no setter, this object cannot toggle it
     * later.
     */
    private boolean select;

    public CareServicesPopupBean(int type, String condition, String name, boolean select) {
        this.type = type;
        this.condition = condition;
        this.name = name;
        this.select = select;
    }

    public int getType() {
        return type;
    }

    public String getCondition() {
        return condition;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }
}
