package com.library.employee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test support for area D: read what a screen shows, tap by text, open what a screen started. */
public final class AreaD {
    private AreaD() {
    }

    /** Texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof RecyclerView || v instanceof AdapterView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, 1080, v.getMeasuredHeight());
        }
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Texts of the views with this id under root (e.g. one field of every list row). */
    public static List<String> texts(View root, int id) {
        texts(root);
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Clicks the first visible view under root showing this text. */
    public static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text + " in " + texts(root), v);
        tap(v);
    }

    /** Clicks, then lets the main looper run (ButterKnife ignores a second click before that). */
    public static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Taps the list row (RecyclerView or AdapterView item) that shows this text. */
    public static void clickRow(View root, String text) {
        View v = row(root, text);
        if (v.getParent() instanceof RecyclerView) {
            tap(v);
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The list row (item view of a RecyclerView or AdapterView) that shows this text. */
    public static View row(View root, String text) {
        texts(root);
        View v = find(root, text);
        assertNotNull("no row shows " + text + " in " + texts(root), v);
        while (!(v.getParent() instanceof RecyclerView || v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    public static View dialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d.getWindow().getDecorView();
    }

    /** Opens the activity that the given one started last, with that intent. */
    public static <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertNotNull("nothing started", intent);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The app's start state of the upload keys (none yet), as after a fresh process start. */
    public static void noOssKeys() throws Exception {
        java.lang.reflect.Field f = com.library.employee.util.OSSClientUtils.class.getDeclaredField("accessKeyId");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A picture file on the device, as the picture picker returns it. */
    public static String picture(String name, String content) throws Exception {
        java.io.File f = new java.io.File(TestApp.app().getCacheDir(), name);
        java.nio.file.Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f.getPath();
    }

    /** The body of a plain GET of the URL (the object store, the served pages). */
    public static String get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    public static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
