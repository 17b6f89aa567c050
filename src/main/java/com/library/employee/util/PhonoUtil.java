/*
 * Format checks for mobile numbers and resident ID numbers; ID numbers also need a valid birth
 * date and, in the 18-character form, a matching check character.
 */
package com.library.employee.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Checks of mainland mobile numbers and resident ID numbers. */
public class PhonoUtil {
    /**
     * Weights for the first 17 digits; the weighted sum modulo 11 indexes CHECK.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK = "10X98765432";

    /** 11 digits starting 13-19. */
    public static boolean isPhono(String phone) {
        // Trims first, so surrounding spaces pass, unlike CommonUtil.isChinaMobileNumber.
        return phone != null && phone.trim().matches("1[3-9]\\d{9}");
    }

    /** 15 digits (old form), or 17 digits and a check character; the birth date must be a real past date. */
    public static boolean isIdNumber(String id) {
        if (id == null) {
            return false;
        }
        // Upper-casing lets a lowercase x pass as the check character.
        id = id.trim().toUpperCase(Locale.ROOT);
        if (id.matches("\\d{15}")) {
            // The 15-digit form holds yyMMdd at positions 6-11, read as 19yy: "850101" becomes
            // "19850101".
            return isDate("19" + id.substring(6, 12));
        }
        // The 18-character form holds yyyyMMdd at positions 6-13.
        if (!id.matches("\\d{17}[0-9X]") || !isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a remainder of 2 requires the check character 'X'.
        return CHECK.charAt(sum % 11) == id.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // Non-lenient, so "19990230" fails instead of rolling over into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // Future dates and years before 1900 fail.
            return date.getTime() <= System.currentTimeMillis() && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
