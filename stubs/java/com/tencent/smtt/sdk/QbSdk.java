// Stand-in for the Tencent X5 web core: there is no X5 core to load or download, so these calls do nothing.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.Map;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Loaded);
    }

    public static void initTbsSettings(Map<String, Object> settings) {
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
    }

    public static void setTbsListener(TbsListener listener) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
    }

    public static void clearAllWebViewCache(Context context, boolean includeCookies) {
    }

    public static void reset(Context context) {
    }
}
