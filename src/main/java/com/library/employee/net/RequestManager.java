/*
 * Wraps the shared xUtils HttpUtils client for form requests, multipart uploads and file
 * downloads, reporting results through IResponseParser. getDefault turns parameter maps into
 * name-value pairs, which are always added as query-string parameters. The two request methods
 * check connectivity first and report 101 when offline. On failure they read an "exMessage" from a
 * server exception body and, when it parses as UpdateAppBean, open ForceUpdateActivity with its
 * version, URL and comment. On success requestXutils also saves session cookies and pushes them
 * with the User-Agent into CoreLibrary headers, and both send the user to LoginActivity when a
 * protected URL returns the login page.
 */
package com.library.employee.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.xsl.corelibrary.CoreLibrary;
import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.example.xsl.corelibrary.utils.L;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.activity.ForceUpdateActivity;
import com.library.employee.activity.LoginActivity;
import com.library.employee.activity.MainActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.UpdateAppBean;
import com.library.employee.util.HttpUtilsWrapper;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.NetWorkUtil;
import com.library.employee.util.ShareImpel;
import com.library.employee.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;

/**
 * 信息请求管理类
 */
public class RequestManager {


    /**
     * Set true by DownloadThread's onStart and false when that download succeeds or fails; this
     * class only declares it.
     */
    public static boolean isDownload = false;//区分请求是否是下载

    /**
     * 解析得到的结果
     *
     * @param activity       上下文对象
     * @param url            请求地址
     * @param params         参数
     * @param httpMethod     参数提交模式
     * @param responseParser 结果处理器
     */
    public void requestXutils(final Context activity, final String url,
                              HashMap<String, String> params, HttpRequest.HttpMethod httpMethod,
                              final IResponseParser responseParser) {
        // The cast succeeds only for an Activity; a service or application context leaves null,
        // which later decides the login intent flags and whether the caller is finished.
        Activity finalActivitys = null;
        try {
            finalActivitys = (Activity) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
            finalActivitys = null;
        }
        final Activity finalActivitys2 = finalActivitys;
        L.e("请求地址：" + url);
        // Builds a "key= value" line per parameter for the log only; it is not part of the
        // request.
        StringBuffer postParams = new StringBuffer("");
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {

                postParams.append(key + "= " + params.get(key));

                postParams.append("\n");
            }
        }
        L.i("请求参数" + postParams.toString());

        // httpMethod 请求类型
        List<NameValuePair> nameValuePairs = null;

        // getDefault returns an empty list for a null map, so a null params still sends a request,
        // just without parameters.
        nameValuePairs = getDefault(params);

        RequestParams rparams = new RequestParams();
        // Parameters go on the query string whatever the method, so a POST carries them in the URL
        // too.
        rparams.addQueryStringParameter(nameValuePairs);
        // When offline the parser gets onError(101) at once on the calling thread and no request
        // is sent.
        if (NetWorkUtil.isNetworkConnected(activity)) {
            HttpUtilsWrapper.getHttpUtils().send(httpMethod, url, rparams,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            LogUtil.e("<---failedreuslt---->" + arg1
                                    + arg0.getStackTrace()[0]);
                            LogUtil.e("arg0.getStackTrace() == "
                                    + arg0.getStackTrace());
                            // The parser's onError runs before the body is inspected, so it fires
                            // even when an update screen opens afterwards.
                            responseParser.onError(arg0.getExceptionCode());
                            final String msg = arg0.getMessage();
                            // Only messages containing "stackTrace" are treated as a server
                            // exception body carrying an exMessage field.
                            if (!TextUtils.isEmpty(msg) && msg.contains("stackTrace")) {
                                String exMessage = null;
                                try {
                                    exMessage = JsonUtils.getFieldValue(msg, "exMessage");
                                    if (msg.contains("BusinessException")) {
                                        // The business-exception toast is skipped for the "already
                                        // latest version" message and when exMessage starts with
                                        // {"app":, the shape of an update payload.
                                        if (!msg.contains("已经是最新版本!") && !exMessage.startsWith("{\"app\":"))
                                        ToastUtils.getInstance().showToast(exMessage);
                                    }
                                    // Any non-empty exMessage is parsed as UpdateAppBean; text
                                    // that is not a JSON object makes Gson throw
                                    // JsonSyntaxException, caught below, so no update screen
                                    // opens.
                                    if (!TextUtils.isEmpty(exMessage)) {
                                        LogUtil.e("exMessage===" + exMessage);

                                        UpdateAppBean updateAppBean = JsonUtils.getGson().fromJson(exMessage, new TypeToken<UpdateAppBean>() {
                                        }.getType());
                                        String downloadUrl = updateAppBean.getUrl();
                                        Intent intent = new Intent(activity, ForceUpdateActivity.class);
                                        // NEW_TASK lets the update screen start from a service or
                                        // application context as well as from an Activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("version", updateAppBean.getVersion());
                                        intent.putExtra("downloadUrl", updateAppBean.getUrl());
                                        intent.putExtra("comment", updateAppBean.getComment());
                                        LogUtil.e("downloadUrl=" + downloadUrl);
                                        activity.startActivity(intent);
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onSuccess(
                                ResponseInfo<String> arg0) {
                            L.e("返回结果：" + arg0.result);
                            // Reads cookies from the shared client's store, the same one every
                            // request through HttpUtilsWrapper uses.
                            CookieStore cookieStore = HttpUtilsWrapper
                                    .getHttpUtils().getConfigCookieStore();
                            if (cookieStore != null) {

                                List<Cookie> cookies = cookieStore.getCookies();
                                L.e("cookies: " + cookies.size());
                                // Cookie1 is saved as "name=value" from the first cookie in the
                                // store.
                                if (cookies.size() >= 1) {
                                    Cookie cookie = cookies.get(0);
                                    String cookie1 = cookie.getName() + "="
                                            + cookie.getValue();
                                    CelerySpUtils.putString("Cookie1", cookie1);
                                }
                                // Two or more cookies save the second as Cookie2; exactly one
                                // clears Cookie2 so an old second cookie is not resent; none
                                // leaves both saved values as they were.
                                if (cookies.size() >= 2) {
                                    Cookie cookie2 = cookies.get(1);
                                    String cookie2s = cookie2.getName() + "="
                                            + cookie2.getValue();
                                    CelerySpUtils.putString("Cookie2", cookie2s);
                                } else if (cookies.size() == 1) {
                                    CelerySpUtils.putString("Cookie2", "");
                                }

                                // Headers are rebuilt from the saved preferences rather than the
                                // store, so values saved by an earlier response still apply when
                                // the store is empty.
                                Map<String, String> headers = new HashMap<>();
                                String cookie1 = CelerySpUtils.getString("Cookie1");
                                String cookie2 = CelerySpUtils.getString("Cookie2");
                                String userAgent = CelerySpUtils.getString("UserAgent");
                                L.e("获取到的cookie：" + (CeleryToolsUtils.isEmpty(cookie1) ? "" : "***")
                                        + "\n UserAgent：" + userAgent
                                );
                                // A missing Cookie1 or UserAgent counts as logged out: toast, open
                                // login, finish MainActivity and the caller, and return so
                                // onSuccess is never called.
                                if (CeleryToolsUtils.isEmpty(cookie1) || CeleryToolsUtils.isEmpty(userAgent)) {
                                    ToastUtils.getInstance().showToast(activity.getString(R.string.logout));
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    // A service or application context needs a new task to start the login screen.
                                    intent.setFlags(finalActivitys2 == null ? Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK : Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    activity.startActivity(intent);
                                    if (MainActivity.class != null && MainActivity.activity != null) {
                                        MainActivity.activity.finish();
                                        if (finalActivitys2 != null) finalActivitys2.finish();
                                    }

                                    return;
                                }
                                if (!TextUtils.isEmpty(cookie1)) {
                                    // Example: Cookie1 "A=1" and Cookie2 "B=2" give the cookie
                                    // header "A=1;B=2"; an empty Cookie2 gives just "A=1".
                                    headers.put("cookie", CeleryToolsUtils.isEmpty(cookie2) ? cookie1 : cookie1 + ";" + cookie2);
                                    headers.put("User-Agent", userAgent);
                                }
                                // CoreLibrary gets new headers only when the cookie store exists;
                                // with no store its earlier headers stay.
                                CoreLibrary.initHeaders(headers);
                            }

                            // Parameter, logout and login URLs are left out because their
                            // responses may legitimately contain the login page.
                            if (!url.equals(BaseConfig.PARMETER()) && !url.equals(BaseConfig.LOGOUT()) && !url.equals(BaseConfig.LOGIN())) {
                                // A protected URL that returns an HTML page titled 登录 means the
                                // session expired, so the user is sent to login instead of the
                                // parser.
                                if (arg0.result.contains("<title>登录</title>")) {
                                    ToastUtils.getInstance().showToast(activity.getString(R.string.logout));
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    // A service or application context needs a new task to start the login screen.
                                    intent.setFlags(finalActivitys2 == null ? Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK : Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    activity.startActivity(intent);
                                    if (MainActivity.class != null && MainActivity.activity != null) {
                                        MainActivity.activity.finish();
                                        if (finalActivitys2 != null) finalActivitys2.finish();
                                    }
                                    return;
                                }
                            }

                            // Reached only when the session checks pass or the store was null and
                            // the URL is excluded or the body is not the login page.
                            responseParser.onSuccess(arg0.result);

                        }
                    });
        } else {
            responseParser.onError(101);
        }

    }


    /**
     * Works like requestXutils but without request logging or cookie and header capture, and shows
     * every business-exception toast without the version filters.
     */
    public void requestXutilsHaveFailure(final Context activity, final String url,
                                         HashMap<String, String> params, HttpRequest.HttpMethod httpMethod,
                                         final IResponseParser responseParser) {
        Activity finalActivitys = null;
        try {
            finalActivitys = (Activity) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
            finalActivitys = null;
        }
        final Activity finalActivitys2 = finalActivitys;
        List<NameValuePair> nameValuePairs = null;

        nameValuePairs = getDefault(params);

        RequestParams rparams = new RequestParams();
        rparams.addQueryStringParameter(nameValuePairs);
        if (NetWorkUtil.isNetworkConnected(activity)) {
            HttpUtilsWrapper.getHttpUtils().send(httpMethod, url, rparams,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            LogUtil.e("<---failedreuslt---->" + arg1
                                    + arg0.getStackTrace()[0]);
                            LogUtil.e("arg0.getStackTrace() == "
                                    + arg0.getStackTrace());
                            responseParser.onError(arg0.getExceptionCode());
                            final String msg = arg0.getMessage();
                            if (!TextUtils.isEmpty(msg) && msg.contains("stackTrace")) {
                                String exMessage = null;
                                try {
                                    exMessage = JsonUtils.getFieldValue(msg, "exMessage");
                                    if (msg.contains("BusinessException")) {
                                        // Unlike requestXutils, the toast shows for every
                                        // BusinessException, including update payloads and the
                                        // latest-version message.
                                        ToastUtils.getInstance().showToast(exMessage);
                                    }
                                    if (!TextUtils.isEmpty(exMessage)) {
                                        LogUtil.e("exMessage===" + exMessage);

                                        UpdateAppBean updateAppBean = JsonUtils.getGson().fromJson(exMessage, new TypeToken<UpdateAppBean>() {
                                        }.getType());
                                        String downloadUrl = updateAppBean.getUrl();
                                        Intent intent = new Intent(activity, ForceUpdateActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("version", updateAppBean.getVersion());
                                        intent.putExtra("downloadUrl", updateAppBean.getUrl());
                                        intent.putExtra("comment", updateAppBean.getComment());
                                        LogUtil.e("downloadUrl=" + downloadUrl);
                                        activity.startActivity(intent);
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onSuccess(
                                ResponseInfo<String> arg0) {
                            Log.e("返回json：", arg0.result);
                            // Same expiry check as requestXutils: the three excluded URLs never
                            // redirect to login.
                            if (!url.equals(BaseConfig.PARMETER()) && !url.equals(BaseConfig.LOGOUT()) && !url.equals(BaseConfig.LOGIN())) {
                                if (arg0.result.contains("<title>登录</title>")) {
                                    ToastUtils.getInstance().showToast(activity.getString(R.string.logout));
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    // A service or application context needs a new task to start the login screen.
                                    intent.setFlags(finalActivitys2 == null ? Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK : Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    activity.startActivity(intent);
                                    if (MainActivity.class != null && MainActivity.activity != null) {
                                        MainActivity.activity.finish();
                                        if (finalActivitys2 != null) finalActivitys2.finish();
                                    }
                                    return;
                                }
                            }
                            // The raw response string goes to the parser unchanged.
                            responseParser.onSuccess(arg0.result);
                        }
                    });
        } else {
            responseParser.onError(101);
        }
    }

    /**
     * Clears this app's stored data through ShareImpel.
     */
    public static void setClear(Context context) {
        ShareImpel.setClear(context);
    }

    /**
     * Converts the map to name-value pairs in HashMap iteration order; the caught
     * NullPointerException turns a null map into an empty list.
     */
    public static List<NameValuePair> getDefault(HashMap<String, String> params) {
        List<NameValuePair> nameValuePairs;
        nameValuePairs = new ArrayList<NameValuePair>();
        try {
            for (String key : params.keySet()) {
                nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
            }
        } catch (NullPointerException e) {
        }
        return nameValuePairs;
    }


    /**
     * Sends a multipart POST with no connectivity or session checks; the parser hears of success
     * or failure only through xUtils callbacks.
     */
    public static void connectionFilePostMsg(final Context context, final String url,
                                             Map<String, String> params, Map<String, File> files,
                                             final IResponseParser iResponseParser) {

        RequestParams requestParams = new RequestParams();
        if (files != null) {
            Set set = files.entrySet();
            Iterator iter = set.iterator();
            while (iter.hasNext()) {
                Entry entry = (Entry) iter.next();
                String key = (String) entry.getKey();
                File value = (File) entry.getValue();
                LogUtil.i("key == " + key + "value.getName() == " + value.getName());
                // Each file becomes a body part under its map key, named after the file itself.
                requestParams.addBodyParameter(key, value, value.getName());
            }
        }

        // The cast needs params to be null or a HashMap; any other Map type throws
        // ClassCastException here.
        List<NameValuePair> nameValuePairs = getDefault((HashMap<String, String>) params);

        requestParams.addQueryStringParameter(nameValuePairs);

        // Text parameters stay on the query string while files go in the body.
        HttpUtilsWrapper.getHttpUtils().send(HttpRequest.HttpMethod.POST,
                url, requestParams, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        iResponseParser.onSuccess(responseInfo.result);

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The parser is told of the error before the update check, as in
                        // requestXutils.
                        iResponseParser.onError(error.getExceptionCode());
                        final String msg1 = error.getMessage();
                        if (!TextUtils.isEmpty(msg1) && msg1.contains("stackTrace")) {
                            String exMessage = null;
                            try {
                                exMessage = JsonUtils.getFieldValue(msg1, "exMessage");
                                if (msg1.contains("BusinessException")) {
                                    // Every BusinessException message is shown as a toast, with no
                                    // version filter.
                                    ToastUtils.getInstance().showToast(exMessage);
                                }
                                if (!TextUtils.isEmpty(exMessage)) {
                                    LogUtil.e("exMessage===" + exMessage);

                                    UpdateAppBean updateAppBean = JsonUtils.getGson().fromJson(exMessage, new TypeToken<UpdateAppBean>() {
                                    }.getType());
                                    String downloadUrl = updateAppBean.getUrl();
                                    Intent intent = new Intent(context, ForceUpdateActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("version", updateAppBean.getVersion());
                                    intent.putExtra("downloadUrl", updateAppBean.getUrl());
                                    intent.putExtra("comment", updateAppBean.getComment());
                                    LogUtil.e("downloadUrl=" + downloadUrl);
                                    context.startActivity(intent);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                        }
                        // The xUtils failure text is logged last, after any update screen has been
                        // started.
                        LogUtil.d(msg);
                    }
                });
    }

    /**
     * 下载文件
     *
     * @param context       上下文对象
     * @param downloadUrl   下载文件的url
     * @param mDestFileDir  保存文件的目录
     * @param callBackAdock 回调
     */
    public static void downloadFileRequest(Context context, String downloadUrl, final String mDestFileDir, RequestCallBack<File> callBackAdock) {

        // When offline this returns without calling any callback, so DownloadThread gets neither
        // progress nor failure.
        if (NetWorkUtil.isNetworkConnected(context)) {
            HttpUtils httpUtils = HttpUtilsWrapper.getHttpUtils();
            // The two true flags are xUtils' autoResume and autoRename: continue a partial file
            // and take the saved name from the server response.
            httpUtils.download(downloadUrl, mDestFileDir, true, true, callBackAdock);
        }
    }
}
