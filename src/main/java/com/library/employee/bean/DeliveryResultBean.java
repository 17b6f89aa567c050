/*
 * Holds one order-like record as a flat set of fields plus nested reference and status beans,
 * exposed only through getters and setters with no validation or logic. There are eight reference
 * beans, each carrying an int key and an int version, and four status beans, each carrying a
 * String key, a String value and untyped props. Nothing here ties one field to another. Callers
 * fill the object through setters and read it back, so any consistency between fields is left to
 * them. Primitive fields read 0 or false until set, while object fields read null.
 */
package com.library.employee.bean;

public class DeliveryResultBean {
    /**
     * Typed Object, so it accepts any value and is null until set; a reader has to check the
     * runtime type before casting.
     */
    private Object countResults;

    public Object getCountResults() {
        return countResults;
    }

    public void setCountResults(Object countResults) {
        this.countResults = countResults;
    }

    /**
     * Plain int key that reads 0 until set; nothing checks that it is positive or unique.
     */
    private int pkOrder;
    private String orderCode;
    /**
     * Kept exactly as set; no unit conversion or time-zone handling happens in this class.
     */
    private long orderTime;
    /**
     * The nested bean fields hold references, not copies, so a bean shared with other code shows
     * later changes made there.
     */
    private PreOrderBean preOrder;
    private MemberPoolBean memberPool;
    /**
     * Object-typed, unlike most sibling fields, so any structure the caller sets is stored as is
     * and reads back null if never set.
     */
    private Object servicePackage;
    private ServiceTypeBean serviceType;
    private OrganizationBean organization;
    private ServicePointBean servicePoint;
    private ServiceToOrgBean serviceToOrg;
    /**
     * Untyped like servicePackage; nothing here inspects or converts the value.
     */
    private Object orderContext;
    private long appointTime;
    /**
     * startHour and endHour are independent ints. Nothing enforces start <= end or a 0 to 23
     * range, so setStartHour(18) followed by setEndHour(9) is kept unchanged.
     */
    private int startHour;
    private int endHour;
    private AttendantBean attendant;
    /**
     * deliveryTime is a long that reads 0 when unset, while the Object-typed time fields below
     * read null, so an unset value looks different depending on the field.
     */
    private long deliveryTime;
    /**
     * startTime and finishTime are Object, so a caller may get any type back and must cast before
     * using it as a time.
     */
    private Object startTime;
    private Object finishTime;
    private Object implementation;
    /**
     * Both prices are Object-typed and no arithmetic is done on them here, so any difference or
     * total has to be computed by the caller after casting.
     */
    private Object purchasePrice;
    private Object actualPrice;
    private Object cycle;
    /**
     * Primitive boolean that defaults to false, so an unset value cannot be told apart from an
     * explicit false.
     */
    private boolean deduction;
    private Object serviceEvaluation;
    private Object memberEvaluation;
    private Object visitTime;
    private Object visitSituation;
    private ContactAddressBean contactAddress;
    /**
     * The before and after values are stored separately and never compared or derived from each
     * other in this class.
     */
    private Object gpsAddressBefore;
    private Object gpsAddressAfter;
    private Object evaluateTime;
    private Object evaluateContent;
    /**
     * The four status beans share one shape but are distinct types, so a value of one cannot be
     * assigned to a field of another.
     */
    private EvaluateStatusBean evaluateStatus;
    private EmptionTypeBean emptionType;
    private VisitStatusBean visitStatus;
    private OrderStatusBean orderStatus;
    /**
     * The top-level version is independent of the version held in each nested reference bean;
     * setting one never updates another.
     */
    private int version;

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

    /**
     * Stores the given reference directly. A later change made through the caller's PreOrderBean
     * is visible here, and null is accepted.
     */
    public void setPreOrder(PreOrderBean preOrder) {
        this.preOrder = preOrder;
    }

    public MemberPoolBean getMemberPool() {
        return memberPool;
    }

    public void setMemberPool(MemberPoolBean memberPool) {
        this.memberPool = memberPool;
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

    /**
     * No check against endHour is made at set time, so the order of setStartHour and setEndHour
     * calls does not matter.
     */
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

    public Object getStartTime() {
        return startTime;
    }

    public void setStartTime(Object startTime) {
        this.startTime = startTime;
    }

    public Object getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Object finishTime) {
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

    /**
     * A boolean getter with the is prefix, so the JavaBeans property name is "deduction".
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
     * Static nested class, so an instance can be created without an outer DeliveryResultBean. It
     * has no link back to any outer instance.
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

    public static class MemberPoolBean {
        private int pkMemberPool;
        private int version;

        public int getPkMemberPool() {
            return pkMemberPool;
        }

        public void setPkMemberPool(int pkMemberPool) {
            this.pkMemberPool = pkMemberPool;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Has the same key-plus-version shape as the other reference beans; its key is pkServiceType.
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
     * Its key field is named pkOrganization, the same name OrganizationBean uses, yet the two
     * classes hold separate values.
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
     * Key-plus-version reference holder. Both ints read 0 until set.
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
     * Holds only the key and version of a contact address, with no address text.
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
     * The key and value Strings are stored independently; nothing checks that a value matches its
     * key. props is untyped and may be null.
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
     * Same key, value and props shape as EvaluateStatusBean, kept as a separate type.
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
     * Key, value and props holder; all three read null until set.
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
     * Key, value and props holder used by the orderStatus field. It has no logic beyond accessors.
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
