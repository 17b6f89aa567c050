/*
 * Copies the app's stored HTTP cookies into the WebView cookie store for one address, or clears
 * that store. synCookies turns each stored cookie into a header string, sets it on the given url,
 * then syncs.
 */
package com.library.employee.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.library.employee.EmployeeApplication;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class CookieUtlis {
    public static void synCookies(Context context, String url) {
        // Must come before the getInstance call at the end, which fails when no instance was
        // created.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        List<Cookie> list = new OwnCookieStore(EmployeeApplication.getAppContext()).getCookies();
        if (list.size() > 0) {
            for (Cookie cookie : list) {
                LogUtil.w("cookie1 == " + cookie.getName());
                StringBuilder sb = new StringBuilder();
                String name = cookie.getName();
                String domain = cookie.getDomain();
                String path = cookie.getPath();
                String value = cookie.getValue();
                sb.append(name).append("=").append(value);
                // Gives, for example, "sid=abc; domain=d; path=/; httponly".
                sb.append(String.format("; domain=%s", domain));
                sb.append(String.format("; path=%s", path));
                sb.append("; httponly");
                LogUtil.i("cookie name == " + name);
                // Every cookie is set against the same url passed in, whatever its own domain.
                cookieManager.setCookie(url, sb.toString());
            }
        }
        CookieSyncManager.getInstance().sync();
    }

    public static void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
