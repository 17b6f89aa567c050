// Replacement for ZXingLite, written from this app's calls.
package com.king.zxing.camera;

public enum FrontLightMode {
    ON, AUTO, OFF
}
