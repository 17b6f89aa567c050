/*
 * Robolectric tests drive the meal delivery screens against the FakeServer that TestApp.start
 * returns before each test. They cover the list of meals to deliver and meals delivered, the
 * proof-of-delivery screen with its photos and position, and the detail of a delivered meal. Most
 * tests log in, reach FoodDeliveryActivity through the intent TestApp.openMenu gives, lay out a
 * tab and poll with TestApp.waitFor until the list holds the expected rows, because loading is
 * asynchronous. Assertions read both the views and the server's tables, so a submit is judged by
 * what the server stored.
 */
package com.library.employee.activity.dining;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.activity.MainActivity;
import com.library.employee.activity.MyWaterCameraActivity;
import com.library.employee.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static com.library.employee.activity.dining.MealTests.choose;
import static com.library.employee.activity.dining.MealTests.count;
import static com.library.employee.activity.dining.MealTests.row;
import static com.library.employee.activity.dining.MealTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner supplies the Android framework inside the JVM, so activities are built,
 * laid out and clicked without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodDeliveryTest {
    /**
     * Assigned in setUp and used to read and edit the mealOrders and attachments tables and to
     * filter requests.
     */
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        // Every later request in a test goes to the server this call returns.
        server = TestApp.start();
        // commit writes synchronously, so the stubbed position and address are stored before any
        // screen opens; the address kept under stub_address is the one the arrive screen and the
        // camera watermark are expected to show.
        PreferenceManager.getDefaultSharedPreferences(TestApp.app()).edit().putString("stub_latitude", "30.7466")
                .putString("stub_longitude", "120.7584").putString("stub_address", "南湖区新民村12号附近").commit();
        // Location, camera, storage and call are granted up front so no screen halts at a
        // permission request; the permission test later withdraws location on its own.
        MealTests.grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    /** The list of the delivery screen's tab (0 to deliver, 1 delivered), showing every meal of today. */
    private RecyclerView tab(FoodDeliveryActivity a, int page) throws Exception {
        ViewPager pager = a.findViewById(R.id.viewPager);
        View root = a.getWindow().getDecorView();
        // The window gets a fixed 1080 by 1920 measure and layout so the pager gives its page
        // fragments views that can be read below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        // The date field fills only once the page has the server time, so this waits for it before
        // touching the spinner; dateRowWithoutTheServerTimeDoesNotCrash shows it stays empty when
        // that call fails.
        TestApp.waitFor(() -> ((TextView) f.findViewById(R.id.time_tv)).length() > 0);
        // Picking spinner item 0 puts the tab into the state the doc comment describes.
        choose(f.findViewById(R.id.dining_type_spinner), 0);
        return f.findViewById(R.id.recyclerView);
    }

    private FoodDeliveryActivity openDelivery() throws Exception {
        // TestApp.idle runs the main looper's queued work between building the main screen and
        // asking for the menu entry's intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestApp.login("lina", "ln654321")).setup().get();
        TestApp.idle();
        // The delivery screen is built from the menu entry's intent rather than reached by a
        // click, so it sees only that intent's extras.
        return Robolectric.buildActivity(FoodDeliveryActivity.class, TestApp.openMenu(main, R.string.elder_song_can)).setup().get();
    }

    @Test
    public void mealsToDeliverWithAddressAndPhone() throws Exception {
        FoodDeliveryActivity a = openDelivery();
        RecyclerView rv = tab(a, 0);
        // The tab is expected to hold exactly two rows once its asynchronous load ends.
        TestApp.waitFor(() -> count(rv) == 2);
        View first = row(rv, 0);
        assertEquals("陈桂兰", text(first, R.id.name_tv));
        assertEquals("预订餐食：红烧肉x1，米饭x1", text(first, R.id.food_tv));
        // The date view is visible on row 0 and gone on row 1, so the header shows once above rows
        // that share it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.date_tv).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.date_tv).getVisibility());
        first.findViewById(R.id.address_tv).performClick();
        // Tapping the address opens an AlertDialog with a list of items; only that the list exists
        // is checked.
        assertNotNull(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getItems());
        // The phone tap opens a confirmation; its positive button, followed by idle, lets the app
        // start the call intent read next.
        first.findViewById(R.id.tel_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // getNextStartedActivity hands out starts in order, so the call intent is taken before the
        // confirm tap queues another.
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13600000401", call.getDataString());
        // Confirm opens FoodArriveActivity and passes the meal's record key as a string extra.
        first.findViewById(R.id.confirm_tv).performClick();
        Intent arrive = shadowOf(a).getNextStartedActivity();
        assertEquals(FoodArriveActivity.class.getName(), arrive.getComponent().getClassName());
        assertEquals("9001", arrive.getStringExtra("pkMealRecord"));
    }

    @Test
    public void deliverWithPhotoAndPositionMovesTheMealToDelivered() throws Exception {
        FoodDeliveryActivity a = openDelivery();
        // Both tabs are laid out at the start so the delivered list already exists and can be
        // watched for the refresh after the submit.
        RecyclerView toDeliver = tab(a, 0), delivered = tab(a, 1);
        TestApp.waitFor(() -> count(toDeliver) == 2);
        row(toDeliver, 0).findViewById(R.id.confirm_tv).performClick();
        // Takes the screen that a started from confirm as a live activity to drive.
        FoodArriveActivity arrive = TestApp.next(a, FoodArriveActivity.class);
        // The address matching the value stored in setUp shows the arrive screen has its position.
        TestApp.waitFor(() -> "南湖区新民村12号附近".equals(text(arrive.getWindow().getDecorView(), R.id.address_tv)));
        RecyclerView photos = arrive.findViewById(R.id.recyclerView);
        // Row 0 of the photo grid is the add tile; tapping it starts the watermark camera for a
        // result.
        row(photos, 0).performClick();
        Intent camera = MealTests.startedForResult(arrive, MyWaterCameraActivity.class);
        // The camera is given the current address as its watermark text.
        assertEquals("南湖区新民村12号附近", camera.getStringExtra("WaterMakerInfo"));
        // A file from photo() comes back as the camera's PATH result, so the grid holds one photo
        // plus the add tile: two rows.
        shadowOf(arrive).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("PATH", photo().getPath()));
        assertEquals(2, count(photos));
        arrive.findViewById(R.id.submit_btn).performClick();
        // isFinishing marks the end of the submit round trip, after which the server tables are
        // read.
        TestApp.waitFor(arrive::isFinishing);
        // The meal's server row now holds state 3 and the address as positioning, and one
        // attachment is stored under the meal's path.
        JsonObject meal = server.find("mealOrders", "pkMealRecord", 9001);
        assertEquals(3, meal.get("state").getAsInt());
        assertEquals("南湖区新民村12号附近", meal.get("positioning").getAsString());
        assertNotNull(server.find("attachments", "path", "hmealRecord/9001/1"));
        // After the arrive screen closes, the meal leaves the to-deliver tab and appears under
        // delivered: 2 rows become 1 and 0 becomes 1.
        TestApp.waitFor(() -> count(toDeliver) == 1 && count(delivered) == 1);
        // In the delivered tab the same confirm view opens the delivery detail, which names the
        // deliverer and lists the one uploaded photo.
        row(delivered, 0).findViewById(R.id.confirm_tv).performClick();
        FoodArriveDetailActivity detail = TestApp.next(a, FoodArriveDetailActivity.class);
        assertEquals("配送人：李娜", text(detail.getWindow().getDecorView(), R.id.person_tv));
        assertEquals(1, count(detail.findViewById(R.id.recyclerView)));
    }

    @Test
    public void dateRowWithoutTheServerTimeDoesNotCrash() throws Exception {
        // Requests for api/getCurrentTime get an error response; for every other path the filter
        // returns null.
        server.filter(r -> r.path.equals("api/getCurrentTime") ? FakeServer.Response.error("服务器繁忙") : null);
        FoodDeliveryActivity a = openDelivery();
        TestApp.idle();
        // tab() is not used here because it waits for the date field, which never fills in this
        // test.
        ViewPager pager = a.findViewById(R.id.viewPager);
        View f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // With no server time, tapping the date row must leave the field empty and the screen
        // open.
        f.findViewById(R.id.time_layout).performClick();
        TestApp.idle();
        assertEquals("", text(f, R.id.time_tv));
        assertEquals(false, a.isFinishing());
    }

    private File photo() throws Exception {
        // createTempFile picks a new name on each call, so the two passes in
        // proofNeedsAPhotoKeepsAnAddTileAndShowsARefusal get distinct files.
        File photo = File.createTempFile("meal", ".jpg");
        // No assertion reads these bytes; the file only has to exist at the path returned as the
        // camera result.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        return photo;
    }

    @Test
    public void proofNeedsAPhotoKeepsAnAddTileAndShowsARefusal() throws Exception {
        // The arrive screen is built directly with the extras the list passes, a position and the
        // record key, so no delivery list is opened.
        TestApp.login("lina", "ln654321");
        FoodArriveActivity arrive = Robolectric.buildActivity(FoodArriveActivity.class,
                new Intent().putExtra("position", 0).putExtra("pkMealRecord", "9002")).setup().get();
        TestApp.idle();
        // With no photo chosen, submitting is refused with a toast.
        arrive.findViewById(R.id.submit_btn).performClick();
        assertEquals("请至少选择一张照片！", TestApp.lastToast());
        RecyclerView photos = arrive.findViewById(R.id.recyclerView);
        // New photos go before the add tile, so the tile moves from row 0 to row 1 after the first
        // photo and each pass taps the current tile.
        for (int i = 0; i < 2; i++) {
            row(photos, i).performClick();
            shadowOf(arrive).receiveResult(MealTests.startedForResult(arrive, MyWaterCameraActivity.class), Activity.RESULT_OK,
                    new Intent().putExtra("PATH", photo().getPath()));
        }
        // Photo rows show a delete button and the trailing add tile hides it; deleting one of two
        // photos leaves one photo and the tile, two rows.
        assertEquals(View.VISIBLE, row(photos, 1).findViewById(R.id.delete).getVisibility());
        row(photos, 0).findViewById(R.id.delete).performClick();
        assertEquals(2, count(photos));
        assertEquals(View.GONE, row(photos, 1).findViewById(R.id.delete).getVisibility());
        // Setting the order's state to 2 on the server makes the next submit fail; its message
        // comes back as the toast and the screen stays open.
        server.find("mealOrders", "pkMealRecord", 9002).addProperty("state", 2);
        arrive.findViewById(R.id.submit_btn).performClick();
        TestApp.waitFor(() -> "该餐已送达或已取消".equals(TestApp.lastToast()));
        assertEquals(false, arrive.isFinishing());
    }

    @Test
    public void refreshingThePositionWithoutTheLocationPermissionLeavesNoLoadingDialog() throws Exception {
        TestApp.login("lina", "ln654321");
        // Withdraws the location grants made in setUp, so the screen has to ask for them.
        shadowOf(TestApp.app()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        FoodArriveActivity arrive = Robolectric.buildActivity(FoodArriveActivity.class,
                new Intent().putExtra("position", 0).putExtra("pkMealRecord", "9002")).setup().get();
        TestApp.idle();
        // The user refuses the system's location permission screen.
        arrive.getFragmentManager().getFragments().get(0).onRequestPermissionsResult(1, new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1, -1});
        // Calls the refresh handler directly with a null argument, after the refusal above.
        arrive.onRefreshLoc(null);
        // getLatestDialog returns the last dialog created, so this checks that a loading dialog
        // opened for the refresh is no longer showing.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadMoreStartsOverAfterAFilter() throws Exception {
        // Eighteen copies of order 9001 with keys 9100 to 9117 join the two rows the list already
        // shows, 20 in all.
        JsonObject seed = server.find("mealOrders", "pkMealRecord", 9001);
        for (int i = 0; i < 18; i++) {
            JsonObject o = seed.deepCopy();
            o.addProperty("pkMealRecord", 9100 + i);
            server.table("mealOrders").add(o);
        }
        FoodDeliveryActivity a = openDelivery();
        RecyclerView rv = tab(a, 0);
        TestApp.waitFor(() -> count(rv) == 15);
        // The refresh layout is found next to the list; autoLoadMore asks for the next page as a
        // swipe up would.
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = ((View) rv.getParent()).findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        TestApp.waitFor(() -> count(rv) == 20);
        // Picking filter item 1 reloads from the first page: 20 rows drop back to a first page of
        // 15.
        choose(((View) refresh.getParent()).findViewById(R.id.rusticate_spinner), 1);
        // A second load more reaching 20 again shows paging restarted with the filter: 15 plus the
        // remaining 5.
        TestApp.waitFor(() -> count(rv) == 15);
        refresh.autoLoadMore();
        TestApp.waitFor(() -> count(rv) == 20);
    }
}
