// Replacement for xUtils 2, written from this app's calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final int connTimeout;
    private int soTimeout = 15000;
    private int retryCount = 3;
    private String userAgent;
    private Charset charset = UTF_8;
    private CookieStore cookieStore;
    private OkHttpClient client;

    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
    }

    public synchronized HttpUtils configSoTimeout(int timeout) {
        soTimeout = timeout;
        client = null;
        return this;
    }

    /**
     * Unlike xUtils 2, which retries a failed request up to this count, this stub uses the count
     * only as an on or off switch for OkHttp's connection-failure retry; any count above 0 behaves
     * the same.
     */
    public synchronized HttpUtils configRequestRetryCount(int count) {
        retryCount = count;
        client = null;
        return this;
    }

    // Responses are never cached here, so every expiry (the app passes 0) means "go to the network".
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    public HttpUtils configUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public HttpUtils configResponseTextCharset(String name) {
        try {
            charset = Charset.forName(name);
        } catch (RuntimeException e) {
            charset = UTF_8;
        }
        return this;
    }

    public HttpUtils configCookieStore(CookieStore store) {
        cookieStore = store;
        return this;
    }

    public CookieStore getConfigCookieStore() {
        return cookieStore;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callback) {
        final Request request;
        try {
            request = buildRequest(method, url, params);
        } catch (RuntimeException e) {
            fail(callback, new HttpException(e));
            return;
        }
        MAIN.post(callback::onStart);
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, new HttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    byte[] bytes = body != null ? body.bytes() : new byte[0];
                    MediaType type = body != null ? body.contentType() : null;
                    String text = new String(bytes, type != null && type.charset() != null ? type.charset() : charset);
                    // A status of 300 or more fails with the response body as the message, falling
                    // back to the status message only when the body is empty, whereas xUtils 2
                    // reports the status line's reason phrase.
                    if (response.code() >= 300) {
                        fail(callback, new HttpException(response.code(), text.isEmpty() ? response.message() : text));
                        return;
                    }
                    @SuppressWarnings("unchecked") final ResponseInfo<T> info = new ResponseInfo<>((T) text);
                    MAIN.post(() -> callback.onSuccess(info));
                } catch (IOException e) {
                    fail(callback, new HttpException(e));
                }
            }
        });
    }

    public void download(String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callback) {
        final File targetFile = new File(target);
        final long existing = autoResume && targetFile.isFile() ? targetFile.length() : 0;
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url).get();
        } catch (RuntimeException e) {
            fail(callback, new HttpException(e));
            return;
        }
        if (existing > 0) {
            builder.header("Range", "bytes=" + existing + "-");
        }
        MAIN.post(callback::onStart);
        client().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, new HttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (response.code() >= 300 || body == null) {
                        fail(callback, new HttpException(response.code(), response.message()));
                        return;
                    }
                    boolean append = existing > 0 && response.code() == 206;
                    File out = targetFile.isDirectory() ? new File(targetFile, fileName(response, "download")) : targetFile;
                    File parent = out.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    long current = append ? existing : 0;
                    long total = body.contentLength() < 0 ? -1 : body.contentLength() + current;
                    long lastReport = 0;
                    try (InputStream in = body.byteStream(); OutputStream os = new FileOutputStream(out, append)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            os.write(buf, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            // Progress goes out at most every 200 ms, plus once more after the
                            // last chunk. The callback's own reporting rate, which xUtils 2
                            // honours, is not consulted.
                            if (now - lastReport >= 200) {
                                lastReport = now;
                                loading(callback, total, current);
                            }
                        }
                    }
                    loading(callback, total, current);
                    if (autoRename && !targetFile.isDirectory()) {
                        String name = fileName(response, null);
                        if (name != null) {
                            File renamed = new File(out.getParentFile(), name);
                            if (!renamed.equals(out) && (renamed.delete() || !renamed.exists()) && out.renameTo(renamed)) {
                                out = renamed;
                            }
                        }
                    }
                    final ResponseInfo<File> info = new ResponseInfo<>(out);
                    MAIN.post(() -> callback.onSuccess(info));
                } catch (IOException e) {
                    fail(callback, new HttpException(e));
                }
            }
        });
    }

    private static void loading(final RequestCallBack<?> callback, final long total, final long current) {
        MAIN.post(() -> callback.onLoading(total, current, false));
    }

    private static void fail(final RequestCallBack<?> callback, final HttpException e) {
        MAIN.post(() -> callback.onFailure(e, e.getMessage()));
    }

    private static String fileName(Response response, String fallback) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            int i = disposition.indexOf("filename=");
            if (i >= 0) {
                String name = disposition.substring(i + 9).split(";")[0].trim().replace("\"", "");
                if (!name.isEmpty()) {
                    return name;
                }
            }
        }
        List<String> segments = response.request().url().pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return last.isEmpty() ? fallback : last;
    }

    private Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params) {
        HttpUrl base = HttpUrl.get(url);
        HttpUrl.Builder urlBuilder = base.newBuilder();
        if (params != null) {
            for (NameValuePair pair : params.getQueryStringParams()) {
                urlBuilder.addQueryParameter(pair.getName(), pair.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        if (method == HttpRequest.HttpMethod.POST) {
            RequestBody body;
            if (params != null && !params.getFileParams().isEmpty()) {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (RequestParams.FilePart part : params.getFileParams()) {
                    multipart.addFormDataPart(part.name, part.fileName,
                            RequestBody.create(MediaType.get("application/octet-stream"), part.file));
                }
                body = multipart.build();
            } else {
                body = RequestBody.create(null, new byte[0]);
            }
            builder.post(body);
        } else {
            builder.get();
        }
        return builder.build();
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(soTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(soTimeout, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(retryCount > 0)
                    .cookieJar(new StoreCookieJar())
                    .addInterceptor(chain -> {
                        String agent = userAgent;
                        Request request = chain.request();
                        return chain.proceed(agent == null ? request : request.newBuilder().header("User-Agent", agent).build());
                    })
                    .build();
        }
        return client;
    }

    // Hands cookies between OkHttp and the Apache CookieStore the app configured.
    private final class StoreCookieJar implements CookieJar {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            CookieStore store = cookieStore;
            if (store == null) {
                return;
            }
            for (Cookie c : cookies) {
                BasicClientCookie cookie = new BasicClientCookie(c.name(), c.value());
                cookie.setDomain(c.domain());
                cookie.setPath(c.path());
                cookie.setSecure(c.secure());
                if (c.persistent()) {
                    cookie.setExpiryDate(new Date(c.expiresAt()));
                }
                store.addCookie(cookie);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            CookieStore store = cookieStore;
            if (store == null) {
                return result;
            }
            Date now = new Date();
            for (org.apache.http.cookie.Cookie c : store.getCookies()) {
                if (c.isExpired(now) || (c.isSecure() && !url.isHttps()) || !domainMatches(c.getDomain(), url.host())) {
                    continue;
                }
                String path = c.getPath() == null || c.getPath().isEmpty() ? "/" : c.getPath();
                if (!url.encodedPath().startsWith(path)) {
                    continue;
                }
                try {
                    result.add(new Cookie.Builder().name(c.getName()).value(c.getValue() == null ? "" : c.getValue())
                            .domain(url.host()).path("/").build());
                } catch (RuntimeException ignored) {
                    // a name or value OkHttp cannot carry is left out
                }
            }
            return result;
        }

        private boolean domainMatches(String domain, String host) {
            // A stored cookie with no domain matches every host here and is sent with every
            // request, whereas Apache HttpClient's domain matching rejects a cookie whose domain
            // is null.
            if (domain == null || domain.isEmpty()) {
                return true;
            }
            String d = domain.startsWith(".") ? domain.substring(1) : domain;
            return host.equalsIgnoreCase(d) || host.toLowerCase().endsWith("." + d.toLowerCase());
        }
    }
}
