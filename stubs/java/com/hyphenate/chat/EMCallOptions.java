// Stand-in for the Hyphenate (Easemob) call SDK: call options.
package com.hyphenate.chat;

public class EMCallOptions {
    public void setIsSendPushIfOffline(boolean value) {
    }
}
