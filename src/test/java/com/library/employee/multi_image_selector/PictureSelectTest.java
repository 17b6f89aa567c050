/*
 * Drives the app's image pickers from start to finish under Robolectric. setUp starts the app,
 * grants storage and camera permissions on the application, installs MediaStoreStandIn and seeds
 * two images with different timestamps. Each test then opens a picker, either from a real screen
 * or from an intent it builds. The caller's intent comes from
 * shadowOf(...).getNextStartedActivityForResult and is used to build the picker activity. The
 * picker's views are found by walking the window tree with find. Its result is passed back with
 * receiveResult, so the caller's result handling runs as it would on a device.
 */
package com.library.employee.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xsl.selectlibrary.aty.CelerySelectPictureActivity;
import com.example.xsl.selectlibrary.aty.CeleryPictrueScanActivity;
import com.library.employee.MediaStoreStandIn;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.activity.RepairAcivity;
import com.library.employee.activity.atymanager.PublicAtyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureSelectTest {
    /**
     * Set in setUp. older carries the smaller timestamp, so the date-ordered grids below are
     * expected to list newer before it.
     */
    private File older, newer;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        // Granted on the application object, so every activity built later in the test already
        // holds these permissions.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MediaStoreStandIn.install();
        // The two images sit in different public folders, with timestamps of 1600000000000 and
        // 1700000000000 ms. The assertions rely only on the second being later.
        older = MediaStoreStandIn.addImage(Environment.DIRECTORY_DCIM, "older.jpg", Color.RED, 1600000000000L);
        newer = MediaStoreStandIn.addImage(Environment.DIRECTORY_PICTURES, "newer.jpg", Color.GREEN, 1700000000000L);
    }

    /**
     * Depth-first search that returns the first view of type cls, or null when nothing matches.
     * When textStart is given, cls must be a TextView type, because the match is cast to TextView
     * and its text must start with textStart.
     */
    private static <T extends View> T find(View v, Class<T> cls, String textStart) {
        if (cls.isInstance(v) && (textStart == null || ((TextView) v).getText().toString().startsWith(textStart))) return cls.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls, textStart);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Starts from the decor view, so views outside the content layout are searched too.
     */
    private static <T extends View> T find(Activity a, Class<T> cls, String textStart) {
        return find(a.getWindow().getDecorView(), cls, textStart);
    }

    @Test
    public void repairPhotoIsPickedFromTheDevicesImages() throws Exception {
        // TestApp.openMenu returns the intent the main screen's repair menu entry would start.
        Intent intent = TestApp.openMenu(TestApp.loginToMain(), R.string.repair);
        RepairAcivity repair = Robolectric.buildActivity(RepairAcivity.class, intent).setup().get();
        // Tapping the photo area shows a choice dialog, and btn_xiance in it is the entry that
        // starts the album picker for a result.
        repair.findViewById(R.id.rl_activity_upload_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_xiance).performClick();
        ShadowActivity.IntentForResult toAlbum = shadowOf(repair).getNextStartedActivityForResult();
        // The repair screen starts the album with request code 2, and the same intent is passed
        // back with the result later.
        assertEquals(2, toAlbum.requestCode);
        MultiImageSelectorActivity album = Robolectric.buildActivity(MultiImageSelectorActivity.class, toAlbum.intent).setup().get();

        AdapterView<?> grid = find(album, AdapterView.class, null);
        // Three cells: the camera cell at position 0, then the two seeded images with the newest
        // first.
        assertEquals(3, grid.getCount()); // the camera cell, then the newest image first
        assertEquals(newer.getPath(), grid.getItemAtPosition(1));
        // Position 1 selects the newer image. The click at position 2 comes after the single
        // allowed pick, so it is refused with the toast checked next and the selection stays at
        // one.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        assertEquals("最多只能选择1张图片", TestApp.lastToast());
        // The done button's label carries the count as selected/max, so 完成(1/1) means one of one
        // is chosen.
        find(album, TextView.class, "完成(1/1)").performClick();

        // select_result lists the chosen paths in the order they were picked.
        List<String> picked = shadowOf(album).getResultIntent().getStringArrayListExtra("select_result");
        assertEquals(Arrays.asList(newer.getPath()), picked);
        // Handing the picker's result to the repair screen makes it load the picked file into
        // image_photo, which the next line checks.
        shadowOf(repair).receiveResult(toAlbum.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertNotNull(((ImageView) repair.findViewById(R.id.image_photo)).getDrawable());
    }

    @Test
    public void cameraCellReturnsTheNewPhotoWithTheSelection() throws Exception {
        // Built directly rather than from a screen. show_camera puts the camera cell at position
        // 0, the limit is 3, and select_over preselects the older image.
        Intent intent = new Intent(TestApp.app(), MultiImageSelectorActivity.class).putExtra("show_camera", true)
                .putExtra("max_select_count", 3).putExtra("select_count_mode", 1)
                .putStringArrayListExtra("select_over", new ArrayList<>(Arrays.asList(older.getPath())));
        MultiImageSelectorActivity album = Robolectric.buildActivity(MultiImageSelectorActivity.class, intent).setup().get();
        // Position 0 is the camera cell, so the click starts CameraActivity for a result instead
        // of selecting anything.
        find(album, AdapterView.class, null).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult toCamera = shadowOf(album).getNextStartedActivityForResult();
        assertEquals("com.library.employee.activity.CameraActivity", toCamera.intent.getComponent().getClassName());
        // This file is never written. The assertion below shows the picker takes the PATH extra as
        // given.
        String shot = Environment.getExternalStorageDirectory() + "/eling/Image/20240101120000.jpg";
        shadowOf(album).receiveResult(toCamera.intent, Activity.RESULT_OK, new Intent().putExtra("PATH", shot));
        // The returned photo is appended after the preselected path, and the result is set without
        // pressing done.
        assertEquals(Arrays.asList(older.getPath(), shot), shadowOf(album).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void activityPictureIsPickedAndViewed() throws Exception {
        PublicAtyActivity publish = Robolectric.buildActivity(PublicAtyActivity.class).setup().get();
        RecyclerView pictures = (RecyclerView) publish.findViewById(R.id.recyclerView);
        // A RecyclerView creates its children only during layout, so it is measured and laid out
        // to 480x400 before getChildAt(0) can return the add tile.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 480, 400);
        pictures.getChildAt(0).findViewById(R.id.image).performClick(); // the add tile
        ShadowActivity.IntentForResult toPicker = shadowOf(publish).getNextStartedActivityForResult();
        CelerySelectPictureActivity picker = Robolectric.buildActivity(CelerySelectPictureActivity.class, toPicker.intent).setup().get();

        AdapterView<?> grid = find(picker, AdapterView.class, null);
        // Two cells for the two seeded images. The viewer's list below shows that position 1 is
        // the older one.
        assertEquals(2, grid.getCount());
        grid.performItemClick(null, 1, 1);
        find(picker, TextView.class, "完成(1/1)").performClick();
        // Returning the picker's result adds the chosen path to the screen's picture list.
        shadowOf(publish).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Laid out again so the recycler builds views for the changed adapter data.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 480, 400);
        // One item remains, and tapping it opens the viewer rather than the picker, so the add
        // tile no longer shows once a picture is chosen.
        assertEquals(1, pictures.getAdapter().getItemCount());
        pictures.getChildAt(0).findViewById(R.id.image).performClick();
        Intent toViewer = shadowOf(publish).getNextStartedActivity();
        assertEquals(CeleryPictrueScanActivity.class.getName(), toViewer.getComponent().getClassName());
        // The paths travel as a serializable list under imgs, inside the bundle extra named
        // bundle.
        assertEquals(Arrays.asList(older.getPath()), toViewer.getBundleExtra("bundle").getSerializable("imgs"));
        // Building the viewer from this intent checks that it starts from these extras.
        assertNotNull(Robolectric.buildActivity(CeleryPictrueScanActivity.class, toViewer).setup().get());
    }
}
