package com.library.employee.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.library.employee.view.EmployeeProgressDialog;

/** The app's web view: scripts and DOM storage on, links open in place, the loading dialog closes when a page ends. */
public class X5WebView extends com.tencent.smtt.sdk.WebView {
    private EmployeeProgressDialog dialog;

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    /** The dialog to close when the next page has loaded. */
    public void dialogStop(EmployeeProgressDialog dialog) {
        this.dialog = dialog;
    }
}
