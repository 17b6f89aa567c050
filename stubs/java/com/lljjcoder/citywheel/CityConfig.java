// Replacement for citypicker (lljjcoder), written from this app's calls.
package com.lljjcoder.citywheel;

/** The default three-level (province, city, district) picker; this app sets nothing else. */
public class CityConfig {
    public static class Builder {
        public CityConfig build() {
            return new CityConfig();
        }
    }
}
