/*
 * Runs a multipart upload off the calling thread by passing its constructor values to
 * RequestManager.connectionFilePostMsg, which reports to the given IResponseParser through xUtils
 * callbacks. params must be null or a HashMap because that method casts it.
 */
package com.library.employee.net;

import android.content.Context;

import com.example.xsl.corelibrary.utils.L;

import java.io.File;
import java.util.Map;

/**
 * 提交文件的线程类封装
 *
 */
public class SubmitThread extends Thread {
    private Context activity;
    private String url;
    private Map<String, String> params;
    private Map<String, File> files;
    private IResponseParser iresponseParser;

    public SubmitThread(Context activity,
                        String url,
                        Map<String, String> params,
                        Map<String, File> files,
                        IResponseParser iresponseParser) {
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.files = files;
        this.iresponseParser = iresponseParser;
    }

    @Override
    public void run() {
        // Thread.run does nothing here because no Runnable is passed, so only the upload call
        // below matters.
        super.run();
        L.e("请求地址：" + url);
        RequestManager.connectionFilePostMsg(activity, url, params, files,
                iresponseParser);
    }
}
