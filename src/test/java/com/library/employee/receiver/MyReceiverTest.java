/*
 * Robolectric tests of how the app handles JPush custom messages and notification taps. setUp
 * starts the test app, resets stored pushes through MsgAlertActivityTest.freshPushStore and logs
 * in to MainActivity. Each test opens a screen, delivers a message and checks the screen's rows or
 * labels. It then taps a notification carrying the same JSON and checks which activity and extras
 * the tap starts: MsgAlertActivity tab 0 or 1 for notices and sleep messages,
 * ServiceDispatchActivity for service messages, and HelpRecordActivity for sos.
 */
package com.library.employee.receiver;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.activity.HelpRecordActivity;
import com.library.employee.activity.MainActivity;
import com.library.employee.activity.MsgAlertActivity;
import com.library.employee.activity.MsgAlertActivityTest;
import com.library.employee.activity.ServiceDispatchActivity;
import com.library.employee.util.DateUtil;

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

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        MsgAlertActivityTest.freshPushStore();
        main = TestApp.loginToMain();
    }

    /**
     * Builds MsgAlertActivity from the intent that the main menu's message item gives. Tab 1
     * clicks rl_btnLCmsg, and any other value keeps the screen's default tab. idle lets the click
     * and pending work run before the caller reads the list.
     */
    private MsgAlertActivity openAlerts(int tab) throws Exception {
        MsgAlertActivity alert = Robolectric.buildActivity(MsgAlertActivity.class, TestApp.openMenu(main, R.string.message)).setup().get();
        if (tab == 1) alert.findViewById(R.id.rl_btnLCmsg).performClick();
        TestApp.idle();
        return alert;
    }

    /** Taps the notification and returns the screen it opens. */
    private Intent tap(String message) throws Exception {
        // deliverNotification gives 0 when push is off, but the id is only carried along.
        // openNotification checks the same state, so its assertTrue is what fails in that case.
        int id = JPushInterface.deliverNotification(TestApp.app(), message, null);
        assertTrue(JPushInterface.openNotification(TestApp.app(), id, message, null));
        TestApp.idle();
        // This is null when the tap started no activity, and the callers' getComponent would then
        // throw.
        return shadowOf(TestApp.app()).getNextStartedActivity();
    }

    @Test
    public void noticeIsStoredListRefreshesAndTapOpensNotices() throws Exception {
        ListView list = (ListView) openAlerts(0).findViewById(R.id.listView_msg);
        // A fresh store gives this tab two rows. The delivered notice must raise that to three,
        // with the new title on top and marked 未读.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        String msg = "{\"title\":\"临时会议\",\"content\":\"下午四点开会\",\"time\":\"" + System.currentTimeMillis() + "\"}";
        assertTrue(JPushInterface.deliverCustomMessage(TestApp.app(), msg, null));
        TestApp.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("临时会议|未读", rows(list, R.id.text_msg_name, R.id.tv_msg).get(0));
        Intent open = tap(msg);
        assertEquals(MsgAlertActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("KEY_OPEN_MSG_ALERT", -1));
    }

    @Test
    public void leaveBedMessageAddsItsRowAndTapOpensLeaveBedTab() throws Exception {
        ListView list = (ListView) openAlerts(1).findViewById(R.id.listView_msg);
        // Tab 1 starts with three rows: the 历史消息 header and two beds. A sleep message whose
        // createDate is now adds its bed row plus a 今天消息 header above it, so the count goes from 3
        // to 5 in the order asserted below.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        String msg = "{\"type\":\"sleep\",\"title\":\"离床提醒\",\"memName\":\"周淑珍\",\"bed\":\"1号楼101-1床\",\"careClassify\":\"二级护理\","
                + "\"createDate\":\"" + DateUtil.getStrByMills(System.currentTimeMillis(), "yyyy-MM-dd HH:mm") + "分\"}";
        assertTrue(JPushInterface.deliverCustomMessage(TestApp.app(), msg, null));
        TestApp.waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("[今天消息, 1号楼101-1床, 历史消息, 5号楼102-2床, 3号楼201-1床]", rows(list, R.id.bed_msg_title_tv, R.id.bed_num_tv).toString());

        Intent open = tap(msg);
        assertEquals(1, open.getIntExtra("KEY_OPEN_MSG_ALERT", -1));
        // Opening the tab from the tap's intent must show the same five rows. The extra idle after
        // the wait checks that no later load adds more.
        MsgAlertActivity again = Robolectric.buildActivity(MsgAlertActivity.class, open).setup().get();
        ListView list2 = (ListView) again.findViewById(R.id.listView_msg);
        TestApp.waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 5);
        TestApp.idle();
        assertEquals(5, list2.getAdapter().getCount());
    }

    @Test
    public void serviceMessageReachesDispatchScreenAndSosTapOpensRecords() throws Exception {
        ServiceDispatchActivity dispatch = Robolectric.buildActivity(ServiceDispatchActivity.class,
                TestApp.openMenu(main, R.string.service_dispatch_text)).setup().get();
        TestApp.idle();
        // pkServicePoint becomes the tap intent's KEY_DELIVERY_PKORG extra, and the
        // ServiceDelivery key gives delivery type 0; ServiceExecuted gives 1 in the next test.
        // servicePointName fills the open dispatch screen's label.
        String msg = "{\"key\":\"ServiceDelivery\",\"servicePointName\":\"西城服务站\",\"pkServicePoint\":\"202\",\"appointTime\":\"2025-06-01\"}";
        assertTrue(JPushInterface.deliverCustomMessage(TestApp.app(), msg, null));
        TestApp.idle();
        assertEquals("西城服务站", ((TextView) dispatch.findViewById(R.id.service_point_name_tv)).getText().toString());
        Intent open = tap(msg);
        assertEquals(ServiceDispatchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("202", open.getStringExtra("KEY_DELIVERY_PKORG"));
        assertEquals(0, open.getIntExtra("KEY_DELIVERY_TYPE", -1));

        assertTrue(JPushInterface.deliverCustomMessage(TestApp.app(), "{\"key\":\"sos\",\"pkRecord\":701}", null));
        // The tapped message carries only the sos key and no pkRecord, so the screen it opens
        // depends on the key alone.
        assertEquals(HelpRecordActivity.class.getName(), tap("{\"key\":\"sos\"}").getComponent().getClassName());
    }

    @Test
    public void executedOrderTapOpensDispatchScreenForDispatchUser() throws Exception {
        String msg = "{\"key\":\"ServiceExecuted\",\"servicePointName\":\"东城服务站\",\"pkServicePoint\":\"201\",\"appointTime\":\"2025-06-02\"}";
        assertTrue(JPushInterface.deliverCustomMessage(TestApp.app(), msg, null));
        TestApp.idle();
        Intent open = tap(msg);
        assertEquals(ServiceDispatchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("KEY_DELIVERY_TYPE", -1));
        assertEquals("201", open.getStringExtra("KEY_DELIVERY_PKORG"));
    }
}
