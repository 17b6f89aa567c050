/*
 * Shows one of two server-hosted web pages, activity sign-up or activity confirmation, in a
 * JavaScript-enabled WebView, chosen by the launching intent's action. Cookies are synced for the
 * page URL before it loads, and a progress dialog stays up until a page finishes. The activity
 * object is exposed to page script as activity. When the page calls toActivityCon,
 * EventRegistrationConActivity starts with the given URL, optional right button text and an action
 * naming the current flow.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class EventRegistrationActivity extends BaseActivity {
    private WebView mWebview_activity;
    private Context mContext;
    private EmployeeProgressDialog mDialog;
    /**
     * Page address built in onCreate from the server path. The sign-up page is used for the
     * sign-up action and the confirmation page for any other action.
     */
    private String URL;
    /**
     * Passed to the second-level screen as its action, so that screen knows which flow to return
     * to.
     */
    private boolean isActivitySignUp = true ;
    @Override
    protected void toRight() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_registration);
        mContext = this;
        Intent intent = getIntent();
        if(intent!= null){
            String action = intent.getAction();
            // Any action other than sign-up selects the confirmation page.
            if(TextUtils.equals(action,"com.eling.action.activity.signup")){
                setTitle(getString(R.string.activitySignUp));
                URL = BaseConfig.SERVER_PATH + "assets/eling/mobile_ant/activityapply/index.html";
                isActivitySignUp = true;
            }else{
                setTitle(getString(R.string.activityConfirm));
                URL = BaseConfig.SERVER_PATH + "assets/eling/mobile_ant/activityconfirm/index.html";
                isActivitySignUp = false;
            }

        }
        setStyle();
        // The dialog is shown before the page starts loading and is dismissed in onPageFinished.
        mDialog = EmployeeProgressDialog.newInstance("");
        mDialog.displayDialog(getSupportFragmentManager());
        mWebview_activity = (WebView) findViewById(R.id.id_webview_activity);
        initWebView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Calls the page's onWebViewShow function each time the activity starts, including returns
        // from the second-level screen.
        mWebview_activity.loadUrl("javascript:onWebViewShow()");
    }

    private void initWebView() {
        WebSettings settings = mWebview_activity.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Returning true consumes long presses, so the WebView's default long-press handling does
        // not run.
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
        // Runs before loadUrl, so whatever CookieUtlis sets for this URL applies to the first page
        // request.
        CookieUtlis.synCookies(mContext,URL);
        mWebview_activity.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mDialog.dismiss();
            }
        });
        // Exposes this activity's JavascriptInterface methods, such as toActivityCon, to page
        // script under the name activity.
        mWebview_activity.addJavascriptInterface(mContext, "activity");
        mWebview_activity.loadUrl(URL);
    }

    @JavascriptInterface
    public void toActivityCon(String data,String rightCon) {
        final String url = data;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext,EventRegistrationConActivity.class);
                intent.putExtra("url", url);
                // Empty text and the literal string undefined, which script may pass for a missing
                // argument, both mean no right button.
                if(!TextUtils.isEmpty(rightCon) && !TextUtils.equals(rightCon,"undefined")){
                    intent.putExtra("rightCon", rightCon);
                }

                // The action tells the second-level screen which flow it belongs to.
                if(isActivitySignUp){
                    intent.setAction("com.eling.action.activity.one");
                }else{
                    intent.setAction("com.eling.action.activity.two");
                }

                startActivity(intent);
            }
        });
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void dateLeft(String left_date) {

    }

    @Override
    protected void dateRight(String right_date) {

    }
}
