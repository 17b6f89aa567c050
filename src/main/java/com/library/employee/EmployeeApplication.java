/*
 * Sets up the app process: configures the core library with the server address and debug flag, and
 * starts the remaining SDKs only once the privacy-agreement preference is true. initSdk relies on
 * the static mContext set in onCreate and runs its body once, using mHandler as the marker. It
 * starts a Bluetooth card reader whose callbacks reach bluetoothHandler, which forwards each read
 * UID to the rest of the app as a broadcast. Crash collection, Bugly and the X5 WebView core are
 * set up only in non-debug builds; the X5 callbacks fall back to resetX5Core when the core fails
 * to load.
 */
package com.library.employee;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.example.xsl.corelibrary.CoreLibrary;
import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.example.xsl.corelibrary.utils.L;
import com.library.employee.base.SmartSdkHelper;
import com.library.employee.crash.CrashHandler;
import com.library.employee.util.AuthImageDownloader;
import com.library.employee.util.LogUtil;
import com.library.employee.util.ReadInfoUtis;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.Bugly;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;

import java.util.HashMap;

/**
 * Static fields hold process-wide state, so the static helpers work without an instance once
 * onCreate has run.
 */
public class EmployeeApplication extends Application {

    /**
     * Null until initBlueTooth runs, which is why the connect callback checks it before use.
     */
    private static ReadInfoUtis mMInfoUtis;
    /**
     * Set by bluetoothHandler: true on state 3, false on states 0 and 1; state 2 leaves it
     * unchanged.
     */
    private static boolean isConnectSuccess = false;
    /**
     * Assigned in onCreate before initSdk; every static helper that touches it fails with a
     * NullPointerException if called earlier.
     */
    public static Context mContext;
    /**
     * Doubles as the run-once flag for initSdk; the no-argument constructor binds it to the looper
     * of whichever thread first calls initSdk.
     */
    private static Handler mHandler;

    //下拉刷新
    //设置全局的Header构建器
    static {
        // The static block runs when the class loads, so every SmartRefreshLayout created later
        // gets this header and footer unless it sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                //设置主题颜色
                layout.setPrimaryColorsId(R.color.bg_color, R.color.MainTextColor);
                //指定为经典Header
                return new ClassicsHeader(context).setTextSizeTitle(14);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            @NonNull
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                //指定为经典Footer
                layout.setPrimaryColorsId(R.color.bg_color, R.color.MainTextColor);
                return new ClassicsFooter(context).setTextSizeTitle(14);
            }
        });
    }

    //蓝牙连接回调函数
    private static Handler bluetoothHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler constructor binds to the looper of the thread that
            // initialises this class, so these cases run on that thread.
            switch (msg.what) {
                case 1: //连接状态变化
                    switch (msg.arg1) {
                        // On connect, the reader calls run in this order: read trigger, buzzer,
                        // current date, then a data read.
                        case 3: //已连接
                            LogUtil.d("The Bluetooth device is successfully connected");
                            isConnectSuccess = true;
                            if (mMInfoUtis != null) {
                                mMInfoUtis.buttonClickReadData();
                                mMInfoUtis.setBuzzerOn();
                                mMInfoUtis.setCurrentDate();
                                mMInfoUtis.readData();
                            }
                            break;

                        case 2: //连接中
                            LogUtil.d("Connecting to...");
                            break;

                        // State 1 is treated the same as 0 and clears the flag.
                        case 1:
                        case 0: //未连接
                            isConnectSuccess = false;
                            LogUtil.d("Not connected.");
                            break;
                    }
                    break;
                case 10: //读到数据
                    // The reader is expected to send a String array here; only element 0 is used,
                    // so a null or empty array would throw.
                    String[] data_uid = (String[]) msg.obj;
                    LogUtil.d("收到---uid==" + data_uid[0]);
                    // Reuses 10 as the broadcast type, so receivers see the same code as the
                    // handler message.
                    sendMessageBroadCast(10, data_uid[0]);
                    break;
                case 5: //提示信息
                    // Hint and Bluetooth-off messages are only logged; nothing is shown to the
                    // user.
                    String toast = msg.getData().getString("toast");
                    LogUtil.d(toast);

                    break;
                case 6: //蓝牙未开启
                    LogUtil.d("请先开启手机蓝牙");

                    break;
            }
        }
    };

    /**
     * 发送蓝牙MESSAGE广播
     */
    public static void sendMessageBroadCast(int type, String data) {
        // Sends an implicit broadcast; receivers registered for this action read the type and data
        // extras by these exact keys.
        Intent intent = new Intent();
        intent.setAction("com.employee.bluetooth.message");
        intent.putExtra("KEY_BLUE_TOOTH_MESSAGE_TYPE", type);
        intent.putExtra("KEY_BLUE_TOOTH_DATA", data);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        mContext = this;

        //CoreLibrary
        CoreLibrary.init((Application) mContext, getResources().getBoolean(R.bool.isDabug))
                .celeryBaseActivityAutoSize(false)
                .baseUrl(getString(R.string.server_path));

        // Without the stored agreement flag, no SDK starts here, and initSdk must be called later
        // for them to run.
        if (CelerySpUtils.getBoolen("SP_PRIVACY_AGREEMENT")) {
            EmployeeApplication.initSdk(this);
        }

    }

    public static void initSdk(Context context) {


        // A second call finds mHandler set and does nothing, so repeated calls cannot reconnect
        // Bluetooth or re-initialise SDKs.
        if (mHandler == null) {

            mHandler = new Handler();

            // initBlueTooth and initImageLoader read mContext rather than the argument, so
            // onCreate must have run first.
            initBlueTooth();//初始化蓝牙
            initImageLoader(mContext);
            // initConfig runs on a new background thread rather than the caller's thread.
            MyThread m = new MyThread(); //子线程
            new Thread(m).start();

            if (!mContext.getResources().getBoolean(R.bool.isDabug)) {
                initCrashHandler();     //错误日志收集
            }

            // 使用空的VmPolicy
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }

            //Bugly
            if (!context.getResources().getBoolean(R.bool.isDabug)) {
                //Bugly崩溃日志收集
                Bugly.init(context.getApplicationContext(), context.getString(R.string.bugly_appid), true);
                // The X5 core is loaded only in non-debug builds, alongside Bugly.
                initTbsX5Core();//初始化QbSdk X5内核
            }

            // Push and the map SDK start in every build once the agreement check passes.
            initPush();
            //百度地图SDK初始化
            SDKInitializer.initialize(context.getApplicationContext());
        }

    }

    /**
     * 初始化极光推送
     */
    private static void initPush() {
        // Push debug logging is on in every build, not tied to the isDabug flag.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(mContext);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installing MultiDex here makes secondary dex classes loadable before onCreate runs.
        MultiDex.install(this);
    }


    /**
     * 初始化其他配置
     */
    private static void initConfig() {
        // Called from MyThread, so this runs off the thread that called initSdk.
        SmartSdkHelper.getInstance().init(mContext);//初始化 SmartSDK
    }

    /**
     * 全局错误日志收集
     */
    private static void initCrashHandler() {
        // capture uncaught exception
        CrashHandler crashHandler = CrashHandler.getInstance();
        // Registered only in non-debug builds, per the check in initSdk.
        crashHandler.init(mContext);
    }

    /**
     * 初始化蓝牙软件
     */
    private static void initBlueTooth() {
        // Returns null on devices without Bluetooth, and that value is passed to the reader
        // unchanged.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mMInfoUtis = new ReadInfoUtis(bluetoothAdapter, bluetoothHandler, mContext);
        // The connect result arrives later as a what=1 message on bluetoothHandler, not as a
        // return value.
        String mac_address = mMInfoUtis.getSPPAddress();
        mMInfoUtis.connectDevice(mac_address);//连接蓝牙设备
    }


    /**
     * 初始化图片加载库
     */
    private static void initImageLoader(Context context) {
        //configuration配置
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY is 5, so image threads run at priority 3, below normal work.
        config.threadPriority(Thread.NORM_PRIORITY - 2);//设置缓存的图片显示线程的优先级
        config.denyCacheImageMultipleSizesInMemory();//设置缓存的图片尺寸与显示尺寸无关
        config.imageDownloader(new AuthImageDownloader(mContext));
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());//将保存的图片URI用MD5命名
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache.
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB设置缓存图片的封顶大小
        // LIFO loads the most recently requested images first, for example rows just scrolled into
        // view.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);//设置加载显示图片队列进程
        // 40 * 1024 * 1024 = 41,943,040 bytes; the least recently used images are dropped once
        // this is exceeded.
        config.memoryCache(new LRULimitedMemoryCache(40 * 1024 * 1024));//设置内存缓存
        ImageLoader.getInstance().init(config.build());

    }

    /**
     * Its run only calls initConfig; initSdk wraps it in another Thread to start it.
     */
    private static class MyThread extends Thread {
        @Override
        public void run() {
            initConfig();
        }
    }

    /**
     * 获取全局的Application Context
     */
    public static Context getAppContext() {
        return mContext;
    }

    /**
     * 获取一个主线程的Handler
     */
    public static Handler getMainHandler() {
        // Null until initSdk has run; it is tied to the main thread only when initSdk is called
        // there.
        return mHandler;
    }

    /**
     * An instance accessor over static state set by bluetoothHandler.
     */
    public boolean isConnectSuccess() {
        return isConnectSuccess;
    }


    /**
     * 初始化腾讯 X5 内核
     */
    private static void initTbsX5Core() {


        //初始化X5内核参数

        HashMap<String, Object> map = new HashMap<String, Object>();
        // These settings match the ones resetX5Core applies again before re-downloading.
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        //设置手机网络（wifi和4g）的直接下载
        QbSdk.setDownloadWithoutWifi(true);
        //设置TbsListener 监听内核下载和安装
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                //下载结束
                Log.d("QbSdk", "onDownloadFinish -->下载X5内核完成：" + i);
                // Only status 110 triggers a reset and re-download; other results are just logged.
                if (i == 110) {
                    //重新下载内核
                    resetX5Core();
                }
            }

            @Override
            public void onInstallFinish(int i) {
                //安装完成
                Log.d("QbSdk", "onInstallFinish -->安装X5内核进度：" + i);

            }

            @Override
            public void onDownloadProgress(int i) {
                //下载进度
                Log.d("QbSdk", "onDownloadProgress -->下载X5内核进度：" + i);
            }
        });

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean result) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败
                Log.e("QbSdk", "x5 core onViewInitFinished is " + result);
                // A failed load resets the core and starts a fresh download rather than retrying
                // initialisation.
                if (!result) { //内核初始化失败
                    //重新下载内核

                    resetX5Core();
                } else {
                    //内核初始化成功表示X5内核可用
                    String versionName = CeleryToolsUtils.getVersionName(mContext);
                    //版本变化时清空缓存
                    if (!versionName.equals(CelerySpUtils.getString("App_VersionName"))) {
                        // Runs only when the current version name differs from the one saved after
                        // the last clear. For example, an upgrade from 1.2 to 1.3 clears the
                        // WebView cache once and stores 1.3, so later launches skip this.
                        L.e("清除缓存成功！");
                        QbSdk.clearAllWebViewCache(mContext, true);  //清空所有缓存
                        CelerySpUtils.putString("App_VersionName", versionName);
                    }
                }
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(mContext.getApplicationContext(), cb);
    }


    /**
     * Resets the core, reapplies the init settings and Wi-Fi-free download, then starts a
     * download.
     */
    private static void resetX5Core(){
        //重置X5内核
        QbSdk.reset(mContext.getApplicationContext());
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.setDownloadWithoutWifi(true);
        //是否需要下载内核
        boolean is = TbsDownloader.needDownload(mContext.getApplicationContext(), false);
        // The needDownload result is only logged; startDownload is called either way.
        Log.d("QbSdk", "X5加载内核needDownload：" + is);
        //开始下载内核
        TbsDownloader.startDownload(mContext.getApplicationContext());
    }
}
