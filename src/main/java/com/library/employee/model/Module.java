package com.library.employee.model;

/**
 * A Wi-Fi module as its scan reply names it: "IP,MAC,MID".
 */
public class Module {
    private final String ip;
    private final String mac;
    private final String mid;

    public Module(String ip, String mac, String mid) {
        this.ip = ip;
        this.mac = mac;
        this.mid = mid;
    }

    public String getIp() {
        return ip;
    }

    /** The module from a scan reply or a saved entry, or null when the text is not of that form. */
    public static Module parse(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split(",");
        if (parts.length < 3 || !parts[0].matches("\\d{1,3}(\\.\\d{1,3}){3}") || parts[1].isEmpty()) {
            return null;
        }
        return new Module(parts[0], parts[1], parts[2]);
    }

    @Override
    public String toString() {
        return ip + "," + mac + "," + mid;
    }
}
