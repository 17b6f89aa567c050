/*
 * Holds one record as a flat, mutable set of values that are stored and read back through plain
 * accessors, with no checks and no computed fields. It implements Serializable, so instances can
 * be written with Java object streams. The Object-typed fields serialize only when the value
 * placed in them is itself Serializable; otherwise writing the bean throws
 * NotSerializableException.
 */
package com.library.employee.bean;

import java.io.Serializable;

/**
 * Because no serialVersionUID is declared, the serialization id is computed from the class
 * structure, so adding, removing or retyping a field changes it and previously serialized
 * instances then fail to deserialize.
 */
public class CareServicesBean implements Serializable {

    private Object countResults;

    private int id;
    private int waiterId;
    private long orderDate;
    private Object signDate;
    private String orderNumber;
    private String oldName;
    private String idNumber;
    /**
     * servicePoint is a plain int here, whereas AtyReportResult holds a nested bean for the same
     * name, so values do not carry over between the two classes without explicit conversion.
     */
    private int servicePoint;
    /**
     * signBuilding, signFloor, signRoom and signBed are separate ints that default to 0, and
     * signAddress is a separate string; nothing keeps the address text consistent with the four
     * numbers.
     */
    private int signBuilding;
    private int signFloor;
    private int signRoom;
    private int signBed;
    private String signAddress;
    private String serviceName;
    private String cycle;
    /**
     * count, finishCount and nonFinishCount are stored independently, with no rule linking them;
     * for example, setting 10, 4 and 3 is accepted and read back unchanged.
     */
    private int count;
    /**
     * price is an Object, so arithmetic requires the caller to know the runtime type and cast it
     * first.
     */
    private Object price;
    private int finishCount;
    private int nonFinishCount;
    /**
     * status is a raw int with no range check here, so any int is accepted, including 0 when it
     * was never set.
     */
    private int status;
    private Object serviceTime;
    private Object serviceExplain;
    private String servicePersonal;
    private long startTime;
    private long endTime;

    public Object getCountResults() {
        return countResults;
    }

    public void setCountResults(Object countResults) {
        this.countResults = countResults;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWaiterId() {
        return waiterId;
    }

    public void setWaiterId(int waiterId) {
        this.waiterId = waiterId;
    }

    public long getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(long orderDate) {
        this.orderDate = orderDate;
    }

    public Object getSignDate() {
        return signDate;
    }

    public void setSignDate(Object signDate) {
        this.signDate = signDate;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public int getServicePoint() {
        return servicePoint;
    }

    public void setServicePoint(int servicePoint) {
        this.servicePoint = servicePoint;
    }

    public int getSignBuilding() {
        return signBuilding;
    }

    public void setSignBuilding(int signBuilding) {
        this.signBuilding = signBuilding;
    }

    public int getSignFloor() {
        return signFloor;
    }

    public void setSignFloor(int signFloor) {
        this.signFloor = signFloor;
    }

    public int getSignRoom() {
        return signRoom;
    }

    public void setSignRoom(int signRoom) {
        this.signRoom = signRoom;
    }

    public int getSignBed() {
        return signBed;
    }

    public void setSignBed(int signBed) {
        this.signBed = signBed;
    }

    public String getSignAddress() {
        return signAddress;
    }

    public void setSignAddress(String signAddress) {
        this.signAddress = signAddress;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Object getPrice() {
        return price;
    }

    public void setPrice(Object price) {
        this.price = price;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getNonFinishCount() {
        return nonFinishCount;
    }

    public void setNonFinishCount(int nonFinishCount) {
        this.nonFinishCount = nonFinishCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(Object serviceTime) {
        this.serviceTime = serviceTime;
    }

    public Object getServiceExplain() {
        return serviceExplain;
    }

    public void setServiceExplain(Object serviceExplain) {
        this.serviceExplain = serviceExplain;
    }

    public String getServicePersonal() {
        return servicePersonal;
    }

    public void setServicePersonal(String servicePersonal) {
        this.servicePersonal = servicePersonal;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
