/*
 * Captures one photo through the system camera app and returns the photo's file path to the
 * caller. onCreate either asks for the CAMERA permission or calls openCanera, which creates a
 * timestamped target file and launches the capture intent. onActivityResult hands back mPhotoPath
 * under "PATH" and closes the activity, and the path survives recreation through the saved
 * instance state. Two static helpers, usable without this activity, write a bitmap to a PNG file
 * and rotate a bitmap.
 */
package com.library.employee.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.library.employee.R;
import com.library.employee.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;

public class CameraActivity extends Activity {
    private String TAG = CameraActivity.class.getSimpleName();
    /**
     * Full path of the file the camera app is told to write; openCanera sets it and
     * onActivityResult reads it, so it must outlive recreation.
     */
    private String mPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.camera_activity);

        // On recreation only the path is restored and the camera is not launched again; the
        // pending capture result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            mPhotoPath = savedInstanceState.getString("PATH");
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 100 must match the check in onRequestPermissionsResult, which opens the
            // camera once permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            openCanera();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PATH", mPhotoPath);
    }

    private void openCanera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String timeDuration = DateFormat.format("yyyyMMddkkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            // mPhotoPath first holds the directory, created with any missing parents, and is then
            // overwritten with the full file path.
            mPhotoPath = Environment.getExternalStorageDirectory() + "/eling/Image";
            File file = new File(mPhotoPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file name is a timestamp with pattern yyyyMMddkkmmss plus .jpg, placed under
            // eling/Image on external storage.
            mPhotoPath = file.getPath() + "/" + timeDuration;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPhotoPath)));
            // The camera app writes the image straight to the file URI above, and request code 1
            // is what onActivityResult checks.
            startActivityForResult(intent, 1);
        } catch (SecurityException e) {
            // A SecurityException only shows a hint; the activity stays open.
            ToastUtils.getInstance().showToast(getString(R.string.permissionOpen));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty permissions array also enters this block; grantResults is then empty too,
            // so it falls to the denial branch, which shows a message and closes the activity.
            if (permissions.length == 0 || permissions[0].equals(Manifest.permission.CAMERA)) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCanera();
                } else {
                    Toast.makeText(this, "启动相机权限被拒绝,请到系统中设置", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart=====");
        // onStart runs on the first launch and again on returning from the camera app, before
        // onActivityResult, which closes the activity; a cancelled capture sets no result.
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult=====");
        // Only a successful capture returns the path; a cancelled capture closes without setting a
        // result, so the caller sees RESULT_CANCELED. Other request codes are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("PATH", mPhotoPath);
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == 1) {
            finish();
        }
    }

    /**
     * 保存位图到本地文件
     *
     * @param takenPhoto 需要存储的位图
     * @param path       存储的路径
     * @return 返回 String 存储的路径
     */
    public static String savePhotoToSD(Bitmap takenPhoto, String path) {
        // Any existing file at path is deleted before the bitmap is written as PNG, a lossless
        // format, so the quality value 100 has no effect.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            takenPhoto.compress(Bitmap.CompressFormat.PNG, 100, fos);
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null bitmap, is printed and yields null instead of the
            // path.
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                // The bitmap is recycled whether or not the write succeeded, so callers must not
                // use it after this call.
                if (takenPhoto != null) {
                    takenPhoto.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按指定角度旋转位图
     *
     * @param angle  旋转的角度
     * @param bitmap 原位图
     * @return 旋转后的位图，旋转失败时返回原位图
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {

        Bitmap returnBm = null;

        Matrix matrix = new Matrix();
        // createBitmap shifts the rotated image into its own bounds, so at 90 degrees a 400x300
        // source yields a 300x400 bitmap; on out-of-memory the source is returned unrotated.
        matrix.postRotate(angle);
        try {

            returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),

                    bitmap.getHeight(), matrix, true);

        } catch (OutOfMemoryError e) {

        }
        if (returnBm == null) {

            returnBm = bitmap;
        }

        // The source is recycled only when a different bitmap is returned, so it stays valid
        // whenever it is itself the return value.
        if (bitmap != returnBm) {

            bitmap.recycle();

        }

        return returnBm;
    }

}
