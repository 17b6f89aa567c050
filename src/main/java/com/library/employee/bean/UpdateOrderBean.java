/*
 * Holds an order as mutable properties with plain getters and setters that store and return values
 * unchanged. It mirrors much of UpOrderBean but types several fields differently: orderTime,
 * startHour, endHour and deliveryTime are Object, finishTime is a String, actualPrice an int,
 * deduction a boolean and cycle a key, value and props bean, while attendant, contactAddress,
 * serviceToOrg and memberEvaluation are untyped. It adds startDate, endDate and deleteFlag. Its
 * nested beans share names with UpOrderBean's but are separate types, so values pass between the
 * two classes only field by field.
 */
package com.library.employee.bean;

/**
 * Unlike UpOrderBean this class does not implement Serializable, so writing it with
 * ObjectOutputStream throws NotSerializableException.
 */
public class UpdateOrderBean {

    /**
     * Untyped; the value set is returned as the same reference, and a wrong cast on read fails
     * only then.
     */
    private Object countResults;
    private int pkOrder;
    private String orderCode;
    /**
     * Object here but a long in UpOrderBean, so copying across needs a conversion, e.g. a Long
     * stored here must be unboxed before passing to UpOrderBean.setOrderTime.
     */
    private Object orderTime;
    private PreOrderBean preOrder;

    private MemberBean member;
    private Object servicePackage;

    private ServiceTypeBean serviceType;

    private OrganizationBean organization;

    private ServicePointBean servicePoint;
    /**
     * serviceToOrg, like attendant and contactAddress below, is untyped rather than an identifier
     * bean, so its structure depends entirely on what was set.
     */
    private Object serviceToOrg;
    private Object orderContext;
    private long appointTime;
    /**
     * startHour and endHour are Object, so hour arithmetic needs a cast first; null is their unset
     * state, whereas the int hours in UpOrderBean read 0.
     */
    private Object startHour;
    private Object endHour;
    private Object attendant;
    private Object deliveryTime;
    /**
     * startDate and endDate appear only in this class; both longs read 0 until set, and no
     * ordering between them is enforced.
     */
    private long startDate;
    private long endDate;
    private long startTime;
    /**
     * finishTime is a String while startTime is a long, so comparing or subtracting them requires
     * converting one side first.
     */
    private String finishTime;
    private Object implementation;
    private Object purchasePrice;
    /**
     * An int, so only whole numbers fit and an unset price reads 0, while purchasePrice beside it
     * stays untyped.
     */
    private int actualPrice;

    /**
     * Uses the key, value and props bean here, where UpOrderBean keeps cycle as Object.
     */
    private CycleBean cycle;
    /**
     * A primitive that reads false until set, so an unset deduction cannot be told apart from one
     * set to false.
     */
    private boolean deduction;
    private Object serviceEvaluation;
    private Object memberEvaluation;
    private Object visitTime;
    private Object visitSituation;
    private Object contactAddress;
    private Object gpsAddressBefore;
    private Object gpsAddressAfter;
    private Object evaluateTime;
    private Object evaluateContent;

    private EvaluateStatusBean evaluateStatus;

    private EmptionTypeBean emptionType;

    private VisitStatusBean visitStatus;
    /**
     * Untyped and present only in this class, so it starts null rather than false.
     */
    private Object deleteFlag;

    /**
     * Null on a new bean, so getOrderStatus().getKey() throws NullPointerException until
     * setOrderStatus has run.
     */
    private OrderStatusBean orderStatus;
    /**
     * The order's own version, changed only through setVersion; each linked bean keeps a separate
     * version field.
     */
    private int version;

    public Object getCountResults() {
        return countResults;
    }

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

    /**
     * Returns Object, so the caller casts to whatever type was stored; a mismatch throws
     * ClassCastException at that cast.
     */
    public Object getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(Object orderTime) {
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

    public Object getServiceToOrg() {
        return serviceToOrg;
    }

    public void setServiceToOrg(Object serviceToOrg) {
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

    /**
     * Returns whatever was set, or null, so unboxing it straight into an int throws
     * NullPointerException when unset.
     */
    public Object getStartHour() {
        return startHour;
    }

    public void setStartHour(Object startHour) {
        this.startHour = startHour;
    }

    public Object getEndHour() {
        return endHour;
    }

    public void setEndHour(Object endHour) {
        this.endHour = endHour;
    }

    public Object getAttendant() {
        return attendant;
    }

    public void setAttendant(Object attendant) {
        this.attendant = attendant;
    }

    public Object getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(Object deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns the String exactly as set; no format is checked or imposed.
     */
    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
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

    public int getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(int actualPrice) {
        this.actualPrice = actualPrice;
    }

    public CycleBean getCycle() {
        return cycle;
    }

    public void setCycle(CycleBean cycle) {
        this.cycle = cycle;
    }

    /**
     * Uses the is prefix, so java.beans introspection reports a boolean property named deduction.
     */
    public boolean isDeduction() {
        return deduction;
    }

    public void setDeduction(boolean deduction) {
        this.deduction = deduction;
    }

    public Object getServiceEvaluation() {
        return serviceEvaluation;
    }

    public void setServiceEvaluation(Object serviceEvaluation) {
        this.serviceEvaluation = serviceEvaluation;
    }

    public Object getMemberEvaluation() {
        return memberEvaluation;
    }

    public void setMemberEvaluation(Object memberEvaluation) {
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

    public Object getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(Object contactAddress) {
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

    /**
     * Returns the stored reference unchanged; null means never set.
     */
    public Object getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Object deleteFlag) {
        this.deleteFlag = deleteFlag;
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
     * Identifier and version of the member; distinct from UpOrderBean.MemberBean despite the
     * identical fields.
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
     * Static nested identifier bean, created as new UpdateOrderBean.ServiceTypeBean(); both ints
     * start at 0.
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
     * Identifier and version of the organization; this class has no separate typed bean for
     * serviceToOrg.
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
     * Identifier and version of the service point; no equals override, so instances compare by
     * identity.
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
     * Identifier and version for preOrder; pkPreOrder reads 0 until set.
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

    /**
     * Key, value and props triple that types the cycle field; all three are null on a new
     * instance.
     */
    public static class CycleBean {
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
     * Key, value and props triple for evaluateStatus, a separate type from the other status beans
     * despite the same layout.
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
     * Key, value and props triple for visitStatus; not assignable to UpOrderBean.VisitStatusBean.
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
     * Key, value and props triple for orderStatus; without an equals override, status comparison
     * works by getKey() values rather than by instance.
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
}
