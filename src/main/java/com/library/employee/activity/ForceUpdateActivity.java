/*
 * Blocking update screen that shows the installed and the new version, renders release notes as
 * HTML, and starts a download when the button is pressed. The "downloadUrl", "version" and
 * "comment" extras from the launching Intent feed the views in initview. A click hands the URL,
 * the button and the progress bar to a DownloadThread, along with mHandler, which turns any
 * message into a storage-permission toast. onKeyDown consumes back, volume and several other keys
 * so they cannot leave the screen. The public static mForceUpdateActivity points at the live
 * instance from onCreate until onDestroy.
 */
package com.library.employee.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.net.DownloadThread;
import com.library.employee.net.RequestManager;
import com.library.employee.toast.T;
import com.library.employee.util.PermissionUtils;
import com.library.employee.view.EnterSettingDialog;

/**
 * 强制更新页面(类似于小信息提示页面)
 */
public class ForceUpdateActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = "ForceUpdateActivity";
    private String downloadUrl;
    private String version;
    private String comment;
    private Button btn_update;
    private ProgressBar pb_progress;
    /**
     * Created on the thread that builds the activity, so messages posted from the download thread
     * run on that thread. Every message, whatever its content, is logged and shows the same
     * storage-permission toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e(TAG, "handleMessage: " + msg.obj);
            T.showMsg(ForceUpdateActivity.this, "请检查你的存储权限是否开启");
        }
    };

    private AlertDialog dialog;
    private EnterSettingDialog enterSettingDialog;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
     */
    public static ForceUpdateActivity mForceUpdateActivity;
    private TextView tv_new_version;
    private TextView tv_old_version;
    private WebView wb_comment;
    private String mPkOrg;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, otherwise the window feature
        // cannot be applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mPkOrg = getString(R.string.pkOrg);
        isPad(this);
        super.onCreate(savedInstanceState);
        // Large and extra-large screens count as pads. A pad stays portrait when the pkOrg
        // resource is "31"; otherwise the navigation bar is hidden and the screen is forced to
        // landscape. Phones are always portrait.
        if ((isPad(this))) {
            if (TextUtils.equals("31", mPkOrg)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                hideNavigationBar();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // mPermissionGrant is a field initializer, so it is already set when onCreate runs. Its
        // grant callback does nothing, so the screen continues whether or not the permissions are
        // granted.
        PermissionUtils.requestPermission(this, 7, mPermissionGrant);
        PermissionUtils.requestPermission(this, 8, mPermissionGrant);
        // Applied before setContentView so the layout is inflated with the transparent theme.
        setTheme(R.style.Transparent);
        setContentView(R.layout.activity_force_update);
        Intent intent = getIntent();
        mForceUpdateActivity = this;
        if (intent != null) {
            downloadUrl = intent.getStringExtra("downloadUrl");
            version = intent.getStringExtra("version");
            comment = intent.getStringExtra("comment");
        }
        initview();
    }

    public void hideNavigationBar() {
        // IMMERSIVE_STICKY exists only from API 19. Older devices get LOW_PROFILE instead, and
        // there the hidden bars come back on the first touch.
        if (Build.VERSION.SDK_INT >= 19) {
            int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
            getWindow().getDecorView().setSystemUiVisibility(uiOption);
        } else {
            int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            getWindow().getDecorView().setSystemUiVisibility(uiOption);
        }
    }

    /**
     * Masks out the screen-size bits of screenLayout, so only SIZE_LARGE and SIZE_XLARGE return
     * true.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initview() {
        tv_old_version = (TextView) findViewById(R.id.tv_old_version);
        tv_new_version = (TextView) findViewById(R.id.tv_new_version);
        tv_old_version.setText(getVersion());
        tv_new_version.setText(version);
        btn_update = (Button) findViewById(R.id.btn_update);
        btn_update.setOnClickListener(this);
        pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
        wb_comment = (WebView) findViewById(R.id.wb_comment);
        // A null base URL plus the "text/html" mime type renders the comment extra as an HTML page
        // in UTF-8.
        wb_comment.loadDataWithBaseURL(null, comment, "text/html", "utf-8", null);
    }

    /**
     * Reads versionName of this app's own package. If the lookup throws, the fallback text is
     * returned instead.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "无最新版本";
        }
    }

    @Override
    protected void onDestroy() {
        mForceUpdateActivity = null;
        super.onDestroy();
    }

    /**
     * Enabling sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS on the window, and disabling clears
     * both again.
     */
    private void fullscreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallow these keys so the forced update cannot be left
        switch (keyCode) {
            case KeyEvent.KEYCODE_STAR:
                return true;
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_HOME:
                return true;
            case KeyEvent.KEYCODE_CALL:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            case KeyEvent.KEYCODE_SYM:
                return true;
            // Any key not listed falls through to the default handling of the base class.
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // Granted permissions need no further handling here
        }
    };

    @Override
    public void onClick(View v) {
        Log.e(TAG, "onClick: +北大点击了");
        Log.e(TAG, "onClick: " + RequestManager.isDownload);
        // With an empty or missing download URL the button does nothing.
        if (!TextUtils.isEmpty(downloadUrl)) {
            // The static RequestManager.isDownload flag makes clicks a no-op while it is set, so a
            // second tap cannot start a parallel download.
            if (RequestManager.isDownload) {
                return;
            }
            // The thread gets the button and progress bar so it can update them itself. The
            // handler is attached just after start().
            DownloadThread downloadThread = new DownloadThread(ForceUpdateActivity.this, downloadUrl, btn_update, pb_progress);
            downloadThread.start();
            downloadThread.setmHandler(mHandler);
        }
    }
}
