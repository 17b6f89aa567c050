/*
 * Covers the emergency-help records screen: the list, its type and status drop-down filters, the
 * record detail with contact and map, and handling notes that change a record's status on the fake
 * server. setUp grants coarse and fine location before any screen opens. open waits until the list
 * holds the expected row count and both filter labels are filled, since data arrives in the
 * background. The dialog helpers reach into the latest dialog's view tree by child position, so
 * they depend on its layout: the first child of the content's first child is the note field, the
 * second holds the buttons.
 */
package com.library.employee.activity;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.library.employee.activity.MsgAlertActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpRecordActivityTest {
    /**
     * The three row text views, read in this order and joined with "|" in the expected strings.
     */
    private static final int[] ROW = {R.id.tv_sos_name, R.id.tv_sos_address, R.id.textView_ongoing};
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private HelpRecordActivity open(android.content.Intent intent, int rows) throws Exception {
        HelpRecordActivity records = Robolectric.buildActivity(HelpRecordActivity.class, intent).setup().get();
        ListView list = (ListView) records.findViewById(R.id.listView_sos);
        // Requiring both filter labels to be non-empty means the labels have been set as well, not
        // only the list.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows
                && !label(records, R.id.textView_nor).isEmpty() && !label(records, R.id.textView_onGoing_nor).isEmpty());
        return records;
    }

    private static ListView list(HelpRecordActivity a) {
        return (ListView) a.findViewById(R.id.listView_sos);
    }

    private static String label(HelpRecordActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the type (rl_sos_all) or status (rl_sos_onGoing) drop-down and picks an entry. */
    private static void pick(HelpRecordActivity a, int button, int position) throws Exception {
        a.findViewById(button).performClick();
        PopupWindow popup = shadowOf(TestApp.app()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.point_list)).performItemClick(null, position, position);
        TestApp.idle();
    }

    private HelpContentActivity openFirst(HelpRecordActivity records) throws Exception {
        list(records).performItemClick(null, 0, 0);
        HelpContentActivity content = TestApp.next(records, HelpContentActivity.class);
        TestApp.idle();
        return content;
    }

    private static Button dialogButton(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Walks content, then its first child, then that child's second child, where the dialog's
        // buttons sit; a button is picked by its text.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(1);
        for (int i = 0; i < buttons.getChildCount(); i++)
            if (text.equals(((Button) buttons.getChildAt(i)).getText().toString())) return (Button) buttons.getChildAt(i);
        throw new AssertionError("no button " + text);
    }

    private static void note(String text) {
        // The first child of the dialog's root view is the note EditText.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(text);
    }

    @Test
    public void ongoingRecordIsHandledAndItsNewStatusShows() throws Exception {
        MainActivity main = TestApp.loginToMain();
        // Two rows at first, both ongoing under the default status filter.
        HelpRecordActivity records = open(TestApp.openMenu(main, R.string.jjjz), 2);
        assertEquals("[户外求助 (李建国)|北京市东城区和平里社区5号楼2单元102|进行中, 室内求助 (王秀英)|北京市东城区和平里街道12号院3号楼201|进行中]",
                rows(list(records), ROW).toString());
        assertEquals("进行中", label(records, R.id.textView_onGoing_nor));

        HelpContentActivity content = openFirst(records);
        assertEquals("李明", ((TextView) content.findViewById(R.id.tv_lx_ren)).getText().toString());
        assertEquals("13700000022", ((TextView) content.findViewById(R.id.tv_lx_phone)).getText().toString());
        assertTrue(((TextView) content.findViewById(R.id.home_service_title_sos_con)).getText().toString().matches("李建国-\\d+岁"));
        View map = content.findViewById(R.id.mapView);
        assertEquals("北京市东城区和平里社区5号楼2单元102", ((TextView) map.findViewById(R.id.my_postion)).getText().toString());

        content.findViewById(R.id.button_cl).performClick();
        note("已电话联系家属");
        dialogButton("保存").performClick();
        // The first note is saved as a log on record 702 without finishing it; waiting for that
        // log keeps the second dialog from racing the first save.
        TestApp.waitFor(() -> server.find("sosRecordLogs", "record.pkRecord", 702) != null);
        content.findViewById(R.id.button_cl).performClick();
        note("老人无碍");
        dialogButton("处理完毕").performClick();
        TestApp.waitFor(() -> "处理完毕".equals(TestApp.lastToast()));
        JsonObject rec = server.find("sosRecords", "pkRecord", 702);
        assertEquals("Finished", rec.getAsJsonObject("sosStatus").get("key").getAsString());
        // The record's version ends at 3 after the two saves.
        assertEquals(3, rec.get("version").getAsInt());
        // Logs for the record come back in save order, holding both notes.
        assertEquals("[已电话联系家属, 老人无碍]", server.where("sosRecordLogs", "record.pkRecord", 702).stream()
                .map(l -> l.get("content").getAsString()).collect(java.util.stream.Collectors.toList()).toString());

        // Finishing starts the list screen again, now with one row under the default status
        // filter.
        HelpRecordActivity back = open(shadowOf(content).getNextStartedActivity(), 1);
        // Status entry 0 shows every status, so finished records return and the list holds three
        // rows.
        pick(back, R.id.rl_sos_onGoing, 0);
        assertEquals("全部状态", label(back, R.id.textView_onGoing_nor));
        assertEquals("[户外求助 (李建国)|北京市东城区和平里社区5号楼2单元102|处理完毕, 室内求助 (王秀英)|北京市东城区和平里街道12号院3号楼201|进行中, "
                + "室内求助 (王秀英)|北京市东城区和平里街道12号院3号楼201|处理完毕]", rows(list(back), ROW).toString());
    }

    @Test
    public void filtersCombineTypeAndStatus() throws Exception {
        MainActivity main = TestApp.loginToMain();
        HelpRecordActivity records = open(TestApp.openMenu(main, R.string.jjjz), 2);
        // Type entry 2 narrows the list to one row; type 1 combined with status 2 then leaves a
        // single finished record.
        pick(records, R.id.rl_sos_all, 2);
        assertEquals("户外", label(records, R.id.textView_nor));
        assertEquals(1, list(records).getAdapter().getCount());
        pick(records, R.id.rl_sos_all, 1);
        pick(records, R.id.rl_sos_onGoing, 2);
        assertEquals("[室内求助 (王秀英)|北京市东城区和平里街道12号院3号楼201|处理完毕]", rows(list(records), ROW).toString());
    }

    @Test
    public void noteOnAStaleRecordIsRefused() throws Exception {
        MainActivity main = TestApp.loginToMain();
        HelpContentActivity content = openFirst(open(TestApp.openMenu(main, R.string.jjjz), 2));
        // Raising the stored version makes the screen's copy stale, so the next save is refused
        // with the conflict toast and the status stays OnGoing.
        server.find("sosRecords", "pkRecord", 702).addProperty("version", 5);
        content.findViewById(R.id.button_cl).performClick();
        dialogButton("误报").performClick();
        TestApp.waitFor(() -> "求助记录已被他人修改，请刷新后重试".equals(TestApp.lastToast()));
        assertEquals("OnGoing", server.find("sosRecords", "pkRecord", 702).getAsJsonObject("sosStatus").get("key").getAsString());
        assertNull(shadowOf(content).getNextStartedActivity());
    }
}
