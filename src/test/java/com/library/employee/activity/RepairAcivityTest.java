package com.library.employee.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.multi_image_selector.MultiImageSelectorActivity;
import com.library.employee.server.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RepairAcivityTest {
    /**
     * Image bytes written to a temporary file as the picked photo; the same bytes, Base64-encoded,
     * must come back from the server's stored attachment.
     */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP438AARAwQCgAt7gX9iz9uhAAAAABJRU5ErkJggg==");
    private FakeServer server;
    private RepairAcivity repair;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        MainActivity main = TestApp.loginToMain();
        repair = Robolectric.buildActivity(RepairAcivity.class, TestApp.openMenu(main, R.string.repair)).setup().get();
        // The repair number is filled in asynchronously, and saving before it arrives is refused,
        // so every test starts only once the code field has text.
        TestApp.waitFor(() -> text(R.id.textView_code).length() > 0);
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp so the next test can start its own.
        server.stop();
    }

    /** Width of the bitmap an image view shows (the test photo is 2 px wide, the placeholder 32). */
    static int photoWidth(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
    }

    private String text(int id) {
        return ((TextView) repair.findViewById(id)).getText().toString();
    }

    @Test
    public void reportedRepairIsSavedWithItsPhoto() throws Exception {
        String repairNo = text(R.id.textView_code);
        ((EditText) repair.findViewById(R.id.textViewContent)).setText("窗户关不上");
        ((EditText) repair.findViewById(R.id.textViewAddress)).setText("1号楼201");
        // Opening the photo area shows a dialog; its album button starts the image picker for a
        // result, which the shadow records rather than running.
        repair.findViewById(R.id.rl_activity_upload_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_xiance).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(repair).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        File photo = File.createTempFile("window", ".png");
        Files.write(photo.toPath(), PNG);
        // The picker's answer is delivered by hand as an OK result whose select_result extra lists
        // the one temporary file path, as the picker would return it.
        shadowOf(repair).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        assertEquals(2, photoWidth((ImageView) repair.findViewById(R.id.image_photo)));

        repair.findViewById(R.id.id_buttonNewConfirmation).performClick();
        // Saving is asynchronous, so the test waits for the screen to close before reading the
        // toast and the server.
        TestApp.waitFor(repair::isFinishing);
        assertEquals("报修成功", TestApp.lastToast());
        JsonObject saved = server.find("repairs", "repairNo", repairNo);
        assertEquals("窗户关不上", saved.get("content").getAsString());
        assertEquals("1号楼201", saved.get("place").getAsString());
        assertEquals("Init", saved.getAsJsonObject("repairStatus").get("key").getAsString());
        assertEquals("张伟", saved.getAsJsonObject("commonUser").get("name").getAsString());
        // The report stores only a file name; the uploaded file is looked up under this attachment
        // path built from it.
        String file = "api/attachment/repairFile/" + saved.get("pictureUrl").getAsString();
        // The upload can finish after the report is saved, so the file record is polled for.
        TestApp.waitFor(() -> server.find("repairFiles", "path", file) != null);
        assertEquals(Base64.getEncoder().encodeToString(PNG), server.find("repairFiles", "path", file).get("data").getAsString());
    }

    @Test
    public void contentAndPlaceAreRequired() throws Exception {
        repair.findViewById(R.id.id_buttonNewConfirmation).performClick();
        // Content is checked before place: with both empty, only the content prompt appears.
        assertEquals(repair.getString(R.string.inputRepairCon), TestApp.lastToast());
        ((EditText) repair.findViewById(R.id.textViewContent)).setText("窗户关不上");
        repair.findViewById(R.id.id_buttonNewConfirmation).performClick();
        assertEquals(repair.getString(R.string.inputRepairAddress), TestApp.lastToast());
        // Idle lets any request the clicks might have started run, so the row count below would
        // catch one.
        TestApp.idle();
        assertFalse(repair.isFinishing());
        // The repairs table keeps its starting four rows, so nothing was saved by either refused
        // click.
        assertEquals(4, server.table("repairs").size());
    }

    @Test
    public void saveTappedBeforeTheRepairNumberArrivesIsNotSent() throws Exception {
        CountDownLatch numberHeld = new CountDownLatch(1);
        // Blocks the handling of the repair-number request until the latch is counted down, so the
        // screen built below is still waiting for its number when save is tapped.
        server.filter(r -> {
            if (r.path.equals("api/repair/repairno")) numberHeld.await();
            return null;
        });
        // A second screen is built after the filter is in place; the one from setUp already has
        // its number.
        repair = Robolectric.buildActivity(RepairAcivity.class, repair.getIntent()).setup().get();
        ((EditText) repair.findViewById(R.id.textViewContent)).setText("窗户关不上");
        ((EditText) repair.findViewById(R.id.textViewAddress)).setText("1号楼201");
        repair.findViewById(R.id.id_buttonNewConfirmation).performClick();
        // The number is released only after the tap, so any request sent by the tap was sent
        // without a number.
        numberHeld.countDown();
        TestApp.idle();
        // A report sent with no number would be stored with repairNo as the string "null"; no such
        // row may exist.
        assertNull(server.find("repairs", "repairNo", "null"));
        assertNotEquals("报修成功", TestApp.lastToast());
        assertFalse(repair.isFinishing());
        assertEquals(4, server.table("repairs").size());
    }
}
