// Replacement for RxPermissions, written from this app's calls.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Emits whether all the asked permissions are granted. Missing ones are asked for through
 * ActivityCompat; the answer is read from the real permission state when the activity is resumed
 * again after the system's permission screen has paused it.
 */
public class RxPermissions {
    /**
     * Unlike RxPermissions, which asks through a headless fragment, this sends the request
     * straight to the activity, so the activity's own onRequestPermissionsResult also receives
     * this fixed request code; if the activity is destroyed while waiting, the answer is false.
     */
    private static final int REQUEST_CODE = 0x7e42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create((ObservableEmitter<Boolean> emitter) -> {
            if (allGranted(permissions)) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            final Application app = activity.getApplication();
            final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
                private boolean paused;

                @Override
                public void onActivityResumed(Activity a) {
                    if (a == activity && paused) {
                        app.unregisterActivityLifecycleCallbacks(this);
                        emitter.onNext(allGranted(permissions));
                        emitter.onComplete();
                    }
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    if (a == activity) {
                        app.unregisterActivityLifecycleCallbacks(this);
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onActivityCreated(Activity a, Bundle state) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                    paused |= a == activity;
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle state) {
                }
            };
            app.registerActivityLifecycleCallbacks(callbacks);
            emitter.setCancellable(() -> app.unregisterActivityLifecycleCallbacks(callbacks));
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        });
    }

    private boolean allGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
