package com.library.employee.activity;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceDispatchActivityTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    private static ServiceDispatchActivity open() throws Exception {
        MainActivity main = TestApp.loginToMain();
        ServiceDispatchActivity a = Robolectric.buildActivity(ServiceDispatchActivity.class, TestApp.openMenu(main, R.string.service_dispatch_text)).setup().get();
        // The list is filled asynchronously; until the adapter is set, counts and rows cannot be
        // read.
        TestApp.waitFor(() -> list(a).getAdapter() != null);
        return a;
    }

    private static ListView list(ServiceDispatchActivity a) {
        return (ListView) a.findViewById(R.id.dispatch_lv);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row with this order code and opens the detail screen it starts. */
    private static DeliveryDetailActivity openOrder(ServiceDispatchActivity a, String code) {
        ListView list = list(a);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (TheDoorActivity2Test.texts(list.getAdapter().getView(i, null, list)).contains(code + "|")) {
                // The item click only needs the position, so no row view is passed.
                list.performItemClick(null, i, i);
                return TestApp.next(a, DeliveryDetailActivity.class);
            }
        // Fails the test when no row carries the code, rather than returning null.
        throw new AssertionError("no row " + code);
    }

    @Test
    public void waitingOrderIsDispatchedToAnAttendantAndMovesToDispatched() throws Exception {
        ServiceDispatchActivity a = open();
        assertEquals("东城服务站", text(a, R.id.service_point_name_tv));
        // Three orders are waiting for the logged-in user's service point.
        assertEquals(3, list(a).getAdapter().getCount());
        DeliveryDetailActivity detail = openOrder(a, "SO20251005");
        assertEquals("助浴服务", text(detail, R.id.service_name_tv));

        detail.findViewById(R.id.select_service_person_rl).performClick();
        // The attendant dialog's list loads asynchronously, so the test waits until the latest
        // dialog holds that list.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.attendant_list) != null);
        ListView people = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.attendant_list);
        assertEquals(2, people.getAdapter().getCount());
        // Picks the second of the two attendants offered; the chosen name must then show on the
        // detail screen.
        people.performItemClick(null, 1, 1);
        assertEquals("王芳", text(detail, R.id.service_person_name_tv));
        detail.findViewById(R.id.confirm_btn).performClick();
        TestApp.waitFor(detail::isFinishing);

        JsonObject order = server.find("orders", "pkOrder", 1005);
        // Confirming moves the order to WaitingExecuted and records attendant 13 on it.
        assertEquals("WaitingExecuted", str(path(order, "orderStatus.key")));
        assertEquals("13", str(path(order, "attendant.pkAttendant")));
        // The waiting list drops to two rows, and the dispatched label, built from its format
        // string with a count of 7, must match exactly.
        TestApp.waitFor(() -> list(a).getAdapter().getCount() == 2 && a.getString(R.string.had_dispatch_text, 7).equals(text(a, R.id.had_dispatch_tv)));
        // Switching to the dispatched view must list the same order, now showing the chosen
        // attendant and the member.
        a.findViewById(R.id.had_dispatch_rl).performClick();
        DeliveryDetailActivity done = openOrder(a, "SO20251005");
        assertEquals("王芳", text(done, R.id.service_person_name_tv));
        assertEquals("刘建国", text(done, R.id.service_member_name_tv));
    }

    @Test
    public void onlyFreeAbleAttendantsAreOfferedAndOtherOrganizationsOrdersStayLocked() throws Exception {
        ServiceDispatchActivity a = open();
        // An order from another organization opens with its confirm button disabled.
        assertFalse(openOrder(a, "SO20251103").findViewById(R.id.confirm_btn).isEnabled());

        DeliveryDetailActivity cleaning = openOrder(a, "SO20251006");
        cleaning.findViewById(R.id.select_service_person_rl).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.attendant_list) != null);
        ListView people = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.attendant_list);
        // For the cleaning order only one attendant is offered, so others are filtered out as busy
        // or unable.
        assertEquals(1, people.getAdapter().getCount());
        assertEquals("张伟|", TheDoorActivity2Test.texts(people.getAdapter().getView(0, null, people)));

        ((EditText) a.findViewById(R.id.search_edt)).setText("王秀英");
        // Search uses the member name from the edit box; the one remaining row must be the
        // cleaning order.
        a.findViewById(R.id.search_iv).performClick();
        TestApp.waitFor(() -> list(a).getAdapter().getCount() == 1);
        assertTrue(TheDoorActivity2Test.texts(list(a).getAdapter().getView(0, null, list(a))).contains("SO20251006|"));
    }
}
