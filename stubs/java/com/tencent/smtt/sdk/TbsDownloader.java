// Stand-in for the Tencent X5 web core downloader: there is nothing to download.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {
    public static boolean needDownload(Context context, boolean force) {
        return false;
    }

    public static void startDownload(Context context) {
    }
}
