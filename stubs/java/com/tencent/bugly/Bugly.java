// Stand-in for the Tencent Bugly crash reporting service: calls are accepted, nothing is sent.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}
