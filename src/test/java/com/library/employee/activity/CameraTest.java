/*
 * Tests the photo paths of the repair form and the watermark camera. A repair photo goes from the
 * repair form to CameraActivity (request code 10) and on to a system capture intent. takePhoto
 * acts as the camera app by writing a JPEG to the EXTRA_OUTPUT path; CameraActivity then returns
 * that path under PATH, and the form shows it. The watermark camera runs on BlueCamera, a shadow
 * whose shots are blue frames, so the saved file can be checked for blue picture pixels and white
 * text. setUp prepares the server and the media store before any screen is built.
 */
package com.library.employee.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.employee.MediaStoreStandIn;
import com.library.employee.R;
import com.library.employee.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        MediaStoreStandIn.install();
    }

    /** What the system camera app does with the capture request: writes a JPEG to EXTRA_OUTPUT. */
    static void takePhoto(Intent capture) throws Exception {
        // The request must be the standard capture action, and its Uri's path is written to
        // directly as a file; a 120 by 90 blue bitmap at quality 90 always yields a non-empty
        // JPEG.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream os = new FileOutputStream(out.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
    }

    private static RepairAcivity repairForm() throws Exception {
        // Camera permission is granted before the form opens, so CameraActivity can go on to the
        // capture request instead of the permission answer handled in the refusal test.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = TestApp.openMenu(TestApp.loginToMain(), R.string.repair);
        return Robolectric.buildActivity(RepairAcivity.class, intent).setup().get();
    }

    /** Taps the photo field and 拍照 on the repair form; returns the request it sends to CameraActivity. */
    private static ShadowActivity.IntentForResult askForPhoto(RepairAcivity repair) {
        repair.findViewById(R.id.rl_activity_upload_photo).performClick();
        // The photo field opens a dialog whose 拍照 button starts CameraActivity for a result, and
        // that request is read back from the form's shadow.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_paizhao).performClick();
        return shadowOf(repair).getNextStartedActivityForResult();
    }

    @Test
    public void repairPhotoIsTakenWithTheSystemCamera() throws Exception {
        RepairAcivity repair = repairForm();
        ShadowActivity.IntentForResult toCamera = askForPhoto(repair);
        assertEquals(10, toCamera.requestCode);

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        takePhoto(capture.intent);
        // The camera app's result carries no data, so the path must come from the EXTRA_OUTPUT
        // location that CameraActivity chose itself.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);

        String path = shadowOf(camera).getResultIntent().getStringExtra("PATH");
        // The file must lie under eling/Image in external storage and be non-empty, which shows
        // that the JPEG written by takePhoto is the file the path names.
        assertTrue(path.startsWith(Environment.getExternalStorageDirectory() + "/eling/Image/"));
        assertTrue(new File(path).length() > 0);
        // The camera screen's result code and intent are passed back to the form under the
        // original request, and the form must then show the photo in image_photo.
        shadowOf(repair).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertNotNull(((ImageView) repair.findViewById(R.id.image_photo)).getDrawable());
    }

    @Test
    public void photoPathIsReturnedAfterTheCameraAppCoveredTheScreen() throws Exception {
        ShadowActivity.IntentForResult toCamera = askForPhoto(repairForm());

        // A controller is kept so the lifecycle can be driven by hand: pause, stop, restart and
        // start happen before the camera app's result arrives, and the screen must not finish
        // during them.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup();
        CameraActivity camera = controller.get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        takePhoto(capture.intent);
        // the camera app covers this screen; on return it is started again before the result arrives
        controller.pause().stop().restart().start();
        assertFalse("closed before the camera app's result arrived", camera.isFinishing());
        controller.resume();
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);

        // Only after resume and the result does the screen finish with RESULT_OK and the same path
        // that the capture request named.
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        String path = shadowOf(camera).getResultIntent().getStringExtra("PATH");
        assertEquals(capture.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath(), path);
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void refusedCameraPermissionClosesWithoutPhoto() throws Exception {
        // Built without an intent; the permission answer is delivered directly with request code
        // 100 and PERMISSION_DENIED, which must show the refusal toast, finish the screen and set
        // no result intent.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("启动相机权限被拒绝,请到系统中设置", TestApp.lastToast());
        assertTrue(camera.isFinishing());
        assertNull(shadowOf(camera).getResultIntent());
    }

    /** The phone's camera: a shot is a blue JPEG frame. */
    @Implements(Camera.class)
    public static class BlueCamera extends ShadowCamera {
        /**
         * Robolectric fills this with the Camera the shadow belongs to, so the jpeg callback
         * receives the same instance the screen opened.
         */
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the jpeg callback is invoked, synchronously, with a 320 by 240 blue frame
            // compressed at quality 90; the shutter and raw callbacks are never called.
            Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLUE);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, os);
            jpeg.onPictureTaken(os.toByteArray(), camera);
        }
    }

    /**
     * Native graphics makes bitmaps hold real pixels, which the compress, decode and getPixel
     * checks below depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = BlueCamera.class)
    public void waterCameraSavesThePhotoWithTimeAndPlaceDrawnOnIt() throws Exception {
        // The camera feature and one back camera with orientation 90 at index 0 are registered
        // before the screen is built.
        shadowOf(TestApp.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // as meal delivery (FoodArriveActivity) starts it: the server time and the address shown
        Intent intent = new Intent(TestApp.app(), MyWaterCameraActivity.class)
                .putExtra("currentSystemTime", 1700000000000L).putExtra("WaterMakerInfo", "东城区和平里街道12号");
        MyWaterCameraActivity water = Robolectric.buildActivity(MyWaterCameraActivity.class, intent).setup().get();
        assertEquals("东城区和平里街道12号", ((TextView) water.findViewById(R.id.location_tv)).getText().toString());

        // The shot runs synchronously through BlueCamera, so the confirm tap can follow at once
        // and the result intent is already set.
        water.findViewById(R.id.photo_picture).performClick();
        water.findViewById(R.id.photo_confirm).performClick();
        String path = shadowOf(water).getResultIntent().getStringExtra("PATH");
        assertTrue(path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()));
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The sample at half width and one third of the height lies in the upper half, clear of
        // the text, and must stay blue: blue above 200, red below 60.
        int center = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 3);
        assertTrue(Color.blue(center) > 200 && Color.red(center) < 60);
        int white = 0;
        // Only the lower half is scanned, counting pixels whose red and blue are both above 200; a
        // plain blue frame gives none, so more than 50 shows that text was drawn there.
        for (int y = saved.getHeight() / 2; y < saved.getHeight(); y++)
            for (int x = 0; x < saved.getWidth(); x++)
                if (Color.red(saved.getPixel(x, y)) > 200 && Color.blue(saved.getPixel(x, y)) > 200) white++;
        assertTrue("watermark text drawn on the photo", white > 50);
    }
}
