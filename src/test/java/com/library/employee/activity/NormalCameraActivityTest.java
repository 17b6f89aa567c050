/*
 * Robolectric tests for the video call screen. One test opens it from a push message after login
 * and works its controls. Another opens it from the main screen's button with no camera present. A
 * third checks that the network-watching service the screen starts reports a lost connection.
 * Microphone permission is granted up front in setUp.
 */
package com.library.employee.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.service.IsInternetService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NormalCameraActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void smartMonitorPushOpensTheVideoCallWithTalkPanAndHangUp() throws Exception {
        TestApp.loginToMain();
        // After login, a custom message with key smartmonitor makes the app start the call screen.
        // The intent is taken from Robolectric's started-activity queue and built by hand, since
        // Robolectric does not launch it.
        JPushInterface.deliverCustomMessage(TestApp.app(),
                "{\"key\":\"smartmonitor\",\"uid\":\"VSTC-481516\",\"deviceName\":\"101室 王秀兰\",\"buttonName\":\"床头呼叫\"}", "{}");
        TestApp.idle();
        Intent intent = shadowOf(TestApp.app()).getNextStartedActivity();
        assertEquals(NormalCameraActivity.class.getName(), intent.getComponent().getClassName());
        final NormalCameraActivity call = Robolectric.buildActivity(NormalCameraActivity.class, intent).setup().get();
        View screen = call.getWindow().getDecorView();
        assertEquals("101室 王秀兰", text(screen, R.id.tv_call_person));
        assertEquals("床头呼叫", text(screen, R.id.tv_call_number));
        TestApp.waitFor(() -> { // the loading text stays two seconds after the player starts
            // Each poll advances the main looper by 100 ms of simulated time, so the two-second
            // delay passes within the wait.
            shadowOf(call.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return call.findViewById(R.id.tv_loading).getVisibility() == View.GONE;
        });
        // Audio is open once loading ends; the mute button below switches it off.
        TestApp.waitFor(call.gl2jniView::isOpenaudio);

        call.findViewById(R.id.ib_quite).performClick(); // mute
        TestApp.waitFor(() -> !call.gl2jniView.isOpenaudio());
        assertEquals("免提", text(screen, R.id.tv_hand_free));
        View talk = call.findViewById(R.id.ib_press_talk);
        // Pressing the talk button changes its label while it is held and restores it on release;
        // both events use the same point inside the view.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("松开结束", text(screen, R.id.tv_press_talk));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("按下说话", text(screen, R.id.tv_press_talk));
        // Rotate shows the direction panel; the left step is sent, but its effect has no visible
        // state to check.
        call.findViewById(R.id.ib_rotate).performClick();
        assertEquals(View.VISIBLE, call.findViewById(R.id.ll_rotate_visible).getVisibility());
        call.findViewById(R.id.ib_rotate_left).performClick();

        call.findViewById(R.id.ib_stop).performClick();
        // Hanging up finishes the screen, and its most recent broadcast carries the hang-up
        // action.
        assertTrue(call.isFinishing());
        assertEquals("com.eling.employee.smart.minors.hang.up",
                shadowOf(TestApp.app()).getBroadcastIntents().get(shadowOf(TestApp.app()).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void videoButtonWithoutCameraShowsLoadFailure() throws Exception {
        MainActivity main = TestApp.loginToMain();
        main.findViewById(R.id.ib_main_audiophone).performClick();
        NormalCameraActivity call = TestApp.next(main, NormalCameraActivity.class);
        TestApp.idle();
        assertEquals("加载失败 点击刷新", text(call.getWindow().getDecorView(), R.id.tv_loading));
    }

    @Test
    public void lostNetworkIsToldToTheVideoScreen() throws Exception {
        // Building the screen with only a uid starts IsInternetService. Robolectric records
        // started services but does not run them, so the service is built and started here.
        Robolectric.buildActivity(NormalCameraActivity.class, new Intent().putExtra("uid", "VSTC-481516")).setup();
        Intent watch = shadowOf(TestApp.app()).getNextStartedService();
        assertEquals(IsInternetService.class.getName(), watch.getComponent().getClassName());
        Robolectric.buildService(IsInternetService.class, watch).create().startCommand(0, 1);
        TestApp.idle();
        // While a network is present, the service shows no toast.
        assertNull(TestApp.lastToast());

        ConnectivityManager cm = (ConnectivityManager) TestApp.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network and then sending the connectivity broadcast simulates losing
        // the connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestApp.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestApp.idle();
        assertEquals("无网络了亲", TestApp.lastToast());
    }
}
