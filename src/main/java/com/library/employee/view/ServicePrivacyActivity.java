/*
 * Shows an HTML file bundled in the app's assets inside a WebView under a toolbar title. init
 * reads the "title" and "fileName" intent extras, configures the WebView, reads the whole asset
 * into one string with getFromAssets and loads it as inline HTML. Tapped links load back into the
 * same WebView and build up its history, and the back key walks that history before the default
 * back handling runs.
 */
package com.library.employee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.xsl.corelibrary.CeleryBaseActivity;
import com.library.employee.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ServicePrivacyActivity extends CeleryBaseActivity{
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_privacy);
        init();
    }

    private void init() {
        mWebView = (WebView) findViewById(R.id.webView);
        toolBarInit();
        String title = getIntent().getStringExtra("title");
        // An asset path relative to the assets folder; if the file is missing or unreadable,
        // getFromAssets returns an empty string and the page is blank instead of the activity
        // failing.
        String filePath = getIntent().getStringExtra("fileName");
        navTitleText.setText(title);
        initWebView();
        String dada = getFromAssets(this,filePath);
        // The base and history URLs are null, so the content is loaded as about:blank and relative
        // links or images in the HTML have no folder to resolve against.
        mWebView.loadDataWithBaseURL(null, dada, "text/html", "utf-8", null);
    }

    /**
     * 初始化webView的方法
     */
    private void initWebView() {
        // Turns on hardware acceleration for the whole window of this activity, not only for the
        // WebView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);  //允许加载js
        webSettings.setSupportZoom(true); //允许缩放
        webSettings.setUseWideViewPort(false);  //不能双击放大充满屏幕
        webSettings.setLoadWithOverviewMode(false); //WebView会加载自身所能容纳的内容
        webSettings.setJavaScriptEnabled(true); // 设置支持JavaScript脚本
        webSettings.setBuiltInZoomControls(false);//不显示webview缩放按钮
        webSettings.setSupportZoom(true);//触摸放大缩小
        mWebView.setWebViewClient(new WebViewClient() {
            //页面开始加载时调用
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("PageStarted", "url--->" + url);
                Log.e("PageStarted", "view--getTitle->" + view.getTitle());
                Log.e("PageStarted", "view--->" + view.getUrl());

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//过程监听
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to another app, and each such load adds a history entry
                // that onKeyDown can step back through.
                mWebView.loadUrl(url);//在webview 中加载页面
                Log.e("OverrideUrlLoad", "url--->" + url);
                Log.e("OverrideUrlLoad", "view--getTitle->" + view.getTitle());
                Log.e("OverrideUrlLoad", "view--->" + view.getUrl());
                return true;
            }

            //页面加载结束的时候调用
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("PageFinished", "url--->" + url);
                Log.e("PageFinished", "view--getTitle->" + view.getTitle());
                Log.e("PageFinished", "view--->" + view.getUrl());
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }
        });
    }
    /**
     * Returns the asset's text, or an empty string if opening or reading throws, so the caller
     * never gets null. The finally block closes the reader on both paths; if open itself throws,
     * bufReader is still null and nothing is closed.
     */
    private String getFromAssets(Context context,String fileName){
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader( context.getResources().getAssets().open(fileName) );
            bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            // Lines are joined with no separator, so line breaks are lost: a file with "<p>a" and
            // "b</p>" on two lines becomes "<p>ab</p>".
            while((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
    /**
     * 监听物理按键处理网页的返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while the WebView has history. After one tapped link, the
        // first press returns to the asset page and the second goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
