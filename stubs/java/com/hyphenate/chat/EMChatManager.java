// Stand-in for the Hyphenate (Easemob) IM SDK: chat manager (no conversations are stored here).
package com.hyphenate.chat;

public class EMChatManager {
    public void loadAllConversations() {
    }
}
