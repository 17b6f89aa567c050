/*
 * Hosts a server web page in a WebView and lets that page open native screens through JavaScript.
 * onCreate reads the relative PATH and TITLE extras, syncs cookies for the full URL and shows a
 * progress dialog, then initWebView configures the view and loads the page. onPageFinished closes
 * the dialog. Link clicks go through handleUrl, and the page calls toActivityCon on the object
 * registered as activity. onStart calls the page's onWebViewShow function each time the screen is
 * shown.
 */
package com.library.employee;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.library.employee.activity.MemberContentActivity;
import com.library.employee.activity.SubsidyConActivity;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.util.CookieUtlis;
import com.library.employee.view.EmployeeProgressDialog;

/**
 * 讨论补贴有关功能，页面通讯采用js
 *
 */
public class SubsidyActivity extends BaseActivity {

    private Context mContext;
    private WebView mWebSubsidy;
    private String mPath;
    private EmployeeProgressDialog mDialog;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subsidy);
        Intent intent = getIntent();
        mContext = this;
        if (intent != null){
            // PATH is appended to the server base, and cookies are synced for that full URL before
            // initWebView loads it, so the page request carries them.
            mPath = BaseConfig.SERVER_PATH + intent.getStringExtra("PATH");
            CookieUtlis.synCookies(mContext, mPath);
            mTitle = intent.getStringExtra("TITLE");
        }

        mDialog = EmployeeProgressDialog.newInstance("");
        mDialog.displayDialog(getSupportFragmentManager());

        setStyle();
        setTitle(mTitle);
        // The 新增 right control is set only when the title equals the subsidy string resource.
        if (TextUtils.equals(mTitle, getString(R.string.subsidy))) {
            setRightCon("新增");
        }

        initView();
    }

    private void initView() {
        mWebSubsidy = (WebView) findViewById(R.id.webView_subsidy);
        initWebView();
    }

    private void initWebView() {
        WebSettings webviewsettings = mWebSubsidy.getSettings();
        webviewsettings.setJavaScriptEnabled(true);//设为true表示支持JavaScript脚本
        webviewsettings.setDomStorageEnabled(true);
        webviewsettings.setGeolocationEnabled(true);

        webviewsettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置 缓存模式

        // 不支持长按
        mWebSubsidy.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling does not run.
                return true;
            }

        });

        // 关闭页面自身跳转
        mWebSubsidy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(view, url);
            }

        });
        // 取消滚动条
        mWebSubsidy.setHorizontalScrollBarEnabled(false);
        mWebSubsidy.setVerticalScrollBarEnabled(false);

        // 是否支持文件缩放变换
        mWebSubsidy.getSettings().setSupportZoom(true);
        // 是否使用内置图文件缩放方式
        mWebSubsidy.getSettings().setBuiltInZoomControls(false);

        // 是否置宽视窗 true
        mWebSubsidy.getSettings().setUseWideViewPort(true);
        // 适应布局算法日
        mWebSubsidy.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 是否更改为概览模式日
        mWebSubsidy.getSettings().setLoadWithOverviewMode(true);

        // Routes link navigation through handleUrl and closes the progress dialog opened in
        // onCreate when a page finishes loading.
        mWebSubsidy.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mDialog.dismiss();
            }
        });

        // Exposes this activity to page JavaScript under the name activity, so the page can call
        // its @JavascriptInterface methods such as toActivityCon.
        mWebSubsidy.addJavascriptInterface(mContext, "activity");

        mWebSubsidy.loadUrl(mPath);
    }

    /**
     * Always returns true, so the WebView never navigates by itself: same-server URLs are loaded
     * into this view, and any other URL is offered to the system as ACTION_VIEW. If no app handles
     * it, the exception is only logged and the page stays put.
     */
    private boolean handleUrl(WebView view, String url) {
        if (isServerUrl(url)) {
            view.loadUrl(url);
            return true;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean isServerUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri server = Uri.parse(BaseConfig.SERVER_PATH);
        return target.getScheme() != null
                && target.getHost() != null
                && target.getScheme().equalsIgnoreCase(server.getScheme())
                && target.getHost().equalsIgnoreCase(server.getHost())
                && target.getPort() == server.getPort();
    }

    /**
     * JavaScript calls arrive off the UI thread, so starting the screen is posted with
     * runOnUiThread. rightCon is passed on only when it is non-empty and not the literal text
     * undefined.
     */
    @JavascriptInterface
    public void toActivityCon(final String url, final String rightCon) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext,SubsidyConActivity.class);
                intent.putExtra("URL",url);
                if (TextUtils.isEmpty(rightCon) || TextUtils.equals(rightCon,"undefined")){

                }else {
                    intent.putExtra("rightCon",rightCon);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void back() {
        // Steps back through page history first and finishes the activity only when there is none
        // left.
        if (mWebSubsidy.canGoBack()) {
            mWebSubsidy.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void toRight() {
        Intent intent = new Intent(mContext, MemberContentActivity.class);
        intent.setAction("com.eling.action.activity.subsidy");
        intent.putExtra("IS_MEMBER_ITME", false);
        startActivity(intent);
    }

    @Override
    protected void dateLeft(String date) {
    }

    @Override
    protected void dateRight(String date) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the first one right after onCreate, and calls
        // onWebViewShow in the current page, for example when returning from SubsidyConActivity.
        mWebSubsidy.loadUrl("javascript:onWebViewShow()");
    }

}
