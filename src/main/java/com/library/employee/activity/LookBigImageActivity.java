/*
 * Opens the image file named by the extra on a black, tap-to-close view. decode() reads only the
 * bounds first, picks a power-of-two sample size from the screen size, then decodes the reduced
 * bitmap. A missing extra or an undecodable file leaves the view empty and shows a toast.
 */
package com.library.employee.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.library.employee.util.ToastUtils;

/**
 * Shows the image file named by the "SqlBigImage" extra over the whole screen, scaled down to fit;
 * a tap closes it.
 */
public class LookBigImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(image);
        String path = getIntent().getStringExtra("SqlBigImage");
        Bitmap bitmap = path == null ? null : decode(path);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            ToastUtils.getInstance().showToast("图片不存在");
        }
    }

    /**
     * Bounds-only decoding allocates no pixels. The loop doubles sample while half the current
     * reduced width reaches the screen width, or half the height reaches the screen height. For
     * example, on a 1080×1920 screen a 4000×3000 image stops at sample 2 (1000 < 1080 and 750 <
     * 1920) and decodes to about 2000×1500. If the file cannot be decoded, the second decodeFile
     * returns null, which onCreate reports with the toast.
     */
    private Bitmap decode(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int sample = 1;
        while (o.outWidth / (sample * 2) >= dm.widthPixels || o.outHeight / (sample * 2) >= dm.heightPixels) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }
}
