/*
 * Home screen for a logged-in staff user. onCreate continues only when a saved cookie and user
 * agent exist. It then installs them as default request headers, starts the offline service,
 * registers the broadcast receiver and the event bus, and fetches two system parameters; otherwise
 * it sends the user to LoginActivity. When the saved exit flag is "1" and an account is stored,
 * the menu grid is built from fixed lists chosen by organization or from the server permission
 * list, and onItemClick maps each label back to a screen. onResume refreshes order counts into the
 * grid beans. The response interceptor, loginOut and the RxBus handler link session expiry to
 * logout and a finished download to a signature-checked install.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.example.xsl.corelibrary.CoreLibrary;
import com.example.xsl.corelibrary.bus.EventBase;
import com.example.xsl.corelibrary.bus.RxBus;
import com.example.xsl.corelibrary.bus.RxBusEvent;
import com.example.xsl.corelibrary.http.onResponseBodyInterceptorListener;
import com.example.xsl.corelibrary.notify.ProgressInfo;
import com.example.xsl.corelibrary.utils.ApkUtils;
import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.example.xsl.corelibrary.utils.L;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.library.employee.EmployeeApplication;
import com.library.employee.R;
import com.library.employee.SubsidyActivity;
import com.library.employee.activity.assessment.AssessmentManagerActivity;
import com.library.employee.activity.atymanager.CommunityAtyListActivity;
import com.library.employee.activity.careservices.CareServicesActivity;
import com.library.employee.activity.dining.FoodDeliveryActivity;
import com.library.employee.activity.dining.SelectElderlyActivity;
import com.library.employee.adapter.HomeAdapter;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.CountOrders;
import com.library.employee.bean.HomeAdapterBean;
import com.library.employee.bean.PermissionBean;
import com.library.employee.bean.UserInfoBean;
import com.library.employee.bean.VersionInfoBean;
import com.library.employee.db.OffLineMemberDao;
import com.library.employee.db.OffLineOrderDao;
import com.library.employee.di.component.DaggerActivityComponent;
import com.library.employee.di.module.ActivityModule;
import com.library.employee.mvp.contract.MainActivityContract;
import com.library.employee.mvp.presenter.MainActivityPresenter;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.offlineService.OffLineService;
import com.library.employee.util.ImageLoaderOptions;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.OwnCookieStore;
import com.library.employee.util.ShareImpel;
import com.library.employee.util.SpUtil;
import com.library.employee.util.SpUtils;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.ToggleButton;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trello.rxlifecycle2.LifecycleTransformer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/*
主页
 */
public class MainActivity extends RxFragmentActivity implements MainActivityContract.View, View.OnClickListener, IResponseParser, AdapterView.OnItemClickListener {

    //记录最近两次按下返回键的时间
    private long[] times = new long[2];
    private CircleImageView imageicon;
    private RelativeLayout btn_rl_toLogin;
    private HomeAdapter adapter;
    private TextView tv_name_main, text_ts_id;
    private Intent intentService;
    /**
     * Static so code outside this instance can reach it; the broadcast receiver shows or hides it,
     * and the exit button hides it after closing the call screen.
     */
    public static ImageButton ib_main_audiophone;
    /**
     * Starts from the cached "SysParameter" preference for pkUser and is overwritten when
     * getSysParameter gets exactly one value back; it is passed on to MemberInfoActivity.
     */
    private boolean isOffLine = false;
    private OffLineOrderDao orderDao;
    private OffLineMemberDao memberDao;
    /**
     * Static handle set only in the session branch of onCreate; loginOut finishes through it as
     * well as through finish().
     */
    public static Activity activity;
    private Context mContext;
    private ToggleButton mToggleButton;
    private String TAG = MainActivity.class.getSimpleName();
    /**
     * Filled only while building the grid from SMP permissions, one entry per menu item in menu
     * order, so onItemClick can index it with the clicked position.
     */
    private List<String> mPath = new ArrayList<>();
    private GridView gridView_home;
    /**
     * Parsed from the PERMISSION response; it stays null if that request never succeeds or its
     * JSON cannot be parsed.
     */
    private List<PermissionBean> mPermissionList;

    /**
     * 定位控制
     */
    private Trace mTrace;

    /**
     * Kept in a field because the same listener must be handed to stopTrace and stopGather in
     * onDestroy.
     */
    private OnTraceListener mTraceListener;

    //轨迹服务客户端
    private LBSTraceClient mTraceClient;

    /**
     * Registered only in the session branch of onCreate, which is why onDestroy checks it for null
     * before unregistering.
     */
    private MyBroadCastReceiver mMyBroadCastReceiver;

    /**
     * Static user record, taken from the "KEY_LOGIN_MAIN" extra or, when that is absent, filled
     * later by the getUser_2 response; it is passed to CareServicesActivity.
     */
    public static UserInfoBean bean;
    /**
     * Set to true once onCreate finds a stored session and back to false in onDestroy.
     */
    public static boolean isStart;
    private String strPhone;
    /**
     * Backs the grid adapter; initGridView rebuilds it and intCountTask writes badge counts into
     * its beans by matching names.
     */
    private List<HomeAdapterBean> homeAdapterBeanList = new ArrayList<>();
    /**
     * Read from the "KEY_HAD_PERMISSION_" preference for the stored attendant key; when true, the
     * dispatch item is added to most fixed menus.
     */
    private boolean mHadPermissonDelivery;

    /**
     * pkorg defaults to 0 and pkUser to -1 when not stored; pkUser is also turned into a string
     * and used as a preference key in several places.
     */
    private int pkorg,pkUser;
    private String mPkAttendant;

    /**
     * Injected by the Dagger component in onCreate; that must happen before checkVersion is called
     * at the end of onCreate.
     */
    @Inject
    MainActivityPresenter activityPresenter;
    /**
     * Organization code from a string resource, set only on the logged-in path; the tablet
     * orientation checks treat "31" as portrait and everything else, null included, as landscape.
     */
    private String mPkOrg;
    /**
     * True when any permission code contains "SMP"; onItemClick uses it to skip the stored
     * staff-management check.
     */
    private boolean mIsHasSmp;

    /* MainActivity(Mvp mode) */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so that injection and window setup happen on a created
        // activity.
        super.onCreate(savedInstanceState);

        // Injection comes before everything else because the presenter is used at the end of this
        // method and through bindLifecycle.
        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this,this))
                .build()
                .inject(MainActivity.this);

        // This flag is what onResume checks before resuming push, so push setup in onResume
        // depends on onCreate having run.
        CelerySpUtils.putBoolen("SP_PRIVACY_AGREEMENT",true);
        EmployeeApplication.initSdk(this);
        Map<String,String> headers = new HashMap<>();
        String cookie = CelerySpUtils.getString("Cookie1");
        String cookie2 = CelerySpUtils.getString("Cookie2");
        String userAgent = CelerySpUtils.getString("UserAgent");
        L.e("获取到的cookie：" + cookie+"\n UserAgent："+userAgent);
        // Both the cookie and the user agent must be non-empty; if either is missing, the else
        // branch shows the logout toast and goes to LoginActivity.
        if (!CeleryToolsUtils.isEmpty(cookie) && !CeleryToolsUtils.isEmpty(userAgent)) {
            if (!TextUtils.isEmpty(cookie)) {
                // Both cookies are joined with a semicolon; for example "a=1" and "b=2" become
                // "a=1;b=2", and an empty second cookie leaves "a=1".
                headers.put("cookie", TextUtils.isEmpty(cookie2) ? cookie : cookie + ";" + cookie2);
                headers.put("User-Agent", userAgent);
            }
            // From this point every request made through CoreLibrary carries these headers.
            CoreLibrary.initHeaders(headers);
            isStart = true;
            //注册事件总线
            RxBus.getInstance().register(this);

            // Cast straight to int, so the stored values must be ints; the defaults (0 and -1)
            // apply only when the keys are missing.
            pkorg = (int) SpUtil.get(MainActivity.this, "KEY_USER_ORGANIZATION_PK", 0);
            pkUser = (int) SpUtil.get(MainActivity.this, "KEY_USER_PK", -1);

            mContext = this;
            memberDao = OffLineMemberDao.getDbMemberDao(mContext);
            orderDao = OffLineOrderDao.getDbMemberDao(mContext);
            // Must come before setContentView below, because Android rejects window features
            // requested after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity = this;

            // Runs for the life of this screen; onDestroy stops it with the same intent.
            intentService = new Intent(getBaseContext(), OffLineService.class);
            startService(intentService);

            WindowManager wm = getWindowManager();
            // The display width and height are stored in fields.
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();

            mContext = this;
            // The three actions are handled in MyBroadCastReceiver: show the call button, hide it,
            // and log in to IM again after a disconnect.
            mMyBroadCastReceiver = new MyBroadCastReceiver();
            IntentFilter it = new IntentFilter();
            it.addAction("com.eling.employee.smart.minors");
            it.addAction("com.eling.employee.smart.minors.hang.up");
            it.addAction("com.eling.inteligentframe.hx.disconnected");
            registerReceiver(mMyBroadCastReceiver, it);

            // The cached flag gives isOffLine a value at once, before the async getSysParameter
            // answer arrives.
            boolean b = (boolean) SpUtils.getSp(MainActivity.this, "SysParameter", "" + pkUser, false);
            isOffLine = b;
            Log.d(TAG,isOffLine + "======");
            // Both requests are async, and their callbacks only write preferences (and isOffLine),
            // so the rest of onCreate does not wait for them.
            getSysParameter();
            getSysParameter2();

            // Exit flag "1" means still logged in; loginOut writes "2", which sends the next
            // launch to LoginActivity.
            String exit = ShareImpel.getExit(mContext);
            LogUtil.d("exittype:" + exit);
            // The layout is set before the branch so that initView's findViewById calls and the
            // login redirect both run against inflated views.
            setContentView(R.layout.activity_main);
            if (TextUtils.equals(exit, "1")) {//如果用户没有退出登录则直接跳转到主页
                Map<String, String> login = ShareImpel.getLogin(mContext);
                //获取本地的账号密码保存
                String UserName = login.get("account");
                String pwd = login.get("pwd");
                // Both the stored account and the stored password must be non-empty; otherwise the
                // user is sent to LoginActivity.
                if (!UserName.equals("") && !pwd.equals("")) {
                    mPkOrg = getString(R.string.pkOrg);
                    // Tablets in organization "31" use portrait and other tablets use landscape;
                    // phones always use portrait.
                    if (isPad(this)) {
                        if (TextUtils.equals("31", mPkOrg)) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    } else {

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    Intent intent1 = getIntent();
                    if (intent1 != null) {
                        // The phone number arrives under the "UserInfoBean" key and is saved as
                        // KEY_USER_PHONE when present.
                        strPhone = intent1.getStringExtra("UserInfoBean");

                        bean = (UserInfoBean) intent1.getSerializableExtra("KEY_LOGIN_MAIN");
                        if (bean != null) {
                            if (bean.getServicePoint() != null) {
                                // The service point key is cached as a string so other screens can
                                // read it from the "KEY_SERVICE_INFO" preferences.
                                SpUtils.initSp(MainActivity.this, "KEY_SERVICE_INFO", "KEY_SERVICE_POINT", "" + bean.getServicePoint().getPkServicePoint());
                            }
                        }

                        if (strPhone != null) {
                            SpUtil.put(mContext, "KEY_USER_PHONE", strPhone);
                        }

                    }
                    // When no user record came with the intent, it is fetched asynchronously; bean
                    // stays null until onSuccess parses the reply.
                    if (bean == null) {
                        getUser_2();//根据其他页面的信息获取用户信息 bean
                    }

                    // The IM login runs at startup only if the user left the toggle on last time;
                    // eMclientSp writes this preference.
                    boolean toggleButton = getSharedPreferences("isOn", MODE_PRIVATE).getBoolean("toggleButton", false);
                    if (toggleButton) {
                        huanxinJiant();
                    }

                    int pkAttendant = (int) SpUtil.get(mContext, "KEY_PK_ATTENDANT", -1);
                    // The delivery-permission key is built from the attendant key; for example
                    // attendant 12 reads "KEY_HAD_PERMISSION_12".
                    mHadPermissonDelivery = (boolean) SpUtil.get(mContext, "KEY_HAD_PERMISSION_" + pkAttendant, false);

                    // initView must run before initGridView, because the grid and the hint text
                    // view it uses are looked up there.
                    initView();

                    // Organizations 611 and 107 get their fixed menu at once; every other
                    // organization waits for the permission request, which calls initGridView from
                    // its callback.
                    if (pkorg!=611 && pkorg!= 107){
                        getNodePermission();
                    }else {
                        initGridView(false);
                    }
                } else {
                    // A stored exit flag without an account still counts as logged out.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
            }
            // Trace, token and version requests start on both paths, including after the redirects
            // above have called finish().
            initBaiDuLBS();

            cookieGetToken();

            // false marks an automatic check, so backData stays silent when no newer version
            // exists.
            activityPresenter.checkVersion(false);
        } else {
            // No session: the user is told they are logged out and LoginActivity is brought to the
            // front with CLEAR_TOP.
            ToastUtils.getInstance().showToast(getString(R.string.logout));
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // activity is set only in the session branch, so it is not checked here. The class
            // literal test is always true, so this screen always finishes.
            if (MainActivity.class != null) {
                finish();
            }// 判断当前Activity是否存在，存在则finish
        }
    }

    /**
     * Asks the server for a token tied to the current cookie and stores it under TOKEN_BY_COOKIE.
     */
    private void cookieGetToken() {
        IResponseParser iResponseParser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                L.e("获取到的token值：" + result);
                // The reply is a quoted string, so its first and last characters are removed; for
                // example a 5-character "abc" in quotes becomes abc. An empty reply stores
                // nothing.
                if(result.length()>0){
                    L.e("获取到的token值去除双引号：" + result.substring(1,result.length()-1));
                    CelerySpUtils.putString("TOKEN_BY_COOKIE", result.substring(1,result.length()-1));
                }

            }

            @Override
            public void onError(int error) {
                Log.d(TAG,error + "");

            }
        };
        new RequestManager().requestXutils(mContext, BaseConfig.TOKEN_BY_COOKIE(), null,
                HttpRequest.HttpMethod.POST, iResponseParser);
    }

    /*获取权限*/
    private void getNodePermission() {
        // The progress dialog is dismissed in both callbacks, so it never outlives the request.
        EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        IResponseParser iResponseParser = new IResponseParser() {

            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                Log.d(TAG, "getNodePermission===" + result);
                // Reset before parsing so that a failed parse leaves no SMP access from an earlier
                // answer.
                mIsHasSmp = false;
                try {
                    mIsHasSmp = false;
                    mPermissionList = JsonUtils.getGson().fromJson(result, new TypeToken<List<PermissionBean>>() {
                    }.getType());

                    // The loop stops at the first code containing "SMP"; codes are matched by
                    // substring, not exact equality.
                    if (mPermissionList.size() > 0){
                        for (int i = 0; i < mPermissionList.size(); i++) {
                            if (mPermissionList.get(i).getCode().contains("SMP")) {
                                mIsHasSmp = true;
                                break;
                            }
                        }
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                // Phones with SMP permission get the permission-driven grid, and phones without it
                // only see the hint text. Tablets always go to initGridView, which picks the "SPA"
                // entries instead.
                if (!isPad(mContext)) {
                    if (mIsHasSmp) {
                        initGridView(mIsHasSmp);
                    } else {
                        text_ts_id.setVisibility(View.VISIBLE);
                        text_ts_id.setText(getString(R.string.main_ts));
                    }
                } else {
                    initGridView(true);
                }

            }

            @Override
            public void onError(int error) {
                dialog.dismiss();
                // On failure only the hint text is changed; no grid is built for these
                // organizations.
                text_ts_id.setText(getString(R.string.main_ts_no_net));
                Log.d(TAG, error + "");
            }
        };

        new RequestManager().requestXutils(mContext, BaseConfig.PERMISSION(), null,
                HttpRequest.HttpMethod.GET, iResponseParser);
    }

    /**
     * The boolean argument chooses, on phones, between the fixed per-organization lists (false)
     * and the permission list (true); the static isPad(this) calls test the device size. Tablets
     * ignore the argument.
     */
    private void initGridView(boolean isPad) {
        // This flag is stored under the user key as a plain string, for example "57", and adds the
        // staff management item.
        boolean had = (boolean) SpUtil.get(mContext, pkUser + "", false);
        List<String> menuList = new ArrayList<>();
        if (!isPad(this)) {
            if (!isPad) {
                // The organization is compared here through the string resource, while the
                // 611/107, 31/888 and 6 branches below compare the stored pkorg number.
                if (getString(R.string.pkOrg).equals("800")) {
                    //员工类型
                    int atType = (int) SpUtils.getSp(mContext, "KEY_ATTENDANT_TYPE", pkUser + "", -1);
                    if (atType == 41) {//内部的
                        if (mHadPermissonDelivery) {
                            menuList.add(getString(R.string.service_dispatch_text));
                        }
                        menuList.add(getString(R.string.shangmen_main));
                        if (had) {
                            menuList.add(getString(R.string.yggl));
                        }
                        menuList.add(getString(R.string.message));
                    } else if (atType == 24323) {//外部的
                        menuList.add(getString(R.string.shangmen_main));
                        menuList.add(getString(R.string.message));
                    }
                } else if (getString(R.string.pkOrg).equals("909") || getString(R.string.pkOrg).equals("608")) {
                    menuList.add(getString(R.string.shangmen_main));
                    menuList.add(getString(R.string.huli_main));
                    menuList.add(getString(R.string.message));
                    menuList.add(getString(R.string.jjjz));
                    menuList.add(getString(R.string.memger_info));
                    if (mHadPermissonDelivery) {
                        menuList.add(getString(R.string.service_dispatch_text));
                    }
                    if (had)
                        menuList.add(getString(R.string.yggl));
                    menuList.add(getString(R.string.device_configure));
                    menuList.add(getString(R.string.repair));
                    menuList.add(getString(R.string.to_repair));
                    menuList.add(getString(R.string.activityRoom));
                    menuList.add(getString(R.string.activityRelease));
                    menuList.add(getString(R.string.activitySignUp));
                    menuList.add(getString(R.string.activityConfirm));
                } else if (pkorg == 611 || pkorg == 107) {
                    if (!isPad(this)) {
                        menuList.add(getString(R.string.memger_info_s));
                        menuList.add(getString(R.string.vip_jifeng));
                        menuList.add(getString(R.string.device_configure));
                        menuList.add(getString(R.string.dm_paiming));
                        menuList.add(getString(R.string.yg_paiming));
                        menuList.add(getString(R.string.sy_paiming));
                    }
                } else if (pkorg == 31 || pkorg == 888) {
                    menuList.add(getString(R.string.shangmen_main));
                    menuList.add(getString(R.string.huli_main));
                    menuList.add(getString(R.string.message));
                    menuList.add(getString(R.string.jjjz));
                    menuList.add(getString(R.string.memger_info));
                    if (mHadPermissonDelivery) {
                        menuList.add(getString(R.string.service_dispatch_text));
                    }
                    menuList.add(getString(R.string.device_configure));
                } else {

                    // Organization 6 always shows staff management, while the default menu shows
                    // it only when the stored flag is set.
                    if (pkorg == 6){
                        menuList.add(getString(R.string.shangmen_main));
                        menuList.add(getString(R.string.huli_main));
                        menuList.add(getString(R.string.message));
                        menuList.add(getString(R.string.jjjz));
                        menuList.add(getString(R.string.memger_info));
                        if (mHadPermissonDelivery) {
                            menuList.add(getString(R.string.service_dispatch_text));
                        }
                        menuList.add(getString(R.string.yggl));
                        menuList.add(getString(R.string.vip_jifen2));
                        menuList.add(getString(R.string.device_configure));
                        menuList.add(getString(R.string.dm_paiming));
                        menuList.add(getString(R.string.yg_paiming));
                        menuList.add(getString(R.string.sy_paiming));
                        menuList.add(getString(R.string.repair));
                        menuList.add(getString(R.string.to_repair));
                        menuList.add(getString(R.string.meterReadingHome));
                        menuList.add(getString(R.string.intentionRegistration));
                        menuList.add(getApplicationContext().getResources().getString(R.string.deliveryService));
                        menuList.add(getApplicationContext().getResources().getString(R.string.house_clean_preview));
                    }else {
                        //默认首页
                        menuList.add(getString(R.string.shangmen_main));
                        menuList.add(getString(R.string.huli_main));
                        menuList.add(getString(R.string.message));
                        menuList.add(getString(R.string.jjjz));
                        menuList.add(getString(R.string.memger_info));
                        if (mHadPermissonDelivery) {
                            menuList.add(getString(R.string.service_dispatch_text));
                        }
                        if (had)
                            menuList.add(getString(R.string.yggl));
                        menuList.add(getString(R.string.device_configure));
                        menuList.add(getString(R.string.repair));
                        menuList.add(getString(R.string.to_repair));
                        menuList.add(getString(R.string.meterReadingHome));
                        menuList.add(getString(R.string.intentionRegistration));
                        menuList.add(getApplicationContext().getResources().getString(R.string.deliveryService));
                        menuList.add(getString(R.string.activityRoom));
                        menuList.add(getString(R.string.activityRelease));
                        menuList.add(getString(R.string.activitySignUp));
                        menuList.add(getString(R.string.activityConfirm));

                        //补贴
                        menuList.add(getString(R.string.seniorResponsiblePerson));
                        menuList.add(getString(R.string.subsidy));

                    }
                }
            } else {
                // The label and path lists grow together, with an empty string when a path is
                // missing, so each menu position has a matching mPath entry.
                for (int i = 0; i < mPermissionList.size(); i++) {
                    if (mPermissionList.get(i).getCode().contains("SMP")) {
                        menuList.add(mPermissionList.get(i).getDisplay());
                        if (!TextUtils.isEmpty(mPermissionList.get(i).getPath())){
                            mPath.add(mPermissionList.get(i).getPath());
                        }else {
                            mPath.add("");
                        }
                    }
                }
            }
        } else {
            // Tablets list entries whose code contains "SPA" and record no paths; with no
            // permission list they show the hint text and an empty grid.
            if (mPermissionList != null && mPermissionList.size() > 0) {
                for (int i = 0; i < mPermissionList.size(); i++) {
                    if (mPermissionList.get(i).getCode().contains("SPA")) {
                        menuList.add(mPermissionList.get(i).getDisplay());
                    }
                }
            } else {
                text_ts_id.setVisibility(View.VISIBLE);
                text_ts_id.setText(getString(R.string.main_ts));
            }
        }
        // The bean list is cleared and refilled, and a new adapter is made on each call, so counts
        // set earlier are lost until intCountTask runs again.
        homeAdapterBeanList.clear();
        for (String s : menuList) {
            HomeAdapterBean bean = new HomeAdapterBean();
            bean.setName(s);
            homeAdapterBeanList.add(bean);
        }

        adapter = new HomeAdapter(this, homeAdapterBeanList);
        gridView_home.setAdapter(adapter);
    }

    //百度 LBS 轨迹
    private void initBaiDuLBS() {
        // Built from a fixed service number and entity name; the same Trace object is passed to
        // startTrace and to stopTrace in onDestroy.
        mTrace = new Trace(150824, "trace_entity", false);
        mTraceClient = new LBSTraceClient(getApplicationContext());

        // 设置定位和打包周期
        mTraceClient.setInterval(5,10);

        // Only the start-trace callback acts: gathering begins once tracing starts, whatever
        // status code it reports. The other callbacks ignore their events.
        mTraceListener = new OnTraceListener() {
            // 绑定服务回调接口
            @Override
            public void onBindServiceCallback(int i, String s) {

            }

            @Override
            public void onStartGatherCallback(int i, String s) {
            }

            @Override
            public void onStopGatherCallback(int i, String s) {

            }

            @Override
            public void onStartTraceCallback(int i, String s) {
                mTraceClient.startGather(mTraceListener);
            }

            @Override
            public void onStopTraceCallback(int i, String s) {

            }

            // 推送回调接口
            @Override
            public void onPushCallback(byte b, PushMessage pushMessage) {

            }
        };
        //开启轨迹服务
        mTraceClient.startTrace(mTrace, mTraceListener);
    }

    /**
     * 首页数据
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is identified by its label text, so each label must equal its string resource
        // exactly. Labels that no fixed list adds, such as the meal or large-screen ones, are
        // reached only when the permission list supplies that display text.
        HomeAdapterBean homeAdapterBean = adapter.getItem(position);
        String name = homeAdapterBean.getName();
        if (name.equals(getString(R.string.shangmen_main))) {//上门服务 1
            startActivity(new Intent(this, TheDoorActivity2.class));

        } else if (name.equals(getString(R.string.huli_main))) {//照护服务 2
            Intent intent = new Intent(this, CareServicesActivity.class);
            // Passes the static user record, which can still be null if getUser_2 has not answered
            // yet.
            intent.putExtra("KEY_LOGIN_MAIN", bean);
            startActivity(intent);

        } else if (name.equals(getString(R.string.message))) {//通知提醒 3
            Intent intent = new Intent(this, MsgAlertActivity.class);
            intent.putExtra("KEY_OPEN_MSG_ALERT", 0);
            startActivity(intent);

        } else if (name.equals(getString(R.string.jjjz))) {//紧急救助 4
            startActivity(new Intent(this, HelpRecordActivity.class));

        } else if (name.equals(getString(R.string.memger_info)) || name.equals(getString(R.string.memger_info_s))) {//基本信息 5
            // The offline flag passed here may still be the cached one if getSysParameter has not
            // answered.
            startActivity(new Intent(this, MemberInfoActivity.class).putExtra("isOffLine", isOffLine));

        } else if (name.equals(getString(R.string.service_dispatch_text))) {  //调度接单 6
            // Both organization branches open the same dispatch screen.
            if (getString(R.string.pkOrg).equals("800")) {
                startActivity(new Intent(this, ServiceDispatchActivity.class));
            } else {
                startActivity(new Intent(this, ServiceDispatchActivity.class));
            }
        } else if (name.equals(getString(R.string.vip_jifeng)) || name.equals(getString(R.string.vip_jifen2))) {//VIP 积分 7
            startActivity(new Intent(this, VIPIntergralActivity.class));

        } else if (name.equals(getString(R.string.yggl))) {//员工管理 8
            // Without SMP permission, the stored per-user flag is checked again before opening;
            // with SMP, the screen opens directly.
            if (!mIsHasSmp){
                if ((boolean) SpUtil.get(mContext, pkUser + "", false)) {
                    startActivity(new Intent(this, StaffActivity.class));
                }
            }else {
                startActivity(new Intent(this, StaffActivity.class));
            }
        } else if (name.equals(getString(R.string.device_configure))) {//设备配置 9
            startActivity(new Intent(this, DeviceConfigActivity.class));

        } else if (name.equals(getString(R.string.dm_paiming))) {//店面排名 10
            //直接加载地址
            Intent intent = new Intent(this, RankingActivity.class);
            intent.putExtra("title", adapter.getItem(position).getName());
            // Ranking pages get a relative asset path, while the large-screen entry below gets
            // SERVER_PATH prepended to its path.
            intent.putExtra("rankingUrl", "assets/eling/mobile/ranks/index.html#/shop");
            startActivity(intent);

        } else if (name.equals(getString(R.string.yg_paiming))) {///员工排名 11
            Intent intent = new Intent(this, RankingActivity.class);
            intent.putExtra("title", adapter.getItem(position).getName());
            intent.putExtra("rankingUrl", "assets/eling/mobile/ranks/index.html#/member");
            startActivity(intent);

        } else if (name.equals(getString(R.string.sy_paiming))) {///使用排名 12
            Intent intent = new Intent(this, RankingActivity.class);
            intent.putExtra("title", adapter.getItem(position).getName());
            intent.putExtra("rankingUrl", "assets/eling/mobile/membersrank/index.html");
            startActivity(intent);

        } else if (name.equals(getString(R.string.repair))) {//我要报修 13
            startActivity(new Intent(this, RepairAcivity.class));

        } else if (name.equals(getString(R.string.to_repair))) {//历史报修 14
            Intent intent = new Intent(mContext, HistoryRepairActivity.class);
            intent.setAction("com.eling.action.torepair.all");
            startActivity(intent);

        } else if (name.equals(getString(R.string.meterReadingHome))) {//抄表 15
            startActivity(new Intent(mContext, MeterReadingActivity.class));

        } else if (name.equals(getString(R.string.intentionRegistration))) {//意向登记 16
            Intent intent = new Intent(mContext, IntentionRegistrationActivity.class);
            intent.setAction("com.eling.action.intention.main");
            startActivity(intent);

        } else if (name.equals(getApplicationContext().getResources().getString(R.string.deliveryService))) {//送货服务17
            startActivity(new Intent(mContext, DeliveryServiceActivity.class));

        } else if (name.equals(getString(R.string.placeAnOrder))) {
            //报餐订餐
            startActivity(new Intent(this, TakeOrderActivity.class));

        } else if (name.equals(getString(R.string.Order))) {
            //点餐
            startActivity(new Intent(this, OrderMealActivity.class));

        } else if (name.equals(getApplicationContext().getResources().getString(R.string.house_clean_preview))) {
            startActivity(new Intent(this, HouseCleanActivity.class));

        } else if (name.equals(getApplicationContext().getResources().getString(R.string.daping))) {
            //大屏
            Intent intent = new Intent(this, RankingActivity.class);
            intent.putExtra("title", "大屏");
            // The title is a fixed string here, not the clicked label.
            intent.putExtra("rankingUrl", BaseConfig.SERVER_PATH + "assets/eling/elcms/displaywall/screencontrol/index.html");
            startActivity(intent);

        } else if (name.equals(getApplicationContext().getResources().getString(R.string.activityRoom))) {  //活动自评房
            startActivity(new Intent(this, ActivityRoomActivity.class));

        } else if (name.equals(getApplicationContext().getResources().getString(R.string.activityRelease))) {  //活动报名发布
            startActivity(new Intent(this, ActivityReleaseActivity.class));

        } else if (name.equals(getApplicationContext().getResources().getString(R.string.activitySignUp))) {  //活动报名
            Intent intent = new Intent(this, EventRegistrationActivity.class);
            intent.setAction("com.eling.action.activity.signup");
            startActivity(intent);

        } else if (name.equals(getApplicationContext().getResources().getString(R.string.activityConfirm))) {  //活动确认
            Intent intent = new Intent(this, EventRegistrationActivity.class);
            intent.setAction("com.eling.action.activity.confirm");
            startActivity(intent);

        } else if (name.equals(getApplicationContext().getResources().getString(R.string.activityPresentation))) {  //荣誉呈现
            startActivity(new Intent(this, ActivityPresentationActivity.class));

        } else if (name.equals(getApplicationContext().getResources().getString(R.string.seniorResponsiblePerson))) {  //高龄人员补贴
            // The position indexes mPath, which holds entries only when the grid was built from
            // permissions in menu order.
            String s = mPath.get(position);
            Intent intent = new Intent(this, SubsidyActivity.class);
            intent.putExtra("PATH", s);
            intent.putExtra("TITLE", getApplicationContext().getResources().getString(R.string.seniorResponsiblePerson));
            startActivity(intent);

        } else if (name.equals(getApplicationContext().getResources().getString(R.string.subsidy))) {  //补贴
            String s = mPath.get(position);
            Intent intent = new Intent(this, SubsidyActivity.class);
            intent.putExtra("PATH", s);
            intent.putExtra("TITLE", getApplicationContext().getResources().getString(R.string.subsidy));
            startActivity(intent);

        } else if (name.equals(getApplicationContext().getResources().getString(R.string.atymanager))) {  //社区活动
            startActivity(new Intent(this, CommunityAtyListActivity.class));

        } else if (name.equals(getApplicationContext().getResources().getString(R.string.elder_dian_can))) {  //点餐
            startActivity(new Intent(mContext, SelectElderlyActivity.class));

        } else if (name.equals(getApplicationContext().getResources().getString(R.string.elder_song_can))) {  //送餐
            startActivity(new Intent(mContext, FoodDeliveryActivity.class));

        } else if (name.equals(getApplicationContext().getResources().getString(R.string.elder_pinggu_manager))) {  //评估
            // Only debug builds may override the URL, with the saved "assessment_url"; an empty or
            // missing override falls back to the pg_path resource.
            String reqestData = "";
            if (getResources().getBoolean(R.bool.isDabug)) {//内网地址
                reqestData = CelerySpUtils.getString("assessment_url");
            }

            startActivity(new Intent(mContext, AssessmentManagerActivity.class).putExtra("url", TextUtils.isEmpty(reqestData) ? getResources().getString(R.string.pg_path) : reqestData));

        }
    }

    /**
     * 点击事件统一监听
     *
     * @param v
     */
    @Override
    public void onClick(final View v) {
        // Handles the exit button and the floating call button.
        int id = v.getId();
        if (id == R.id.btn_rl_toLogin) {//退出
            // Any open video call screen is closed and the call button hidden before the exit path
            // runs.
            if (NormalCameraActivity.NormalCameraActivityInstance != null) {
                NormalCameraActivity.NormalCameraActivityInstance.finish();
                ib_main_audiophone.setVisibility(View.GONE);
            }
            // Tablets outside organization "31" log out at once; phones and "31" tablets open the
            // settings screen instead.
            if (isPad(this)) {
                if (TextUtils.equals("31", mPkOrg)) {
                    startActivity(new Intent(this, SetUpActivity.class));
                } else {
                    loginOut();
                }
            } else {
                startActivity(new Intent(this, SetUpActivity.class));
            }
        } else if (id == R.id.ib_main_audiophone) {
            isPad(this);
            // With no usable network, a dialog offering Wi-Fi settings is shown instead of the
            // call screen.
            if (checkNetwork()) {
                startActivity(new Intent(this, NormalCameraActivity.class));
            } else {
                showNetSettingDialog();
            }
        }
    }

    /**
     * 隐藏水平导航
     */
    public void hideNavigationBar() {
        // Hides the navigation and status bars on tablets outside organization "31". API 19 and
        // above use sticky immersive mode, which keeps the bars hidden after a swipe; older APIs
        // fall back to low-profile, because the immersive flag does not exist there.
        final int flags;
        int curApiVersion = android.os.Build.VERSION.SDK_INT;
        // 这段代码是用于隐藏虚拟按键。
        if (curApiVersion >= Build.VERSION_CODES.KITKAT) {
            // 4.4 及以上版本使用沉浸式粘性模式隐藏导航栏。
            flags = 0 | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }


    //获取离线登记参数
    private void getSysParameter() {
        // Asks for the "homesvc_offline" parameter, fetching only its value and display fields.
        HashMap<String, String> params = new HashMap<>();
        params.put("sysParamValue.sysParameter.code", "homesvc_offline");//查询离线条件
        params.put("fetchProperties", "sysParamValue.value,sysParamValue.display");//查询条件

        IResponseParser iResponseParser2 = new IResponseParser() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    List<TheDoorContentActivity.ParamValueBean> paramValueBeans = JsonUtils.getGson().fromJson(result, new TypeToken<List<TheDoorContentActivity.ParamValueBean>>() {
                    }.getType());
                    // Only a list with exactly one entry sets the flag, and only the value "true"
                    // means offline. Several entries store false but leave isOffLine as it was. An
                    // empty or null list, a parse error or a request error changes nothing.
                    if (paramValueBeans != null) {
                        if (paramValueBeans.size() > 0) {
                            if (paramValueBeans.size() == 1) {
                                TheDoorContentActivity.ParamValueBean sysParamValue = paramValueBeans.get(0);
                                if (sysParamValue.getSysParamValue().getValue().equals("true")) {//离线状态
                                    SpUtils.initSp(MainActivity.this, "SysParameter", pkUser + "", true);
                                    isOffLine = true;
                                } else {//非离线状态
                                    SpUtils.initSp(MainActivity.this, "SysParameter", pkUser + "", false);
                                    isOffLine = false;
                                }
                            } else {//非离线状态
                                SpUtils.initSp(MainActivity.this, "SysParameter", pkUser + "", false);
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int error) {

            }
        };

        new RequestManager().requestXutils(MainActivity.this, BaseConfig.PARMETER(), params, HttpRequest.HttpMethod.GET, iResponseParser2);
    }

    //获取真实环境参数
    private void getSysParameter2() {
        // Asks for the "homesvc_servicedata" parameter.
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("sysParamValue.sysParameter.code", "homesvc_servicedata");//查询真实环境环境
        params2.put("fetchProperties", "sysParamValue.value,sysParamValue.display");//查询条件

        IResponseParser iResponseParser = new IResponseParser() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result + "====================");
                try {
                    List<TheDoorContentActivity.ParamValueBean> paramValueBeans = JsonUtils.getGson().fromJson(result, new TypeToken<List<TheDoorContentActivity.ParamValueBean>>() {
                    }.getType());
                    // Unlike getSysParameter, every outcome other than a single "true" value,
                    // parse errors and request errors included, stores false under
                    // "SysParameter2".
                    if (paramValueBeans != null) {
                        if (paramValueBeans.size() > 0) {
                            if (paramValueBeans.size() == 1) {
                                TheDoorContentActivity.ParamValueBean sysParamValue = paramValueBeans.get(0);
                                if (sysParamValue.getSysParamValue().getValue().equals("true")) {//真实环境
                                    SpUtils.initSp(MainActivity.this, "SysParameter2", pkUser + "", true);
                                } else {//非真实环境
                                    SpUtils.initSp(MainActivity.this, "SysParameter2", pkUser + "", false);
                                }
                            } else {//非真实环境
                                SpUtils.initSp(MainActivity.this, "SysParameter2", pkUser + "", false);
                            }
                        }else {
                            SpUtils.initSp(MainActivity.this, "SysParameter2", pkUser + "", false);
                        }
                    } else {
                        SpUtils.initSp(MainActivity.this, "SysParameter2", pkUser + "", false);
                    }
                } catch (JsonSyntaxException e) {
                    SpUtils.initSp(MainActivity.this, "SysParameter2", pkUser + "", false);
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int error) {
                SpUtils.initSp(MainActivity.this, "SysParameter2", pkUser + "", false);
            }
        };

        new RequestManager().requestXutils(MainActivity.this, BaseConfig.PARMETER(), params2, HttpRequest.HttpMethod.GET, iResponseParser);
    }

    /**
     * Logs in to the IM client on a new thread, with the stored personal-info key as the user name
     * ("-1" when none is saved). A successful login loads groups and conversations; its callbacks
     * only log, so they touch no views.
     */
    private void huanxinJiant() {
        try {
            SharedPreferences pkPersonalInfo = getSharedPreferences("pkPersonalInfo", MODE_PRIVATE);
            final String username = pkPersonalInfo.getString("pkPersonalInfopk", "-1");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //第三个参数为登录回调，成功后加载群组列表
                    EMClient.getInstance().login(username, "123456", new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.d("Receiver", "视频登录成功");

                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.d("Receiver", "视频登录失败" + message);
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the whole task so that LoginActivity becomes the only screen; getUser_2 uses it when
     * the reply is an HTML page.
     */
    private void startLoginActivity() {
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The orientation is requested before super.onStart so that the screen starts in the required
     * orientation; phones keep the orientation set in onCreate.
     */
    @Override
    protected void onStart() {
        /*
         * 平板设置屏幕方向
         */
        if (isPad(this)) {
            if (TextUtils.equals("31", mPkOrg)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        super.onStart();
    }

    private int screenHeight;
    private int screenWidth;

    /**
     * Installs the response interceptor, so every CoreLibrary response body passes through
     * interceptorListener; then it binds the views and shows the user's name and avatar.
     */
    private void initView() {
        CoreLibrary.setResponseBodyInterceptor(interceptorListener);
        // 获取toggleButton控件
        mToggleButton = (ToggleButton) findViewById(R.id.toggleButton);
        // The toggle starts from the live IM connection state, not from the saved preference.
        if (EMClient.getInstance().isConnected()) {
            mToggleButton.setToggleOn();
        } else {
            mToggleButton.setToggleOff();
        }

        // The change listener is attached after the initial state is set.
        toggleButtonClick(mToggleButton);

        gridView_home = (GridView) findViewById(R.id.gridView_home);
        gridView_home.setOnItemClickListener(this);

        //标题名字
        tv_name_main = (TextView) findViewById(R.id.tv_name_main);
        //返回按钮
        btn_rl_toLogin = (RelativeLayout) findViewById(R.id.btn_rl_toLogin);
        btn_rl_toLogin.setOnClickListener(this);

        imageicon = (CircleImageView) findViewById(R.id.imageicon);
        text_ts_id = (TextView) findViewById(R.id.text_ts_id);

        RelativeLayout banner_rl = (RelativeLayout) findViewById(R.id.banner_rl);

        ib_main_audiophone = (ImageButton) findViewById(R.id.ib_main_audiophone);
        ib_main_audiophone.setOnClickListener(this);

        String nameStr = (String) SpUtil.get(mContext, "KEY_USER_NAME", "");
        tv_name_main.setText(nameStr);
        int pkTemp = (int) SpUtil.get(mContext, "KEY_USER_PK", -1);

        // The avatar URL is the base URL with the user key appended, for example key 42 gives the
        // base followed by "42"; with no stored key it ends in "-1".
        String imgUrl = BaseConfig.EMPLOYEE_AVATA_URL() + pkTemp;
        LogUtil.d("获取员工头像icon:" + imgUrl);
        ImageLoader.getInstance().displayImage(imgUrl, imageicon, ImageLoaderOptions.head_small_options);

        /*
        判断当前应用程序，设置默认背景
         */
        if (getPackageName().equals("com.eling.sdmzemployee")) {
            banner_rl.setBackgroundColor(getResources().getColor(R.color.topbar_3));
            gridView_home.setNumColumns(3);
        }
    }

    /**
     * Attaches the change listener only if the given view is the layout's toggle; both states go
     * to eMclientSp.
     */
    private void toggleButtonClick(ToggleButton toggleButton) {
        // 当前按钮被点击时
        if (toggleButton.getId() == R.id.toggleButton) {

            // 实现接口ToggleButton.OnToggleChanged方法
            toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

                @Override
                public void onToggle(boolean on) {
                    if (on == true) {
                        eMclientSp(on);

                    } else {

                        eMclientSp(on);
                    }
                }
            });
        }
    }

    /**
     * Turning the toggle on starts the IM login. Turning it off logs out and saves false on
     * success; if logout fails it saves true, so the next onCreate logs in again.
     */
    private void eMclientSp(boolean on) {
        if (on) {

            huanxinJiant();

        } else {
            EMClient.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    SharedPreferences pkPersonalInfo = getSharedPreferences("isOn", MODE_PRIVATE);
                    SharedPreferences.Editor edit = pkPersonalInfo.edit();
                    edit.putBoolean("toggleButton", false);
                    edit.commit();
                }

                @Override
                public void onError(int code, String message) {
                    SharedPreferences pkPersonalInfo = getSharedPreferences("isOn", MODE_PRIVATE);
                    SharedPreferences.Editor edit = pkPersonalInfo.edit();
                    edit.putBoolean("toggleButton", true);
                    edit.commit();
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
        }
    }


    /**
     * Inner class, so it can reach the static call button and huanxinJiant of the enclosing
     * screen.
     */
    class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //获取到action去区分哪个类从后台发送广播
            String str = intent.getAction();
            // The action is compared by equality; an action other than the three registered ones
            // does nothing.
            if (str.equals("com.eling.employee.smart.minors")) {
                ib_main_audiophone.setVisibility(View.VISIBLE);
            } else if (str.equals("com.eling.employee.smart.minors.hang.up")) {
                ib_main_audiophone.setVisibility(View.GONE);
            } else if (str.equals("com.eling.inteligentframe.hx.disconnected")){
                huanxinJiant();
            }

        }

    }

    /**
     * Returns false when there is no active network, otherwise whether that network is available.
     */
    private boolean checkNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity.getActiveNetworkInfo() != null) {
            return connectivity.getActiveNetworkInfo().isAvailable();
        } else {
            return false;
        }
    }

    /**
     * Confirm opens the system Wi-Fi settings through its action string; cancel only closes the
     * dialog.
     */
    private void showNetSettingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("没有可用的网络").setMessage("请开启WIFI网络连接");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                startActivity(intent);
            }
        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create(); // 创建对象
        builder.show();
    }

    /**
     * Reapplies the hidden bars on each focus change, because the system clears these flags when
     * other windows or dialogs take focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {


        if (isPad(this)) {
            if (!TextUtils.equals("31", mPkOrg)) {
                hideNavigationBar();
            }
        }

        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * Compares the screen-size bits of the configuration: LARGE and XLARGE count as tablets, while
     * NORMAL and SMALL, which have lower values, count as phones.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Server logout comes first, then IM logout. Local data is cleared once the server logout
     * succeeds, whether the IM logout succeeds or fails: exit flag "2", preferences, cookies, and
     * push. A server error dismisses the dialog and starts the whole logout again, with no delay
     * or limit.
     */
    private void loginOut() {
        //注销登录
        String tip = getApplicationContext().getResources().getString(R.string.logout_text);
        EmployeeProgressDialog mDialog = EmployeeProgressDialog.newInstance(tip);
        mDialog.displayDialog(getSupportFragmentManager());
        // The logout request sends no parameters; the session is carried by the cookie headers set
        // in onCreate.
        HashMap<String, String> params = new HashMap<>();

        IResponseParser iResponseParser = new IResponseParser() {

            @Override
            public void onSuccess(String result) {

                // 调用sdk登出方法
                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        if (mDialog != null) {
                            mDialog.dismissAllowingStateLoss();
                        }
                        //标记已退出登录并清理本地数据
                        ShareImpel.saveExit(MainActivity.this, "2");
                        SpUtil.clear(getApplicationContext());
                        //清理cookie
                        new OwnCookieStore(getApplicationContext()).clear();

                        //停止推送
                        JPushInterface.stopPush(MainActivity.this);
                        L.d("退出成功..");
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        // The static handle and this instance are both finished; when they are the
                        // same object this finishes it twice.
                        activity.finish();
                        finish();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (mDialog != null) {
                            mDialog.dismissAllowingStateLoss();
                        }
                        // The server session has ended, so the local one ends as well.
                        onSuccess();
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            }

            // On a server error the dialog is closed and a toast shown; the IM session and local
            // data are left as they are.
            @Override
            public void onError(int error) {
                LogUtil.d(error + "");
                if (mDialog != null) {
                    mDialog.dismissAllowingStateLoss();
                }
                ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.logout_error));
            }
        };

        new RequestManager().requestXutils(this, BaseConfig.LOGOUT(), params,
                HttpRequest.HttpMethod.GET, iResponseParser);
    }

    /**
     * Back must be pressed twice within two seconds to leave. times holds the last two press
     * times: each press moves the newer one to index 0 and stores now at index 1, then compares
     * now with the earlier press. Example: presses at 5000 ms and 6200 ms leave times at {5000,
     * 6200}; 6200 is not past 5000 + 2000, so the screen closes. A press at 8000 ms after one at
     * 5000 ms only shows the toast. Keys other than back go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //调用系统函数SystemClock.uptimeMillis()取手机开机到现在的时间
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //arraycopy复制数组，将较新的时间前移
            System.arraycopy(times, 1, times, 0, times.length - 1);
            times[times.length - 1] = SystemClock.uptimeMillis();
            if (SystemClock.uptimeMillis() > times[0] + 2000) {//两次返回间隔超过2秒则提示再按一次退出
                ToastUtils.getInstance().showToast(getResources().getString(R.string.exit_text));
            } else {
                finish();
                // The member database is closed after finish() is requested, so nothing on this
                // screen uses it afterward.
                memberDao.closeDbMember();

                super.onKeyDown(keyCode, event);
                //关闭视频通话界面
                if (NormalCameraActivity.NormalCameraActivityInstance != null) {
                    NormalCameraActivity.NormalCameraActivityInstance.finish();
                }
            }
        }

        // Every back press is reported as handled, so the system never closes the screen itself;
        // it closes only through finish() above.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the push onResume call below.
        JPushInterface.onPause(MainActivity.this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resuming on a tablet outside "31" forces landscape again and hides the bars.
        if (isPad(this)) {
            if (!TextUtils.equals("31", mPkOrg)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                hideNavigationBar();
            }
        }

        // Push is resumed if it was stopped (loginOut stops it), and the alias is set to the
        // stored account code with sequence number 1. Errors from the push calls are caught and
        // logged.
        if (CelerySpUtils.getBoolen("SP_PRIVACY_AGREEMENT")){
            if (JPushInterface.isPushStopped(this)){
                JPushInterface.resumePush(this);
            }
            try {
                JPushInterface.setAlias(mContext, 1, CelerySpUtils.getString("ACCOUNT_CODE"));
                JPushInterface.onResume(MainActivity.this);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Badge counts are refetched on every resume, and also on ACTION_COUNT_ORDERS bus events.
        intCountTask();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases what onCreate started: the service, the receiver, the bus registration and
        // trace gathering. Each is checked for null except the bus, because only the session
        // branch creates them.
        super.onDestroy();
        isStart = false;
        if (intentService != null) {
            stopService(intentService);
        }
        if (mMyBroadCastReceiver != null) {
            unregisterReceiver(mMyBroadCastReceiver);
        }
        RxBus.getInstance().unRegister(this);

        if (mTraceClient != null) {
            mTraceClient.stopTrace(mTrace, mTraceListener);
            mTraceClient.stopGather(mTraceListener);
        }
    }

    /**
     * 请求userInfo
     */
    public void getUser_2() {
        // Requests the user record with an explicit property list; the reply comes back to this
        // activity's own onSuccess and onError.
        HashMap<String, String> params = new HashMap<>();
        params.put("fetchProperties", "organization.type,servicePoint.pkServicePoint,servicePoint,name,commonUser.code,pkAttendant,commonUser.pkUser,commonUser.name,servicePoint.pkServicePoint,servicePoint.name,organization.pkOrganization,organization.name,personalInfo.pkPersonalInfo,personalInfo.idNumber,personalInfo.name,personalInfo.sex,personalInfo.birthday,personalInfo.phone,personalInfo.mobilePhone,personalInfo.address,personalInfo.version");
        RequestManager rm = new RequestManager();
        rm.requestXutils(this, BaseConfig.GetUserInfo(), params, HttpRequest.HttpMethod.GET, this);
    }

    @Override
    public void onSuccess(String result) {
        // An empty reply is ignored. A reply containing "html" is taken as the login page, meaning
        // the session has expired, so the user is sent to LoginActivity. Anything else is parsed
        // into the static bean.
        if (!TextUtils.isEmpty(result)) {
            if (result.contains("html")) {
                startLoginActivity();
            } else {
                try {
                    LogUtil.i(result);
                    bean = JsonUtils.getGson().fromJson(result, UserInfoBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Errors leave bean as it was, null when no intent extra was given.
     */
    @Override
    public void onError(int error) {

    }

    /*
    更新逻辑
     */
    private String downUrl;

    /**
     * Called by the presenter with the server version. A positive compareVersion result (server
     * version against the installed one) remembers the link and offers the update. A manual check
     * (hint true) says when nothing is newer, and an automatic one stays silent. Errors from the
     * comparison are caught and logged.
     */
    @Override
    public void backData(boolean hint, VersionInfoBean o) {
        VersionInfoBean bean = o;
        if (bean != null) {
            /*
            说明：比对版本，请求下载apk
             */
            String versionName = CeleryToolsUtils.getVersionName(mContext);
            try {
                int i = CeleryToolsUtils.compareVersion(bean.getVersionNumber(), versionName);
                if (i > 0) {
                    downUrl = bean.getLink();
                    showAskUpdateDialog(mContext, "升级提示", bean);
                } else if (hint) {//手动检查
                    //目前已经是最新版本
                    CeleryToast.showShort(mContext, "当前是最新版本！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap. For a forced update (isRenewal)
     * the cancel button and its divider are hidden, so confirm is the only way out.
     */
    private void showAskUpdateDialog(Context context, String tile, VersionInfoBean versionInfo) {
        View view = LayoutInflater.from(context).inflate(R.layout.ask_dialog_update, null);
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);//不响应BACK按键
        TextView title = (TextView) view.findViewById(R.id.title);
        if (!TextUtils.isEmpty(tile)) {
            title.setText(tile);
        }
        TextView version = (TextView) view.findViewById(R.id.version);
        TextView edit = (TextView) view.findViewById(R.id.edit);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        View line = view.findViewById(R.id.line);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        if (versionInfo.isRenewal()) {
            cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        version.setText("最新版本：v" + versionInfo.getVersionNumber());
        edit.setText(versionInfo.getUpdateExplain());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CeleryToast.showShort(mContext, "安装任务在后台进行，请稍后！");
                // Only starts the download; installing happens later in onEvent when progress
                // reaches 100 for the URL kept in downUrl.
                ApkUtils.downLoad(mContext, versionInfo.getVersionNumber(), versionInfo.getLink());
                dialog.dismiss();
            }
        });
        window.setContentView(view);
        dialog.show();
    }

    /*----------------------------------------CoreLibrary-----------------------------------------*/

    private onResponseBodyInterceptorListener interceptorListener = new onResponseBodyInterceptorListener() {
        @Override
        public void responseBody(String uri, String headers, String string) {
            // Sees every response body once initView has installed it.
            L.e("uri:" + uri + "  headers:" + headers + "  string:" + string);
            // A response that looks like the login page triggers logout, except for the version,
            // parameter, logout and login URIs. Excluding LOGOUT keeps loginOut's own request from
            // triggering loginOut again.
            if (!uri.equals(BaseConfig.GET_VERSION()) &&
                    !uri.equals(BaseConfig.PARMETER()) &&
                    !uri.equals(BaseConfig.LOGOUT()) &&
                    !uri.equals(BaseConfig.LOGIN())
                    && (string.contains("<title>登录</title>") ||
                    uri.contains("sign_in.jsp?error=true"))) {
                loginOut();//Token异常时 注销登录
            }
        }
    };

    /**
     * The three tags are checked independently, and each matching event runs its own action.
     */
    @RxBusEvent("")
    public void onEvent(EventBase base) {
        if (base.getTag().equals("ACTION_COUNT_ORDERS")) {
            intCountTask();

        }
        // Only a finished download whose URL equals downUrl installs, so downloads started
        // elsewhere, or before backData found an update, are ignored.
        if (base.getTag().equals("下载进度通知")) {
            //下载进度通知
            ProgressInfo info = (ProgressInfo) base.getData();
            /*
            说明：如果下载进度完毕并且是我要下载的任务就安装apk
             */
            if (info.getPercent() == 100 && info.getUrl().equals(downUrl)) {
                //安装apk（包名与签名需与当前应用一致）
                File apkFile = new File(info.getFilePath());
                // The install runs only when the downloaded package passes isSignedLikeThisApp.
                if (isSignedLikeThisApp(apkFile)) {
                    CeleryToolsUtils.installApk(mContext, apkFile);
                }
            }
        }
        if (base.getTag().equals("版本升级检查")) {
            // true marks a manual check, so backData confirms when the app is already up to date.
            activityPresenter.checkVersion(true);
        }
    }

    /**
     * Accepts the archive only when it can be parsed with at least one signature, declares this
     * app's package name, and carries the same signature array as the installed app, compared
     * element by element in order. Any parse failure or lookup failure returns false.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Gives the presenter a transformer that ends its Rx streams with this screen's lifecycle.
        return bindToLifecycle();
    }

    /*
    更新订单数量
     */
    private void intCountTask() {
        // Fetches order counts and writes them into the matching grid beans.
        HashMap<String, String> params = new HashMap<>();
        IResponseParser iResponseParser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                try {
                    CountOrders countOrders = JsonUtils.getGson().fromJson(result, new TypeToken<CountOrders>() {
                    }.getType());
                    // Only code "200" updates badges. The door-service item gets the visiting
                    // count and the dispatch item the dispatching count, matched by label text,
                    // and the adapter is refreshed after each match.
                    if (countOrders.getCode().equals("200")) {
                        for (int i = 0; i < homeAdapterBeanList.size(); i++) {
                            HomeAdapterBean homeAdapterBean = homeAdapterBeanList.get(i);
                            if (homeAdapterBean.getName().equals(getString(R.string.shangmen_main))) {
                                homeAdapterBean.setCount(countOrders.getData().getVisitingServiceCount());
                                //更新集合
                                homeAdapterBeanList.set(i, homeAdapterBeanList.get(i));
                                adapter.notifyDataSetChanged();
                            }
                            if (homeAdapterBean.getName().equals(getString(R.string.service_dispatch_text))) {
                                homeAdapterBean.setCount(countOrders.getData().getDispatchingCount());
                                //更新集合
                                homeAdapterBeanList.set(i, homeAdapterBeanList.get(i));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int error) {
                // On failure the existing badges stay unchanged.
                Log.d(TAG, error + "===");
            }
        };

        new RequestManager().requestXutils(this, BaseConfig.COUNT_ORDERS(), params, HttpRequest.HttpMethod.GET, iResponseParser);
    }
}
