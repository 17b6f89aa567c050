/*
 * QR-code scanner screen built on the library's capture activity. It supplies its own layout and,
 * after the base onCreate, limits decoding to QR formats, keeps the front light off, and turns on
 * beep and vibration. A click on the back icon closes the screen.
 */
package com.library.employee.activity.zxing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.camera.FrontLightMode;
import com.library.employee.R;

public class ScanQrCodeActivity extends CaptureActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_qr_code;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCaptureHelper().decodeFormats(DecodeFormatManager.QR_CODE_FORMATS)
                .frontLightMode(FrontLightMode.OFF)
                .playBeep(true)
                .vibrate(true);
    }

    /**
     * Only the back icon's id reacts; clicks from any other view passed here are ignored.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            onBackPressed();
        }
    }
}
