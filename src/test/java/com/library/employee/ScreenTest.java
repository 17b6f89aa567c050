package com.library.employee;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.library.employee.server.FakeServer;
import com.library.employee.util.OSSClientUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests that need a fresh server stand-in per test (also the object store), the app as after its start
 * (no upload keys yet, camera and storage allowed), and helpers to read what a screen shows and tap it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected FakeServer server;

    @Before
    public void startServer() throws Exception {
        server = TestApp.start();
        CelerySpUtils.putString("sp_oss_endpoint", server.baseUrl() + "oss");
        Field keys = OSSClientUtils.class.getDeclaredField("accessKeyId");
        keys.setAccessible(true);
        keys.set(null, null);
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Texts of the visible TextViews under the view, in layout order (lists are laid out first). */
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

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Texts of the views with this id under root (one field of every list row). */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        texts(root);
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    public static boolean shows(Activity a, String... texts) {
        return texts(a).containsAll(Arrays.asList(texts));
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

    /**
     * Clicks once the answers to earlier requests are shown, then lets the main looper run (ButterKnife ignores a
     * second click before that).
     */
    public static void tap(View v) throws Exception {
        TestApp.settle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity a, int id) throws Exception {
        tap(a.findViewById(id));
    }

    /** Clicks the first visible view under root showing this text. */
    public static void click(View root, String text) throws Exception {
        TestApp.settle();
        View v = find(root, text);
        assertNotNull("no view shows " + text + " in " + texts(root), v);
        tap(v);
    }

    public static void click(Activity a, String text) throws Exception {
        click(a.getWindow().getDecorView(), text);
    }

    /** The list row (item of a RecyclerView or AdapterView) that shows this text. */
    public static View row(View root, String text) {
        texts(root);
        View v = find(root, text);
        assertNotNull("no row shows " + text + " in " + texts(root), v);
        while (!(v.getParent() instanceof RecyclerView || v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    public static void clickRow(View root, String text) throws Exception {
        TestApp.settle();
        View v = row(root, text);
        if (v.getParent() instanceof RecyclerView) {
            tap(v);
            return;
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View dialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d.getWindow().getDecorView();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types into the field and presses Enter on it (the field has the focus). */
    public static void enter(Activity a, int id, String text) throws Exception {
        TestApp.settle();
        type(a, id, text);
        shadowOf(a).setCurrentFocus(a.findViewById(id));
        a.findViewById(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    public static <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertNotNull("nothing started", intent);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens what the activity started last, once it has started something. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        TestApp.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return open(started(from), cls);
    }

    public static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Hands the picker's answer back to the screen that started it. */
    public static void answer(Activity form, Intent request, Activity picker) {
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A picture file on the device, as the picture pickers return it. */
    public static String picture(String name, String content) throws Exception {
        File f = new File(TestApp.app().getCacheDir(), name);
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f.getPath();
    }

    /** The body of a plain GET of the URL. */
    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
