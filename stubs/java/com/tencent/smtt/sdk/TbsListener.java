// Stand-in for the Tencent X5 web core: core download/install progress (never reported here).
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int result);

    void onInstallFinish(int result);

    void onDownloadProgress(int progress);
}
