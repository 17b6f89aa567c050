/*
 * Covers the main screen and the screens reached from its settings: menu items and their order
 * counts, the tablet menu, logout, per-user toggles, the update prompt and the base-URL page.
 * Expected counts and menu entries are computed from the FakeServer's tables rather than
 * hard-coded, so the tests follow its data. count reads a menu item's number by matching its label
 * and returns -1 until that item exists, which the tests use as a readiness signal. The base-URL
 * test builds its page without logging in and blocks the process exit that follows the save.
 */
package com.library.employee.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.example.xsl.corelibrary.bus.EventBase;
import com.example.xsl.corelibrary.bus.RxBus;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.activity.atymanager.CommunityAtyListActivity;
import com.library.employee.activity.careservices.CareServicesActivity;
import com.library.employee.bean.HomeAdapterBean;
import com.library.employee.server.FakeServer;
import com.library.employee.util.SpUtil;
import com.library.employee.util.SpUtils;
import com.library.employee.view.ServicePrivacyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    /**
     * Linear search over the adapter; -1 means no item with that label is there yet.
     */
    private int count(MainActivity main, int labelRes) {
        GridView grid = (GridView) main.findViewById(R.id.gridView_home);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            HomeAdapterBean item = (HomeAdapterBean) grid.getAdapter().getItem(i);
            if (item.getName().equals(main.getString(labelRes))) return item.getCount();
        }
        return -1;
    }

    @Test
    public void menuItemsOpenTheirScreensAndShowOrderCounts() throws Exception {
        MainActivity main = TestApp.loginToMain();
        int visits = 0, waiting = 0;
        // Only orders of service point 201 count. A visit counts when its status is
        // WaitingExecuted and its attendant pk is 11, and dispatch counts every order in
        // WaitingDelivery.
        for (JsonObject o : server.where("orders", "servicePoint.pkServicePoint", 201)) {
            String status = FakeServer.str(FakeServer.path(o, "orderStatus.key"));
            if ("WaitingExecuted".equals(status) && "11".equals(FakeServer.str(FakeServer.path(o, "attendant.pkAttendant")))) visits++;
            if ("WaitingDelivery".equals(status)) waiting++;
        }
        // Copied into an effectively final local so the lambda below can use it.
        int expectedVisits = visits;
        TestApp.waitFor(() -> count(main, R.string.shangmen_main) >= 0);
        // The counts may answer before the menu is built; a push refreshes them the same way.
        RxBus.getInstance().post(new EventBase("ACTION_COUNT_ORDERS", ""));
        TestApp.waitFor(() -> count(main, R.string.shangmen_main) == expectedVisits);
        assertEquals(waiting, count(main, R.string.service_dispatch_text));
        // Each row pairs a menu label with the activity class its tap must start; openMenu returns
        // that started intent.
        Object[][] table = {
                {R.string.shangmen_main, TheDoorActivity2.class}, {R.string.huli_main, CareServicesActivity.class},
                {R.string.message, MsgAlertActivity.class}, {R.string.jjjz, HelpRecordActivity.class},
                {R.string.memger_info, MemberInfoActivity.class}, {R.string.service_dispatch_text, ServiceDispatchActivity.class},
                {R.string.vip_jifeng, VIPIntergralActivity.class}, {R.string.yggl, StaffActivity.class},
                {R.string.device_configure, DeviceConfigActivity.class}, {R.string.repair, RepairAcivity.class},
                {R.string.to_repair, HistoryRepairActivity.class}, {R.string.meterReadingHome, MeterReadingActivity.class},
                {R.string.atymanager, CommunityAtyListActivity.class}, {R.string.intentionRegistration, IntentionRegistrationActivity.class},
                {R.string.deliveryService, DeliveryServiceActivity.class}, {R.string.house_clean_preview, HouseCleanActivity.class},
        };
        for (Object[] row : table) {
            Intent intent = TestApp.openMenu(main, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void padMenuListsTheSpaItemsAndEachOpensItsScreen() throws Exception {
        // The xlarge-land qualifier makes the app build its tablet menu.
        MainActivity main = TestApp.loginToMain();
        GridView grid = (GridView) main.findViewById(R.id.gridView_home);
        List<String> expected = new ArrayList<>();
        // Expected labels are role 1's menu codes that contain SPA, kept in role order and mapped
        // to each menu item's display text.
        for (JsonElement code : server.find("roles", "pkRole", 1).getAsJsonArray("menuItems"))
            if (code.getAsString().contains("SPA")) expected.add(FakeServer.str(server.find("menuItems", "code", code.getAsString()).get("display")));
        TestApp.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == expected.size());
        // Guards that the dispatch item appears exactly once in the expected list.
        assertEquals(1, java.util.Collections.frequency(expected, "调度接单"));
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), ((HomeAdapterBean) grid.getAdapter().getItem(i)).getName());
            // Calls the listener directly for row i; every row must start some activity, and the
            // label serves as the assertion message.
            main.onItemClick(grid, null, i, i);
            assertNotNull(expected.get(i), shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void logoutFromSettingsEndsSessionAndReturnsToLogin() throws Exception {
        MainActivity main = TestApp.loginToMain();
        main.findViewById(R.id.btn_rl_toLogin).performClick();
        // Despite its id, btn_rl_toLogin opens the settings screen.
        SetUpActivity setUp = TestApp.next(main, SetUpActivity.class);
        assertEquals("v 1.0.0", ((TextView) setUp.findViewById(R.id.version_tv)).getText().toString());
        setUp.findViewById(R.id.to_login).performClick();
        // Polls with peek, which leaves the intent in place, until the started activity is the
        // login screen.
        TestApp.waitFor(() -> {
            Intent next = shadowOf(setUp).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Logout resets the stored user pk to the default, and the server reports no signed-in
        // session.
        assertEquals(-1, (int) (Integer) SpUtil.get(setUp, "KEY_USER_PK", -1));
        assertEquals(0, server.signedInCount());
    }

    @Test
    public void settingsStoreTogglesPerUserAndShowAgreement() throws Exception {
        MainActivity main = TestApp.loginToMain();
        main.findViewById(R.id.btn_rl_toLogin).performClick();
        SetUpActivity setUp = TestApp.next(main, SetUpActivity.class);
        setUp.findViewById(R.id.toggleButton2).performClick();
        int pkUser = (Integer) SpUtil.get(setUp, "KEY_USER_PK", -1);
        // The toggle is stored in a preferences file named after the user pk, so each user keeps
        // their own setting.
        assertTrue((Boolean) SpUtils.getSp(setUp, "" + pkUser, "KTY_ZIDONG_ISOPEN", false));
        // xyOnclick is called directly with a null view and must open the agreement page.
        setUp.xyOnclick(null);
        ServicePrivacyActivity page = TestApp.next(setUp, ServicePrivacyActivity.class);
        assertEquals("服务协议", page.getIntent().getStringExtra("title"));
    }

    @Test
    public void newerServerVersionAsksToUpdateSameVersionDoesNot() throws Exception {
        MainActivity main = TestApp.loginToMain();
        assertFalse(updateDialogShowing());
        // The first main screen is finished before a second login runs the version check again.
        main.finish();
        // A copy of row 1 of appVersions with a higher version number and renewal set is appended,
        // so the next check finds a newer version.
        JsonObject v = server.table("appVersions").get(1).deepCopy();
        v.addProperty("versionNumber", "1.1.0");
        v.addProperty("renewal", true);
        server.table("appVersions").add(v);
        TestApp.loginToMain();
        TestApp.waitFor(this::updateDialogShowing);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("最新版本：v1.1.0", ((TextView) dialog.findViewById(R.id.version)).getText().toString());
        // With renewal true the cancel button is hidden, so the update prompt cannot be dismissed.
        assertFalse(dialog.findViewById(R.id.cancel).isShown());
    }

    private boolean updateDialogShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The version view tells the update dialog apart from any other dialog.
        return d != null && d.isShowing() && d.findViewById(R.id.version) != null;
    }

    @Test
    public void baseUrlSettingRefusesInvalidAndStoresValid() throws Exception {
        BaseUrlSettingActivity page = Robolectric.buildActivity(BaseUrlSettingActivity.class).setup().get();
        EditText url = (EditText) page.findViewById(R.id.url_edt);
        url.setText("not a url");
        page.findViewById(R.id.submit_tv).performClick();
        assertEquals("请输入正确的baseUrl地址", TestApp.lastToast());
        url.setText("http://127.0.0.1:9/");
        page.findViewById(R.id.submit_tv).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming stores the address and then exits the process. A temporary SecurityManager
        // turns System.exit into a SecurityException, and its empty checkPermission lets every
        // other check pass; the previous manager is restored in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            TestApp.idle();
        } catch (SecurityException expected) {
            // the app restarts itself after storing the address
        } finally {
            System.setSecurityManager(before);
        }
        // The address must be stored even though the exit cut the flow short.
        assertEquals("http://127.0.0.1:9/", CelerySpUtils.getString("sp_celery_base_url"));
    }
}
