// Stand-in for the device's position: read from the app's default SharedPreferences keys "stub_latitude",
// "stub_longitude" and "stub_address" (defaults 0, 0 and ""), stored as strings or numbers.
package com.baidu.location;

import android.app.ActivityThread;
import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Map;

public final class StandInPosition {
    public final double latitude;
    public final double longitude;
    public final String address;

    private StandInPosition(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    /** Reads the setting now; a null context means the running application. */
    public static StandInPosition read(Context context) {
        Context c = context != null ? context : ActivityThread.currentApplication();
        Map<String, ?> all = PreferenceManager.getDefaultSharedPreferences(c).getAll();
        Object address = all.get("stub_address");
        return new StandInPosition(number(all.get("stub_latitude")), number(all.get("stub_longitude")),
                address == null ? "" : String.valueOf(address));
    }

    private static double number(Object value) {
        try {
            return value == null ? 0 : Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
