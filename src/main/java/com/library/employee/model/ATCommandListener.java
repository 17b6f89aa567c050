package com.library.employee.model;

/**
 * Replies and events of an ATCommand exchange with a Wi-Fi module.
 */
public interface ATCommandListener {
    void onEnterCMDMode(boolean success);

    void onExitCMDMode(boolean success, NetworkProtocol network);

    void onResponse(String response);

    void onReset(boolean success);

    void onReload(boolean success);

    void onSendFile(boolean success);

    void onResponseOfSendFile(String response);
}
