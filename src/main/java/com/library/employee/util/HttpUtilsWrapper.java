/*
 * Lazily builds one HttpUtils client shared across the app and hands it out through getHttpUtils.
 * The first caller runs createInstance under the class lock, while later calls just read the
 * volatile field without locking.
 */
package com.library.employee.util;

import android.content.pm.PackageManager;

import com.library.employee.EmployeeApplication;
import com.lidroid.xutils.HttpUtils;

/**
 * application 级别共享的 HttpUtils 单例
 */
public class HttpUtilsWrapper {

    /**
     * volatile makes the fully configured instance visible to other threads once the
     * double-checked null test passes.
     */
    private static volatile HttpUtils httpUtils;

    private static synchronized HttpUtils createInstance() {
        HttpUtils httpUtils = new HttpUtils(25000);
        httpUtils.configSoTimeout(35000);
        httpUtils.configRequestRetryCount(0);
        httpUtils.configCurrentHttpCacheExpiry(0);

        String userAgent = null;
        try {
            userAgent = Util.getUsetAgentStr();
            LogUtil.w("userAgent=" + userAgent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtil.w("------UserAgent获取异常----------");
        }

        // If the user-agent lookup fails, userAgent stays null and is still passed to the client.
        httpUtils.configUserAgent(userAgent);
        httpUtils.configResponseTextCharset("UTF_8");
        // The cookie store is built on the application context and is shared by every request made
        // through this single instance.
        httpUtils.configCookieStore(new OwnCookieStore(EmployeeApplication.getAppContext()));

        return httpUtils;
    }

    public static HttpUtils getHttpUtils() {
        if (null == httpUtils) {
            synchronized (HttpUtilsWrapper.class) {
                if (null == httpUtils) {
                    httpUtils = createInstance();
                }
            }
        }
        return httpUtils;
    }
}
