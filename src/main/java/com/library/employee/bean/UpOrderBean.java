/*
 * Holds one order as a flat set of mutable properties, each reached through a getter and setter
 * pair that stores or returns the field unchanged, with no checks, conversions or side effects.
 * Linked records appear as nested static beans of two shapes: an int identifier plus an int
 * version, or a String key, a String value and an untyped props. Fields typed Object take any
 * value and hand back the same reference. No call order is required; primitive fields read 0 until
 * set and reference fields read null until set.
 */
package com.library.employee.bean;

import java.io.Serializable;

/**
 * Implements Serializable but declares no serialVersionUID, so the runtime derives the stream
 * identifier from the class structure; adding, removing or retyping a field changes that
 * identifier, and instances serialized before the change will no longer read back.
 */
public class UpOrderBean implements Serializable{

    /**
     * Typed Object, so any value is accepted and the caller must cast on read; a wrong cast fails
     * only at that point, with ClassCastException, not when the value is set.
     */
    private Object countResults;
    /**
     * Reads 0 until setPkOrder is called, so a reader cannot tell an unset identifier from one set
     * to 0.
     */
    private int pkOrder;
    private String orderCode;
    /**
     * Stored as a raw long with no unit conversion; like the other long time fields it reads 0
     * until set.
     */
    private long orderTime;

    /**
     * Uses the key, value and props shape; getMemberEvaluation returns null until set, so calling
     * getKey on it without a null check throws NullPointerException.
     */
    private MemberEvaluationBean memberEvaluation;
    private Object servicePackage;

    /**
     * Holds only the identifier and version of the linked service type, for example pkServiceType
     * 7 with version 2, rather than a full record; the field itself is null until set.
     */
    private ServiceTypeBean serviceType;

    /**
     * OrganizationBean and ServiceToOrgBean both carry pkOrganization and version but are distinct
     * nested types, so an instance of one cannot be passed to the other's setter; moving a value
     * across means reading and setting each field.
     */
    private OrganizationBean organization;

    private ServicePointBean servicePoint;

    private ServiceToOrgBean serviceToOrg;
    private Object orderContext;
    private long appointTime;
    /**
     * startHour and endHour are plain ints stored exactly as given; setStartHour(25), or an
     * endHour below startHour, is kept as is, so any range rule lives outside this class.
     */
    private int startHour;
    private int endHour;

    private ContactAddressBean contactAddress;

    private AttendantBean attendant;

    /**
     * deliveryTime, startTime and finishTime are independent longs; the class keeps no order among
     * them, so finishTime can hold a value below startTime if set that way.
     */
    private long deliveryTime;
    private long startTime;
    private long finishTime;
    private Object implementation;
    /**
     * purchasePrice and actualPrice are untyped, so the numeric type read back depends entirely on
     * what was set, and arithmetic needs a cast or conversion first.
     */
    private Object purchasePrice;
    private Object actualPrice;
    /**
     * cycle and deduction are untyped here, unlike UpdateOrderBean, where they are a key, value
     * and props bean and a boolean.
     */
    private Object cycle;
    private Object deduction;
    private Object serviceEvaluation;

    private Object visitTime;
    private Object visitSituation;
    /**
     * gpsAddressBefore and gpsAddressAfter are separate slots; setting one leaves the other
     * untouched.
     */
    private Object gpsAddressBefore;
    private Object gpsAddressAfter;
    private Object evaluateTime;
    private Object evaluateContent;
    /**
     * The nested beans do not override equals, so two status instances with the same key compare
     * unequal under equals; comparing getKey() values avoids that.
     */
    private EvaluateStatusBean evaluateStatus;

    /**
     * Null on a new bean, so getOrderStatus().getKey() throws NullPointerException until
     * setOrderStatus has run.
     */
    private OrderStatusBean orderStatus;
    /**
     * The order's own version, separate from the version each linked bean carries; nothing in this
     * class changes it except setVersion.
     */
    private int version;

    /**
     * Declared after the status fields while its accessors sit near the top; accessors pair with
     * fields by name, not by position.
     */
    private MemberBean member;

    private PreOrderBean preOrder;
    private EmptionTypeBean emptionType;
    private VisitStatusBean visitStatus;

    /**
     * Returns the stored reference itself, so a mutable object obtained here and changed by the
     * caller is changed inside this bean too.
     */
    public Object getCountResults() {
        return countResults;
    }

    /**
     * Assigns the reference as passed, so the caller and this bean keep sharing the same object.
     */
    public void setCountResults(Object countResults) {
        this.countResults = countResults;
    }

    public int getPkOrder() {
        return pkOrder;
    }

    public void setPkOrder(int pkOrder) {
        this.pkOrder = pkOrder;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public PreOrderBean getPreOrder() {
        return preOrder;
    }

    public void setPreOrder(PreOrderBean preOrder) {
        this.preOrder = preOrder;
    }

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    public Object getServicePackage() {
        return servicePackage;
    }

    public void setServicePackage(Object servicePackage) {
        this.servicePackage = servicePackage;
    }

    public ServiceTypeBean getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceTypeBean serviceType) {
        this.serviceType = serviceType;
    }

    public OrganizationBean getOrganization() {
        return organization;
    }

    public void setOrganization(OrganizationBean organization) {
        this.organization = organization;
    }

    public ServicePointBean getServicePoint() {
        return servicePoint;
    }

    public void setServicePoint(ServicePointBean servicePoint) {
        this.servicePoint = servicePoint;
    }

    public ServiceToOrgBean getServiceToOrg() {
        return serviceToOrg;
    }

    public void setServiceToOrg(ServiceToOrgBean serviceToOrg) {
        this.serviceToOrg = serviceToOrg;
    }

    public Object getOrderContext() {
        return orderContext;
    }

    public void setOrderContext(Object orderContext) {
        this.orderContext = orderContext;
    }

    public long getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(long appointTime) {
        this.appointTime = appointTime;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public AttendantBean getAttendant() {
        return attendant;
    }

    public void setAttendant(AttendantBean attendant) {
        this.attendant = attendant;
    }

    public long getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(long deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public Object getImplementation() {
        return implementation;
    }

    public void setImplementation(Object implementation) {
        this.implementation = implementation;
    }

    public Object getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(Object purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public Object getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(Object actualPrice) {
        this.actualPrice = actualPrice;
    }

    public Object getCycle() {
        return cycle;
    }

    public void setCycle(Object cycle) {
        this.cycle = cycle;
    }

    public Object getDeduction() {
        return deduction;
    }

    public void setDeduction(Object deduction) {
        this.deduction = deduction;
    }

    public Object getServiceEvaluation() {
        return serviceEvaluation;
    }

    public void setServiceEvaluation(Object serviceEvaluation) {
        this.serviceEvaluation = serviceEvaluation;
    }

    public MemberEvaluationBean getMemberEvaluation() {
        return memberEvaluation;
    }

    public void setMemberEvaluation(MemberEvaluationBean memberEvaluation) {
        this.memberEvaluation = memberEvaluation;
    }

    public Object getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(Object visitTime) {
        this.visitTime = visitTime;
    }

    public Object getVisitSituation() {
        return visitSituation;
    }

    public void setVisitSituation(Object visitSituation) {
        this.visitSituation = visitSituation;
    }

    public ContactAddressBean getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(ContactAddressBean contactAddress) {
        this.contactAddress = contactAddress;
    }

    public Object getGpsAddressBefore() {
        return gpsAddressBefore;
    }

    public void setGpsAddressBefore(Object gpsAddressBefore) {
        this.gpsAddressBefore = gpsAddressBefore;
    }

    public Object getGpsAddressAfter() {
        return gpsAddressAfter;
    }

    public void setGpsAddressAfter(Object gpsAddressAfter) {
        this.gpsAddressAfter = gpsAddressAfter;
    }

    public Object getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(Object evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    public Object getEvaluateContent() {
        return evaluateContent;
    }

    public void setEvaluateContent(Object evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public EvaluateStatusBean getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(EvaluateStatusBean evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public EmptionTypeBean getEmptionType() {
        return emptionType;
    }

    public void setEmptionType(EmptionTypeBean emptionType) {
        this.emptionType = emptionType;
    }

    public VisitStatusBean getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(VisitStatusBean visitStatus) {
        this.visitStatus = visitStatus;
    }

    public OrderStatusBean getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatusBean orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }



    /**
     * Key, value and props triple with only the implicit default constructor, so all three fields
     * are null until their setters run.
     */
    public static class MemberEvaluationBean {
        private String key;
        private String value;
        private Object props;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Object getProps() {
            return props;
        }

        public void setProps(Object props) {
            this.props = props;
        }
    }

    /**
     * Static nested, so it is created without an outer instance, as new
     * UpOrderBean.ServiceTypeBean(); both ints start at 0.
     */
    public static class ServiceTypeBean {
        private int pkServiceType;
        private int version;

        public int getPkServiceType() {
            return pkServiceType;
        }

        public void setPkServiceType(int pkServiceType) {
            this.pkServiceType = pkServiceType;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Identifier and version of the organization; same fields as ServiceToOrgBean but not
     * assignable to it.
     */
    public static class OrganizationBean {
        private int pkOrganization;
        private int version;

        public int getPkOrganization() {
            return pkOrganization;
        }

        public void setPkOrganization(int pkOrganization) {
            this.pkOrganization = pkOrganization;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Identifier and version of the service point; with no equals or hashCode override, instances
     * compare by identity.
     */
    public static class ServicePointBean {
        private int pkServicePoint;
        private int version;

        public int getPkServicePoint() {
            return pkServicePoint;
        }

        public void setPkServicePoint(int pkServicePoint) {
            this.pkServicePoint = pkServicePoint;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Carries pkOrganization like OrganizationBean; a value for one must be copied field by field
     * into the other.
     */
    public static class ServiceToOrgBean {
        private int pkOrganization;
        private int version;

        public int getPkOrganization() {
            return pkOrganization;
        }

        public void setPkOrganization(int pkOrganization) {
            this.pkOrganization = pkOrganization;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Identifier and version of the attendant; UpdateOrderBean keeps attendant as an untyped
     * Object, so moving data across means extracting these ints by hand.
     */
    public static class AttendantBean {
        private int pkAttendant;
        private int version;

        public int getPkAttendant() {
            return pkAttendant;
        }

        public void setPkAttendant(int pkAttendant) {
            this.pkAttendant = pkAttendant;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Identifier and version of the contact address; both ints read 0 until set.
     */
    public static class ContactAddressBean {
        private int pkContactAddress;
        private int version;

        public int getPkContactAddress() {
            return pkContactAddress;
        }

        public void setPkContactAddress(int pkContactAddress) {
            this.pkContactAddress = pkContactAddress;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Key, value and props triple; props is untyped and returned as the same reference that was
     * set.
     */
    public static class EmptionTypeBean {
        private String key;
        private String value;
        private Object props;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Object getProps() {
            return props;
        }

        public void setProps(Object props) {
            this.props = props;
        }
    }

    /**
     * Same layout as the other status beans yet a separate type, so an EvaluateStatusBean cannot
     * be stored in visitStatus or orderStatus.
     */
    public static class EvaluateStatusBean {
        private String key;
        private String value;
        private Object props;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Object getProps() {
            return props;
        }

        public void setProps(Object props) {
            this.props = props;
        }
    }

    /**
     * Key, value and props triple for visitStatus; all three fields are null on a new instance.
     */
    public static class VisitStatusBean {
        private String key;
        private String value;
        private Object props;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Object getProps() {
            return props;
        }

        public void setProps(Object props) {
            this.props = props;
        }
    }

    /**
     * Shares its name with UpdateOrderBean.OrderStatusBean, but the two are different classes and
     * cannot be assigned to each other.
     */
    public static class OrderStatusBean {
        private String key;
        private String value;
        private Object props;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Object getProps() {
            return props;
        }

        public void setProps(Object props) {
            this.props = props;
        }
    }

    /**
     * Identifier and version of the member; pkMember reads 0 until set.
     */
    public static class MemberBean {
        private int pkMember;
        private int version;

        public int getPkMember() {
            return pkMember;
        }

        public void setPkMember(int pkMember) {
            this.pkMember = pkMember;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Identifier and version for preOrder, with the same layout and defaults as the other
     * identifier beans.
     */
    public static class PreOrderBean {
        private int pkPreOrder;
        private int version;

        public int getPkPreOrder() {
            return pkPreOrder;
        }

        public void setPkPreOrder(int pkPreOrder) {
            this.pkPreOrder = pkPreOrder;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
