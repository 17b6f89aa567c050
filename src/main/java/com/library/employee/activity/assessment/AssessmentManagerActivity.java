/*
 * Builds its layout in code: a bar of natural height over a WebView weighted to fill the rest. It
 * then configures the WebView and loads the page once. The back label and the system back key both
 * go through onBackPressed, and onDestroy releases the WebView.
 */
package com.library.employee.activity.assessment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.util.CookieUtlis;

/**
 * The assessment web pages: the "url" extra in a WebView under a title bar. The server's session
 * cookies go along when the page is on the server's host; back steps through the page history.
 */
public class AssessmentManagerActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 12 dp converted to pixels for the back label's padding; at density 3.0 that is 36 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(getResources().getColor(R.color.orangetext));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bar.addView(back);
        TextView title = new TextView(this);
        title.setText(getString(R.string.elder_pinggu_manager));
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        bar.addView(title);
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        webView = new WebView(this);
        // Height 0 with weight 1 makes the WebView take all the height left under the bar.
        root.addView(webView, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a WebViewClient set, links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        String host = url == null ? null : Uri.parse(url).getHost();
        // The hosts are compared ignoring case. A null url, a url with no host or any other host
        // skips the cookie step. The step runs before loadUrl so the first request already sees
        // what it sets.
        if (host != null && host.equalsIgnoreCase(Uri.parse(BaseConfig.SERVER_PATH).getHost())) {
            CookieUtlis.synCookies(this, url);
        }
        // Without a url nothing is loaded and the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources when the screen goes away.
        webView.destroy();
        super.onDestroy();
    }
}
