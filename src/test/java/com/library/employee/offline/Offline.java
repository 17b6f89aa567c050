/*
 * Static helpers shared by the offline-mode tests. They reset the app's cached database objects,
 * switch the simulated network, open the member list for a fixed community, read list rows as
 * joined text, tap rows and dialog buttons, and write a small real JPEG. Tests call resetDatabase
 * before TestApp.start, so the first use of a DAO opens a fresh database. network() changes what
 * ConnectivityManager reports to every screen built or queried afterwards. rows, row and tap get
 * row views through getView(i, null, list), so they work even when the list has not been laid out.
 */
package com.library.employee.offline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.activity.TheDoorOffLineActivity;
import com.library.employee.db.OffLineDbHelper;
import com.library.employee.db.OffLineMemberDao;
import com.library.employee.db.OffLineOrderDao;
import com.library.employee.db.OffLineServiceDao;
import com.library.employee.util.SpUtil;
import com.library.employee.util.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the offline screens: a fresh local database, the network switch, rows and dialogs. */
final class Offline {
    /**
     * Not instantiable; every member is static.
     */
    private Offline() {
    }

    /** The app keeps its SQLite helper and two DAOs in static fields; each test starts with a new database. */
    static void resetDatabase() throws Exception {
        // Clearing the helper's static instance makes the next database open create a new helper.
        OffLineDbHelper.offLineDbHelper = null;
        // For each DAO class, every field whose type is that class itself is set to null.
        // f.set(null, null) requires those fields to be static.
        for (Class<?> c : new Class<?>[]{OffLineMemberDao.class, OffLineOrderDao.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) TestApp.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network when on. When off, it reports null, which means there
        // is no active network.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static int pkUser() {
        // The logged-in user's key from shared preferences, or -1 if none is stored. The local
        // tables are keyed by it.
        return (Integer) SpUtil.get(TestApp.app(), "KEY_USER_PK", -1);
    }

    /** Opens the member list of community 61 (as chosen in ChoiceAddressActivity) and waits for its rows. */
    static ActivityController<TheDoorOffLineActivity> door(int rows) throws Exception {
        // Stores community 61 under this user's key, so the member list loads it without going
        // through the address screen.
        SpUtils.initSp(TestApp.app(), "KEY_COMMUNIT_PK_SP", pkUser() + "", 61);
        ActivityController<TheDoorOffLineActivity> c = Robolectric.buildActivity(TheDoorOffLineActivity.class).setup();
        AdapterView<?> list = c.get().findViewById(R.id.listview_offline_door);
        // Waits first for the expected number of member rows and then for the three services in
        // the local table. Callers can therefore go offline right away and still pick a service.
        TestApp.waitFor(() -> list.getAdapter().getCount() == rows);
        TestApp.waitFor(() -> new OffLineServiceDao(TestApp.app()).getAllData(pkUser()).size() == 3);
        return c;
    }

    /** The texts of a list's rows, each row's texts joined by "|". */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = (ListAdapter) list.getAdapter();
        // A null adapter gives an empty list rather than an error.
        for (int i = 0; a != null && i < a.getCount(); i++) out.add(texts(a.getView(i, null, list)));
        return out;
    }

    static String texts(View v) {
        // Texts are gathered depth-first, and empty ones are skipped so no doubled separators
        // appear. For example, children "A", "" and "B" give A|B.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) b.append(b.length() == 0 ? "" : "|").append(t);
        }
        return b.toString();
    }

    static View row(AdapterView<?> list, int i) {
        // Builds a fresh row view from the adapter rather than taking the one on screen. Clicks on
        // it reach the listeners the adapter attached to it.
        return ((ListAdapter) list.getAdapter()).getView(i, null, list);
    }

    static void tap(AdapterView<?> list, int i) {
        // The position is also passed as the id, so listeners that read the id get the position.
        list.performItemClick(row(list, i), i, i);
    }

    /** Clicks the view with this text in the dialog shown last. */
    static void press(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), text);
        // On failure, the message lists every text in the dialog, showing what was there instead
        // of the expected label.
        assertTrue("no " + text + " in " + texts(d.getWindow().getDecorView()), v != null);
        v.performClick();
    }

    private static View find(View v, String text) {
        // Needs an exact match of the whole text, not a prefix.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** A small real JPEG, as the camera screen would leave it. */
    static String photo(String name) throws Exception {
        File f = new File(TestApp.app().getFilesDir(), name + ".jpg");
        // A new 40x30 RGB image is all black. Encoding it as JPEG gives the screens a file that
        // decodes.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f.getPath();
    }

    static Intent started(Activity from) {
        // Takes the next started-activity intent recorded for that activity. Each call consumes
        // one.
        return shadowOf(from).getNextStartedActivity();
    }
}
