/*
 * Robolectric tests of how the app handles incoming Hyphenate calls. setUp starts the test app,
 * resets EmployeeApplication's static mHandler, logs EMClient out, logs in to MainActivity and
 * clicks its toggle until EMClient reports a login. One test sends a smartmonitor push, which
 * opens NormalCameraActivity and shows the audio-phone button, then answers and hangs up the video
 * call screen that an incoming call opens. The other test checks that a call to another user, or a
 * voice call, opens no screen.
 */
package com.library.employee.receiver;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMClient;
import com.library.employee.EmployeeApplication;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.activity.MainActivity;
import com.library.employee.activity.NormalCameraActivity;
import com.library.employee.activity.VideoCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        // A fresh process: the SDKs start again with this test's application.
        Field f = EmployeeApplication.class.getDeclaredField("mHandler");
        // setAccessible lets the reflective write succeed even if the field is not public;
        // set(null, …) works only because mHandler is static.
        f.setAccessible(true);
        f.set(null, null);
        // Logging out before loginToMain keeps the isLoggedInBefore wait below from being met by a
        // session left over from an earlier test; the callbacks ignore the result.
        EMClient.getInstance().logout(true, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        main = TestApp.loginToMain();
        // Waits until the call manager's incoming-call action has been set to a value starting
        // with "com." before the toggle is clicked.
        TestApp.waitFor(() -> EMClient.getInstance().callManager().getIncomingCallBroadcastAction().startsWith("com."));
        main.findViewById(R.id.toggleButton).performClick();
        TestApp.waitFor(() -> EMClient.getInstance().isLoggedInBefore());
    }

    /**
     * Depth-first search of the view tree for the first TextView, or a subclass such as Button,
     * whose text equals the given string exactly. It checks the view itself before its children
     * and returns null when nothing matches.
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void incomingVideoCallIsAnsweredAndHungUp() throws Exception {
        assertEquals(View.GONE, main.findViewById(R.id.ib_main_audiophone).getVisibility());
        JPushInterface.deliverCustomMessage(TestApp.app(), "{\"key\":\"smartmonitor\",\"uid\":\"CAM-01\",\"deviceName\":\"客厅摄像头\",\"buttonName\":\"求助\"}", null);
        TestApp.idle();
        assertEquals(NormalCameraActivity.class.getName(), shadowOf(TestApp.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ib_main_audiophone).getVisibility());

        assertTrue(EMCallManager.deliverIncomingCall(TestApp.app(), "pkpersonalinfo90", "pkpersonalinfo21", "video"));
        TestApp.idle();
        // getNextStartedActivity pops started intents in order, and the camera intent was already
        // taken above, so this one belongs to the call screen.
        Intent intent = shadowOf(TestApp.app()).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("pkpersonalinfo90", intent.getStringExtra("username"));
        // Robolectric only records the start, so the call screen is built from that intent by
        // hand.
        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class, intent).setup().get();
        View root = call.getWindow().getDecorView();
        assertTrue(find(root, "视频来电…") != null);

        find(root, "接听").performClick();
        TestApp.waitFor(() -> find(root, "通话中") != null);
        find(root, "挂断").performClick();
        TestApp.waitFor(call::isFinishing);
        assertEquals(View.GONE, main.findViewById(R.id.ib_main_audiophone).getVisibility());
    }

    @Test
    public void callForAnotherUserOrVoiceOpensNothing() throws Exception {
        assertTrue(EMCallManager.deliverIncomingCall(TestApp.app(), "pkpersonalinfo90", "pkpersonalinfo99", "video"));
        TestApp.idle();
        assertNull(shadowOf(TestApp.app()).getNextStartedActivity());
        // Ends the pending call so the voice call below arrives with no call in progress.
        EMClient.getInstance().callManager().rejectCall();
        assertTrue(EMCallManager.deliverIncomingCall(TestApp.app(), "pkpersonalinfo90", "pkpersonalinfo21", "voice"));
        TestApp.idle();
        assertNull(shadowOf(TestApp.app()).getNextStartedActivity());
        EMClient.getInstance().callManager().rejectCall();
    }
}
