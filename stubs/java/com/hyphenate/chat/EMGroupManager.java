// Stand-in for the Hyphenate (Easemob) IM SDK: group manager (no groups are stored here).
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
