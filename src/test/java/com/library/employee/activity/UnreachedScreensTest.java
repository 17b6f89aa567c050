/*
 * Robolectric tests that build screens straight from their class, or, for the broadcast receiver,
 * from its class name. setUp starts the app and prepares the push store before each test. The
 * tests check that the HomeActivity title, radio buttons and pager stay in step, that
 * MessageActivity lists a delivered push and opens its content, and that the no-network receiver
 * shows a toast and then starts MainActivity.
 */
package com.library.employee.activity;

import android.app.AppComponentFactory;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.activity.newversion.HomeActivity;
import com.library.employee.framgment.MessageFragmentment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

import static com.library.employee.activity.MsgAlertActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens no code opens, started by intent as the manifest allows. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        // Sets up the push store each test reads from, so the message list only shows pushes
        // delivered in that test.
        MsgAlertActivityTest.freshPushStore();
    }

    @Test
    public void homeTabsFollowButtonsAndPagesAndBellOpensNotices() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and first tab
        // are ready to read.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView title = (TextView) home.findViewById(R.id.id_tv_title);
        ViewPager pager = (ViewPager) home.findViewById(R.id.id_view_pager_home);
        assertEquals("工作", title.getText().toString());
        // Clicking the order button moves the pager to page 2; setting page 3 on the pager checks
        // the mine button, so the link holds both ways.
        home.findViewById(R.id.id_rb_ding).performClick();
        assertEquals("订单", title.getText().toString());
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertTrue(((RadioButton) home.findViewById(R.id.id_rb_mine)).isChecked());
        assertEquals("我的", title.getText().toString());
        home.findViewById(R.id.id_image_title_message).performClick();
        Intent bell = shadowOf(home).getNextStartedActivity();
        assertEquals(MsgAlertActivity.class.getName(), bell.getComponent().getClassName());
        // The default of -1 makes the check fail if the extra is missing, and 0 is the value the
        // bell must pass.
        assertEquals(0, bell.getIntExtra("KEY_OPEN_MSG_ALERT", -1));
    }

    @Test
    public void messageScreenListsStoredPushesAndOpensOne() throws Exception {
        TestApp.loginToMain();
        // A custom message delivered after login is stored by the app; idle lets that happen
        // before the message screen is built and reads it as unread.
        JPushInterface.deliverCustomMessage(TestApp.app(), "{\"title\":\"停水通知\",\"content\":\"明日9点至12点停水\",\"time\":\"1748800000000\"}", null);
        TestApp.idle();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.listView_msg);
        assertEquals("[停水通知|未读]", rows(list, R.id.text_msg_name, R.id.tv_msg).toString());
        list.performItemClick(null, 0, 0);
        MessageContentActivity content = TestApp.next(messages, MessageContentActivity.class);
        assertEquals("明日9点至12点停水", ((TextView) content.findViewById(R.id.textview_msg_con)).getText().toString());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its list view can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragmentment()).commitNow();
        assertTrue(host.findViewById(R.id.listView_lc) instanceof ListView);
    }

    @Test
    public void noNetworkBroadcastToastsThenOpensMain() throws Exception {
        // The host makes a manifest receiver the way the framework does, then hands it the broadcast.
        Intent intent = new Intent().setClassName(TestApp.app(), "com.library.employee.activity.MyBroadCastReceiver1");
        new AppComponentFactory().instantiateReceiver(getClass().getClassLoader(), intent.getComponent().getClassName(), intent)
                .onReceive(TestApp.app(), intent);
        assertEquals("无网络了亲", TestApp.lastToast());
        // MainActivity is started later than the toast, so the test waits with peek, which leaves
        // the intent in the queue, before getNextStartedActivity takes it.
        TestApp.waitFor(() -> shadowOf(TestApp.app()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(TestApp.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
