/*
 * A camera screen that previews on a SurfaceView, takes a photo and saves it together with a
 * watermark overlay. The location text and two running clocks come from intent extras. A shot is
 * decoded, downsampled and rotated into image_photo. Confirming snapshots frameLayout, writes it
 * as a JPEG to DCIM, asks the media scanner to index it and returns the path as the activity
 * result. The camera is opened in onStart or surfaceCreated, previewed from surfaceChanged and
 * released in surfaceDestroyed or onDestroy, with mCamera set to null on each release so the later
 * open checks work.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xsl.corelibrary.utils.CeleryDisplayUtils;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.library.employee.R;
import com.library.employee.utils.DataString;
import com.library.employee.utils.SensorCameraHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MyWaterCameraActivity extends AppCompatActivity {
    private static final String TAG = "MyWaterCameraActivity";
    /**
     * Last decoded photo, already rotated, as shown in image_photo.
     */
    private Bitmap bitmap;   //  生成图片
    /**
     * Stays at its default 0 in this class; openCamera and surfaceCreated both read it.
     */
    private int mCameraId; //  摄像头id  指向摄像头ID
    private Camera mCamera;  //      摄像头
    private SurfaceHolder mSurfaceHolder;   //SurfaceView的 控制器
    private SurfaceView surfaceView;
    private ImageView photoCancel;      //拍摄取消按钮
    private ImageView photoPicture;     //拍摄拍照按钮
    private ImageView photoConfirm;     //拍摄确认按钮
    private ImageView backIv, cameraSwitch;
    private TextView locationTv;   //locationTv 水印数据显示界面
    private FrameLayout frameLayout;
    private RelativeLayout top_layout;
    private Chronometer chronometer;
    private Chronometer chronometer2;
    /**
     * clockTime and calendarTime start at the currentSystemTime extra and grow by 1000 ms per
     * chronometer tick, so the shown time follows the passed-in clock rather than the device
     * clock.
     */
    long clockTime;
    long calendarTime;

    private ImageView image_photo;
    /**
     * Filled by openCamera, surfaceCreated and setCameraDisplayOrientation; the last one always
     * loads the back camera's info into it.
     */
    private Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private String WaterMakerInfo;
    private long currentSystemTime;
    private SensorCameraHelper sensorCameraHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and system UI flags are set before super.onCreate and setContentView,
        // since a window feature can't be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        if (Build.VERSION.SDK_INT >= 19) {
            // Lets content draw under the status bar; init pushes top_layout down to make up for
            // it.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        }
        setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_water_camera);
        init();
    }

    /**
     * 透明状态栏
     */
    private void setTransparentForWindow(Activity activity) {
        // API 21 and up paint the status bar transparent; API 19 and 20 use the translucent-status
        // flag instead.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
        }
    }

    /**
     * 初始化控件
     */
    private void init() {
        // A missing WaterMakerInfo falls back to placeholder text further down. A missing
        // currentSystemTime gives 0, so both clocks would then count up from time 0.
        WaterMakerInfo = getIntent().getStringExtra("WaterMakerInfo");
        currentSystemTime = getIntent().getLongExtra("currentSystemTime", 0);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        image_photo = (ImageView) findViewById(R.id.image_photo);
        locationTv = (TextView) findViewById(R.id.location_tv);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        chronometer2 = (Chronometer) findViewById(R.id.chronometer2);
        backIv = (ImageView) findViewById(R.id.back_iv);
        cameraSwitch = (ImageView) findViewById(R.id.camera_switch);
        photoCancel = (ImageView) findViewById(R.id.photo_cancel);
        photoPicture = (ImageView) findViewById(R.id.photo_picture);
        photoConfirm = (ImageView) findViewById(R.id.photo_confirm);

        /**
         * 适配状态栏  修改top_layout距顶部的距离
         */
        if (Build.VERSION.SDK_INT >= 19) {
            // The status bar height comes from the platform dimen resource. If that resource isn't
            // found, statusBarHeight stays -1 and is used as the top margin as it is.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = -1;
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            // These new params replace the ones from the layout file, so only width, height and
            // this margin apply to top_layout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, statusBarHeight, 0, 0);
            top_layout.setLayoutParams(params);
        }
        backIv.setOnClickListener(onClickListener);
        cameraSwitch.setOnClickListener(onClickListener);
        photoCancel.setOnClickListener(onClickListener);
        photoPicture.setOnClickListener(onClickListener);
        photoConfirm.setOnClickListener(onClickListener);
        // Camera work starts from the callbacks on this holder, not from init itself.
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(surfaceHolder);
        surfaceView.setFocusable(true);
        surfaceView.setFocusableInTouchMode(true);
        surfaceView.setKeepScreenOn(true);
        mSurfaceHolder.setFormat(-2);//半透明
        // Push-buffer type is the older requirement for a camera preview surface; newer Android
        // versions set it on their own and ignore this call.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        WaterMakerInfo = TextUtils.isEmpty(WaterMakerInfo) ? "未知位置信息" : WaterMakerInfo;
        locationTv.setText(WaterMakerInfo);
        // Each chronometer only supplies the one-second tick, and the listener overrides its text
        // with the time kept in clockTime. Example: after three ticks the text shows
        // currentSystemTime plus 3000 ms, formatted as HH:mm:ss.
        chronometer.setBase(currentSystemTime);
        clockTime = currentSystemTime;
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                clockTime = clockTime + 1000;
                chronometer.setText(CeleryToolsUtils.getDateToString(clockTime, "HH:mm:ss"));
            }
        });
        chronometer.start();
        chronometer2.setBase(currentSystemTime);
        calendarTime = currentSystemTime;
        chronometer2.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Same tick scheme for the second line, formatted by DataString.StringData2.
                calendarTime = calendarTime + 1000;
                chronometer.setText(DataString.StringData2(calendarTime));
            }
        });
        chronometer2.start();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.back_iv) {
                finish();
            } else if (id == R.id.camera_switch) {
                // 切换摄像头暂未实现
            } else if (id == R.id.photo_cancel) {
                // Discards the shown shot and returns to live preview with only the shutter button
                // visible; onPictureTaken had stopped the preview.
                image_photo.setImageBitmap(null);
                mCamera.startPreview();
                photoPicture.setVisibility(View.VISIBLE);
                photoCancel.setVisibility(View.GONE);
                photoConfirm.setVisibility(View.GONE);
            } else if (id == R.id.photo_picture) {
                // The shutter stays hidden until the picture callback shows cancel and confirm, so
                // takePicture is not called again while a capture runs.
                photoPicture.setVisibility(View.GONE);
                mCamera.takePicture(null, null, new PicCallBacKImpl());
            } else if (id == R.id.photo_confirm) {
                // Disabled so that a second tap can't save the photo twice before finish runs.
                photoConfirm.setEnabled(false);
                // The snapshot is whatever frameLayout currently draws, so the saved JPEG holds
                // the photo together with any overlay views inside that layout.
                Bitmap text_bitmap = getScreenPhoto(frameLayout);//合成后的bitmap
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                text_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] bitmaps = baos.toByteArray();
                // The file name is the current time in milliseconds plus .jpg, in the DCIM
                // directory. The returned path goes to the media scanner and back to the caller
                // under the PATH extra.
                String path = CeleryToolsUtils.savaFile(new ByteArrayInputStream(bitmaps), Environment.DIRECTORY_DCIM, System.currentTimeMillis() + ".jpg");//存到本地
                refreshAlbum(path, false);//刷新相册
                Intent intent = new Intent();
                intent.putExtra("PATH", path);
                MyWaterCameraActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    };
    /**
     * 在工程代码调用加载的方法
     *
     * @param fileAbsolutePath 要加载的系统相册的资源路径
     * @param isVideo //为视频or图片
     */
    private MediaScannerConnection mMediaScanner;

    /**
     * Connects to the media scanner and, once connected, scans the file with a video or JPEG MIME
     * type. The scan-completed callback then disconnects; both callbacks reach the connection
     * through the mMediaScanner field.
     */
    public void refreshAlbum(final String fileAbsolutePath, final boolean isVideo) {
        mMediaScanner = new MediaScannerConnection(getApplicationContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                if (isVideo)
                    mMediaScanner.scanFile(fileAbsolutePath, "video/mp4");//通知mediascanner更新库，使得内容被加入;多媒体后缀格式
                else
                    mMediaScanner.scanFile(fileAbsolutePath, "image/jpeg");//通知mediascanner更新库，使得内容被加入;多媒体后缀格式
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i(TAG, " 扫描完成 path: " + path);
                mMediaScanner.disconnect();
            }
        });
        mMediaScanner.connect();
    }

    /**
     * Picks a downsampling factor from the bounds in options: 1 when the photo fits, otherwise the
     * larger of the width and height ratios, rounded. Example: 4000×3000 against 1080×1920 gives
     * ratios 3.70 and 1.56, so the result is 4.
     */
    private int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        final int photoWidth = options.outWidth;
        final int photoHeight = options.outHeight;
        if (photoWidth > reqWidth || photoHeight > reqHeight) {
            float scaleWidth = photoWidth * 1.0f / reqWidth;
            float scaleHeight = photoHeight * 1.0f / reqHeight;
            float scale = Math.max(scaleWidth, scaleHeight);
            sampleSize = Math.round(scale);
        }
        return sampleSize;
    }

    /**
     * DCIM 需要旋转角度
     *
     * @param filePath
     * @return
     */
    public static int readPictureDegree(String filePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }


    /**
     * Returns source rotated by angle, or the unrotated source if the rotated copy can't be
     * allocated. source is recycled only when a different bitmap is returned, because createBitmap
     * may hand back source itself.
     */
    private Bitmap rotatingImageView(int angle, Bitmap source) {
        Bitmap bitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {// 旋转图片 动作
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            bitmap = null;
            e.printStackTrace();
        }
        if (bitmap == null) {
            bitmap = source;
        }
        if (source != bitmap) {
            source.recycle();
        }
        return bitmap;
    }

    /**
     * 回调接口
     */
    private class PicCallBacKImpl implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Stopping the preview freezes the screen on the shot until cancel restarts it.
            camera.stopPreview();
            photoCancel.setVisibility(View.VISIBLE);
            photoConfirm.setVisibility(View.VISIBLE);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of four. The first decode pass reads only
            // the image size, so the sample size can be set before the full decode; for example, a
            // factor of 4 decodes a 4000-pixel side to about 1000.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            opts.inSampleSize = calculateSampleSize(opts, CeleryDisplayUtils.width, CeleryDisplayUtils.height);
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            // TODO: Camera.CameraInfo.facing 图片旋转由后置与前置 角度确定
            bitmap = rotatingImageView(90, bitmap);
            image_photo.setImageBitmap(bitmap);
        }
    }

    /**
     * SurfaceHolder.Callback 回调接口决定了  SurfaceView绘制的判断
     */
    private SurfaceHolder.Callback surfaceHolder = new SurfaceHolder.Callback() {
        // Opens the camera if onStart didn't, refreshes cameraInfo and hands the camera to a
        // SensorCameraHelper. Any exception is only printed, which can leave mCamera null for the
        // later preview calls.
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                if (mCamera == null) {
                    mCamera = Camera.open(mCameraId);
                }
                Camera.getCameraInfo(mCameraId, cameraInfo);
                mCamera.cancelAutoFocus();
                sensorCameraHelper = new SensorCameraHelper(mCamera, MyWaterCameraActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after surfaceCreated and again on each size or format change, each time
        // re-attaching the holder and restarting the preview.
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            startPreview(mCamera, mSurfaceHolder);
        }

        // Releasing here and clearing mCamera lets onStart or surfaceCreated open the camera
        // afresh when the surface comes back.
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }
    };

    /**
     * Opens the camera before the surface exists whenever the device reports a camera and none is
     * held yet.
     */
    @Override
    protected void onStart() {
        //Check if this device has a camera
        if (checkCameraHardware(this)) {
            if (mCamera == null) {
                openCamera();
            }
        }
        super.onStart();
    }

    /**
     * Check if this device has a camera
     */
    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens only when mCameraId equals CAMERA_FACING_BACK; Camera.open() with no id opens the
     * first back-facing camera. Preview starts here with no display attached, and startPreview
     * attaches the surface later.
     */
    private void openCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        cameraInfo = info;
        if (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            mCamera = Camera.open();
            mCamera.startPreview();
        }
    }

    /**
     * @param mCamera   //the Camera service object.
     * @param mHolder   //the Surface on which the image will be displayed.
     */
    private void startPreview(Camera mCamera, SurfaceHolder mHolder) {
        //设置surface
        mCamera.setDisplayOrientation(setCameraDisplayOrientation());
        // An IOException from setPreviewDisplay is only printed, and the preview is started
        // anyway.
        try {
            try {
                mCamera.setPreviewDisplay(mHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
        }
        mCamera.startPreview();
    }

    /**
     * 调整surfaceView显示方向跟实际预览配置选项
     *
     * @return
     */
    private int setCameraDisplayOrientation() {
        // Loads the back camera's info into cameraInfo, so the facing test below reads the back
        // camera's value.
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo);
        int degrees = 0;
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0: // This is display orientation  这个是显示方向
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Back camera: (sensor orientation − display rotation + 360) % 360, so orientation 90
        // gives 90 at rotation 0 and 0 at rotation 90. Front camera: the two are added, then
        // mirrored, so orientation 270 at rotation 0 gives 270 and then (360 − 270) % 360 = 90.
        int result;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * 截图 (截图的前提是完全渲染完毕)
     *
     * @param mFrameLayout
     * @return
     */
    public Bitmap getScreenPhoto(ViewGroup mFrameLayout) {
        // Needs frameLayout measured and drawn. The drawing cache is copied into a new bitmap
        // before destroyDrawingCache frees it, so the returned bitmap stays valid.
        mFrameLayout.setDrawingCacheEnabled(true);
        mFrameLayout.buildDrawingCache();
        //每次mFrameLayout调用buildDrawingCache方法前，缓存会被自动清除，只需要调用destroyDrawingCache方法手动释放资源。
        Bitmap bitmap = Bitmap.createBitmap(mFrameLayout.getDrawingCache(), 0, 0, mFrameLayout.getWidth(), mFrameLayout.getHeight());
        mFrameLayout.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Releases the camera without stopping the preview first and clears the field. If
     * surfaceDestroyed already did this, nothing happens.
     */
    private void stopPreview() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopPreview();
        super.onDestroy();
    }
}
