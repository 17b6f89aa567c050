/*
 * Builds a screen in code with a title text above a WebView that fills the rest, then loads the
 * requested page once.
 */
package com.library.employee.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 网页展示：extras "title" 与 "url"（服务协议、隐私政策）。
 */
public class H5LoadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextSize(18);
        // The padding is 24 raw pixels, not dp, so it looks smaller on denser screens.
        title.setPadding(24, 24, 24, 24);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        layout.addView(title);
        // -1 is MATCH_PARENT in both directions, so the WebView takes the space left below the
        // title.
        layout.addView(webView, new LinearLayout.LayoutParams(-1, -1));
        setContentView(layout);
        String url = getIntent().getStringExtra("url");
        // With no url extra the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
