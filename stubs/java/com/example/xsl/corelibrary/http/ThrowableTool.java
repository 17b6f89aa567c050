// Replacement for the maker's corelibrary (http.ThrowableTool), written from this app's calls.
package com.example.xsl.corelibrary.http;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ThrowableTool {
    /** A message for the user describing why a request failed. */
    public static String backMsg(Throwable e) {
        if (e instanceof HttpException) return "服务器异常(" + ((HttpException) e).code() + ")";
        if (e instanceof SocketTimeoutException) return "网络连接超时，请稍后重试";
        if (e instanceof ConnectException || e instanceof UnknownHostException) return "网络连接失败，请检查网络";
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof IllegalStateException) {
            return "数据解析错误";
        }
        return e == null || e.getMessage() == null ? "未知错误" : e.getMessage();
    }
}
