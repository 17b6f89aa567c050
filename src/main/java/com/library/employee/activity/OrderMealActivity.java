/*
 * Shows the server's meal-ordering web page in a full-screen WebView. onCreate picks the
 * orientation from the screen size class and an organization string, then initView shows a
 * progress dialog, configures the WebView, syncs cookies for the URL and loads it. The
 * WebViewClient keeps navigation inside the view, sends any URL containing "sign_in" to
 * LoginActivity, and closes the dialog when a page finishes loading. The back key steps through
 * the WebView's history before it closes the activity.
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

public class OrderMealActivity extends FragmentActivity {
    private Context mContext;
    private EmployeeProgressDialog dialog;
    private WebView mMain_wv;
    private String mPkOrg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The organization value comes from string resources and is compared as text below.
        mPkOrg = getString(R.string.pkOrg);
        // On large screens, only organization "31" is kept in portrait and the rest use landscape;
        // smaller screens are always portrait.
        if (isPad(this)) {
            if (TextUtils.equals("31", mPkOrg)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mContext = this;
        setContentView(R.layout.activity_take_order);
        initView();
    }

    /**
     * 判断是否是平板
     *
     * @param context
     * @return
     */
    public static boolean isPad(Context context) {
        // Masks the screen-layout size bits, so both the LARGE and XLARGE size classes count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void initView() {
        // Shown before any load starts and dismissed in onPageFinished.
        dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        mMain_wv = (WebView) findViewById(R.id.main_wv);
        //设置浏览器模式
        WebSettings webSettings = mMain_wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置DOM缓存
        webSettings.setDomStorageEnabled(true);
        //设置屏幕缩放控件
        webSettings.setBuiltInZoomControls(false);
        //允许访问网络定位
        webSettings.setGeolocationEnabled(true);
        //设置缓冲模式，LOAD_NO_CACHE代表从不是用缓存，一切重新请求。
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //屏蔽长按事件
        mMain_wv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling never runs.
                return true;
            }
        });
        //隐藏滚动条
        mMain_wv.setHorizontalScrollBarEnabled(false);
        mMain_wv.setVerticalScrollBarEnabled(false);
        //加载的路径
        String url = BaseConfig.SERVER_PATH + "?view=eling/elcms/pos/orderpos/src/orderpos_main";
        LogUtil.i("url == " + url);
        //设置cookie
        CookieUtlis.synCookies(mContext, url);
        mMain_wv.setWebViewClient(new WebViewClient() {
            //当WebView 加载的url包含sign_in这个路径时，直接跳转到登录页面
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("sign_in")) {
                    Intent localIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(localIntent);
                    // Finishing removes this page from the back stack, so going back from the
                    // login screen does not return to it.
                    finish();
                    return true;
                }
                // Every other URL is loaded in this same WebView rather than handed to another
                // app.
                view.loadUrl(url);
                return true;
            }

            //CMS 页面加载完毕消缩进度条
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire for each page that loads, so dismiss may be called more
                // than once.
                dialog.dismiss();
            }
        });
        mMain_wv.loadUrl(url);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //当有页面往回滚动时，触发返回键执行的函数就是原先的页面
            if (mMain_wv.canGoBack()) {
                mMain_wv.goBack();
            } else {
                finish();
            }
            // Returning true consumes the back key; other keys return false without calling super.
            return true;
        }
        return false;
    }
}
