package com.library.employee.activity.dining;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.xsl.corelibrary.widgets.spinner.CenterSpinner;
import com.library.employee.TestApp;

import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the meal screens: list rows, spinner choices, permissions. */
public final class MealTests {
    private MealTests() {
    }

    static void grant(String... permissions) {
        shadowOf(TestApp.app()).grantPermissions(permissions);
    }

    /** The row view at this adapter position, after laying the list out. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Waits for this activity to start cls for a result (the host lists plain starts there too) and returns its intent. */
    public static Intent startedForResult(Activity a, Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
        TestApp.waitFor(() -> {
            for (ShadowActivity.IntentForResult r; found[0] == null && (r = shadowOf(a).getNextStartedActivityForResult()) != null; )
                if (r.intent.getComponent() != null && cls.getName().equals(r.intent.getComponent().getClassName())) found[0] = r.intent;
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the spinner's list and taps the item at this position. */
    static void choose(CenterSpinner spinner, int position) {
        spinner.performClick();
        shadowOf(TestApp.app()).getLatestListPopupWindow().performItemClick(position);
    }
}
