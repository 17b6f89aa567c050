// Replacement for the maker's corelibrary (utils.CeleryToolsUtils), written from this app's calls.
package com.example.xsl.corelibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CeleryToolsUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** An http(s) address ending with "/", as the app joins paths to it. */
    public static boolean isBaseUrl(String url) {
        return url != null && url.trim().matches("(?i)https?://[^\\s/]+(/\\S*)?/");
    }

    public static String getDateToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static long getStringToDateTime(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String decimalFormat(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Compares dotted versions part by part: 1 if v1 is newer, -1 if older, 0 if equal. */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.trim().split("\\.");
        String[] b = v2 == null ? new String[0] : v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) return x > y ? 1 : -1;
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** Resident identity card number: 15 digits, or 18 with a valid birth date and check character. */
    public static boolean isValidator(String id) {
        if (id == null) return false;
        id = id.trim().toUpperCase();
        if (id.matches("\\d{15}")) return validDate("19" + id.substring(6, 12));
        if (!id.matches("\\d{17}[\\dX]") || !validDate(id.substring(6, 14))) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static boolean validDate(String yyyyMMdd) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        try {
            Date d = f.parse(yyyyMMdd);
            return d.getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void ShowKeyboard(View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Hides the keyboard a moment later, once the window has settled. */
    public static void TimerHideKeyboard(final View v) {
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                HideKeyboard(v);
            }
        }, 100);
    }

    /** Shows (true) or hides the keyboard for the field a moment later, once its window has focus. */
    public static void KeyBoard(final EditText edit, final boolean show) {
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (show) ShowKeyboard(edit);
                else HideKeyboard(edit);
            }
        }, 300);
    }

    /** Writes the stream to the public directory of that type; returns the file's path, or null. */
    public static String savaFile(InputStream in, String directoryType, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(directoryType);
        if (!dir.exists() && !dir.mkdirs()) return null;
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return file.getAbsolutePath();
        } catch (IOException e) {
            L.e("savaFile: " + e);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    /** Opens the package installer; on N+ through the FileProvider "<package>.fileprovider". */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (RuntimeException e) {
                // no FileProvider declared for that authority
                uri = Uri.fromFile(apk);
            }
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
