/*
 * Shows one fixed page on the configured server in a full-screen WebView and locks the screen
 * orientation according to device size and the pkOrg resource. Cookies are synced for the page URL
 * before it loads. Any navigation to a URL containing "sign_in" opens LoginActivity and closes
 * this screen instead. The back key moves through the WebView's history before it finishes the
 * activity.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.util.CookieUtlis;
import com.library.employee.util.LogUtil;
import com.library.employee.view.EmployeeProgressDialog;

/**
 * 单点
 */
public class TakeOrderActivity extends FragmentActivity {
    private WebView mMain_wv;
    private EmployeeProgressDialog dialog;
    private Context mContext;
    private String mPkOrg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPkOrg = getString(R.string.pkOrg);
        // On tablets, pkOrg "31" keeps portrait and any other value uses landscape; phones are
        // always portrait. The orientation is set before setContentView.
        if (isPad(this)) {
            if (TextUtils.equals("31", mPkOrg)) {
                //设置手机屏幕的固定方向
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            //设置手机屏幕的固定方向
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mContext = this;
        setContentView(R.layout.activity_take_order);
        initView();

    }

    /**
     * 判断设备是否是平板
     */
    public static boolean isPad(Context context) {
        // Compares the screen size bits of screenLayout with LARGE, so large and xlarge screens
        // count as tablets; normal (2) is below large (3) and returns false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void initView() {
        dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        mMain_wv = (WebView) findViewById(R.id.main_wv);
        WebSettings settings = mMain_wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setGeolocationEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mMain_wv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mMain_wv.setHorizontalScrollBarEnabled(false);//水平不显示
        mMain_wv.setVerticalScrollBarEnabled(false); //垂直不显示
        String url = BaseConfig.SERVER_PATH + "?view=eling/elcms/pos/productitem/src/productitem_main";

        LogUtil.i("url == " + url);
        // Cookies must be synced before loadUrl so that the first request carries the session.
        CookieUtlis.synCookies(mContext, url);

        mMain_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The check matches "sign_in" anywhere in the URL, the query included; all other
                // URLs load in this same WebView.
                if (url.contains("sign_in")){
                    Intent i = new Intent(mContext, LoginActivity.class);
                    startActivity(i);
                    finish();
                    return true;
                }else {
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
            }
        });
        mMain_wv.loadUrl(url);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, either going back one page or closing the activity; other keys
        // return false.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mMain_wv.canGoBack()) {
                mMain_wv.goBack();
            } else {
                finish();
            }
            return true;
        } else {
            return false;
        }
    }
}
