package com.library.employee.model;

/**
 * The module's network settings as handed to ATCommandListener.onExitCMDMode; the app reads none of
 * them, so this command set reports none (null).
 */
public class NetworkProtocol {
}
