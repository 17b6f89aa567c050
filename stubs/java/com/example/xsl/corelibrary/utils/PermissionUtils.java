// Replacement for the maker's corelibrary (utils.PermissionUtils), written from this app's calls.
package com.example.xsl.corelibrary.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission requests whose answers come back to a listener (through a headless fragment). */
public class PermissionUtils {
    public interface OnRequestPermissionListener {
        void finish(boolean success);
    }

    private interface Result {
        void done(String[] denied);
    }

    /** descriptions[i] explains permissions[i]; those of refused permissions are shown to the user. */
    public static void requestMultiplePermission(final Activity activity, final String[] permissions, final String[] descriptions,
                                                 final OnRequestPermissionListener listener) {
        request(activity, permissions, new Result() {
            @Override
            public void done(String[] denied) {
                if (denied.length > 0) {
                    StringBuilder sb = new StringBuilder("未获得权限：");
                    for (String d : denied) {
                        for (int i = 0; i < permissions.length; i++) {
                            if (permissions[i].equals(d)) sb.append('\n').append(descriptions != null && i < descriptions.length ? descriptions[i] : d);
                        }
                    }
                    CeleryToast.showLong(activity, sb);
                }
                listener.finish(denied.length == 0);
            }
        });
    }

    private static void request(Activity activity, String[] permissions, Result result) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            result.done(new String[0]);
            return;
        }
        RequestFragment f = new RequestFragment();
        f.permissions = missing.toArray(new String[0]);
        f.result = result;
        activity.getFragmentManager().beginTransaction().add(f, "celery_permissions_" + System.nanoTime()).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        Result result;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // recreated by the system without its request: nothing to answer
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grants) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                int idx = indexOf(asked, permissions[i]);
                if (idx < 0 || grants[idx] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
            }
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            result.done(denied.toArray(new String[0]));
        }

        private static int indexOf(String[] array, String s) {
            for (int i = 0; array != null && i < array.length; i++) if (array[i].equals(s)) return i;
            return -1;
        }
    }
}
