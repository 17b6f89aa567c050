package com.library.employee.activity;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older door list and its search screen, which nothing opens: started by intent. */
@RunWith(RobolectricTestRunner.class)
public class TheDoorActivityTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        // Logging in before the activity is built lets it load the user's orders when it starts.
        TestApp.login("zhangwei", "zw123456");
    }

    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        // The null check lets this be called before the adapter is set; the result is then empty.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            sb.append(TheDoorActivity2Test.texts(list.getAdapter().getView(i, null, list))).append('\n');
        return sb.toString();
    }

    @Test
    public void listsOrdersDueByTheChosenDayOngoingFirstAndSearchesByMember() throws Exception {
        TheDoorActivity door = Robolectric.buildActivity(TheDoorActivity.class).setup().get();
        ListView list = (ListView) door.findViewById(R.id.listview_door);
        // Five orders are listed on start, and the first row is an ongoing blood pressure order,
        // so ongoing orders come first.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertTrue(rows(list), rows(list).split("\n")[0].contains("王秀英|血压测量|13700000031|"));

        // The date callback is called directly, with no picker view; the day chosen lists four
        // orders and drops the haircut order.
        door.onDateSet(null, 2025, 5, 10);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 4);
        assertTrue(!rows(list).contains("上门理发"));

        EditText search = (EditText) door.findViewById(R.id.editText_member);
        door.findViewById(R.id.imageView_search).performClick();
        shadowOf(door).setCurrentFocus(search);
        search.setText("刘建国");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestApp.waitFor(() -> list.getAdapter().getCount() == 2);
        // Splitting on the member's name yields one more piece than matches, so two matches give
        // three pieces and exactly two rows name that member.
        assertEquals(2, rows(list).split("刘建国").length - 1);
    }

    @Test
    public void enterPressedAndReleasedSearchesOnceAndLeavesNoLoadingDialog() throws Exception {
        // A one-element array lets the filter lambda count, since captured locals must be
        // effectively final.
        int[] searches = new int[1];
        server.filter(r -> {
            // Only requests that carry the s parameter count as searches.
            if (r.param("s") != null) searches[0]++;
            return null;
        });
        TheDoorActivity door = Robolectric.buildActivity(TheDoorActivity.class).setup().get();
        TestApp.settle(); // today's list is loaded before another date is picked
        ListView list = (ListView) door.findViewById(R.id.listview_door);
        door.onDateSet(null, 2025, 5, 10);
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

        EditText search = (EditText) door.findViewById(R.id.editText_member);
        door.findViewById(R.id.imageView_search).performClick();
        shadowOf(door).setCurrentFocus(search);
        search.setText("刘建国");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Both key-down and key-up are sent; only one search request may result from the pair.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        TestApp.waitFor(() -> list.getAdapter().getCount() == 2);
        TestApp.idle();
        // No progress dialog fragment may remain once the search has finished.
        assertNull(door.getSupportFragmentManager().findFragmentByTag("EmployeeProgressDialog"));
        assertEquals(1, searches[0]);
    }

    @Test
    public void searchScreenClearsItsTextAndCloses() throws Exception {
        TheDoorSearchActivity search = Robolectric.buildActivity(TheDoorSearchActivity.class).setup().get();
        EditText edt = (EditText) search.findViewById(R.id.edt);
        edt.setText("王");
        // The delete icon empties the field.
        search.findViewById(R.id.img_delete).performClick();
        assertEquals("", edt.getText().toString());
        TestApp.idle();
        // Idle first lets the clearing settle; the back area must then finish the screen.
        search.findViewById(R.id.back_layout).performClick();
        assertTrue(search.isFinishing());
    }
}
