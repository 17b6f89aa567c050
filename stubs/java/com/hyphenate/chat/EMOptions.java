// Stand-in for the Hyphenate (Easemob) IM SDK: client options (kept, not acted on: there is no IM server).
package com.hyphenate.chat;

public class EMOptions {
    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setRequireAck(boolean value) {
    }

    public void setRequireDeliveryAck(boolean value) {
    }
}
