package com.library.employee.activity;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TheDoorActivity2Test {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    static TheDoorActivity2 open() throws Exception {
        // Logs in with the default test account.
        return open("zhangwei", "zw123456");
    }

    /** The door-service list from the main menu after the user's login, its tabs filled by status. */
    static TheDoorActivity2 open(String user, String password) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestApp.login(user, password)).setup().get();
        TestApp.idle();
        TheDoorActivity2 door = Robolectric.buildActivity(TheDoorActivity2.class, TestApp.openMenu(main, R.string.shangmen_main)).setup().get();
        // Waits until the third tab's list exists and every tab has at least one row, so the tests
        // can read all three tabs straight away.
        TestApp.waitFor(() -> list(door, 2) != null && count(door, 0) > 0 && count(door, 1) > 0 && count(door, 2) > 0);
        return door;
    }

    static RecyclerView list(TheDoorActivity2 door, int tab) {
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) door.findViewById(R.id.viewPager)).getAdapter();
        // Null while the pager has no adapter or the page has no view yet, so the waitFor
        // conditions can poll it without a NullPointerException.
        View page = pages == null ? null : pages.getItem(tab).getView();
        return page == null ? null : (RecyclerView) page.findViewById(R.id.recyclerView);
    }

    /** The texts a row shows, joined with "|". */
    static String row(RecyclerView list, int position) {
        // A RecyclerView binds item views only during layout, so it is measured and laid out at a
        // fixed 480 by 4000 size, tall enough for every row the tests read; a row outside it would
        // have no view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    static String texts(View v) {
        // A hidden text view contributes nothing, so a row with visible texts a and b and a hidden
        // c gives "a|b|".
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
        StringBuilder sb = new StringBuilder();
        // A hidden group is skipped with all its children; other views add nothing.
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static void assertRow(RecyclerView list, int position, String... parts) {
        String row = row(list, position);
        // Each expected part must be followed by the separator, so it has to end a field rather
        // than merely start one.
        for (String p : parts) assertTrue(row + " lacks " + p, row.contains(p + "|"));
    }

    static int count(TheDoorActivity2 door, int tab) {
        return list(door, tab).getAdapter().getItemCount();
    }

    @Test
    public void tabsShowOwnOrdersByStatusAndSearchAndRefreshReload() throws Exception {
        TheDoorActivity2 door = open();
        // The waiting tab holds three orders; its first row is checked field by field, down to the
        // time range and status text.
        assertEquals(3, count(door, 0));
        assertRow(list(door, 0), 0, "上门理发", "刘建国", "13700000032", "北京市东城区和平里社区51102和平里西街5号楼1单元102", "14:00至15:00", "待执行");
        assertRow(list(door, 1), 0, "血压测量", "王秀英", "13700000031", "08:00至08:30", "进行中");
        assertRow(list(door, 2), 0, "居家保洁", "刘建国", "10:00至12:00", "已完成");

        door.findViewById(R.id.imageView_search).performClick();
        EditText search = (EditText) door.findViewById(R.id.editText_member);
        search.setText("王秀英");
        // Search runs on the IME search action; the other tabs are also filtered, leaving one
        // waiting row and no finished rows.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitFor(() -> count(door, 0) == 1 && count(door, 2) == 0);
        assertRow(list(door, 0), 0, "助浴服务", "王秀英");

        // Cancelling the search reloads the full lists, so the waiting tab returns to three rows.
        door.findViewById(R.id.textView_quXiao).performClick();
        TestApp.waitFor(() -> count(door, 0) == 3);
        // Changing the order's status on the server moves it to the ongoing tab on the next load,
        // so the refresh below must show two rows there.
        server.find("orders", "pkOrder", 1002).add("orderStatus", FakeServer.GSON.toJsonTree(java.util.Collections.singletonMap("key", "Ongoing")));
        SmartRefreshLayout refresh = (SmartRefreshLayout) ((View) list(door, 1).getParent()).findViewById(R.id.refreshLayout);
        TestApp.waitFor(refresh::autoRefresh); // accepted once the tab's own load has finished
        TestApp.waitFor(() -> count(door, 1) == 2);
    }

    @Test
    public void dateHeaderShowsOnlyWhereTheDateDiffersFromTheRowAbove() throws Exception {
        TheDoorActivity2 door = open();
        RecyclerView waiting = list(door, 0);
        // The first two rows start with their own date headers because the dates differ; the third
        // has the same date as the second and shows no header.
        assertTrue(row(waiting, 0).startsWith("2025-06-11|"));
        assertTrue(row(waiting, 1).startsWith("2025-06-10|"));
        assertFalse(row(waiting, 2).contains("2025-06-10|"));
        // Rebinding the second row must show its header again, so the header depends on the row
        // above, not on the order of binding.
        waiting.getAdapter().notifyItemChanged(1);
        assertTrue(row(waiting, 1).startsWith("2025-06-10|"));
    }

    @Test
    public void filterNarrowsTheListsToTheChosenDates() throws Exception {
        TheDoorActivity2 door = open();
        door.findViewById(R.id.btn_rl).performClick();
        // The filter screen is started for a result after the tap, possibly later, so the test
        // waits for the recorded intent.
        TestApp.waitFor(() -> shadowOf(door).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(door).getNextStartedActivityForResult().intent;
        SelectServiceTimeActivity filter = Robolectric.buildActivity(SelectServiceTimeActivity.class, intent).setup().get();
        for (int id : new int[]{R.id.start_time_rl, R.id.end_time_rl}) {
            filter.findViewById(id).performClick();
            android.app.Dialog picker = ShadowDialog.getLatestDialog();
            ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2025, 5, 10);
            picker.findViewById(R.id.tvsure).performClick();
        }
        filter.findViewById(R.id.confirm_btn).performClick();
        // The filter screen's result code and intent are passed back to the list by hand, as they
        // would be when it finishes.
        shadowOf(door).receiveResult(intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Only orders due on the chosen day remain: two waiting, one ongoing and none finished.
        TestApp.waitFor(() -> count(door, 0) == 2 && count(door, 2) == 0);
        assertRow(list(door, 0), 1, "助浴服务", "王秀英");
        assertEquals(1, count(door, 1));
    }
}
