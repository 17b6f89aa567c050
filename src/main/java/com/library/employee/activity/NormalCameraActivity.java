/*
 * Runs a live camera call screen: it starts a peer-to-peer video session on the GL2JNIView, shows
 * a running call timer, and offers speaker, push-to-talk, hang-up and pan controls. Every player
 * call (start, audio, speaker, shift, stop) is queued on the es thread pool so it runs off the
 * main thread, while view updates stay on the main thread. onCreate builds the views and starts
 * the one-second timer, onResume and onPause pair audio and the network service, and onDestroy
 * cancels the timer, unregisters the receiver and queues the player teardown. Layout sizes depend
 * on whether the device counts as a pad and on the current screen ratio and orientation.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.service.IsInternetService;
import com.library.employee.util.ScreenUtils;
import com.player.view.GL2JNIView;
import com.playersdk.netplayer;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述:正常摄像界面
 */
public class NormalCameraActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "NormalCameraActivity";
    GL2JNIView gl2jniView;
    static final String USER = "admin";
    /**
     * Login name and password passed together with UID to every gl2jniView.start call.
     */
    static final String PWD = "PASSWORD_PLACEHOLDER";
    /**
     * Device id taken from the "uid" intent extra; it stays null if the extra is missing or no
     * intent is present.
     */
    String UID;
    private String deviceName;
    private String buttonName;
    /**
     * Cached pool: separate queued tasks may run at the same time on different threads, so the
     * order of two player calls queued back to back is not guaranteed.
     */
    private ExecutorService es = Executors.newCachedThreadPool();
    TextView tvCallPerson;
    TextView tvCallTime;
    TextView tvCallNumber;
    private TextView tv_hang_up;
    // 切换屏幕
    private ImageButton ib_full_screen;
    /**
     * Tracks which orientation the full-screen button last requested: true after it asked for
     * landscape, false after portrait.
     */
    private boolean isfullscreen = false;
    // 旋转
    private ImageButton ib_rotate;
    private LinearLayout ll_rotate_visible;
    private LinearLayout ll_rotate_visible1;
    private LinearLayout ll_call_time;
    // 静音
    ImageButton ib_quite;
    // 挂断
    ImageButton ib_stop;
    // 按下说话
    ImageButton ib_press_talk;
    // 返回主界面
    private ImageButton ib_back_home;
    private TextView tv_loading;
    private TextView tv_reloading;
    // 上下左右按钮
    ImageButton ibRotateDown;
    ImageButton ibRotateUp;
    ImageButton ibRotateRight;
    ImageButton ibRotateLeft;
    ImageButton ibRotateDown1;
    ImageButton ibRotateUp1;
    ImageButton ibRotateRight1;
    ImageButton ibRotateLeft1;
    private int playerPlayState = 0;
    private int mState = -1;
    /**
     * True while one of the two pan panels is visible; it is reset whenever the configuration
     * changes so a panel never stays open across a rotation.
     */
    boolean isrotateshow = false;
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy, so it is null
     * whenever no instance exists.
     */
    public static NormalCameraActivity NormalCameraActivityInstance;
    // 屏幕宽
    private int screenWidth;
    // 屏幕高
    private int screenHeight;
    private RelativeLayout rl_quit_hang_press_container;
    private RelativeLayout rl_quit_container;
    private RelativeLayout rl_hang_container;
    private TextView tv_hand_free;
    private TextView tv_press_talk;
    private RelativeLayout rl_gl2jniview;
    private ImageView animationyuyindonghua;
    /**
     * Milliseconds between the last onResume and onStop; startClick turns it into whole seconds to
     * seed the call timer.
     */
    long leavetime;
    private Timer timer;
    private TimerTask timerTask;
    private long onresumeTime;
    private long onstopTime;
    private ImageView iv_call_time;
    private AnimationDrawable animationDrawable;
    /**
     * WAV格式
     */
    private static final int FLAG_WAV = 0;
    /**
     * AMR格式
     */
    private static final int FLAG_AMR = 1;
    /**
     * 停止
     */
    private static final int CMD_STOP = 2002;
    /**
     * 录音失败
     */
    private static final int CMD_RECORDFAIL = 2001;
    // 监听网络
    private MyBroadCastReceiver1 myBroadCastReceiver1;

    /**
     * 第一次回调
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // System bars are hidden before the window content is built, for pads and for any
        // non-portrait start.
        if (isPad(this) || !isScreenOriatationPortrait(this)) {
            hideNavigationBar();
        }
        super.onCreate(savedInstanceState);
        // 如果是pad，则横屏
        if (isPad(NormalCameraActivity.this)) {
            // Pads are locked to landscape here and again in onResume.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_normal_camera);
        NormalCameraActivityInstance = this;
        // The raw display size in pixels feeds the aspect-ratio checks in init, so it must be read
        // before init() runs.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        Log.e(TAG, "onCreate: " + screenWidth + "...." + screenHeight);
        // Keeps the screen awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        if (intent != null) {
            deviceName = intent.getStringExtra("deviceName");
            buttonName = intent.getStringExtra("buttonName");
            UID = intent.getStringExtra("uid");
        }
        // init must run before setPadLayout, because the pad layout changes views that init looks
        // up.
        init();
        if (isPad(NormalCameraActivity.this)) {
            setPadLayout();
        }
        // The Timer has to exist before startClick schedules onto it, and onDestroy cancels the
        // same instance.
        timer = new Timer();
        // Starts the call clock at once, so it counts from onCreate and not from the moment the
        // video arrives.
        startClick();
        // 监听网络
        myBroadCastReceiver1 = new MyBroadCastReceiver1();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("there is no internet");
        // Registration here is paired with unregisterReceiver in onDestroy, so it holds for the
        // whole life of the screen.
        this.registerReceiver(myBroadCastReceiver1, intentFilter);
    }

    /**
     * Enlarges text and widens margins for tablets, hides the full-screen and rotate buttons, and
     * shows the right-hand pan panel from the start, since pads stay in landscape.
     */
    private void setPadLayout() {
        tv_loading.setTextSize(24);
        tvCallPerson.setTextSize(39);
        tvCallTime.setTextSize(27);

        // Switching the call-time icon to WRAP_CONTENT lets it take its drawable's own size, not a
        // fixed size from the layout.
        ViewGroup.LayoutParams layoutParams1 = iv_call_time.getLayoutParams();
        layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        iv_call_time.setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams layoutParams2 = ib_quite.getLayoutParams();
        layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams2.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        ib_full_screen.setVisibility(View.GONE);
        ib_rotate.setVisibility(View.GONE);

        ViewGroup.LayoutParams layoutParams3 = ib_press_talk.getLayoutParams();
        layoutParams3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams3.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        ViewGroup.LayoutParams layoutParams4 = ib_stop.getLayoutParams();
        layoutParams4.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams4.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The back-home button sits 70dp from the top on pads; dip2px converts dp values to pixels
        // for the current density.
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) ib_back_home.getLayoutParams();
        layoutParams5.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams5.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams5.topMargin = ScreenUtils.dip2px(this, 70);
        ib_back_home.setLayoutParams(layoutParams5);

        tvCallNumber.setTextSize(27);

        RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) ll_call_time.getLayoutParams();
        layoutParams6.topMargin = ScreenUtils.dip2px(this, 125);
        ll_call_time.setLayoutParams(layoutParams6);

        RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) rl_quit_hang_press_container.getLayoutParams();
        layoutParams7.bottomMargin = ScreenUtils.dip2px(this, 20);
        rl_quit_hang_press_container.setLayoutParams(layoutParams7);

        // This landscape pan panel is set to 428dp by 74dp, with 20dp right and 50dp bottom
        // margins.
        ll_rotate_visible1.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams8 = (RelativeLayout.LayoutParams) ll_rotate_visible1.getLayoutParams();
        layoutParams8.height = ScreenUtils.dip2px(this, 428);
        layoutParams8.width = ScreenUtils.dip2px(this, 74);
        layoutParams8.rightMargin = ScreenUtils.dip2px(this, 20);
        layoutParams8.bottomMargin = ScreenUtils.dip2px(this, 50);
        ll_rotate_visible1.setLayoutParams(layoutParams8);

        ViewGroup.LayoutParams layoutParams9 = ibRotateDown1.getLayoutParams();
        layoutParams9.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams9.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        ViewGroup.LayoutParams layoutParams10 = ibRotateLeft1.getLayoutParams();
        layoutParams10.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams10.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        ViewGroup.LayoutParams layoutParams11 = ibRotateRight1.getLayoutParams();
        layoutParams11.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams11.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        ViewGroup.LayoutParams layoutParams12 = ibRotateUp1.getLayoutParams();
        layoutParams12.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams12.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        RelativeLayout.LayoutParams layoutParams13 = (RelativeLayout.LayoutParams) rl_quit_container.getLayoutParams();
        layoutParams13.rightMargin = ScreenUtils.dip2px(this, 113);
        rl_quit_container.setLayoutParams(layoutParams13);

        RelativeLayout.LayoutParams layoutParams14 = (RelativeLayout.LayoutParams) rl_hang_container.getLayoutParams();
        layoutParams14.leftMargin = ScreenUtils.dip2px(this, 113);
        rl_hang_container.setLayoutParams(layoutParams14);

        tv_press_talk.setTextSize(24);
        RelativeLayout.LayoutParams layoutParams15 = (RelativeLayout.LayoutParams) tv_press_talk.getLayoutParams();
        layoutParams15.topMargin = ScreenUtils.dip2px(this, 13);
        tv_press_talk.setLayoutParams(layoutParams15);

        RelativeLayout.LayoutParams layoutParams16 = (RelativeLayout.LayoutParams) tv_hand_free.getLayoutParams();
        layoutParams16.topMargin = ScreenUtils.dip2px(this, 30);
        tv_hand_free.setLayoutParams(layoutParams16);

        RelativeLayout.LayoutParams layoutParams17 = (RelativeLayout.LayoutParams) tv_hang_up.getLayoutParams();
        layoutParams17.topMargin = ScreenUtils.dip2px(this, 30);
        tv_hang_up.setLayoutParams(layoutParams17);

        tv_hand_free.setTextSize(24);
        tv_hang_up.setTextSize(24);

        RelativeLayout.LayoutParams layoutParams18 = (RelativeLayout.LayoutParams) animationyuyindonghua.getLayoutParams();
        layoutParams18.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams18.height = ViewGroup.LayoutParams.WRAP_CONTENT;


    }


    /**
     * 从一个界面跳到另一个界面，之前的那个界面即stop
     */
    @Override
    protected void onStop() {
        onstopTime = System.currentTimeMillis();
        // With a resume at t=10000 ms and a stop at t=25000 ms, leavetime becomes 15000.
        leavetime = onstopTime - onresumeTime;
        Log.e(TAG, "onStop: " + leavetime);

        super.onStop();
    }

    /**
     * 开始计时
     */
    public void startClick() {

        // Each call makes a new task, and the timerTask field keeps the newest one so stopClick1
        // and onDestroy can cancel it.
        timerTask = new TimerTask() {
            // The count is fixed once, when the task is built; from onCreate leavetime is still 0,
            // so the clock starts at 00:00:00.
            int cnt = (int) (leavetime / 1000);

            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the TextView update is passed to
                // the UI thread.
                NormalCameraActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Post-increment shows the current second and then advances, giving
                        // 00:00:00, then 00:00:01 one second later; the leading spaces pad the
                        // label.
                        tvCallTime.setText("         " + getStringTime(cnt++));
                    }
                });
            }
        };

        // Delay 0 runs the first tick at once, and the period of 1000 ms repeats it every second
        // until cancelled.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 将秒数格式化为 时:分:秒
     */
    private String getStringTime(int time) {
        // Example: 3725 s gives 1 hour, 3725 % 3600 = 125 so 2 minutes, and 3725 % 60 = 5 seconds.
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        // The Locale fixes the digit format; 3725 becomes "01:02:05", and 100 hours or more prints
        // three hour digits.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 停止计时
     */
    public void stopClick1(View v) {
        if (!timerTask.cancel()) {
            timerTask.cancel(); // 将原任务从队列中移除
            timer.cancel(); // 取消计时器定时器
        }
    }

    /**
     * 隐藏状态栏和底部的虚拟按键
     */
    public void hideNavigationBar() {
        // The LAYOUT_* flags make the content lay out as if the bars were already hidden, so the
        // video does not jump when they appear or go.
        int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        // API 19 and up gets sticky immersive mode, where bars swiped in hide again; older
        // releases only dim them with LOW_PROFILE.
        if (Build.VERSION.SDK_INT >= 19) {
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiFlags);

    }

    /**
     * True for LARGE and XLARGE size classes, because the masked size value is compared with >=
     * LARGE.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes can bring the bars back, so the hide is repeated on each focus change
        // under the same pad or non-portrait test as onCreate.
        if (isPad(NormalCameraActivity.this) || !isScreenOriatationPortrait(this)) {
            hideNavigationBar();
        }

        super.onWindowFocusChanged(hasFocus);
    }

    private void reload() {
        tv_loading.setVisibility(View.VISIBLE);
        es.execute(new Runnable() {
            @Override
            public void run() {
                gl2jniView.start(UID, USER, PWD);
            }
        });
        gl2jniView.setOnSuccessStartP2PListener(new GL2JNIView.OnSuccessStartP2PListener() {
            @Override
            public void success() {
                Log.e(TAG, "success: ");
                SystemClock.sleep(2000);
                tv_loading.setVisibility(View.GONE);
            }

            @Override
            public void failed() {
                Log.e(TAG, "failed: ");
                tv_loading.setText("加载失败 点击刷新");
            }
        });

    }

    /**
     * Looks up every view and wires its listeners, queues the first player start, and sizes the
     * video container from the screen ratio. screenWidth and screenHeight must already be set, and
     * deviceName and buttonName read, before it runs.
     */
    private void init() {

        tv_loading = (TextView) findViewById(R.id.tv_loading);
        tv_loading.setOnClickListener(this);

        gl2jniView = (GL2JNIView) findViewById(R.id.gl2view);

        // start runs on the pool, so init returns before the connection result; the listener below
        // reports that result.
        es.execute(new Runnable() {
            @Override
            public void run() {
                gl2jniView.start(UID, USER, PWD);
                Log.e(TAG, "run: 1");
            }
        });
        // The listener is set after start is queued, so a result that arrives before this line may
        // not reach it.
        gl2jniView.setOnSuccessStartP2PListener(new GL2JNIView.OnSuccessStartP2PListener() {
            @Override
            public void success() {
                Log.e(TAG, "success: ");
                // On success the loading label stays for 2000 ms more and is then hidden, using
                // the view's handler, not a blocking sleep.
                tv_loading.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_loading.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void failed() {
                Log.e(TAG, "failed: ");
                // On failure the label stays visible with a reload prompt; tv_loading is
                // registered for clicks above.
                tv_loading.setText("加载失败 点击刷新");
            }
        });
        rl_gl2jniview = (RelativeLayout) findViewById(R.id.rl_gl2jniview);
        // Only the branch that matches the exact ratio changes these params; any other ratio keeps
        // the layout's own size.
        ViewGroup.LayoutParams layoutParams = rl_gl2jniview.getLayoutParams();
        // 16:9 landscape, for example 1920x1080: 1080*16 = 1920*9 = 17280, so the video fills
        // 1920x1080.
        if (screenHeight * 16 == screenWidth * 9) {
            Log.e(TAG, "init: " + 0.5625);
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * 9 / 16;
        } else if (screenHeight * 16 == screenWidth * 10) {
            Log.e(TAG, "init: " + 0.625);
            layoutParams.height = (int) (screenWidth * 10 / 16.0);
        } else if (screenHeight * 1280 == screenWidth * 752) {
            Log.e(TAG, "init: " + 0.6493506493506493);
            layoutParams.height = (int) (screenWidth * 752 / 1280.0);

        } else if (screenHeight * 4 == screenWidth * 3) {
            Log.e(TAG, "init: " + 0.75);
            layoutParams.height = (int) (screenHeight * 3 / 4.0);
        } else if (screenHeight * 9 == screenWidth * 16) {
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * 9 / 16;
        }

        // The params are set back so the container lays out again with the changed size.
        rl_gl2jniview.setLayoutParams(layoutParams);

        tv_hand_free = (TextView) findViewById(R.id.tv_hand_free);
        tv_press_talk = (TextView) findViewById(R.id.tv_press_talk);

        ib_quite = (ImageButton) findViewById(R.id.ib_quite);
        ib_stop = (ImageButton) findViewById(R.id.ib_stop);
        ib_press_talk = (ImageButton) findViewById(R.id.ib_press_talk);
        ib_quite.setOnClickListener(this);
        ib_stop.setOnClickListener(this);

        ib_back_home = (ImageButton) findViewById(R.id.ib_back_home);
        ib_back_home.setOnClickListener(this);

        ib_rotate = (ImageButton) findViewById(R.id.ib_rotate);
        ib_rotate.setOnClickListener(this);

        ib_full_screen = (ImageButton) findViewById(R.id.ib_full_screen);
        ib_full_screen.setOnClickListener(this);

        ll_rotate_visible = (LinearLayout) findViewById(R.id.ll_rotate_visible);
        ll_rotate_visible1 = (LinearLayout) findViewById(R.id.ll_rotate_visible1);

        ll_call_time = (LinearLayout) findViewById(R.id.ll_call_time);

        // Push-to-talk is attached only if RECORD_AUDIO is already granted. When it has to be
        // asked for (request code 1), onRequestPermissionsResult attaches it once granted.
        if (ContextCompat.checkSelfPermission(NormalCameraActivity.this,
                android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(NormalCameraActivity.this,
                    new String[]{android.Manifest.permission.RECORD_AUDIO},
                    1);
        } else {
            ib_press_talk.setOnTouchListener(new MyOnTouchListener());
        }


        ibRotateDown = (ImageButton) findViewById(R.id.ib_rotate_down);
        ibRotateUp = (ImageButton) findViewById(R.id.ib_rotate_up);
        ibRotateRight = (ImageButton) findViewById(R.id.ib_rotate_right);
        ibRotateLeft = (ImageButton) findViewById(R.id.ib_rotate_left);

        ibRotateDown1 = (ImageButton) findViewById(R.id.ib_rotate_down1);
        ibRotateUp1 = (ImageButton) findViewById(R.id.ib_rotate_up1);
        ibRotateRight1 = (ImageButton) findViewById(R.id.ib_rotate_right1);
        ibRotateLeft1 = (ImageButton) findViewById(R.id.ib_rotate_left1);

        ibRotateDown.setOnClickListener(this);
        ibRotateUp.setOnClickListener(this);
        ibRotateRight.setOnClickListener(this);
        ibRotateLeft.setOnClickListener(this);
        ibRotateDown1.setOnClickListener(this);
        ibRotateUp1.setOnClickListener(this);
        ibRotateRight1.setOnClickListener(this);
        ibRotateLeft1.setOnClickListener(this);

        iv_call_time = (ImageView) findViewById(R.id.iv_call_time);
        animationyuyindonghua = (ImageView) findViewById(R.id.animationyuyindonghua);

        tvCallPerson = (TextView) findViewById(R.id.tv_call_person);
        tv_hang_up = (TextView) findViewById(R.id.tv_hang_up);
        // The labels are only overwritten when the extras are non-empty; otherwise the layout's
        // default text stays.
        if (!TextUtils.isEmpty(deviceName))
            tvCallPerson.setText(deviceName);
        tvCallNumber = (TextView) findViewById(R.id.tv_call_number);
        if (!TextUtils.isEmpty(buttonName))
            tvCallNumber.setText(buttonName);
        tvCallTime = (TextView) findViewById(R.id.tv_call_time);

        rl_quit_hang_press_container = (RelativeLayout) findViewById(R.id.rl_quit_hang_press_container);
        rl_quit_container = (RelativeLayout) findViewById(R.id.rl_quit_container);
        rl_hang_container = (RelativeLayout) findViewById(R.id.rl_hang_container);
    }

    /**
     * Converts scaled pixels to pixels with round-half-up; 10sp at scaledDensity 2.75 gives 27.5 +
     * 0.5 = 28.
     */
    public static int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the request made in init; an interrupted request can come back
        // with empty arrays, which the length check covers.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ib_press_talk.setOnTouchListener(new MyOnTouchListener());
        }
    }

    /**
     * 这个方法才会被调用，手机旋转的时候
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Closes any open pan panel first, because the panel that fits the old orientation is the
        // wrong one after a rotation.
        if (isrotateshow) {
            ll_rotate_visible.setVisibility(View.GONE);
            ll_rotate_visible1.setVisibility(View.GONE);
            isrotateshow = false;
        }
        // Portrait clears the full-screen window flags and landscape sets them.
        if (isScreenOriatationPortrait(NormalCameraActivity.this)) {
            fullscreen(false);
        } else {
            fullscreen(true);
        }
        // The size is read again because width and height swap on a rotation.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams layoutParams = rl_gl2jniview.getLayoutParams();
        // A 16:9 landscape screen gets a video box as large as the whole screen.
        if (screenHeight * 16 == screenWidth * 9) {
            layoutParams.height = screenHeight;
            layoutParams.width = screenWidth;
        } else if (screenWidth * 16 == screenHeight * 9) {
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * 9 / 16;
        }

        rl_gl2jniview.setLayoutParams(layoutParams);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Adds or removes FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together, so both are set in
     * landscape and both cleared in portrait.
     */
    private void fullscreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The flag is ORed into a copy of the window attributes, which only takes effect once
            // setAttributes writes it back.
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            // Masking with the complement clears only the full-screen bit and leaves the other
            // window flags as they were.
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Reads the current resource configuration, so it reflects the orientation at the moment of
     * the call.
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A new alpha animation is loaded on every click; it is used only by the pan buttons.
        final Animation animation = AnimationUtils.loadAnimation(NormalCameraActivity.this, R.anim.alpha);
        // While the animation runs, the listener turns off click and focus on ll_rotate_visible
        // and turns them back on when it ends.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ll_rotate_visible.setClickable(false);
                ll_rotate_visible.setFocusable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_rotate_visible.setFocusable(true);
                ll_rotate_visible.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Speaker toggle: the view's own audio state decides the direction, and the label and icon
        // then show the action the next tap will take.
        if (id == R.id.ib_quite) {
            if (!gl2jniView.isOpenaudio()) {
                if (gl2jniView != null) {
                    es.execute(new Runnable() {
                        @Override
                        public void run() {
                            gl2jniView.startAudio();
                        }
                    });

                    // With audio now playing, the label offers to mute.
                    tv_hand_free.setText("静音");
                    ib_quite.setBackgroundResource(R.drawable.video_btn_speaker_nor);
                }
            } else {
                if (gl2jniView != null) {
                    es.execute(new Runnable() {
                        @Override
                        public void run() {
                            gl2jniView.stopAudio();
                        }
                    });
                    tv_hand_free.setText("免提");
                    ib_quite.setBackgroundResource(R.drawable.video_btn_speaker_dwon);
                }
            }
        } else if (id == R.id.ib_stop) {
            // Hang-up order: stop the clock, broadcast the hang-up action for other components,
            // queue the player stop, then finish.
            stopClick1(v);
            Intent data = new Intent();
            data.setAction("com.eling.employee.smart.minors.hang.up");
            sendBroadcast(data);
            es.execute(new Runnable() {
                @Override
                public void run() {
                    if (gl2jniView != null) {
                        gl2jniView.stop();
                    }
                }
            });
            // finish() does not wait for the queued stop; onDestroy then queues another stop
            // followed by unInital.
            finish();
        } else if (id == R.id.ib_back_home) {
            // Opens the main screen without calling finish(), so this call screen stays alive
            // behind it.
            Intent intent = new Intent(NormalCameraActivity.this, MainActivity.class);
            startActivity(intent);
        } else if (id == R.id.ib_rotate_down) {
            // Each pan button plays the alpha fade and queues one shift on the player; the *1
            // buttons of the landscape panel send the same four shifts as the portrait ones.
            ibRotateDown.startAnimation(animation);
            es.execute(new Runnable() {
                @Override
                public void run() {
                    gl2jniView.shiftDown();
                }
            });
        } else if (id == R.id.ib_rotate_up) {
            ibRotateUp.startAnimation(animation);
            es.execute(new Runnable() {
                @Override
                public void run() {
                    gl2jniView.shiftUp();
                }
            });
        } else if (id == R.id.ib_rotate_right) {
            ibRotateRight.startAnimation(animation);
            es.execute(new Runnable() {
                @Override
                public void run() {
                    gl2jniView.shiftRight();
                }
            });
        } else if (id == R.id.ib_rotate_left) {
            ibRotateLeft.startAnimation(animation);
            es.execute(new Runnable() {
                @Override
                public void run() {
                    gl2jniView.shiftLeft();
                }
            });
        } else if (id == R.id.ib_rotate_down1) {
            ibRotateDown1.startAnimation(animation);
            es.execute(new Runnable() {
                @Override
                public void run() {
                    gl2jniView.shiftDown();
                }
            });
        } else if (id == R.id.ib_rotate_up1) {
            ibRotateUp1.startAnimation(animation);
            es.execute(new Runnable() {
                @Override
                public void run() {
                    gl2jniView.shiftUp();
                }
            });
        } else if (id == R.id.ib_rotate_right1) {
            ibRotateRight1.startAnimation(animation);
            es.execute(new Runnable() {
                @Override
                public void run() {
                    gl2jniView.shiftRight();
                }
            });
        } else if (id == R.id.ib_rotate_left1) {
            ibRotateLeft1.startAnimation(animation);
            es.execute(new Runnable() {
                @Override
                public void run() {
                    gl2jniView.shiftLeft();
                }
            });
        } else if (id == R.id.ib_rotate) {
            // The rotate button toggles the panel that fits the current orientation:
            // ll_rotate_visible in portrait, ll_rotate_visible1 in landscape.
            if (isrotateshow) {
                if (isScreenOriatationPortrait(NormalCameraActivity.this)) {
                    ll_rotate_visible.setVisibility(View.GONE);
                    ll_rotate_visible.setFocusable(false);
                    ll_rotate_visible.setClickable(false);
                } else {
                    ll_rotate_visible1.setVisibility(View.GONE);
                    ll_rotate_visible1.setFocusable(false);
                    ll_rotate_visible1.setClickable(false);
                }
                isrotateshow = false;
            } else {
                // Only the panel is made visible; its container stays non-clickable, and its child
                // buttons handle their own clicks.
                if (isScreenOriatationPortrait(NormalCameraActivity.this)) {
                    ll_rotate_visible.setVisibility(View.VISIBLE);
                    ll_rotate_visible.setFocusable(true);
                    ll_rotate_visible.setClickable(false);
                } else {
                    ll_rotate_visible1.setVisibility(View.VISIBLE);
                    ll_rotate_visible1.setFocusable(true);
                    ll_rotate_visible1.setClickable(false);
                }
                isrotateshow = true;
            }
        } else if (id == R.id.ib_full_screen) {
            // Only a requested orientation is set here; window flags and the video size change
            // later, in onConfigurationChanged.
            if (isfullscreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isfullscreen = false;
                ib_full_screen.setBackgroundResource(R.drawable.full_screen_dwon_selector);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                isfullscreen = true;

                ib_full_screen.setBackgroundResource(R.drawable.small_screen_dwon_selector);

            }
        } else if (id == R.id.tv_loading) {
        }
    }

    @Override
    protected void onDestroy() {
        // The task and the timer are both cancelled here, and their fields cleared.
        timerTask.cancel(); // 将原任务从队列中移除
        timer.cancel(); // 取消计时器定时器
        timer = null;
        timerTask = null;
        leavetime = 0;

        // Unregistering pairs with the registerReceiver call in onCreate.
        unregisterReceiver(myBroadCastReceiver1);
        super.onDestroy();
        // The stop is only queued, so it may still run after this method returns; unInital
        // follows it on the same thread.
        es.execute(new Runnable() {
            @Override
            public void run() {
                if (gl2jniView != null) {
                    gl2jniView.stop();
                }
                netplayer.unInital();
            }
        });
        // The static handle is cleared last, after the teardown has been queued.
        NormalCameraActivityInstance = null;
    }

    /**
     * 不在前台
     */
    @Override
    protected void onPause() {
        // Audio is stopped each time the screen leaves the foreground, pairing with the startAudio
        // call in onResume.
        es.execute(new Runnable() {
            @Override
            public void run() {
                gl2jniView.stopAudio();
            }
        });
        // The label and icon are reset to the muted state so they match the stopped audio.
        tv_hand_free.setText("免提");
        ib_quite.setBackgroundResource(R.drawable.video_btn_speaker_dwon);
        // The network service runs only while this screen is in the foreground; onResume starts it
        // again.
        stopService(new Intent(this, IsInternetService.class));
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the main screen, and returning true stops the default back handling from
        // finishing this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * 当切换的时候
     */
    @Override
    protected void onResume() {
        // The landscape lock is set again on each resume for pads.
        if (isPad(NormalCameraActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Audio is started again on every resume, so the speaker is on whenever the screen is in
        // the foreground.
        es.execute(new Runnable() {
            @Override
            public void run() {
                gl2jniView.startAudio();
            }
        });
        tv_hand_free.setText("静音");
        ib_quite.setBackgroundResource(R.drawable.video_btn_speaker_nor);
        startService(new Intent(this, IsInternetService.class));
        // Start of the foreground interval that onStop measures into leavetime.
        onresumeTime = System.currentTimeMillis();
        super.onResume();
    }

    /**
     * Push-to-talk: pressing brightens the button, starts the speaker on the pool and shows the
     * voice animation; lifting or cancelling undoes each of these.
     */
    class MyOnTouchListener implements View.OnTouchListener {

        /**
         * A 4x5 ColorMatrix row layout: the identity with an offset of 50 added to red, green and
         * blue, which brightens the button while it is pressed.
         */
        public final float[] BT_SELECTED = new float[]{1, 0, 0, 0, 50, 0, 1, 0,
                0, 50, 0, 0, 1, 0, 50, 0, 0, 0, 1, 0};
        // 改变背景后的颜色矩阵数据
        public final float[] BT_NOT_SELECTED = new float[]{1, 0, 0, 0, 0, 0, 1, 0,
                0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};
        // 恢复背景后的颜色矩阵数据

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only DOWN, UP and CANCEL are handled; CANCEL ends the press like UP.
            switch (event.getAction()) {
                // Re-setting the same drawable after the filter change is what makes the view
                // redraw with the filter.
                case MotionEvent.ACTION_DOWN: {
                    // 按下的情况(背景变亮)
                    // 直接使用ColorMatrixColorFilter类完成颜色的矩阵变换
                    v.getBackground().setColorFilter(
                            new ColorMatrixColorFilter(BT_SELECTED));

                    // 重新设置背景使滤镜生效
                    v.setBackgroundDrawable(v.getBackground());
                    es.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (gl2jniView != null)
                                gl2jniView.startSpeaker();
                        }
                    });

                    // A fresh drawable is loaded from the resource on each press, and the cast
                    // assumes yuyindonghua is an animation-list.
                    animationyuyindonghua.setVisibility(View.VISIBLE);
                    animationyuyindonghua.setImageResource(R.drawable.yuyindonghua);
                    animationDrawable = (AnimationDrawable) animationyuyindonghua.getDrawable();
                    animationDrawable.start();
                    Log.e(TAG, "onTouch:  gl2jniView.startSpeaker();");
                    tv_press_talk.setText("松开结束");
                    break;
                }
                // UP and CANCEL share one path, so a press that slides off or is interrupted still
                // stops the speaker.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // 松开的话背景还原的情况
                    v.getBackground().setColorFilter(
                            new ColorMatrixColorFilter(BT_NOT_SELECTED));
                    // 与上面几乎一样，不再赘述
                    v.setBackgroundDrawable(v.getBackground());
                    tv_press_talk.setText("按下说话");
                    Log.e(TAG, "onTouch:   gl2jniView.stopSpeaker();");

                    animationyuyindonghua.setVisibility(View.GONE);
                    animationyuyindonghua.setImageResource(R.drawable.yuyindonghua);
                    animationDrawable = (AnimationDrawable) animationyuyindonghua.getDrawable();
                    animationDrawable.stop();

                    // stopSpeaker is queued after the UI reset, on the same pool that startSpeaker
                    // used.
                    es.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (gl2jniView != null)
                                gl2jniView.stopSpeaker();
                        }
                    });
                    break;
                }
            }
            // Returning false does not consume the event, so the button's own touch handling still
            // runs after this listener.
            return false;
        }
    }
}
