// Stand-in for the Hyphenate (Easemob) IM SDK: IM server connection changes.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
