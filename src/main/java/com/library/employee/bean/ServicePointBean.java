/*
 * Mutable key and name pair: unlike most beans here it has setters, so code can build and fill one
 * directly.
 */
package com.library.employee.bean;

/** One service point {pkServicePoint, name}. */
public class ServicePointBean {
    private int pkServicePoint;
    private String name;

    public int getPkServicePoint() { return pkServicePoint; }
    public void setPkServicePoint(int pkServicePoint) { this.pkServicePoint = pkServicePoint; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
