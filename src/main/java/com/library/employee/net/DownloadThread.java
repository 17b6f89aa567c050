/*
 * Downloads an APK on a background thread and hands the finished file to the system installer. run
 * calls downloadApk, which picks an "apk" folder under the first path CommonUtil returns, or under
 * primary external storage when that list is empty. It then passes the URL, the folder and a
 * callback to RequestManager.downloadFileRequest. The callback updates the given ProgressBar and
 * Button while loading and toggles the shared RequestManager.isDownload flag around the transfer.
 * On success it finishes the force-update screen and starts the installer; on failure it posts
 * FAILED to the optional Handler.
 */
package com.library.employee.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;

import com.library.employee.activity.ForceUpdateActivity;
import com.library.employee.util.CommonUtil;
import com.library.employee.util.LogUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载线程类的封装
 *
 */
public class DownloadThread extends Thread {

    private Context mContext = null;
    private String mDownloadUrl = null;
    private Button mButton;
    private ProgressBar mProgressBar;
    private Handler mHandler = null;
    private static final String TAG = "DownloadThread";
    /**
     * Posted in msg.obj rather than msg.what when a download fails, so a receiving Handler must
     * read obj to recognise it.
     */
    private static final int FAILED = 0X01;//下载失败


    /**
     * Optional; while no Handler is set, failures are only logged, so set it before starting the
     * thread to be told of them.
     */
    public void setmHandler(Handler handler) {
        mHandler = handler;
    }


    /**
     * Keeps the context for storage lookup and installing, plus the two widgets that onLoading
     * changes.
     */
    public DownloadThread(Context context, String downloadurl, Button mbt, ProgressBar pro) {
        mContext = context;
        mDownloadUrl = downloadurl;
        mButton = mbt;
        mProgressBar = pro;
    }

    @Override
    public void run() {
        // Thread.run only calls a Runnable target, and this constructor passes none, so the real
        // work is downloadApk.
        super.run();
        downloadApk();
    }

    private void downloadApk() {
        String mDestFileDir;
        //获取sd卡路径
        ArrayList<String> sdPath = CommonUtil.getInternalAndExternalSDPath(mContext);

        // An empty list from CommonUtil falls back to the public external storage directory.
        if (sdPath.size() > 0) {
            mDestFileDir = sdPath.get(0) + File.separator + "apk";
        } else {
            mDestFileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "apk";
        }
        LogUtil.w("mDownloadUrl=" + mDownloadUrl + "mDestFileDir=" + mDestFileDir);
        // With a null or empty URL no request is made and no callback runs, so isDownload keeps
        // its value and the Handler hears nothing.
        if (!TextUtils.isEmpty(mDownloadUrl)) {
            RequestCallBack<File> downloadFileRequest = new RequestCallBack<File>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    LogUtil.e("下载失败" + arg1);
                    if (arg1.contains("(Permission denied)")) {
                        Log.e(TAG, "onFailure:" + FAILED);
                    }

                    // Clears the flag that onStart set, so later requests are no longer treated as
                    // a download.
                    RequestManager.isDownload = false;
                    if(mHandler!=null) {
                        Message msg = mHandler.obtainMessage();
                        msg.obj=FAILED;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<File> result) {
                    LogUtil.e("下载成功");
                    RequestManager.isDownload = false;
                    // The update screen is closed before the installer opens.
                    ForceUpdateActivity.mForceUpdateActivity.finish();
                    File file = result.result;
                    LogUtil.w("下载文件地址:" + file.getPath());
                    installApk(file);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    LogUtil.w("total == " + total + "current=" + current);

                    // Percent as a float, e.g. current 2,500,000 of total 10,000,000 gives 25.0,
                    // shown as "25%" and bar progress 25.
                    float loading = current * 100.0F / total;
                    Log.e(TAG, "onLoading: " + loading);
                    mProgressBar.setProgress((int) loading); // 设置当前的加载进度
                    // Drops the button background and disables clicks and focus so the download
                    // cannot be started again mid-transfer.
                    mButton.setBackgroundResource(0);
                    mButton.setText("正在下载" + "   " + (int) loading + "%");
                    Log.e(TAG, "onLoading: "+isUploading);
                    mButton.setClickable(false);
                    mButton.setFocusable(false);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    LogUtil.i("开始下载---------");
                    RequestManager.isDownload = true;
                }

            };


            // That method sends nothing when the device is offline, and then none of the callbacks
            // above run.
            RequestManager.downloadFileRequest(mContext, mDownloadUrl, mDestFileDir, downloadFileRequest);

        }
    }

    /**
     * 安装apk
     *
     * @param file
     */
    private void installApk(File file) {

        LogUtil.i("install apk ------");
        // Builds a file-scheme Uri and marks it with the package-archive MIME type so the system
        // installer handles it; NEW_TASK lets a non-Activity context start it.
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * 跳转到系统开放权限设置界面
     */
    private void enterSetting() {
        // Opens the system app-details settings page for this app's package, where its permissions
        // can be granted.
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Log.d(TAG, "getPackageName(): " + mContext.getPackageName());
        localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        mContext.startActivity(localIntent);
    }

}
