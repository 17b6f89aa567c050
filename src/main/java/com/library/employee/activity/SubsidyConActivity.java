/*
 * Shows a web page whose URL arrives in the "URL" intent extra, sharing cookies only when the page
 * is on the host of BaseConfig.SERVER_PATH, and exposes this activity to the page's JavaScript as
 * "activity". The page calls addImage, goBack or goBackFirst; each one runs on the UI thread and
 * does nothing unless the WebView's current URL passes isServerUrl. addImage stores the member key
 * and opens the photo dialog. The chosen photo comes back through onActivityResult and is uploaded
 * with that key, so addImage must run before a result arrives. A successful upload, like every
 * onStart, calls the page's onWebViewShow function.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.SubmitThread;
import com.library.employee.util.CookieUtlis;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.UploadPhotosDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 福利
 */
public class SubsidyConActivity extends BaseActivity {

    private String TAG = SubsidyConActivity.class.getSimpleName();
    private WebView mSubsidy_con;
    /**
     * Web address read from the intent; it may be null when the extra is absent.
     */
    private String mUrl;
    /**
     * Raw "rightCon" extra; the value "add" is shown as the label 新增 and any other value is shown
     * as is.
     */
    private String mRightCon;
    private Activity mContext;
    private EmployeeProgressDialog mDialog;
    /**
     * Local path of the picked photo, set in onActivityResult just before upLoadImage reads it.
     */
    private String mPhotoPath;
    /**
     * Member key passed in by the page's addImage call and sent with the upload; it stays null if
     * addImage never ran.
     */
    private String pkMemberResponsible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_con_subsidy);

        Intent intent = getIntent();
        if (null != intent) {
            mUrl = intent.getStringExtra("URL");
            mRightCon = intent.getStringExtra("rightCon");
        }
        setStyle();
        mContext = this;
        // The progress dialog is shown before any page loads and is dismissed in onPageFinished.
        mDialog = EmployeeProgressDialog.newInstance("");
        mDialog.displayDialog(getSupportFragmentManager());
        mSubsidy_con = (WebView) findViewById(R.id.webView_subsidy_con);

        if (TextUtils.equals(mRightCon, "add")){
            setRightCon("新增");
        }else {
            setRightCon(mRightCon);
        }

        initWebView();
    }

    private void initWebView() {
        WebSettings settings = mSubsidy_con.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置webview长按不出现复制粘贴选择信息  禁用长按的监听
        mSubsidy_con.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }


        });
        mSubsidy_con.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 通过 mWebView 加载页面
                view.loadUrl(url);
                // 返回 true 表示已经处理了 URL 请求
                return true;
            }
        });

        mSubsidy_con.setHorizontalScrollBarEnabled(false);
        mSubsidy_con.setVerticalScrollBarEnabled(false);
        //支持缩放
        mSubsidy_con.getSettings().setSupportZoom(true);
        //不显示内置缩放控件
        mSubsidy_con.getSettings().setBuiltInZoomControls(false);
        mSubsidy_con.getSettings().setUseWideViewPort(true);    //将图片调整到适合webview的大小
        mSubsidy_con.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mSubsidy_con.getSettings().setLoadWithOverviewMode(true);   // 缩放至屏幕的大小

        mSubsidy_con.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mDialog.dismiss();
            }
        });

        // The activity itself is the bridge object, so only its @JavascriptInterface methods can
        // be called from the page.
        mSubsidy_con.addJavascriptInterface(mContext, "activity");
        // Cookies are synced only for URLs on the configured server's scheme, host and port.
        if (isServerUrl(mUrl)) {
            CookieUtlis.synCookies(mContext, mUrl);
        }
        mSubsidy_con.loadUrl(mUrl);

        // setWebViewClient replaces the clients set above, so this client is the one in force:
        // when a page finishes it sets the title from the page and dismisses the dialog.
        mSubsidy_con.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, String url) {
                SubsidyConActivity.this.setTitle(view.getTitle());
                mDialog.dismiss();
            }
        });
    }

    /**
     * A URL matches only if scheme, host and port all equal those of SERVER_PATH, with scheme and
     * host compared case-insensitively. Uri.getPort gives -1 when no port is written, so a URL
     * without a port matches only a server path that also has none. A null URL, or a server path
     * without a host or scheme, gives false.
     */
    private static boolean isServerUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri server = Uri.parse(BaseConfig.SERVER_PATH);
        return server.getHost() != null && server.getScheme() != null
                && server.getScheme().equalsIgnoreCase(target.getScheme())
                && server.getHost().equalsIgnoreCase(target.getHost())
                && server.getPort() == target.getPort();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so the page can refresh; it is also called
        // after a successful upload.
        mSubsidy_con.loadUrl("javascript:onWebViewShow()");
    }

    @JavascriptInterface
    public void addImage(final String pkMemberR) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // JavaScript calls arrive off the UI thread; the URL check runs inside
                // runOnUiThread because WebView.getUrl must be called on the UI thread.
                if (!isServerUrl(mSubsidy_con.getUrl())) {
                    return;
                }
                pkMemberResponsible = pkMemberR;
                UploadPhotosDialog dialog = new UploadPhotosDialog(mContext, true);
                dialog.showDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 returns one path in the "PATH" extra, and code 2 returns a list in
        // "select_result" of which only the first entry is used. A null intent or an empty list
        // throws inside the try, so no upload happens.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                try {
                    mPhotoPath = data.getStringExtra("PATH");
                    upLoadImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                try {
                    mPhotoPath = (String) data.getStringArrayListExtra("select_result").get(0);
                    upLoadImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @JavascriptInterface
    public void goBack() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isServerUrl(mSubsidy_con.getUrl())) {
                    return;
                }
                finish();
            }
        });
    }


    @JavascriptInterface
    public void goBackFirst() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isServerUrl(mSubsidy_con.getUrl())) {
                    return;
                }
                finish();
                // Also closes the screen held in MemberContentActivity.activity, when one is set,
                // so the user returns past it.
                if (MemberContentActivity.activity != null) {
                    MemberContentActivity.activity.finish();
                }
            }
        });
    }

    private void upLoadImage() {
        // The form field carries the member key, and the photo goes in the "file" part; the key
        // may be null if addImage was never called.
        HashMap<String, String> params = new HashMap<>();
        params.put("pkMemberResponsible", pkMemberResponsible);
        HashMap<String, File> files = new HashMap<>();
        File imageFile = new File(mPhotoPath);
        files.put("file", imageFile);

        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String json) {
                // After a successful upload the page's onWebViewShow is called again so it can
                // show the new image; onError does nothing.
                mSubsidy_con.loadUrl("javascript:onWebViewShow()");
            }

            @Override
            public void onError(int errorCode) {

            }
        };
        SubmitThread savePhotosSaveThread = new SubmitThread(mContext, BaseConfig.SAVE_PHOTOS(), params, files, parser);
        savePhotosSaveThread.start();
    }


    /**
     * bitmap转string
     *
     * @param bitmap 需要转换的Bitmap
     * @return 转换好的String
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A null bitmap yields a null result. JPEG quality 100 keeps the most detail, and
            // Base64.DEFAULT inserts line breaks into the output.
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // data after close.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void setRightTitleImgTwo() {
        // The second title image slot reuses the base class's first-slot setup, and its click
        // below reuses the first-slot click.
        super.setRightTitleImg();
    }

    @Override
    protected void rightImgTwoClick() {
        super.rightImgClick();
    }

    @Override
    protected void dateLeft(String filename) {

    }

    @Override
    protected void dateRight(String filename) {

    }

    @Override
    protected void back() {
        // Back steps through the WebView's history first and closes the screen only when there is
        // no page to go back to.
        if (mSubsidy_con.canGoBack()) {
            mSubsidy_con.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void toRight() {
        // Opens MemberContentActivity with the subsidy action and IS_MEMBER_ITME set to false.
        Intent intent = new Intent(mContext, MemberContentActivity.class);
        intent.setAction("com.eling.action.activity.subsidy");
        intent.putExtra("IS_MEMBER_ITME", false);
        startActivity(intent);
    }

}
