// Replacement for ZXingLite, written from this app's calls.
package com.king.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.camera.FrontLightMode;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/** Decodes the frames that reach the scan screen and returns the first text found to the caller. */
public class CaptureHelper {
    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Collection<com.google.zxing.BarcodeFormat> formats;
    private FrontLightMode frontLightMode = FrontLightMode.OFF;
    private boolean playBeep;
    private boolean vibrate;
    private boolean done;

    public CaptureHelper(Activity activity) {
        this.activity = activity;
    }

    public CaptureHelper decodeFormats(Collection<com.google.zxing.BarcodeFormat> decodeFormats) {
        formats = decodeFormats;
        return this;
    }

    // There is no camera torch here; the mode is only kept.
    public CaptureHelper frontLightMode(FrontLightMode mode) {
        frontLightMode = mode;
        return this;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    /** Where a camera preview frame would go: returns the decoded text, or null when none was found. */
    public String onPreviewFrame(Bitmap frame) {
        if (done || frame == null) {
            return null;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (formats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            try {
                result = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
            } catch (ReaderException again) {
                return null;
            }
        }
        done = true;
        final String text = result.getText();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(text);
        } else {
            main.post(() -> deliver(text));
        }
        return text;
    }

    private void deliver(String text) {
        if (playBeep) {
            try {
                // A generated tone stands in for the beep, whereas ZXingLite's BeepManager plays a
                // bundled sound file.
                final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
                main.postDelayed(tone::release, 300);
            } catch (RuntimeException ignored) {
                // no audio output: the scan still succeeds
            }
        }
        if (vibrate) {
            try {
                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(200);
                }
            } catch (RuntimeException ignored) {
                // no vibrator or no VIBRATE permission
            }
        }
        if (activity instanceof CaptureActivity && ((CaptureActivity) activity).onResultCallback(text)) {
            return;
        }
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.KEY_RESULT, text));
        activity.finish();
    }
}
