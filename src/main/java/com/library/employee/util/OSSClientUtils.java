/*
 * Holds the temporary keys and the endpoint in static fields set by initOSSClient, and uploads
 * files on a background thread with one hand-signed PUT per file. Callers check
 * isNeedInitOSSClient and call initOSSClient before upLoadFile; put copies the keys under the
 * class lock and throws when they are absent. Each file gets a random object key under a day
 * folder. Progress and results are posted to the main thread, and the first failure ends the batch
 * without UploadSuccess.
 */
package com.library.employee.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.library.employee.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads files to the object store with the temporary keys from api/member/getOssSTS: a signed
 * HTTP PUT of each file to <endpoint>/<bucket>/<objectKey>. The endpoint is the stored setting
 * "sp_oss_endpoint" when set, else R.string.oss_endpoint. Listener calls arrive on the main thread.
 */
public class OSSClientUtils {
    private static final String BUCKET = "employee";
    /**
     * After 30 minutes isNeedInitOSSClient reports true again, so new keys get fetched.
     */
    private static final long KEY_LIFETIME_MS = 30 * 60 * 1000L;
    /**
     * One client shared by every upload; the 60 s write timeout bounds stalls while the file body
     * is sent.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(25, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).readTimeout(35, TimeUnit.SECONDS).build();
    /**
     * Every listener call and the failure toast go through this handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Written by initOSSClient and read by put, both under the class lock.
     */
    private static String accessKeyId, accessKeySecret, securityToken, endpoint;
    private static long initTime;

    public interface UpLoadListener {
        void Progress(String file, long currentSize, long totalSize);

        void UploadSuccessSingle(String source, String url);

        /** Every source path mapped to its object URL, once all files are up. */
        void UploadSuccess(Map<String, String> urls);
    }

    /** True until keys are set, and again once they are older than their lifetime. */
    public static synchronized boolean isNeedInitOSSClient() {
        // Example: keys set at 10:00 read as stale from 10:30 plus one millisecond.
        return accessKeyId == null || System.currentTimeMillis() - initTime > KEY_LIFETIME_MS;
    }

    public static synchronized void initOSSClient(Context context, String keyId, String keySecret, String token) {
        accessKeyId = keyId;
        accessKeySecret = keySecret;
        securityToken = token;
        initTime = System.currentTimeMillis();
        String stored = CelerySpUtils.getString("sp_oss_endpoint");
        // An empty stored value falls back to the resource string.
        endpoint = !TextUtils.isEmpty(stored) ? stored : context.getString(R.string.oss_endpoint);
        while (endpoint.endsWith("/")) {
            endpoint = endpoint.substring(0, endpoint.length() - 1);
        }
    }

    /** Uploads the files one after another; on a failure it stops, logs and shows a toast. */
    public static void upLoadFile(final Context context, final UpLoadListener listener, final String... paths) {
        // The application context is kept so the worker thread's toast holds no activity.
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // LinkedHashMap keeps upload order; a path given twice is uploaded twice, and its
                // later URL replaces the earlier one.
                final Map<String, String> urls = new LinkedHashMap<>();
                for (final String path : paths) {
                    try {
                        // put blocks for the whole request, so files go up one at a time.
                        final String url = put(path, listener);
                        urls.put(path, url);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.UploadSuccessSingle(path, url);
                            }
                        });
                    } catch (Exception e) {
                        LogUtil.e("upload failed: " + path + " " + e);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(app, "上传图片失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Files after the failed one are never tried and UploadSuccess never
                        // fires; files already uploaded stay on the server.
                        return;
                    }
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.UploadSuccess(urls);
                    }
                });
            }
        }, "oss-upload").start();
    }

    private static String put(final String path, final UpLoadListener listener) throws Exception {
        String id, secret, token, base;
        // Copying under the lock stops a concurrent initOSSClient from mixing old and new keys in
        // one request.
        synchronized (OSSClientUtils.class) {
            id = accessKeyId;
            secret = accessKeySecret;
            token = securityToken;
            base = endpoint;
        }
        if (id == null || base == null) {
            throw new IllegalStateException("initOSSClient was not called");
        }
        final File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("no such file");
        }
        String name = file.getName();
        // The extension keeps its dot: "a.jpg" gives ".jpg"; a name without a dot gives "".
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
        // Gives "app/<yyyyMMdd>/<32 hex chars><ext>"; the day uses the device's default time zone.
        String objectKey = "app/" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date())
                + "/" + UUID.randomUUID().toString().replace("-", "") + ext;
        // The same content type goes into the signature and the body header, so the two agree; an
        // unknown extension gives application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(name);
        final String contentType = type == null ? "application/octet-stream" : type;

        // GMT with English day and month names whatever the device language, in the HTTP date form
        // the Date header carries.
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = http.format(new Date());
        // Verb, empty Content-MD5, content type, date, the token header when present, then
        // /bucket/objectKey; each part must equal what the request sends, because the signature
        // covers them.
        String toSign = "PUT\n\n" + contentType + "\n" + date + "\n"
                + (token == null ? "" : "x-oss-security-token:" + token + "\n") + "/" + BUCKET + "/" + objectKey;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((secret == null ? "" : secret).getBytes("UTF-8"), "HmacSHA1"));
        // HMAC-SHA1 of that string with the secret, Base64 without line breaks so it fits on one
        // header line.
        String signature = Base64.encodeToString(mac.doFinal(toSign.getBytes("UTF-8")), Base64.NO_WRAP);

        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse(contentType);
            }

            @Override
            public long contentLength() {
                // A known length lets OkHttp send Content-Length instead of a chunked body.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = file.length();
                byte[] buf = new byte[65536];
                long done = 0;
                try (InputStream in = new FileInputStream(file)) {
                    // One progress post per read: a 200 KiB file usually gives four calls, the
                    // last with current equal to total.
                    for (int n; (n = in.read(buf)) != -1; ) {
                        sink.write(buf, 0, n);
                        done += n;
                        // A final copy, so the posted runnable reports done as it was at this
                        // read.
                        final long current = done;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.Progress(path, current, total);
                            }
                        });
                    }
                }
            }
        };
        // The URL the file is PUT to is also the one the listener receives.
        String url = base + "/" + BUCKET + "/" + objectKey;
        Request.Builder request = new Request.Builder().url(url).put(body)
                .header("Date", date)
                .header("Authorization", "OSS " + id + ":" + signature);
        if (token != null) {
            request.header("x-oss-security-token", token);
        }
        // Closes the response; a non-2xx status becomes an IOException, which upLoadFile catches.
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
        }
        return url;
    }
}
