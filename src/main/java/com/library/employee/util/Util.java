/*
 * Builds the HTTP User-Agent text from the installed package's name and version, and turns Chinese
 * text into pinyin for sorting or searching. getUsetAgentStr reads the package info through the
 * application-wide context, so that context must be set before the first call. getPinYin converts
 * one char at a time with a single output format and falls back to the char itself whenever
 * pinyin4j gives no reading.
 */
package com.library.employee.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.library.employee.EmployeeApplication;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Util {

    /**
     * 请求头 User-Agent：应用包名/版本 (Android 版本; 机型)
     */
    public static String getUsetAgentStr() throws PackageManager.NameNotFoundException {
        // Used without a null check, so calling this before the application has stored its context
        // throws a NullPointerException.
        Context context = EmployeeApplication.mContext;
        // Flags 0 asks only for the basic package info; a NameNotFoundException is passed on to
        // the caller unhandled.
        String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        // For example "com.example.app/1.2 (Android 10; MODEL)", with the device's release string
        // and model name.
        return context.getPackageName() + "/" + versionName + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * Full pinyin of the text, lowercase without tones (ü as v), one reading per character;
     * characters that are not Chinese are kept as they are. "张三a1" gives "zhangsana1".
     */
    public static String getPinYin(String text) {
        // A null text gives an empty result instead of throwing.
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        // Works per char, so a character outside the Basic Multilingual Plane is two chars here
        // and is appended as its two halves.
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // After a logged format error, readings stays null and the char is appended
                // unchanged.
                LogUtil.e(e.getMessage());
            }
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
