/*
 * Static checks and conversions: the format of mobile numbers and passwords, dp to pixels, and a
 * list of writable storage roots.
 */
package com.library.employee.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class CommonUtil {

    /** 11 digits starting 13-19. */
    public static boolean isChinaMobileNumber(String number) {
        // matches() needs the whole string to fit, so "+86" prefixes or spaces make it fail.
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    /** Visible ASCII characters only (no spaces, no Chinese); length is checked by the caller. */
    public static boolean isPasswordValid(String password) {
        // The range 0x21-0x7E leaves out space (0x20); an empty string fails because of the +.
        return password != null && password.matches("[\\x21-\\x7E]+");
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 5dp at density 2.75 is 13.75, plus 0.5
        // is 14.25, giving 14.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Roots of the mounted storage volumes: the built-in one first, then removable cards. */
    public static ArrayList<String> getInternalAndExternalSDPath(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) {
                    continue;
                }
                String path = dir.getAbsolutePath();
                // Example: ".../Android/data/<package>/files" is cut back to the volume root in
                // front of "/Android/data/".
                int cut = path.indexOf("/Android/data/");
                String root = cut > 0 ? path.substring(0, cut) : path;
                // contains() skips a root already added, such as the built-in one from the first
                // step; a root the app cannot write to is left out.
                if (!paths.contains(root) && new File(root).canWrite()) {
                    paths.add(root);
                }
            }
        }
        return paths;
    }
}
