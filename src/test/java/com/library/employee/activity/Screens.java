package com.library.employee.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.employee.TestApp;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the member, staff, intention and points screens. */
final class Screens {
    private Screens() {
    }

    /** The view with this id in an activity, dialog or view. */
    static View view(Object root, int id) {
        // Activity and Dialog have their own findViewById; anything else is assumed to be a View,
        // and another type fails with a ClassCastException.
        return root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
    }

    /**
     * Works for EditText too, since it is a TextView.
     */
    static void type(Object root, int id, String text) {
        ((TextView) view(root, id)).setText(text);
    }

    static String text(Object root, int id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    static void click(Object root, int id) throws Exception {
        // Idle runs the work the click posted, so its effects can be checked right after.
        view(root, id).performClick();
        TestApp.idle();
    }

    /** Enter in a search box, as the soft keyboard sends it. */
    static void enter(EditText edit, String text) throws Exception {
        edit.setText(text);
        edit.requestFocus();
        shadowOf((android.app.Activity) edit.getContext()).setCurrentFocus(edit);
        // Only a key-down event is sent; a matching key-up is not.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestApp.idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the list to hold at least n rows. */
    static ListView rows(Object root, int id, int n) throws Exception {
        ListView list = (ListView) view(root, id);
        // Polls until the adapter exists and has at least n rows; more rows also pass, so callers
        // needing an exact count must check it themselves.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
        return list;
    }

    static View row(ListView list, int i) {
        // Passing null as the recycled view makes the adapter build a fresh row each call, so the
        // row shows the adapter's current data rather than what is on screen.
        return list.getAdapter().getView(i, null, list);
    }

    /** Index of the row whose text view shows the text, or -1. */
    static int find(ListView list, int id, String shown) {
        // Compares with equals, so only an exact text matches, and the first matching row wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (shown.equals(text(row(list, i), id))) return i;
        return -1;
    }

    static void tap(ListView list, int i) {
        // The position is also passed as the row id.
        list.performItemClick(row(list, i), i, i);
    }

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) TestApp.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network at all; any other value becomes a connected
        // network of that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    static String str(JsonObject o, String path) {
        // Reads a value by dotted path through the server's own helpers, so tests read JSON the
        // same way the server does.
        return com.library.employee.server.FakeServer.str(com.library.employee.server.FakeServer.path(o, path));
    }
}
