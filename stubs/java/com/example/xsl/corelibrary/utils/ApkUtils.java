// Replacement for the maker's corelibrary (utils.ApkUtils), written from this app's calls.
package com.example.xsl.corelibrary.utils;

import android.content.Context;
import android.os.Environment;

import com.example.xsl.corelibrary.bus.EventBase;
import com.example.xsl.corelibrary.bus.RxBus;
import com.example.xsl.corelibrary.notify.ProgressInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads an apk in the background; progress goes out on RxBus as EventBase("下载进度通知", ProgressInfo). */
public class ApkUtils {
    private static final String PROGRESS_TAG = "下载进度通知";

    public static void downLoad(final Context context, final String version, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (dir == null) dir = context.getCacheDir();
                dir.mkdirs();
                File file = new File(dir, context.getPackageName() + "_v" + version + ".apk");
                try {
                    download(url, file);
                } catch (IOException | IllegalArgumentException e) {
                    L.e("apk download failed: " + e);
                    file.delete();
                    CeleryToast.showShort(context, "下载失败：" + e.getMessage());
                }
            }
        }, "ApkUtils-download").start();
    }

    private static void download(String url, File file) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
            long total = body.contentLength();
            long done = 0;
            int last = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                    if (percent != last) {
                        last = percent;
                        RxBus.getInstance().post(new EventBase(PROGRESS_TAG, new ProgressInfo(url, file.getAbsolutePath(), percent)));
                    }
                }
            }
            RxBus.getInstance().post(new EventBase(PROGRESS_TAG, new ProgressInfo(url, file.getAbsolutePath(), 100)));
        }
    }
}
