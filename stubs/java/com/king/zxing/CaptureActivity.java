// Replacement for ZXingLite, written from this app's calls.
package com.king.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * The scan screen. Its layout is getLayoutId() (a SurfaceView and a ViewfinderView when 0).
 * With no camera here, preview frames are handed to getCaptureHelper().onPreviewFrame(Bitmap);
 * a decoded frame ends the activity with RESULT_OK and the text in the "SCAN_RESULT" extra.
 */
public class CaptureActivity extends Activity {
    public static final String KEY_RESULT = "SCAN_RESULT";
    private CaptureHelper captureHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        } else {
            FrameLayout root = new FrameLayout(this);
            root.addView(new SurfaceView(this));
            root.addView(new ViewfinderView(this));
            setContentView(root);
        }
        captureHelper = new CaptureHelper(this);
    }

    public int getLayoutId() {
        return 0;
    }

    /** A decoded result; true when the subclass has handled it, false for the default SCAN_RESULT reply. */
    public boolean onResultCallback(String result) {
        return false;
    }

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }
}
