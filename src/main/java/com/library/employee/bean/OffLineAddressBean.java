/*
 * Describes one community as a key, name, status and region, each nested level exposed through
 * getters only.
 */
package com.library.employee.bean;

/** One community of a service point (api/servicepoint/querycombyser). */
public class OffLineAddressBean {
    /**
     * An int key, so it reads 0 when the reply omits it.
     */
    private int pkCommunityData;
    private String name;
    private StatusBean status;
    private AddressBean address;

    public int getPkCommunityData() { return pkCommunityData; }
    public String getName() { return name; }
    public StatusBean getStatus() { return status; }
    public AddressBean getAddress() { return address; }

    /**
     * Only the status key is readable; value is stored with no getter.
     */
    public static class StatusBean {
        private String key;
        private String value;

        public String getKey() { return key; }
    }

    /** The region: id, area code (2/4/6 digits) and full name. */
    public static class AddressBean {
        private int id;
        private String code;
        private String fullName;

        public int getId() { return id; }
        public String getCode() { return code; }
        public String getFullName() { return fullName; }
    }
}
