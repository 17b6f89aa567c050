/*
 * Robolectric tests that drive the home-visit order screen against a FakeServer started before
 * each test. Each test opens the door list, taps a row into TheDoorContentActivity, clicks its
 * buttons, and then checks both the screen's texts and the order record the server holds. The
 * order and status helpers read the server's "orders" table by pkOrder, so assertions follow
 * server state and not only what the screen shows. Because the screen's requests complete
 * asynchronously, each server change is awaited with TestApp.waitFor, then TestApp.idle lets the
 * screen catch up before its texts are read.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TheDoorContentActivityTest {
    /**
     * Assigned in setUp, which JUnit runs before every test, so each test gets the server returned
     * by a fresh TestApp.start.
     */
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    private JsonObject order(int pk) {
        // Looks the order up again on every call, so polling lambdas in waitFor re-read the
        // "orders" table each time rather than holding one snapshot.
        return server.find("orders", "pkOrder", pk);
    }

    private String status(int pk) {
        // Reads the nested "orderStatus.key" through path and turns it into a string, giving
        // values such as "Ongoing" or "Completed" that the tests wait on.
        return str(path(order(pk), "orderStatus.key"));
    }

    private static String text(Activity a, int id) {
        // Casts whatever view has this id to TextView, so it throws if the id names some other
        // kind of view or is not in the layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a row of the list's tab and opens the order screen it starts. */
    static TheDoorContentActivity openRow(TheDoorActivity2 door, int tab, int position) throws Exception {
        RecyclerView list = TheDoorActivity2Test.list(door, tab);
        // The row helper runs before the view holder is fetched; findViewHolderForAdapterPosition
        // returns null for a position that is not laid out, and the click below would then fail.
        TheDoorActivity2Test.row(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // next takes the activity the door screen just started; idle then lets the order detail
        // finish loading before the caller reads it.
        TheDoorContentActivity content = TestApp.next(door, TheDoorContentActivity.class);
        TestApp.idle();
        return content;
    }

    /** Adds a photo through the add tile of a grid: camera (request 10, PATH) or album (request 2, select_result). */
    private static void addPhoto(TheDoorContentActivity a, int gridId, boolean camera) throws Exception {
        GridView grid = (GridView) a.findViewById(gridId);
        // The add tile is the adapter's last item: with no photos the count is 1 and the tile is
        // position 0; after one photo is added the count becomes 2.
        int tile = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, tile, tile);
        // The chooser dialog offers a camera button and an album button; which one is clicked
        // decides the target checked just below and the form of the result handed back.
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.btn_paizhao : R.id.btn_xiance).performClick();
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(camera ? CameraActivity.class.getName() : "com.library.employee.multi_image_selector.MultiImageSelectorActivity",
                started.getComponent().getClassName());
        // A small temp file with five fixed bytes gives the screen a real path to upload.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // The camera screen answers with one path under "PATH"; the album selector answers with a
        // list of paths under "select_result".
        Intent data = camera ? new Intent().putExtra("PATH", photo.getPath())
                : new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath())));
        // receiveResult passes the very intent that was started, so the screen's onActivityResult
        // sees the request code it used.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, data);
        // Waits until the grid gained one item, e.g. tile 0 with count 1 before and count 2 after,
        // since the upload finishes asynchronously.
        TestApp.waitFor(() -> grid.getAdapter().getCount() == tile + 2);
    }

    @Test
    public void waitingOrderIsStartedPhotographedFinishedRatedAndListedAsCompleted() throws Exception {
        TheDoorActivity2 door = TheDoorActivity2Test.open();
        // Row 2 of tab 0 is the waiting order 1001 that the rest of this test checks on the
        // server.
        TheDoorContentActivity content = openRow(door, 0, 2);
        assertEquals("助浴服务", text(content, R.id.textview_service_name));
        assertEquals("王秀英", text(content, R.id.textview_content_name));
        assertEquals("待执行", text(content, R.id.textview_status));

        content.findViewById(R.id.btn_start).performClick();
        // The server status is awaited first and idle follows, so the status text is read only
        // after the screen has handled the reply.
        TestApp.waitFor(() -> "Ongoing".equals(str(path(order(1001), "orderStatus.key"))));
        TestApp.idle();
        assertEquals("进行中", text(content, R.id.textview_status));

        addPhoto(content, R.id.noScrollgridview, true);
        addPhoto(content, R.id.noScrollgridview2, false);
        // The first grid's photo is stored as the before photo and the second grid's as the after
        // photo, each url ending in the order's pk 1001.
        assertEquals("[{\"url\":\"/order/beforephoto/1001\",\"servicePhotoType\":{\"key\":\"beforephoto\",\"value\":\"服务前\"}},"
                + "{\"url\":\"/order/afterphoto/1001\",\"servicePhotoType\":{\"key\":\"afterphoto\",\"value\":\"服务后\"}}]", order(1001).get("servicePhotos").toString());

        // Stopping this order opens a check dialog showing the service name and asking for an
        // amount; the 80 typed in becomes the order's price.
        content.findViewById(R.id.btn_stop).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        assertEquals("助浴服务", ((TextView) check.findViewById(R.id.textView_orderName)).getText().toString());
        ((EditText) check.findViewById(R.id.editText_je)).setText("80");
        check.findViewById(R.id.order_sure).performClick();
        TestApp.waitFor(() -> "Completed".equals(str(path(order(1001), "orderStatus.key"))));
        assertEquals(80.0, order(1001).get("price").getAsDouble(), 0);

        TestApp.idle();
        // Picks a rating and submits it; the server stores it under "memberEvaluation.key" and the
        // submit button's text then changes.
        content.findViewById(R.id.radio_fcmy).performClick();
        content.findViewById(R.id.btn_tijiao).performClick();
        TestApp.waitFor(() -> "VerySatisfied".equals(str(path(order(1001), "memberEvaluation.key"))));
        TestApp.idle();
        assertEquals("已评价", text(content, R.id.btn_tijiao));

        content.findViewById(R.id.id_back_btn_con).performClick();
        // Robolectric does not send a finished activity's result back to its caller, so the test
        // hands the content screen's result code to the door screen itself.
        shadowOf(door).receiveResult(content.getIntent(), shadowOf(content).getResultCode(), null);
        // The result makes the door screen reload; its tab 2 then holds two rows, the first being
        // the order just completed.
        TestApp.waitFor(() -> TheDoorActivity2Test.count(door, 2) == 2);
        TheDoorActivity2Test.assertRow(TheDoorActivity2Test.list(door, 2), 0, "助浴服务", "王秀英", "已完成");
    }

    @Test
    public void startCanBeUndoneAndAStaleVersionIsRefused() throws Exception {
        TheDoorContentActivity content = openRow(TheDoorActivity2Test.open(), 0, 2);
        content.findViewById(R.id.btn_start).performClick();
        TestApp.waitFor(() -> "Ongoing".equals(status(1001)));
        TestApp.idle();
        // Undo asks for confirmation in a dialog; confirming sets the order back to
        // "WaitingExecuted", removes its startTime and re-enables the start button.
        content.findViewById(R.id.textView_undo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_sure).performClick();
        TestApp.waitFor(() -> "WaitingExecuted".equals(status(1001)));
        TestApp.idle();
        assertFalse(order(1001).has("startTime"));
        assertEquals("待执行", text(content, R.id.textview_status));
        assertTrue(content.findViewById(R.id.btn_start).isEnabled());

        // Setting the stored order's version to 9 makes the screen's next start request carry an
        // older version, which the server refuses with a toast while the status stays as it was.
        order(1001).addProperty("version", 9);
        content.findViewById(R.id.btn_start).performClick();
        TestApp.waitFor(() -> "工单已被修改，请刷新后重试".equals(TestApp.lastToast()));
        assertEquals("WaitingExecuted", status(1001));
    }

    @Test
    public void healthServiceFinishesWithMeasurementsAndAPhotoCanBeDeleted() throws Exception {
        // Row 0 of tab 1 is order 1003, a health service, whose finish dialog asks for blood
        // pressure rather than an amount.
        TheDoorContentActivity content = openRow(TheDoorActivity2Test.open(), 1, 0);
        addPhoto(content, R.id.noScrollgridview, true);
        GridView before = (GridView) content.findViewById(R.id.noScrollgridview);
        // Position 0 is the photo just added, since the add tile stays last; tapping it opens a
        // delete confirmation.
        before.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_sure).performClick();
        // Deleting leaves only the add tile in the grid and removes the photo from both the
        // order's servicePhotos and the "attachments" table.
        TestApp.waitFor(() -> before.getAdapter().getCount() == 1);
        assertEquals(0, order(1003).getAsJsonArray("servicePhotos").size());
        assertTrue(server.table("attachments").isEmpty());

        content.findViewById(R.id.btn_stop).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.editText_shouzuoya)).setText("130");
        ((EditText) check.findViewById(R.id.editText_shuzhangya)).setText("85");
        check.findViewById(R.id.order_sure).performClick();
        TestApp.waitFor(() -> "Completed".equals(status(1003)));
        // The finish writes one examData row tying order 1003 and member 31 to the two pressures
        // typed, 130 and 85.
        JsonObject exam = server.table("examData").get(0);
        assertEquals("1003|31|130|85", str(exam.get("pkOrder")) + "|" + str(exam.get("member")) + "|" + str(exam.get("systolicPressure")) + "|" + str(exam.get("diastolicPressure")));
    }

    @Test
    public void withoutTheServiceDataSettingAnOrderFinishesAtOnce() throws Exception {
        // A different login whose tab 1 opens order 1101; for it the stop button completes the
        // order with no dialog, no exam data and no price.
        TheDoorActivity2 door = TheDoorActivity2Test.open("lina", "ln654321");
        TheDoorContentActivity content = openRow(door, 1, 0);
        assertEquals("上门理发", text(content, R.id.textview_service_name));
        content.findViewById(R.id.btn_stop).performClick();
        TestApp.waitFor(() -> "Completed".equals(status(1101)));
        assertTrue(server.table("examData").isEmpty() && !order(1101).has("price"));
    }
}
