/*
 * Wraps a success flag around a nested set of three temporary credential strings, read through
 * getters only.
 */
package com.library.employee.bean;

/** Reply of api/member/getOssSTS: temporary upload keys. */
public class OssTsTBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Stays null if the reply carries no data object, so check it before reading the keys, even
     * after isSuccess.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }
    }
}
