/*
 * Exercises the daily nursing screens against the FakeServer returned by TestApp.start, after
 * setUp logs in to the main screen. List contents are compared as rows of texts joined by |
 * through Offline.rows. Loading and saving run asynchronously, so each step polls with
 * TestApp.waitFor until the adapter or the server record shows the change. Finishing or undoing a
 * task goes through a confirmation dialog. The tests then read the care order straight from the
 * server table to check its status and who finished it. On the NanHai screen they also check the
 * day's service-time record.
 */
package com.library.employee.offline;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.activity.MipcaActivityCapture;
import com.library.employee.activity.NanHaiNursingActivity;
import com.library.employee.activity.NanHaiNursingDetailActivity;
import com.library.employee.activity.NursingActivity;
import com.library.employee.activity.NursingDetailActivity;
import com.library.employee.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NursingTest {
    /**
     * Kept from TestApp.start so tests can read the tables that the screens write to.
     */
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        TestApp.loginToMain();
    }

    @Test
    public void todaysMembersOfTheAttendantAndScanOneMember() throws Exception {
        NursingActivity nursing = Robolectric.buildActivity(NursingActivity.class).setup().get();
        AdapterView<?> list = nursing.findViewById(R.id.nursing_list);
        // The adapter is set only after the member list has loaded, so reading rows before this
        // would see nothing.
        TestApp.waitFor(() -> list.getAdapter() != null);
        // Each row holds a short avatar text, the member's name, that day's tasks joined by 、, and
        // the room.
        assertEquals(Arrays.asList("王|王秀英|翻身护理、口腔护理|3号楼301-1", "刘|刘建国|翻身护理|5号楼102-2"), Offline.rows(list));
        // btn_rl starts the scanner screen, whose intent is taken next.
        nursing.findViewById(R.id.btn_rl).performClick();
        Intent scan = Offline.started(nursing);
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        // Encodes the member key 32 as a 120x120 QR code.
        BitMatrix code = new QRCodeWriter().encode("32", BarcodeFormat.QR_CODE, 120, 120);
        int[] pixels = new int[120 * 120];
        // Copies the code into ARGB pixels row by row: index i is column i % 120 and row i / 120,
        // black for a set module and white otherwise. For example, i = 121 reads column 1 of row
        // 1.
        for (int i = 0; i < pixels.length; i++) pixels[i] = code.get(i % 120, i / 120) ? 0xFF000000 : 0xFFFFFFFF;
        // The capture helper must decode the frame back to 32, which becomes the scan result.
        assertEquals("32", capture.getCaptureHelper().onPreviewFrame(Bitmap.createBitmap(pixels, 120, 120, Bitmap.Config.ARGB_8888)));
        // Handing the scan result to the nursing screen narrows the list to the scanned member.
        shadowOf(nursing).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        TestApp.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("刘|刘建国|翻身护理|5号楼102-2"), Offline.rows(list));
    }

    @Test
    public void finishAndCancelATaskOfTheDay() throws Exception {
        NursingActivity nursing = Robolectric.buildActivity(NursingActivity.class).setup().get();
        AdapterView<?> members = nursing.findViewById(R.id.nursing_list);
        TestApp.waitFor(() -> members.getAdapter() != null);
        Offline.tap(members, 0);
        // TestApp.next builds the activity that the tap started, here the first member's task
        // list.
        NursingDetailActivity detail = TestApp.next(nursing, NursingDetailActivity.class);
        AdapterView<?> tasks = detail.findViewById(R.id.nursing_list);
        TestApp.waitFor(() -> tasks.getAdapter() != null);
        // Tasks start as waiting (待处理), with -- where a finish time would go.
        assertEquals(Arrays.asList("翻身护理|张伟|待处理|--", "口腔护理|张伟|待处理|--"), Offline.rows(tasks));
        // The checkbox does not change anything by itself; it first shows a confirmation dialog.
        Offline.row(tasks, 0).findViewById(R.id.finish_cb).performClick();
        assertEquals("确认完成任务吗", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_title_tv)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        // 5001 is the care order behind the first row. This JsonObject is the server's live
        // record, so the waits below see updates made after it was fetched.
        JsonObject task = server.find("careOrders", "pkOrder", 5001);
        // Waits for both the server write and the row, which shows the finish time as HH:mm in
        // place of the waiting status.
        TestApp.waitFor(() -> task.has("finishTime") && Offline.rows(tasks).get(0).startsWith("翻身护理|张伟|" + time(task.get("finishTime").getAsLong())));
        // After confirming, the status key is Completed and finishedBy is 1.
        assertEquals("Completed|1", str(path(task, "orderStatus.key")) + "|" + str(task.get("finishedBy")));
        // Toggling the same row again undoes it: the status goes back to WaitingExecuted and the
        // row reads waiting again.
        Offline.row(tasks, 0).findViewById(R.id.finish_cb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        TestApp.waitFor(() -> Offline.rows(tasks).get(0).startsWith("翻身护理|张伟|待处理"));
        assertEquals("WaitingExecuted", str(path(task, "orderStatus.key")));
    }

    @Test
    public void nanHaiToggleFinishesTaskAndRecordsTheDaysServiceTime() throws Exception {
        NanHaiNursingActivity nanHai = Robolectric.buildActivity(NanHaiNursingActivity.class).setup().get();
        AdapterView<?> members = nanHai.findViewById(R.id.nursing_list);
        TestApp.waitFor(() -> members.getAdapter() != null);
        assertEquals(Arrays.asList("王|王秀英|翻身护理、口腔护理|3号楼301-1", "刘|刘建国|翻身护理|5号楼102-2"), Offline.rows(members));
        // Row 1 is the member with key 32, as the server lookup below shows.
        Offline.tap(members, 1);
        NanHaiNursingDetailActivity detail = TestApp.next(nanHai, NanHaiNursingDetailActivity.class);
        AdapterView<?> tasks = detail.findViewById(R.id.nursing_list);
        TestApp.waitFor(() -> tasks.getAdapter() != null);
        assertEquals(Arrays.asList("翻身护理|张伟|待处理|--"), Offline.rows(tasks));
        Offline.row(tasks, 0).findViewById(R.id.finish_cb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        // A record in preOrderTimes means completion has been stored, so the test waits for the
        // table to be non-empty before reading it.
        TestApp.waitFor(() -> !server.table("preOrderTimes").isEmpty());
        JsonObject task = server.find("careOrders", "member.pkMember", 32);
        // The expected start is 09:00 today. Only hours and minutes are compared, so the seconds
        // left from now do not matter.
        Calendar nine = Calendar.getInstance();
        nine.set(Calendar.HOUR_OF_DAY, 9);
        nine.set(Calendar.MINUTE, 0);
        // The end time is expected to equal finishTime to the second. For example, a finish at
        // 14:23:05 gives an end ending in 14:23:05.
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(task.get("finishTime").getAsLong()));
        // One string checks four things together: the order status, the member key on the time
        // record, its start and its end.
        assertEquals("Completed|32|" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(nine.getTime()) + "|" + end,
                str(path(task, "orderStatus.key")) + "|" + str(path(server.table("preOrderTimes").get(0), "member.pkMember")) + "|"
                        + str(server.table("preOrderTimes").get(0).get("start")) + "|" + str(server.table("preOrderTimes").get(0).get("end")));
        TestApp.waitFor(() -> Offline.rows(tasks).get(0).startsWith("翻身护理|张伟|" + time(task.get("finishTime").getAsLong())));
    }

    /**
     * Formats in the default time zone, the same form as the HH:mm finish time the rows are
     * expected to show.
     */
    private static String time(long ms) {
        return new SimpleDateFormat("HH:mm").format(new Date(ms));
    }
}
