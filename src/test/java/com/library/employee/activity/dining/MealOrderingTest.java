/*
 * Robolectric tests cover ordering meals for elders: picking elders by subsidy type, tap,
 * select-all or QR scan, choosing dishes for a date and meal, booking, and viewing or cancelling
 * booked meals. Each test reaches SelectElderlyActivity through the main screen's menu intent,
 * then follows the intents each screen starts and drives them as live activities through
 * TestApp.next. Results are checked on screen and in the FakeServer's tables, and some tests edit
 * those tables mid-test to force a closed canteen or a refused booking. Timing matters: dish taps
 * are spaced in real time, and the main looper is advanced by fixed spans for delayed work and
 * countdowns.
 */
package com.library.employee.activity.dining;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.activity.MainActivity;
import com.library.employee.activity.atymanager.IceBaseActivity;
import com.library.employee.activity.zxing.ScanQrCodeActivity;
import com.library.employee.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import static com.library.employee.activity.dining.MealTests.choose;
import static com.library.employee.activity.dining.MealTests.count;
import static com.library.employee.activity.dining.MealTests.row;
import static com.library.employee.activity.dining.MealTests.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MealOrderingTest {
    /**
     * Assigned in setUp; tests read mealOrders and edit mealOrders and canteens through it.
     */
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        // Only the server starts here; the scan test grants its permissions itself.
        server = TestApp.start();
    }

    private SelectElderlyActivity openSelect() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestApp.login("lina", "ln654321")).setup().get();
        TestApp.idle();
        SelectElderlyActivity a = Robolectric.buildActivity(SelectElderlyActivity.class, TestApp.openMenu(main, R.string.elder_dian_can)).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Both four elder rows and a filled subsidy spinner are awaited, since tests filter by
        // spinner position right after.
        TestApp.waitFor(() -> count(rv) == 4 && ((TextView) a.findViewById(R.id.subsidy_type_spinner)).length() > 0);
        return a;
    }

    @Test
    public void pickElders() throws Exception {
        SelectElderlyActivity a = openSelect();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Subsidy type 2 narrows the list to one elder; type 0 brings all four back.
        choose(a.findViewById(R.id.subsidy_type_spinner), 2);
        TestApp.waitFor(() -> count(rv) == 1);
        assertEquals("周德明", text(row(rv, 0), R.id.name_tv));
        choose(a.findViewById(R.id.subsidy_type_spinner), 0);
        TestApp.waitFor(() -> count(rv) == 4);
        // Row taps toggle selection, and the header counts the elders selected.
        row(rv, 0).performClick();
        row(rv, 1).performClick();
        assertEquals("(已选2人)", ((TextView) a.findViewById(R.id.count_tv)).getText().toString());
        a.findViewById(R.id.select_layout).performClick();
        // The next screen starts only after an asynchronous step, so the test waits until an
        // intent is queued.
        TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MealSelectionActivity.class.getName(), next.getComponent().getClassName());
        // The chosen elders travel as a serializable list extra named elder.
        assertEquals(2, ((List<?>) next.getSerializableExtra("elder")).size());
    }

    /** Chooses these elders (the first two if none given) and returns the dish screen on lunch, two days on. */
    private MealSelectionActivity openMeals(SelectElderlyActivity a, int... rows) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // With no rows given, rows 0 and 1 are chosen.
        for (int i : rows.length == 0 ? new int[]{0, 1} : rows) row(rv, i).performClick();
        a.findViewById(R.id.select_layout).performClick();
        TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        MealSelectionActivity m = TestApp.next(a, MealSelectionActivity.class);
        RecyclerView dates = m.findViewById(R.id.menu_rv);
        // Waits for the seven rows of the date strip before switching the meal tab.
        TestApp.waitFor(() -> count(dates) == 7);
        // Runs main looper tasks due within 400 ms before tab 1 is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ((TabLayout) m.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Date row 2 is today plus two days, the date aFailedBookingItemShowsItsMessage builds for
        // its expected toast.
        row(dates, 2).performClick();
        return m;
    }

    private void add(MealSelectionActivity m, int position) throws Exception {
        // 550 ms of real time, not looper time, separates each add tap from the one before.
        Thread.sleep(550);
        row(m.findViewById(R.id.list_rv), position).findViewById(R.id.add_count_iv).performClick();
    }

    @Test
    public void pickDishes() throws Exception {
        // The dish list for that date and meal holds three dishes.
        MealSelectionActivity m = openMeals(openSelect());
        RecyclerView dishes = m.findViewById(R.id.list_rv);
        assertEquals(3, count(dishes));
        assertEquals("红烧肉", text(row(dishes, 0), R.id.name_tv));
        // Two of the first dish, then a search narrows the list to one dish, of which one is
        // added.
        add(m, 0);
        add(m, 0);
        EditText search = m.findViewById(R.id.search_edt);
        search.setText("米");
        m.findViewById(R.id.search_iv).performClick();
        assertEquals(1, count(dishes));
        add(m, 0);
        // The cart counts all three additions and shows their total.
        assertEquals("3", text(m.getWindow().getDecorView(), R.id.cart_count_tv));
        assertEquals("￥25.00", text(m.getWindow().getDecorView(), R.id.total_amount_tv));
        TestApp.idle(); // ButterKnife takes the next click once a posted task lifts its debounce
        m.findViewById(R.id.confirm_tv).performClick();
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(ConfirmFoodOrderActivity.class.getName(), next.getComponent().getClassName());
        // The confirm screen gets a serializable list extra named data with two entries.
        assertEquals(2, ((List<?>) next.getSerializableExtra("data")).size());
    }

    @Test
    public void bookForTwoEldersShowsInTheirBookedLists() throws Exception {
        SelectElderlyActivity select = openSelect();
        MealSelectionActivity m = openMeals(select);
        add(m, 0);
        m.findViewById(R.id.confirm_tv).performClick();
        ConfirmFoodOrderActivity c = TestApp.next(m, ConfirmFoodOrderActivity.class);
        // The ws_tv choice is what the success screen reports as the dining type and what the
        // server stores as diningWay 3.
        c.findViewById(R.id.ws_tv).performClick();
        TestApp.idle();
        c.findViewById(R.id.book_tv).performClick();
        TestApp.waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        BookFoodSucessActivity done = TestApp.next(c, BookFoodSucessActivity.class);
        // The success screen counts both elders booked at once.
        assertEquals("2", text(done.getWindow().getDecorView(), R.id.elder_count_tv));
        assertEquals("外送", text(done.getWindow().getDecorView(), R.id.dinner_type_tv));
        RecyclerView rv = select.findViewById(R.id.recyclerView);
        // Each elder's booked lunch list shows the new lunch, one of the first dish at its price.
        for (int i = 0; i < 2; i++) {
            row(rv, i).findViewById(R.id.book_food_tv).performClick();
            BookedFoodListActivity list = TestApp.next(select, BookedFoodListActivity.class);
            RecyclerView lunch = lunchList(list);
            TestApp.waitFor(() -> count(lunch) > 0);
            String food = text(row(lunch, count(lunch) - 1), R.id.food_tv);
            assertEquals("红烧肉\tx1\u300012.00元", food);
        }
        int booked = 0;
        // Only orders keyed above 9005 with diningWay 3 are counted, and one per elder is
        // expected.
        for (JsonObject o : server.table("mealOrders")) if ("3".equals(o.get("diningWay").getAsString()) && o.get("pkMealRecord").getAsInt() > 9005) booked++;
        assertEquals(2, booked);
    }

    @Test
    public void selectionRulesScanAndClosedCanteen() throws Exception {
        SelectElderlyActivity a = openSelect();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        TextView count = a.findViewById(R.id.count_tv);
        // Tapping the same row twice selects it and then clears it.
        row(rv, 0).performClick();
        row(rv, 0).performClick();
        assertEquals("(已选0人)", count.getText().toString());
        // all_tv toggles select-all, 0 to 4 and back; idle between taps lets the first click
        // finish before the second.
        a.findViewById(R.id.all_tv).performClick();
        assertEquals("(已选4人)", count.getText().toString());
        TestApp.idle();
        a.findViewById(R.id.all_tv).performClick();
        assertEquals("(已选0人)", count.getText().toString());
        TestApp.idle();
        // With no elder selected, continuing is refused with a toast.
        a.findViewById(R.id.select_layout).performClick();
        assertEquals("请选择要下单的长者！", TestApp.lastToast());
        // Camera and storage are granted only here, right before the scan button is used.
        MealTests.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The scan button is a private field of IceBaseActivity, read by reflection and clicked
        // directly.
        Field scan = IceBaseActivity.class.getDeclaredField("imageAction2");
        scan.setAccessible(true);
        ((View) scan.get(a)).performClick();
        Intent capture = MealTests.startedForResult(a, ScanQrCodeActivity.class);
        // The scan result is returned under SCAN_RESULT, the extra ScanQrCodeActivity sets, and
        // the screen is expected to select exactly one elder from it.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://qr.example/elder?encrypt=c63e1a403"));
        TestApp.waitFor(() -> "(已选1人)".equals(count.getText().toString()));
        // Marks the canteen of organization 102 as not running on the server, so the next continue
        // shows a dialog instead of opening dish selection.
        server.find("canteens", "organization.pkOrganization", 102).addProperty("running", false);
        TestApp.idle();
        a.findViewById(R.id.select_layout).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("该长者饭堂暂未营业，无法进行点餐！", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Drains every queued start and checks none opened MealSelectionActivity.
        for (Intent n; (n = shadowOf(a).getNextStartedActivity()) != null; )
            assertEquals(false, MealSelectionActivity.class.getName().equals(n.getComponent().getClassName()));
    }

    @Test
    public void aFailedBookingItemShowsItsMessage() throws Exception {
        // Rows 2 and 3 are chosen; the server is expected to refuse one item, and its message
        // names the elder and the date.
        MealSelectionActivity m = openMeals(openSelect(), 2, 3);
        add(m, 0);
        m.findViewById(R.id.confirm_tv).performClick();
        ConfirmFoodOrderActivity c = TestApp.next(m, ConfirmFoodOrderActivity.class);
        c.findViewById(R.id.book_tv).performClick();
        // Builds the yyyy-MM-dd form of today plus two days, the date picked in openMeals, for the
        // expected toast.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(java.sql.Date.valueOf(LocalDate.now().plusDays(2)));
        TestApp.waitFor(() -> ("吴秀珍 " + day + "午餐已预订").equals(TestApp.lastToast()));
        // A refused item opens no success screen and leaves the book button enabled for another
        // try.
        assertEquals(null, shadowOf(c).getNextStartedActivity());
        assertEquals(true, c.findViewById(R.id.book_tv).isEnabled());
    }

    @Test
    public void todaysMealIsLockedAndALaterOneCountsDown() throws Exception {
        SelectElderlyActivity select = openSelect();
        // Elder 0's lunch today shows a fixed label instead of a countdown, and its cancel control
        // is disabled.
        row(select.findViewById(R.id.recyclerView), 0).findViewById(R.id.book_food_tv).performClick();
        RecyclerView today = lunchList(TestApp.next(select, BookedFoodListActivity.class));
        TestApp.waitFor(() -> count(today) == 1);
        assertEquals("当天餐食", text(row(today, 0), R.id.chronometer));
        assertEquals(false, row(today, 0).findViewById(R.id.cancel_layout).isEnabled());
        row(select.findViewById(R.id.recyclerView), 2).findViewById(R.id.book_food_tv).performClick();
        RecyclerView later = lunchList(TestApp.next(select, BookedFoodListActivity.class));
        TestApp.waitFor(() -> count(later) == 1);
        later.getRootView().dispatchWindowVisibilityChanged(View.VISIBLE); // the host leaves windows hidden; a shown one ticks
        // After 1.1 s of looper time the countdown shows days then hh:mm:ss; a lunch two days
        // ahead shows 00 or 01 days, depending on the hour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        String shown = text(row(later, 0), R.id.chronometer);
        assertEquals(true, shown.matches("0[01]天\\d\\d:\\d\\d:\\d\\d"));
        // Two more seconds of looper time must change the text, showing the countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(false, shown.equals(text(row(later, 0), R.id.chronometer)));
        // A later meal can still be cancelled.
        assertEquals(true, row(later, 0).findViewById(R.id.cancel_layout).isEnabled());
    }

    private RecyclerView lunchList(BookedFoodListActivity list) throws Exception {
        ViewPager pager = list.findViewById(R.id.viewPager);
        // The pager gets its adapter only after loading, so it is awaited before the layout pass.
        TestApp.waitFor(() -> pager.getAdapter() != null);
        View root = list.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // A fixed 1080 by 1920 layout gives the pager's page fragments views to read.
        root.layout(0, 0, 1080, 1920);
        TestApp.idle();
        // Page index 1 holds the lunch list the callers read.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void cancelBookedMealUntilTheEveBefore() throws Exception {
        SelectElderlyActivity select = openSelect();
        row(select.findViewById(R.id.recyclerView), 2).findViewById(R.id.book_food_tv).performClick();
        BookedFoodListActivity list = TestApp.next(select, BookedFoodListActivity.class);
        RecyclerView lunch = lunchList(list);
        TestApp.waitFor(() -> count(lunch) == 1);
        // The header shows the elder's subsidy type, its validity range and the amount per
        // breakfast, lunch and supper.
        assertEquals("高龄补贴　2025-01-01~2026-12-31\t（早餐\t2元/餐次 + 午餐\t5元/餐次 + 晚餐\t3元/餐次）",
                text(list.getWindow().getDecorView(), R.id.preference_type_tv));
        // Cancel asks for confirmation, and the positive button sends the cancel.
        row(lunch, 0).findViewById(R.id.cancel_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> "已取消".equals(text(row(lunch, 0), R.id.cancel_tv)));
        // The row reads cancelled and the server's order 9004 now holds state 2.
        assertEquals(2, server.find("mealOrders", "pkMealRecord", 9004).get("state").getAsInt());
    }
}
