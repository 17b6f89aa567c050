/*
 * Covers the repair lists: the to_repair menu entry lists the worker's open repairs, and the list
 * reached from the report screen's right button shows all repairs with confirm and delete actions.
 * setUp starts the fake server and logs in, and tearDown stops the server. Rows are built through
 * the adapter's getView rather than the ListView's children, so they exist without layout. Records
 * in the repairs table are edited directly to stand for changes made elsewhere, and a pause, stop,
 * restart, resume cycle makes the list load again.
 */
package com.library.employee.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HistoryRepairActivityTest {
    private FakeServer server;
    private MainActivity main;
    /**
     * Set by openList or openAll; list, row and status all read from it, so one of those must run
     * first.
     */
    private HistoryRepairActivity history;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        main = TestApp.loginToMain();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListView list() {
        return (ListView) history.findViewById(R.id.listViewAllRepair);
    }

    private View row(int i) {
        // Each call asks the adapter for a new row view with no view to reuse; its clicks go to
        // the listeners the adapter attaches.
        return list().getAdapter().getView(i, null, list());
    }

    private String status(int i) {
        return ((TextView) row(i).findViewById(R.id.id_tvStatus)).getText().toString();
    }

    private ActivityController<HistoryRepairActivity> openList(int count) throws Exception {
        ActivityController<HistoryRepairActivity> c = Robolectric.buildActivity(HistoryRepairActivity.class, TestApp.openMenu(main, R.string.to_repair)).setup();
        history = c.get();
        // count is the row total to wait for; the list loads in the background.
        TestApp.waitFor(() -> list().getAdapter() != null && list().getAdapter().getCount() == count);
        return c;
    }

    /** From the "全部" list that the report screen opens. */
    private void openAll() throws Exception {
        RepairAcivity repair = Robolectric.buildActivity(RepairAcivity.class, TestApp.openMenu(main, R.string.repair)).setup().get();
        repair.findViewById(R.id.id_right).performClick();
        history = TestApp.next(repair, HistoryRepairActivity.class);
        // The all list holds three repairs.
        TestApp.waitFor(() -> list().getAdapter() != null && list().getAdapter().getCount() == 3);
    }

    @Test
    public void workerFinishesAnOpenRepairAndItLeavesTheList() throws Exception {
        ActivityController<HistoryRepairActivity> c = openList(1);
        assertEquals("卫生间水龙头漏水", ((TextView) row(0).findViewById(R.id.id_tvRepair)).getText().toString());
        row(0).findViewById(R.id.linearlayoutRepair).performClick();
        ToRepairActivity to = TestApp.next(history, ToRepairActivity.class);
        TestApp.waitFor(() -> RepairAcivityTest.photoWidth((ImageView) to.findViewById(R.id.image_photo)) == 2);
        assertEquals("张伟", ((TextView) to.findViewById(R.id.id_tvMaintenanceWorker)).getText().toString());
        ((EditText) to.findViewById(R.id.id_etRepairContent)).setText("更换水龙头垫圈");
        to.findViewById(R.id.id_completeMaintenance).performClick();
        TestApp.waitFor(to::isFinishing);
        assertEquals("维修已完成", TestApp.lastToast());
        JsonObject saved = server.find("repairs", "pkRepair", 8001);
        assertEquals("Finish", saved.getAsJsonObject("repairStatus").get("key").getAsString());
        assertEquals(11, saved.getAsJsonObject("attendant").get("pkAttendant").getAsInt());
        assertEquals("更换水龙头垫圈", saved.get("description").getAsString());
        // repairTime must lie within two minutes of now, so it was set when the repair was
        // completed.
        assertTrue(Math.abs(saved.get("repairTime").getAsLong() - System.currentTimeMillis()) < 120000);

        // The lifecycle cycle reloads the list, and the finished repair no longer appears among
        // the open ones.
        c.pause().stop().restart().resume();
        TestApp.waitFor(() -> list().getAdapter().getCount() == 0);
    }

    @Test
    public void noDataLayoutHidesWhenOpenRepairsReturn() throws Exception {
        ActivityController<HistoryRepairActivity> c = openList(1);
        JsonObject status = server.find("repairs", "pkRepair", 8001).getAsJsonObject("repairStatus");
        // Editing the JsonObject returned by server.find changes the stored record, which the
        // reloads below then show.
        status.addProperty("key", "Finish");
        c.pause().stop().restart().resume();
        TestApp.waitFor(() -> list().getAdapter().getCount() == 0 && history.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        status.addProperty("key", "Init");
        c.pause().stop().restart().resume();
        TestApp.waitFor(() -> list().getAdapter().getCount() == 1);
        assertEquals(View.GONE, history.findViewById(R.id.no_data_layout).getVisibility());
    }

    @Test
    public void allModeConfirmsFinishedAndDeletesOnlyOpenRepairs() throws Exception {
        openAll();
        assertEquals("待维修", status(0));
        assertEquals("已维修", status(1));
        // An open repair hides the confirm button; the finished one in row 1 shows it.
        assertEquals(View.GONE, row(0).findViewById(R.id.id_buttonRepairSuer).getVisibility());
        row(1).findViewById(R.id.id_buttonRepairSuer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_complete).performClick();
        TestApp.waitFor(() -> "已确认".equals(status(1)));
        assertEquals("Confirm", server.find("repairs", "pkRepair", 8002).getAsJsonObject("repairStatus").get("key").getAsString());

        // Row 2 is finished and its delete is refused with a toast; row 0 is open and its delete
        // removes record 8001.
        row(2).findViewById(R.id.btnDelete).performClick();
        assertEquals("已完成，不能删除！", TestApp.lastToast());
        row(0).findViewById(R.id.btnDelete).performClick();
        TestApp.waitFor(() -> list().getAdapter().getCount() == 2);
        assertNull(server.find("repairs", "pkRepair", 8001));
        // The table still holds three records after the delete, one more than the list's two rows.
        assertEquals(3, server.table("repairs").size());
    }

    @Test
    public void notCompleteSendsAFinishedRepairBackToOpen() throws Exception {
        openAll();
        row(1).findViewById(R.id.id_buttonRepairSuer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_noComplete).performClick();
        // Not complete puts record 8002 back to Init, so the first two rows both show the open
        // status.
        TestApp.waitFor(() -> "待维修".equals(status(0)) && "待维修".equals(status(1)));
        assertEquals("Init", server.find("repairs", "pkRepair", 8002).getAsJsonObject("repairStatus").get("key").getAsString());
    }
}
