/*
 * Reuses the QR scanner screen and returns the scanned text to the caller under result code 2 in
 * the "pkMember" extra, then closes.
 */
package com.library.employee.activity;

import android.content.Intent;

import com.library.employee.activity.zxing.ScanQrCodeActivity;

/**
 * 扫描会员二维码：结果码 2，extra "pkMember" 为二维码内容（护理任务页按会员查询）。
 */
public class MipcaActivityCapture extends ScanQrCodeActivity {
    @Override
    public boolean onResultCallback(String result) {
        setResult(2, new Intent().putExtra("pkMember", result));
        finish();
        return true;
    }
}
