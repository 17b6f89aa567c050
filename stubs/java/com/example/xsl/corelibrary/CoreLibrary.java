// Replacement for the maker's corelibrary (CoreLibrary), written from this app's calls.
package com.example.xsl.corelibrary;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.xsl.corelibrary.http.onResponseBodyInterceptorListener;
import com.example.xsl.corelibrary.utils.CeleryDisplayUtils;
import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.example.xsl.corelibrary.utils.L;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CoreLibrary {
    public static Context AtContext;
    private static final CoreLibrary INSTANCE = new CoreLibrary();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile Map<String, String> headers = Collections.emptyMap();
    private static volatile onResponseBodyInterceptorListener bodyListener;
    private static String baseUrl;
    private static Retrofit retrofit;

    public static CoreLibrary init(Application application, boolean debug) {
        AtContext = application;
        L.isDebug = debug;
        // a new start of the app: nothing is kept from an earlier one in this process
        synchronized (CoreLibrary.class) {
            retrofit = null;
        }
        headers = Collections.emptyMap();
        bodyListener = null;
        CeleryDisplayUtils.width = application.getResources().getDisplayMetrics().widthPixels;
        CeleryDisplayUtils.height = application.getResources().getDisplayMetrics().heightPixels;
        return INSTANCE;
    }

    /** Screen-size adaptation of CeleryBaseActivity; the app turns it off and none is done here. */
    public CoreLibrary celeryBaseActivityAutoSize(boolean enable) {
        return this;
    }

    public CoreLibrary baseUrl(String url) {
        baseUrl = url;
        return this;
    }

    public static void initHeaders(Map<String, String> map) {
        headers = map == null ? Collections.<String, String>emptyMap() : new LinkedHashMap<>(map);
    }

    public static void setResponseBodyInterceptor(onResponseBodyInterceptorListener listener) {
        bodyListener = listener;
    }

    /** Built on first use; a stored sp_celery_base_url wins over baseUrl(...). */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            String url = CelerySpUtils.getString("sp_celery_base_url");
            if (!CeleryToolsUtils.isBaseUrl(url)) url = baseUrl;
            if (url == null) throw new IllegalStateException("CoreLibrary.init(...).baseUrl(...) not called");
            if (!url.endsWith("/")) url = url + "/";
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            return intercept0(chain);
                        }
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            MAIN.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static Response intercept0(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) builder.header(e.getKey(), e.getValue());
        }
        Response response = chain.proceed(builder.build());
        final onResponseBodyInterceptorListener listener = bodyListener;
        if (listener != null && response.body() != null) {
            final String uri = response.request().url().toString();
            final String head = response.headers().toString();
            final String body = response.peekBody(4L * 1024 * 1024).string();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.responseBody(uri, head, body);
                }
            });
        }
        return response;
    }
}
