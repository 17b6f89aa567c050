/*
 * Holds four update-related values that are set and read back unchanged; unlike UserInfoBean it
 * does not implement Serializable, so it cannot go through Java serialization as it stands.
 */
package com.library.employee.bean;

public class VersionInfoBean {

    private String link;
    private String updateExplain;
    private String versionNumber;
    /**
     * Defaults to false when never set.
     */
    private boolean renewal;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUpdateExplain() {
        return updateExplain;
    }

    public void setUpdateExplain(String updateExplain) {
        this.updateExplain = updateExplain;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public boolean isRenewal() {
        return renewal;
    }

    public void setRenewal(boolean renewal) {
        this.renewal = renewal;
    }
}
