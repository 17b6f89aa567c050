/*
 * Drives the house-cleaning screen against a FakeServer. Each test logs in, opens the screen from
 * the main menu and waits until its grid holds four rooms. A room counts as cleaned when its cell
 * background has the light gray colour, so the tests read state from rendered views. One test
 * confirms a cleaning, checks the stored record and checks that a newly loaded screen still shows
 * it. The other moves to another date and building and checks that taps there are refused.
 */
package com.library.employee.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HouseCleanActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so each test sees its own server data.
     */
    private FakeServer server;
    private MainActivity main;
    private HouseCleanActivity clean;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        main = TestApp.loginToMain();
        open();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() throws Exception {
        // Builds a new activity from a menu intent each time; the first test calls open again to
        // see what a freshly loaded screen shows.
        clean = Robolectric.buildActivity(HouseCleanActivity.class, TestApp.openMenu(main, R.string.house_clean_preview)).setup().get();
        // Rooms load asynchronously, so this waits until the adapter exists and reports four rooms
        // before any test touches the grid.
        TestApp.waitFor(() -> grid().getAdapter() != null && grid().getAdapter().getCount() == 4);
    }

    private GridView grid() {
        return (GridView) clean.findViewById(R.id.id_gridView);
    }

    private boolean cleaned(int i) {
        // Asks the adapter for a new cell view instead of reading an on-screen child, so the
        // result follows the adapter's current data.
        View cell = grid().getAdapter().getView(i, null, grid()).findViewById(R.id.id_meterReadingLayout);
        // The background is cast to ColorDrawable, so a cell with any other kind of background
        // throws instead of returning false.
        return ((ColorDrawable) cell.getBackground()).getColor() == clean.getResources().getColor(R.color.gray_light);
    }

    @Test
    public void roomCleanedTodayShowsAsCleaned() throws Exception {
        assertEquals("1号楼", ((TextView) clean.findViewById(R.id.building_tv)).getText().toString());
        assertFalse(cleaned(0));
        grid().performItemClick(null, 0, 0);
        // Confirms the dialog opened by the tap; the save is asynchronous, hence the wait that
        // follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        TestApp.waitFor(() -> cleaned(0));
        assertEquals("保洁已完成", TestApp.lastToast());
        // Room 7001 is the one at grid position 0; exactly one cleaning must be stored for it,
        // created by pkUser 1.
        List<JsonObject> saved = server.where("cleanings", "room.pkRoom", 7001);
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).getAsJsonObject("creater").get("pkUser").getAsInt());

        open();
        assertEquals(true, cleaned(0));
        assertFalse(cleaned(1));
    }

    @Test
    public void otherDayShowsItsCleaningButRefusesTaps() throws Exception {
        clean.onDateSet(null, 2025, 5, 10);
        TestApp.waitFor(() -> cleaned(2));
        assertFalse(cleaned(0));
        // Capturing the latest dialog first lets the assertSame below prove that the refused tap
        // opened no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        grid().performItemClick(null, 0, 0);
        assertEquals(clean.getString(R.string.get_house_only_today), TestApp.lastToast());
        assertSame(before, ShadowDialog.getLatestDialog());

        clean.findViewById(R.id.building_rl).performClick();
        // The building picker is a popup window; row 1 selects the second building, whose room
        // list has two entries.
        ListView list = (ListView) shadowOf(TestApp.app()).getLatestPopupWindow().getContentView().findViewById(R.id.point_list);
        list.performItemClick(null, 1, 1);
        TestApp.waitFor(() -> grid().getAdapter().getCount() == 2);
        assertEquals("2号楼", ((TextView) clean.findViewById(R.id.building_tv)).getText().toString());
    }
}
