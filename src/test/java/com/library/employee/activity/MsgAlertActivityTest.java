/*
 * Robolectric tests for the messages screen: notices on its default tab, and leave-bed alerts on a
 * second tab. The alerts come from the fake server's messageInfos table, and in one case from a
 * push message. setUp resets the static push-database helper so the screen reads this test's
 * database. The rows are then flattened into strings with the helpers here and compared whole, and
 * lifecycle cycles on the controller trigger the reloads whose results are checked.
 */
package com.library.employee.activity;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.db.PushOpenHelper;
import com.library.employee.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MsgAlertActivityTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        freshPushStore();
    }

    /** A fresh install: push_message.db's helper (kept per process) opens this test's database. */
    public static void freshPushStore() throws Exception {
        // Without the reset, a helper left by an earlier test in the same process would still sit
        // in this static field.
        Field f = PushOpenHelper.class.getDeclaredField("mPushOpenHelper");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * A view that is not VISIBLE counts as empty text, so a hidden unread mark shows up as an
     * empty slot after the separator.
     */
    public static String text(View row, int id) {
        TextView v = (TextView) row.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    /** One string per row: the texts of the given views, "|"-joined. */
    public static List<String> rows(ListView list, int... ids) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            StringBuilder sb = new StringBuilder();
            // Ids missing from a row are skipped with no separator, so rows of different layouts
            // flatten side by side: a notice row with both views gives name|mark, while a header
            // holding only a title gives just that title.
            for (int id : ids) if (row.findViewById(id) != null) sb.append(sb.length() > 0 ? "|" : "").append(text(row, id));
            out.add(sb.toString());
        }
        return out;
    }

    @Test
    public void noticesAreListedUnreadAndOpeningOneMarksItRead() throws Exception {
        MainActivity main = TestApp.loginToMain();
        ActivityController<MsgAlertActivity> c = Robolectric.buildActivity(MsgAlertActivity.class, TestApp.openMenu(main, R.string.message)).setup();
        MsgAlertActivity alert = c.get();
        ListView list = (ListView) alert.findViewById(R.id.listView_msg);
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Both fixture notices start unread.
        assertEquals("[排班调整|未读, 端午节放假安排|未读]", rows(list, R.id.text_msg_name, R.id.tv_msg).toString());

        // Opening the second row shows notice pk 1's title and content.
        list.performItemClick(null, 1, 1);
        MessageContentActivity content = TestApp.next(alert, MessageContentActivity.class);
        assertEquals("端午节放假安排", ((TextView) content.findViewById(R.id.tv_msg_content_name)).getText().toString());
        assertEquals(server.find("messageInfos", "pkMessageInfo", 1).get("content").getAsString(),
                ((TextView) content.findViewById(R.id.textview_msg_con)).getText().toString());

        // Back on the list: read again from the store, the opened notice has lost its mark; nothing is fetched twice.
        server.table("messageInfos").add(JsonParser.parseString("{\"pkMessageInfo\":8,\"msgType\":\"Notice\",\"title\":\"新通知\",\"content\":\"今晚例会\","
                + "\"sendTime\":" + System.currentTimeMillis() + ",\"organization\":{\"pkOrganization\":101},\"destination\":null}").getAsJsonObject());
        c.pause().stop().restart().start().resume();
        TestApp.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("[新通知|未读, 排班调整|未读, 端午节放假安排|]", rows(list, R.id.text_msg_name, R.id.tv_msg).toString());
    }

    /**
     * Appends a LeaveBed message for organization 101 whose content is a nested object carrying
     * the bed that the list shows. It is static and package-private so other tests can seed alerts
     * too.
     */
    static void addLeaveBed(FakeServer server, int pk, long sendTime, String name, String bed) {
        server.table("messageInfos").add(JsonParser.parseString("{\"pkMessageInfo\":" + pk + ",\"msgType\":\"LeaveBed\",\"sendTime\":" + sendTime
                + ",\"organization\":{\"pkOrganization\":101},\"content\":{\"type\":\"sleep\",\"title\":\"离床提醒\",\"memName\":\"" + name
                + "\",\"bed\":\"" + bed + "\",\"careClassify\":\"二级护理\",\"confirmCareClassify\":\"二级护理\"}}").getAsJsonObject());
    }

    /** Logs in, opens the messages screen on its leave-bed tab and waits until the list has this many rows. */
    private static ActivityController<MsgAlertActivity> openLeaveBedTab(int rows) throws Exception {
        ActivityController<MsgAlertActivity> c = Robolectric.buildActivity(MsgAlertActivity.class,
                TestApp.openMenu(TestApp.loginToMain(), R.string.message)).setup();
        // Switches to the leave-bed tab and idles so the tab's load is queued before the wait.
        c.get().findViewById(R.id.rl_btnLCmsg).performClick();
        TestApp.idle();
        ListView list = (ListView) c.get().findViewById(R.id.listView_msg);
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return c;
    }

    @Test
    public void leaveBedAlertsAreGroupedByDay() throws Exception {
        long now = System.currentTimeMillis();
        // Two new alerts, one now and one exactly 24 hours earlier, join the two fixture alerts:
        // four alerts under three day headers make the seven rows awaited.
        addLeaveBed(server, 20, now, "周淑珍", "1号楼101-1床");
        addLeaveBed(server, 21, now - 24 * 3600 * 1000L, "孙德明", "2号楼202-2床");
        ListView list = (ListView) openLeaveBedTab(7).get().findViewById(R.id.listView_msg);
        assertEquals("[今天消息, 1号楼101-1床, 昨天消息, 2号楼202-2床, 历史消息, 5号楼102-2床, 3号楼201-1床]",
                rows(list, R.id.bed_msg_title_tv, R.id.bed_num_tv).toString());
    }

    @Test
    public void leaveBedAlertSentBeforeTheLastSyncIsFetchedOnTheNextStart() throws Exception {
        // Taken before the first sync, so the alert added afterwards has a send time older than
        // that sync.
        long before = System.currentTimeMillis();
        ActivityController<MsgAlertActivity> c = openLeaveBedTab(3);
        MsgAlertActivity alert = c.get();
        ListView list = (ListView) alert.findViewById(R.id.listView_msg);

        // Sent just before that sync but reaching the server only now.
        addLeaveBed(server, 20, before, "周淑珍", "1号楼101-1床");
        // The next start must still fetch it: three rows grow to five, a today header plus the
        // alert.
        c.pause().stop().restart().start().resume();
        TestApp.waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("[今天消息, 1号楼101-1床, 历史消息, 5号楼102-2床, 3号楼201-1床]",
                rows(list, R.id.bed_msg_title_tv, R.id.bed_num_tv).toString());
    }

    @Test
    public void leaveBedPushStillRefreshesTheListAfterTheScreenComesBack() throws Exception {
        ActivityController<MsgAlertActivity> c = openLeaveBedTab(3);
        MsgAlertActivity alert = c.get();
        ListView list = (ListView) alert.findViewById(R.id.listView_msg);
        // The cycle runs before the push, so the test shows the push still reaches the list after
        // the screen returns.
        c.pause().stop().restart().start().resume();
        TestApp.idle();

        // createDate is now, so the pushed alert is grouped under the today header.
        String createDate = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm分").format(new java.util.Date());
        cn.jpush.android.api.JPushInterface.deliverCustomMessage(alert,
                "{\"type\":\"sleep\",\"title\":\"离床提醒\",\"memName\":\"周淑珍\",\"bed\":\"1号楼101-1床\",\"createDate\":\"" + createDate + "\"}", "{}");
        TestApp.waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("[今天消息, 1号楼101-1床, 历史消息, 5号楼102-2床, 3号楼201-1床]",
                rows(list, R.id.bed_msg_title_tv, R.id.bed_num_tv).toString());
    }
}
