/*
 * Registers itself for accelerometer updates in its constructor and compares each sample with the
 * one before it. A large change marks the device as moving. The first calm sample after that asks
 * the camera to autofocus once. Listening stops only when autoFocus throws.
 */
package com.library.employee.utils;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Refocuses the camera when the device moves and then comes to rest (accelerometer); stops once the camera is gone. */
public class SensorCameraHelper implements SensorEventListener {
    /**
     * The limit applies to the sum of the absolute changes on all three axes, in m/s².
     */
    private static final float MOVE = 1.5f;
    private final Camera camera;
    private final SensorManager sm;
    private float lastX, lastY, lastZ;
    private boolean started, moved;

    public SensorCameraHelper(Camera camera, Context context) {
        this.camera = camera;
        sm = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The first sample only sets the baseline, because there is nothing to compare it with
        // yet.
        if (started) {
            // For example, changes of 0.5, 0.8 and 0.3 add up to 1.6, which is above 1.5, so the
            // device counts as moving.
            float delta = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
            if (delta > MOVE) {
                moved = true;
            } else if (moved) {
                // Cleared first, so further calm samples do not focus again until the next
                // movement.
                moved = false;
                try {
                    // No callback is passed, so the result of the focus is not checked.
                    camera.autoFocus(null);
                } catch (RuntimeException e) {
                    // the camera was released (or cannot focus): stop listening
                    sm.unregisterListener(this);
                }
            }
        }
        started = true;
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
