/*
 * Robolectric tests for meter reading. setUp logs in, opens the room grid from the main menu and
 * waits for its four rooms. Tests then open a room's entry form, save or refuse readings, switch
 * month and building through popup lists, and step through a room's reading history. A grey cell
 * background is read as the sign that a room already has a reading for the chosen month, and the
 * stored controller lets a test send the grid through a stop/restart cycle to make it reload.
 */
package com.library.employee.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;
import com.library.employee.util.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeterReadingActivityTest {
    private FakeServer server;
    /**
     * Kept so a test can drive the grid activity through pause, stop, restart and resume.
     */
    private ActivityController<MeterReadingActivity> controller;
    private MeterReadingActivity meter;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        MainActivity main = TestApp.loginToMain();
        controller = Robolectric.buildActivity(MeterReadingActivity.class, TestApp.openMenu(main, R.string.meterReadingHome)).setup();
        meter = controller.get();
        TestApp.waitFor(() -> grid().getAdapter() != null && grid().getAdapter().getCount() == 4);
    }

    @After
    public void tearDown() {
        // Stops the fake server after every test.
        server.stop();
    }

    private GridView grid() {
        return (GridView) meter.findViewById(R.id.id_gridView);
    }

    /**
     * Builds a new cell view from the adapter rather than reading an on-screen child, so the
     * colour reflects the adapter's current data; the cast relies on the background being a
     * ColorDrawable.
     */
    private boolean grey(int i) {
        View cell = grid().getAdapter().getView(i, null, grid()).findViewById(R.id.id_meterReadingLayout);
        return ((ColorDrawable) cell.getBackground()).getColor() == meter.getResources().getColor(R.color.gray_light);
    }

    private MeterReadingConActivity openRoom(int i) {
        // A null view is enough here, since the grid's click listener receives the position.
        grid().performItemClick(null, i, i);
        return TestApp.next(meter, MeterReadingConActivity.class);
    }

    /**
     * Clicking the header opens a popup; the list inside it is found through the latest popup
     * Robolectric recorded for the application, and the pick is idled so the reload it starts is
     * queued.
     */
    private void pick(View header, int position) throws Exception {
        header.performClick();
        ListView list = (ListView) shadowOf(TestApp.app()).getLatestPopupWindow().getContentView().findViewById(R.id.point_list);
        list.performItemClick(null, position, position);
        TestApp.idle();
    }

    @Test
    public void savedReadingGreysTheRoomAndShowsInHistory() throws Exception {
        assertEquals("1号楼", ((TextView) meter.findViewById(R.id.id_floorView)).getText().toString());
        assertFalse(grey(0));
        MeterReadingConActivity con = openRoom(0);
        assertEquals("1号楼-101", ((TextView) con.findViewById(R.id.id_RoomNumber)).getText().toString());
        ((EditText) con.findViewById(R.id.id_ColdWater)).setText("35.5");
        ((EditText) con.findViewById(R.id.id_Electric)).setText("210");
        // Cold water and electricity are filled in and the rest of the form is left empty.
        con.findViewById(R.id.id_MeterSave).performClick();
        TestApp.waitFor(con::isFinishing);
        assertEquals("保存成功", TestApp.lastToast());

        // Bringing the grid back to the foreground makes it reload, which is what turns room 0
        // grey.
        controller.pause().stop().restart().resume();
        TestApp.waitFor(() -> grey(0));
        con = openRoom(0);
        // The last saved value comes back as the field's hint, not its text, so a new reading
        // starts empty.
        assertEquals("35.5", ((EditText) con.findViewById(R.id.id_ColdWater)).getHint().toString());
        con.findViewById(R.id.id_right).performClick();
        HisToryMeterReadingActivity history = TestApp.next(con, HisToryMeterReadingActivity.class);
        ListView list = (ListView) history.findViewById(R.id.id_ListHistoryMeter);
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("35.5", ((TextView) row.findViewById(R.id.id_hisColdWater)).getText().toString());
        // Electricity typed as 210 comes back as 210.0, so it is stored as a number and formatted
        // with a decimal.
        assertEquals("210.0", ((TextView) row.findViewById(R.id.id_hisElectric)).getText().toString());
    }

    @Test
    public void emptyFormIsRefused() throws Exception {
        MeterReadingConActivity con = openRoom(0);
        con.findViewById(R.id.id_MeterSave).performClick();
        TestApp.idle();
        assertEquals("请至少输入一项", TestApp.lastToast());
        assertFalse(con.isFinishing());
        // Room 0 is pk 7001, and no reading was written for it.
        assertTrue(server.where("waterElectrics", "room.pkRoom", 7001).isEmpty());
    }

    @Test
    public void monthAndBuildingPickersReloadTheRooms() throws Exception {
        // The reading is dated one day (86,400,000 ms) after the start of last month, parsed from
        // the same label format the date header shows, so it falls inside last month whatever
        // today's date is.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        String lastMonth = new SimpleDateFormat("yyyy年 MM月").format(c.getTime());
        JsonObject reading = new JsonObject();
        reading.addProperty("pkWaterElectric", 7600);
        reading.addProperty("water", 10);
        reading.addProperty("operatDate", DateUtil.getTimeYMSrt(lastMonth) + 86400000L);
        reading.add("room", FakeServer.GSON.toJsonTree(Collections.singletonMap("pkRoom", 7001)));
        server.table("waterElectrics").add(reading);

        // Row 1 of the date popup is last month, as the header text confirms below.
        pick(meter.findViewById(R.id.id_llDateView), 1);
        TestApp.waitFor(() -> grey(0));
        assertEquals(lastMonth, ((TextView) meter.findViewById(R.id.id_dateView)).getText().toString());
        assertFalse(grey(1));

        // Row 1 of the building popup is the second building, which has two rooms.
        pick(meter.findViewById(R.id.id_llFloorView), 1);
        TestApp.waitFor(() -> grid().getAdapter().getCount() == 2);
        assertEquals("2号楼", ((TextView) meter.findViewById(R.id.id_floorView)).getText().toString());
    }

    @Test
    public void historyStepsToTheNextRoom() throws Exception {
        MeterReadingConActivity con = openRoom(0);
        con.findViewById(R.id.id_right).performClick();
        HisToryMeterReadingActivity history = TestApp.next(con, HisToryMeterReadingActivity.class);
        // Room 0 has no history, so the empty view shows; as the first room it also hides the left
        // arrow.
        TestApp.waitFor(() -> history.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, history.findViewById(R.id.id_leftFloor).getVisibility());
        // The right arrow steps to room 102, which has two readings, with 126.0 as the first row's
        // cold water.
        history.findViewById(R.id.id_rightFloor).performClick();
        ListView list = (ListView) history.findViewById(R.id.id_ListHistoryMeter);
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("102", ((TextView) history.findViewById(R.id.id_RoomNumberHistory)).getText().toString());
        assertEquals("126.0", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.id_hisColdWater)).getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.no_data_layout).getVisibility());
    }
}
