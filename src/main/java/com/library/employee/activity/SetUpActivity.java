/*
 * Settings screen for the signed-in user: it shows the version and cache size, clears caches,
 * opens the agreement, privacy and feedback screens, asks for an update check, and signs out.
 * onCreate reads the user key, then initView finds the views and calls initDate, which restores
 * the three toggles and only then attaches their listeners. Two toggles persist per-user flags,
 * and the third logs the IM client in or out. Sign-out sends the server logout request first, then
 * the IM logout, and only after that clears cookies, preferences and push before opening the login
 * screen.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.xsl.corelibrary.bus.EventBase;
import com.example.xsl.corelibrary.bus.RxBus;
import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.example.xsl.corelibrary.widgets.alertdialog.AlertDialogOnclickListener;
import com.example.xsl.corelibrary.widgets.alertdialog.CeleryAlertDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.CookieUtlis;
import com.library.employee.util.LogUtil;
import com.library.employee.util.OwnCookieStore;
import com.library.employee.util.ShareImpel;
import com.library.employee.util.SpUtil;
import com.library.employee.util.SpUtils;
import com.library.employee.util.ToastUtils;
import com.library.employee.utils.CacheUtils;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.ServicePrivacyActivity;
import com.library.employee.view.ToggleButton;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class SetUpActivity extends FragmentActivity {
    private ImageView id_back_btn_sos_setup;
    private TextView settingTitle;
    private ToggleButton btan, btan2, btan3;
    private TextView textView_wifiTb;
    private TextView versionTv, cacheTv;
    private TextView login;

    /**
     * Read once in onCreate from KEY_USER_PK, or -1 when absent. Its string form is the per-user
     * key passed to SpUtils for the toggle flags, e.g. 42 becomes "42", or "-1" when no user is
     * stored.
     */
    private int pkUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initView, because initDate builds its preference keys from pkUser.
        pkUser = (Integer) SpUtil.get(this, "KEY_USER_PK", -1);

        // requestWindowFeature has to come before setContentView; the platform rejects window
        // features once content has been added.
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);//不显示系统的标题
        setContentView(R.layout.activity_set_up);
        initView();

    }

    private void initView() {
        settingTitle = (TextView) findViewById(R.id.home_service_title_sos_con);//标题
        textView_wifiTb = (TextView) findViewById(R.id.textView_wifiTb);
        login = (TextView) findViewById(R.id.to_login);

        id_back_btn_sos_setup = (ImageView) findViewById(R.id.id_back_btn_sos_setup);
        settingTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The debug-URL prompt appears only when the isDabug resource is true; otherwise
                // the long press does nothing.
                if (getResources().getBoolean(R.bool.isDabug)) {
                    CeleryAlertDialog.showEdit(SetUpActivity.this, "提示", "请输入要替换的评估调试链接", "", 0, new AlertDialogOnclickListener() {
                        @Override
                        public void positiveClick(int btnCode, String inputContent) {
                            // Whatever is typed, including an empty string, is stored as
                            // assessment_url in the core library's preferences.
                            CelerySpUtils.putString("assessment_url", inputContent);
                        }

                        @Override
                        public void negativeClick(int btnCode, String inputContent) {

                        }
                    });
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        //点击返回到首页
        id_back_btn_sos_setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //退出登录
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOut();
            }
        });
        //开关按钮
        btan = (ToggleButton) findViewById(R.id.toggleButton);
        btan2 = (ToggleButton) findViewById(R.id.toggleButton2);
        btan3 = (ToggleButton) findViewById(R.id.toggleButton3);
        //获取版本号进行显示
        versionTv = (TextView) findViewById(R.id.version_tv);
        cacheTv = (TextView) findViewById(R.id.cache_tv);
        versionTv.setText("v " + CeleryToolsUtils.getVersionName(this));

        // The size is computed once here and measured again in cacheOnclick after a clear, so the
        // label matches what remains.
        String totalCacheSize = CacheUtils.getAllCacheSize(this);
        cacheTv.setText(totalCacheSize);

        // initDate needs all three toggles and textView_wifiTb already looked up.
        initDate();

    }

    /**
     * Masks out the screen-size bits and compares them with LARGE, so large and xlarge screens
     * give true, and small and normal give false.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration
                .SCREENLAYOUT_SIZE_LARGE;
    }

    //读取缓存数据
    private void initDate() {
        // btan2's saved flag gates btan3: when it is false, btan3's own flag is not read, btan3
        // becomes unclickable and its label is greyed with setup_wifi.
        Boolean auto = (Boolean) SpUtils.getSp(this, pkUser + "", "KTY_ZIDONG_ISOPEN", false);
        if (auto) {
            btan2.setToggleOn();

            Boolean auto3 = (Boolean) SpUtils.getSp(this, pkUser + "", "KTY_WIFI_ISOPEN", false);
            if (auto3) {
                btan3.setToggleOn();
            } else {
                btan3.setToggleOff();
            }
        } else {
            btan2.setToggleOff();
            btan3.setClickable(false);
            textView_wifiTb.setTextColor(getResources().getColor(R.color.setup_wifi));
        }
        // btan mirrors the live IM connection rather than a stored value.
        if (EMClient.getInstance().isConnected()) {
            btan.setToggleOn();
        } else {
            btan.setToggleOff();
        }
        // Listeners are attached only after the initial states are set, so no handler is
        // registered while those setToggleOn/Off calls run.
        toggleButtonClick(btan);
        toggleButtonClick(btan2);
        toggleButtonClick(btan3);
    }

    //检查升级
    public void updateOnclick(View view) {
        // Posts an EventBase with the update-check title and an empty payload on RxBus, then
        // closes this screen; the toast tells the user to look on the main page.
        RxBus.getInstance().post(new EventBase("版本升级检查", ""));

        CeleryToast.showShort(this, "主页显示升级检查信息！");

        finish();

    }

    //清除缓存
    public void cacheOnclick(View view) {
        CeleryAlertDialog.show(this, "提示", "确定要清除所有缓存？", new AlertDialogOnclickListener() {
            @Override
            public void positiveClick(int btnCode, String inputContent) {
                // Databases, the app cache and the X5 WebView cache are cleared first, then the
                // size is measured again so the label shows what is left.
                CacheUtils.cleanDatabases(SetUpActivity.this);
                CacheUtils.clearAllCache(SetUpActivity.this);
                //同时清除webview的缓存
                QbSdk.clearAllWebViewCache(SetUpActivity.this, true);
                String totalCacheSize = CacheUtils.getAllCacheSize(SetUpActivity.this);
                cacheTv.setText(totalCacheSize);

            }

            @Override
            public void negativeClick(int btnCode, String inputContent) {

            }
        });

    }

    //服务协议
    public void xyOnclick(View view) {

        // The agreement and privacy handlers differ only in the title and the HTML file name
        // passed to ServicePrivacyActivity.
        Intent intent = new Intent(this, ServicePrivacyActivity.class);
        intent.putExtra("title", "服务协议");
        intent.putExtra("fileName", "服务协议.html");
        startActivity(intent);
    }

    //隐私政策
    public void ysOnclick(View view) {
        Intent intent = new Intent(this, ServicePrivacyActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("fileName", "隐私政策.html");
        startActivity(intent);
    }

    //意见反馈
    public void feedBackOnclick(View view) {
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
    }

    //三个按钮的状态改变
    private void toggleButtonClick(ToggleButton tb) {
        // Dispatches on the view id; a ToggleButton with any other id gets no listener.
        if (tb.getId() == R.id.toggleButton) {
            tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {

                    eMclientSp(on);
                }
            });
        } else if (tb.getId() == R.id.toggleButton2) {
            tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    // Switching btan2 on only re-enables btan3 and leaves its state alone.
                    // Switching it off also forces btan3 off and stores KTY_WIFI_ISOPEN as false,
                    // so the Wi-Fi flag cannot stay true while the main flag is false.
                    if (on) {
                        textView_wifiTb.setTextColor(getResources().getColor(R.color.content_color));
                        btan3.setClickable(true);
                    } else {
                        textView_wifiTb.setTextColor(getResources().getColor(R.color.setup_wifi));
                        btan3.setClickable(false);
                        btan3.setToggleOff();
                        SpUtils.initSp(SetUpActivity.this, pkUser + "", "KTY_WIFI_ISOPEN", false);
                    }
                    // Stored in both branches, after the dependent flag has been handled.
                    SpUtils.initSp(SetUpActivity.this, pkUser + "", "KTY_ZIDONG_ISOPEN", on);
                }
            });
        } else if (tb.getId() == R.id.toggleButton3) {
            tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {

                    SpUtils.initSp(SetUpActivity.this, pkUser + "", "KTY_WIFI_ISOPEN", on);
                }
            });
        }
    }

    /**
     * Off logs out of the IM client and records the outcome under toggleButton in the private
     * "isOn" preferences (mode 0). A successful logout stores false; a failed one stores true,
     * since the session is still active. On delegates to huanxinJiant.
     */
    private void eMclientSp(boolean on) {
        if (!on) {//退出环信
            EMClient.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    SharedPreferences share = getSharedPreferences("isOn", 0);
                    SharedPreferences.Editor edit = share.edit();
                    edit.putBoolean("toggleButton", false);
                    edit.commit();
                }

                @Override
                public void onError(int i, String s) {
                    SharedPreferences share = getSharedPreferences("isOn", 0);
                    SharedPreferences.Editor edit = share.edit();
                    edit.putBoolean("toggleButton", true);
                    edit.commit();

                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        } else {//登录环信
            huanxinJiant();
        }
    }

    /**
     * Logs in with the id stored as pkPersonalInfopk, falling back to "-1" when it is missing, on
     * a new background thread. Success loads groups and conversations, then stores toggleButton as
     * true. Failure only logs: the toggle is not switched back and no preference changes.
     */
    private void huanxinJiant() {

        SharedPreferences share = getSharedPreferences("pkPersonalInfo", 0);
        final String pkPersonalInfopk = share.getString("pkPersonalInfopk", "-1");
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMClient.getInstance().login(pkPersonalInfopk, "IM_PASSWORD_PLACEHOLDER", new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        SharedPreferences share = getSharedPreferences("isOn", 0);
                        SharedPreferences.Editor edit = share.edit();
                        edit.putBoolean("toggleButton", true);
                        edit.commit();
                        Log.d("Receiver", "视频登录成功" + pkPersonalInfopk);
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {

                        Log.d("Receiver", "视频登录失败" + message + "====" + pkPersonalInfopk);
                    }
                });
            }
        }).start();
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        // 显示进度对话框
        EmployeeProgressDialog mDialog = EmployeeProgressDialog.newInstance(getApplicationContext().getResources().getString(R.string.logout_text));
        // The dialog is shown before the request; the success and error paths below both dismiss
        // it.
        mDialog.displayDialog(getSupportFragmentManager());

        // 处理退出登录返回结果
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                // The IM logout starts only after the server logout succeeds. Local state is
                // cleared after the IM logout, whether it succeeds or fails.
                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        if (mDialog != null) {
                            mDialog.dismissAllowingStateLoss();
                        }
                        // Teardown order: the cookie is removed, the exit state is saved, SpUtil
                        // is cleared (this drops KEY_USER_PK), the cookie store is cleared and
                        // push is stopped, and only then the login screen opens.
                        CookieUtlis.removeCookie(SetUpActivity.this);
                        ShareImpel.saveExit(SetUpActivity.this, "2");
                        SpUtil.clear(getApplicationContext());
                        new OwnCookieStore(getApplicationContext()).clear();

                        JPushInterface.stopPush(SetUpActivity.this);
                        LogUtil.d("退出成功..");
                        Intent intent = new Intent(SetUpActivity.this, LoginActivity.class);
                        // CLEAR_TOP removes any activities above an existing LoginActivity in the
                        // task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // MainActivity is closed through its static activity reference, and then
                        // this screen finishes too.
                        MainActivity.activity.finish();
                        finish();

                    }

                    @Override
                    public void onError(int i, String s) {
                        // The server session has ended, so the local one ends as well.
                        if (mDialog != null) {
                            mDialog.dismissAllowingStateLoss();
                        }
                        // Delegates to onSuccess so the same local teardown and navigation run.
                        onSuccess();
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });


            }

            @Override
            public void onError(int error) {
                // A server failure logs the numeric code, closes the dialog and shows a toast;
                // cookies, preferences and the IM session are left as they were.
                LogUtil.d(error + "");
                if (mDialog != null) {
                    mDialog.dismissAllowingStateLoss();
                }
                ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.logout_error));

            }
        };

        // 发送退出登录请求
        HashMap<String, String> hashMap = new HashMap<>();
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(this, BaseConfig.LOGOUT(), hashMap,
                HttpRequest.HttpMethod.GET, responseParser);

    }

}
