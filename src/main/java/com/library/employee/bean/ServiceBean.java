/*
 * Describes one priced service that points at a fee project, a service package or a service type,
 * each a key, version and name triple. Only the promo price is exposed; price is stored but has no
 * getter.
 */
package com.library.employee.bean;

/** One service offered at a service point (api/serpointsertyperelation/queryservice); one of the three kinds is set. */
public class ServiceBean {
    private double price;
    private double promoPrice;
    /**
     * Per the class note only one of these three is set; the getters of the other two then return
     * null, so testing each for null tells which kind this is.
     */
    private FeeProjectBean feeProject;
    private ServicePackageBean servicePackage;
    private ServiceTypeBean serviceType;

    /**
     * A double; it reads 0.0 when absent, which looks the same as a real zero price.
     */
    public double getPromoPrice() { return promoPrice; }
    public FeeProjectBean getFeeProject() { return feeProject; }
    public ServicePackageBean getServicePackage() { return servicePackage; }
    public ServiceTypeBean getServiceType() { return serviceType; }

    public static class FeeProjectBean {
        private int pkFeeProject;
        private int version;
        private String name;

        public int getPkFeeProject() { return pkFeeProject; }
        public int getVersion() { return version; }
        public String getName() { return name; }
    }

    public static class ServicePackageBean {
        private int pkServicePackage;
        private int version;
        private String name;

        public int getPkServicePackage() { return pkServicePackage; }
        public int getVersion() { return version; }
        public String getName() { return name; }
    }

    public static class ServiceTypeBean {
        private int pkServiceType;
        private int version;
        private String name;

        public int getPkServiceType() { return pkServiceType; }
        public int getVersion() { return version; }
        public String getName() { return name; }
    }
}
