/*
 * Image downloader for Universal Image Loader that adds the stored session headers to every HTTP
 * connection it opens.
 */
package com.library.employee.util;

import android.content.Context;
import android.text.TextUtils;

import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Image downloader that sends the stored login session (cookies and user agent) with each image
 * request, so images behind the login load.
 */
public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection conn = super.createConnection(url, extra);
        String cookie1 = CelerySpUtils.getString("Cookie1");
        String cookie2 = CelerySpUtils.getString("Cookie2");
        String userAgent = CelerySpUtils.getString("UserAgent");
        if (!TextUtils.isEmpty(cookie1)) {
            // Example: Cookie1 "a=1" and Cookie2 "b=2" give "a=1;b=2". A Cookie2 without a Cookie1
            // is never sent.
            conn.setRequestProperty("Cookie", TextUtils.isEmpty(cookie2) ? cookie1 : cookie1 + ";" + cookie2);
        }
        // An empty stored user agent leaves the connection's default in place.
        if (!TextUtils.isEmpty(userAgent)) {
            conn.setRequestProperty("User-Agent", userAgent);
        }
        return conn;
    }
}
