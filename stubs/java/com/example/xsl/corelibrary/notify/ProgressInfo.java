// Replacement for the maker's corelibrary (notify.ProgressInfo), written from this app's calls.
package com.example.xsl.corelibrary.notify;

/** Progress of an ApkUtils download, posted on RxBus under the tag "下载进度通知". */
public class ProgressInfo {
    private final String url;
    private final String filePath;
    private final int percent;

    public ProgressInfo(String url, String filePath, int percent) {
        this.url = url;
        this.filePath = filePath;
        this.percent = percent;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getPercent() {
        return percent;
    }
}
