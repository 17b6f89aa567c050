/*
 * Shows a second-level web page for the sign-up or confirmation flow, taking the URL, optional
 * right button text and flow from the launching intent. Cookies and the activity bridge are set up
 * only when the URL begins with the server path. Page script can open a further level with
 * toActivityCon, close this screen with goBack, or return to the first-level screen with
 * goBackFirst. The right button and each start call page functions. Back, from the title bar or
 * the key, steps back through WebView history before closing.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.util.CookieUtlis;
import com.library.employee.view.EmployeeProgressDialog;

/**
 * 活动报名 二级页面
 */
public class EventRegistrationConActivity extends BaseActivity {

    private WebView mWebview_activity;
    private Context mContext;
    /**
     * Right button text. It becomes null when the extra is absent, because getStringExtra then
     * returns null.
     */
    private String mRightCon = "";
    private String mUrl;
    private EmployeeProgressDialog mDialog;
    /**
     * Set from the action: the one action means sign-up and anything else means confirmation. It
     * is passed to deeper screens and used by goBackFirst.
     */
    private boolean isActivitySignUp = true ;
    /**
     * Static reference to the most recently created instance, cleared in onDestroy only while it
     * still points to that instance.
     */
    private static Activity ACTIVITY;
    @Override
    protected void toRight() {
        // Passes the right button press to the page's onWebViewRightClick function.
        mWebview_activity.loadUrl("javascript:onWebViewRightClick()");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.activity_event_registration_con);
        mContext = this;
        ACTIVITY = this;
        if(intent!= null){
            mRightCon = (intent.getStringExtra("rightCon"));
            mUrl = (intent.getStringExtra("url"));
            if(TextUtils.equals(intent.getAction(),"com.eling.action.activity.one")){
                isActivitySignUp = true;
            }else{
                isActivitySignUp = false;
            }
        }
        setStyle();
        setRightCon(mRightCon);
        mDialog = EmployeeProgressDialog.newInstance("");
        mDialog.displayDialog(getSupportFragmentManager());
        mWebview_activity = (WebView) findViewById(R.id.id_webview_activity_con);
        initWebView();
    }

    private void initWebView() {
        WebSettings settings = mWebview_activity.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview_activity.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebview_activity.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mWebview_activity.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebview_activity.setVerticalScrollBarEnabled(false); //垂直不显示
        mWebview_activity.getSettings().setSupportZoom(true); //支持缩放
        mWebview_activity.getSettings().setBuiltInZoomControls(false);
        mWebview_activity.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        mWebview_activity.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        mWebview_activity.getSettings().setLoadWithOverviewMode(true);
        // Checked once, so the cookie sync and the bridge both depend on the same prefix test.
        boolean serverPage = isServerUrl(mUrl);
        if (serverPage) {
            CookieUtlis.synCookies(mContext,mUrl);
        }
        mWebview_activity.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mDialog.dismiss();
            }
        });

        if (serverPage) {
            // The activity object is exposed as activity only to pages under the server path.
            mWebview_activity.addJavascriptInterface(mContext, "activity");
        }
        mWebview_activity.loadUrl(mUrl);

        // Set after loadUrl. Only the last client passed to setWebViewClient is in effect, so this
        // one sets the title bar from the page's own title and dismisses the progress dialog.
        mWebview_activity.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                setTitle(view.getTitle());
                mDialog.dismiss();
            }
        });
    }

    /**
     * True only when url is non-null, the server path text is non-empty and url starts with it.
     * String.valueOf turns a null server path into the text null, so that case does not throw.
     */
    private boolean isServerUrl(String url) {
        String base = String.valueOf(BaseConfig.SERVER_PATH);
        return url != null && !TextUtils.isEmpty(base) && url.startsWith(base);
    }

    @JavascriptInterface
    public void goBack() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });

    }

    @JavascriptInterface
    public void goBackFirst() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext,EventRegistrationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if(isActivitySignUp){
                    intent.setAction("com.eling.action.activity.signup");
                }else{
                    intent.setAction("com.eling.action.activity.confirm");
                }
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Calls the page's onWebViewShow function on every start, including returns from a deeper
        // screen.
        mWebview_activity.loadUrl("javascript:onWebViewShow()");
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if a newer instance has not replaced it.
        if (ACTIVITY == this) {
            ACTIVITY = null;
        }
        super.onDestroy();
    }

    @JavascriptInterface
    public void toActivityCon(String data,String rightCon) {
        final String url = data;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(mContext,EventRegistrationConActivity.class);
                intent.putExtra("url", url);
                if(!TextUtils.isEmpty(rightCon) && !TextUtils.equals(rightCon,"undefined")){
                    intent.putExtra("rightCon", rightCon);
                }
                intent.setAction(isActivitySignUp ? "com.eling.action.activity.one" : "com.eling.action.activity.two");
                startActivity(intent);
            }
        });
    }
    @Override
    protected void back() {
        // Title bar back steps back in page history first and closes the screen only when there is
        // no history left.
        if (mWebview_activity.canGoBack()) {
            mWebview_activity.goBack();
        } else {
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like the title bar back. Other keys return false without
        // calling the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 监听返回键
            if (mWebview_activity.canGoBack()) {
                mWebview_activity.goBack();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void dateLeft(String left_date) {

    }

    @Override
    protected void dateRight(String right_date) {

    }
}
