/*
 * Robolectric tests feed generated QR bitmaps straight into a scan screen's capture helper and
 * check what the screen hands back to its caller. qrFrame renders text as a black-and-white
 * bitmap, and started builds whichever scanner the caller launched for a result, from that very
 * intent. The care services scanner returns the decoded text as SCAN_RESULT with RESULT_OK, the
 * nursing scanner returns it as pkMember with result code 2, and a frame with no code returns null
 * and keeps the screen open.
 */
package com.library.employee.activity.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.activity.MipcaActivityCapture;
import com.library.employee.activity.NursingActivity;
import com.library.employee.activity.careservices.CareServicesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanQrCodeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        // Granting camera and storage lets each scanner build without stopping at a permission
        // request.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A camera frame showing a QR code with this text, on a white margin. */
    static Bitmap qrFrame(String text) throws Exception {
        // QRCodeWriter may return a matrix larger than 240 by 240, so the loops and bitmap below
        // read the size back from the matrix.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                pixels[y * m.getWidth() + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
        return Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
    }

    private static <T extends Activity> T started(Activity from, Class<T> cls) {
        // Takes the latest start for a result, and fails the test if it targets another class.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the same intent gives the scanner the extras its caller set.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void careRecordScanReturnsTheDecodedCode() throws Exception {
        // Logs in to the main screen and takes the care services menu entry's intent.
        Intent intent = TestApp.openMenu(TestApp.loginToMain(), R.string.huli_main);
        CareServicesActivity care = Robolectric.buildActivity(CareServicesActivity.class, intent).setup().get();
        care.findViewById(R.id.btn_start).performClick();
        ScanQrCodeActivity scan = started(care, ScanQrCodeActivity.class);

        // onPreviewFrame returns the decoded text, and a successful decode finishes the screen
        // with that text as its result.
        assertEquals("https://elcms.example/member?ymManageCode=YM0001",
                scan.getCaptureHelper().onPreviewFrame(qrFrame("https://elcms.example/member?ymManageCode=YM0001")));
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("https://elcms.example/member?ymManageCode=YM0001", shadowOf(scan).getResultIntent().getStringExtra("SCAN_RESULT"));
    }

    @Test
    public void nursingScanReturnsTheMemberWithResultCodeTwo() throws Exception {
        // The nursing screen is built with no intent, unlike the care screen.
        NursingActivity nursing = Robolectric.buildActivity(NursingActivity.class).setup().get();
        nursing.findViewById(R.id.btn_rl).performClick();
        MipcaActivityCapture scan = started(nursing, MipcaActivityCapture.class);
        // The decode result is not checked here; only the result code and the pkMember extra are.
        scan.getCaptureHelper().onPreviewFrame(qrFrame("2051"));
        assertEquals(2, shadowOf(scan).getResultCode());
        assertEquals("2051", shadowOf(scan).getResultIntent().getStringExtra("pkMember"));
    }

    @Test
    public void frameWithoutCodeKeepsScanning() throws Exception {
        ScanQrCodeActivity scan = Robolectric.buildActivity(ScanQrCodeActivity.class).setup().get();
        // An all-white frame holds no code, so the helper returns null and the screen keeps
        // scanning.
        Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(scan.getCaptureHelper().onPreviewFrame(blank));
        assertFalse(scan.isFinishing());
        // The same helper still decodes a later frame, and that decode finishes the screen.
        assertEquals("2051", scan.getCaptureHelper().onPreviewFrame(qrFrame("2051")));
        assertTrue(scan.isFinishing());
    }
}
