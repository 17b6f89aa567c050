/*
 * Formats millisecond timestamps, or a file's last-modified time, as date strings using the China
 * locale; the path overload passes to the timestamp overload, which passes to timeFormat.
 */
package com.library.employee.multi_image_selector.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {


    public static String timeFormat(long ns, String dataFormat) {
        return new SimpleDateFormat(dataFormat, Locale.CHINA).format(new Date(ns));
    }

    public static String formatPhotoDate(long myTime) {
        return timeFormat(myTime, "yyyy-MM-dd");
    }

    public static String formatPhotoDate(String path) {
        File file = new File(path);
        if (file.exists()) {
            long time = file.lastModified();
            return formatPhotoDate(time);
        }
        // A path with no existing file yields the epoch date string rather than null.
        return "1970-01-01";
    }
}
