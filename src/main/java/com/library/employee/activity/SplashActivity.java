/*
 * Launch screen: it locks the orientation, then either shows the service and privacy dialog when
 * isFirst is false, or opens MainActivity after a 1.2-second delay and finishes. The delayed
 * launch is posted on mHandler, and onDestroy clears that handler so the launch cannot run after
 * the screen is gone.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.library.employee.R;
import com.library.employee.view.ServicePrivacyDialog;

/**
 * SplashActivity
 */
public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds before MainActivity opens.
     */
    private static final long SPLASHTIME = 1200;
    private boolean isLand = false;
    private String mPkOrg;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPkOrg = getString(R.string.pkOrg);

        // Large screens lock to portrait only when the pkOrg resource is "31" and to landscape
        // otherwise; smaller screens always lock to portrait.
        if (isPad(this)) {

            if (TextUtils.equals("31", mPkOrg)) {
                isLand = false;

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                isLand = true;

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            isLand = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示系统的标题
        init();
    }

    private void init() {
        boolean isFirst = CelerySpUtils.getBoolen("isFirst");
        // When isFirst is false, only the privacy dialog is shown; no launch of MainActivity is
        // scheduled here.
        if (!isFirst) {
            ServicePrivacyDialog.show(SplashActivity.this);
        } else {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    SplashActivity.this.startActivity(new Intent(SplashActivity.this,MainActivity.class));
                    finish();
                }
            }, SPLASHTIME);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending delayed launch, so leaving the splash early does not start
        // MainActivity afterwards.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Same size test as SetUpActivity.isPad: true for large and xlarge screens.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration
                .SCREENLAYOUT_SIZE_LARGE;
    }

}
