/*
 * Shows a ranking page inside an X5WebView, using a title and URL passed in the Intent. The title
 * "大屏" switches to a special mode that hides the header bar and uses rankingUrl as a complete
 * address. Any other title joins rankingUrl onto BaseConfig.SERVER_PATH. Cookies are synced only
 * when the final URL's host matches the server's host. The header back button and the hardware
 * back key both step back through web history before finishing.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.util.CookieUtlis;
import com.library.employee.util.X5WebView;
import com.library.employee.view.EmployeeProgressDialog;

public class RankingActivity extends FragmentActivity {
    private ImageView id_back_btn_device_ranking;
    private TextView home_service_title_device_ranking;
    private EmployeeProgressDialog dialog;
    private String title;
    private String rankingUrl;
    private X5WebView webView_ranking;
    private RelativeLayout linearlayout_biaoti_device_ranking;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        dialog = EmployeeProgressDialog.newInstance("");
        // The dialog is shown before the view is built and is later passed to the web view through
        // dialogStop.
        dialog.displayDialog(getSupportFragmentManager());
        Intent intent = getIntent();
        // The title is dereferenced below, so the Intent must supply it.
        title = intent.getStringExtra("title");
        rankingUrl = intent.getStringExtra("rankingUrl");
        initView();
    }

    private void initView() {
        linearlayout_biaoti_device_ranking = (RelativeLayout) findViewById(R.id.linearlayout_biaoti_device_ranking);
        id_back_btn_device_ranking = (ImageView) findViewById(R.id.id_back_btn_device_ranking);
        home_service_title_device_ranking = (TextView) findViewById(R.id.home_service_title_device_ranking);
        webView_ranking = (X5WebView) findViewById(R.id.webView_ranking);
        home_service_title_device_ranking.setText(title);
        id_back_btn_device_ranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (webView_ranking.canGoBack()) {
                    webView_ranking.goBack();
                } else {
                    finish();
                }
            }
        });
        // The "大屏" title hides the whole header, including its back button, so only the hardware
        // back key is left to navigate.
        if (title.equals("大屏")) {
            linearlayout_biaoti_device_ranking.setVisibility(View.GONE);
        }
        initWebView();
    }

    private void initWebView() {
        webView_ranking.setHorizontalScrollBarEnabled(false);
        webView_ranking.setVerticalScrollBarEnabled(false);
        String url = "";
        if (title.equals("大屏")) {
            // In the "大屏" mode rankingUrl is used as given; otherwise it is treated as a path and
            // added straight onto SERVER_PATH with no separator.
            url = rankingUrl;
        } else {
            url = BaseConfig.SERVER_PATH + this.rankingUrl;
        }
        // Cookies are synced only for URLs on the server's own host, so a full URL pointing to a
        // different host gets no session cookies.
        if (isServerUrl(url)) {
            CookieUtlis.synCookies(this, url);
        }
        webView_ranking.dialogStop(dialog);
        webView_ranking.loadUrl(url);
    }

    private boolean isServerUrl(String url) {
        if (url == null) {
            return false;
        }
        // Hosts are compared case-insensitively; a URL that parses with no host gives null, so it
        // is not treated as the server URL.
        String host = Uri.parse(url).getHost();
        String serverHost = Uri.parse(BaseConfig.SERVER_PATH).getHost();
        return host != null && host.equalsIgnoreCase(serverHost);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches the header back button: step back through the page history if possible,
        // otherwise close; returning true consumes the key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (webView_ranking.canGoBack()) {
                webView_ranking.goBack();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }
}
