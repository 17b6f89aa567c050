/*
 * Robolectric tests for the care services record list and its detail and submit screens. openList
 * reaches the list through the main menu and waits for its three records; names reads the service
 * names shown; filter opens a building, room or bed popup and picks an entry from it. The tests
 * narrow the list by those filters, by a typed name and by a scanned member code, and record a new
 * service from a detail.
 */
package com.library.employee.activity.careservices;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.library.employee.ScreenTest;
import com.library.employee.R;
import com.library.employee.TestApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CareServicesTest extends ScreenTest {

    static CareServicesActivity openList() throws Exception {
        CareServicesActivity list = open(TestApp.openMenu(TestApp.loginToMain(), R.string.huli_main), CareServicesActivity.class);
        // Waits for exactly three rows, the number of records the list shows at first.
        TestApp.waitFor(() -> names(list).size() == 3);
        return list;
    }

    static List<String> names(Activity list) {
        return texts(list.findViewById(R.id.recyclerView), R.id.serviceName);
    }

    /** Taps the filter, waits for its popup and picks the entry. */
    static void filter(CareServicesActivity list, int filter, String entry) throws Exception {
        tap(list, filter);
        // The popup is shown asynchronously and the latest one may still be an earlier filter's,
        // so the test waits until it is showing and holds the entry.
        TestApp.waitFor(() -> shadowOf(TestApp.app()).getLatestPopupWindow() != null && shadowOf(TestApp.app()).getLatestPopupWindow().isShowing()
                && texts(popup()).contains(entry));
        clickRow(popup(), entry);
    }

    static View popup() {
        // Robolectric's latest popup window is the most recently shown one, whichever filter
        // opened it.
        return shadowOf(TestApp.app()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void listShowsThisMonthsRecordsNarrowedByBuildingRoomAndBed() throws Exception {
        CareServicesActivity list = openList();
        assertEquals(Arrays.asList("助浴", "翻身拍背", "送餐"), names(list));
        filter(list, R.id.building, "2号楼");
        // Building 2 leaves one record; room 201 with bed 1 leaves none, and bed 2 brings it back,
        // so each filter narrows the one before it.
        TestApp.waitFor(() -> names(list).equals(Arrays.asList("送餐")));
        filter(list, R.id.room, "201");
        filter(list, R.id.bedNumber, "1");
        TestApp.waitFor(() -> names(list).isEmpty());
        filter(list, R.id.bedNumber, "2");
        TestApp.waitFor(() -> names(list).equals(Arrays.asList("送餐")));
    }

    @Test
    public void nameAndScannedCodeFilterTheList() throws Exception {
        CareServicesActivity list = openList();
        enter(list, R.id.editText_member, "刘");
        TestApp.waitFor(() -> names(list).equals(Arrays.asList("翻身拍背")));

        // The building filter is reset to all before scanning.
        filter(list, R.id.building, "全部");
        tap(list, R.id.btn_start);
        // The scanner started by btn_start answers with "pkMember=31" under SCAN_RESULT, which
        // narrows the list to that member's one record.
        shadowOf(list).receiveResult(started(list), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "pkMember=31"));
        TestApp.waitFor(() -> names(list).equals(Arrays.asList("助浴")));
    }

    @Test
    public void serviceRecordedShowsInTheRecord() throws Exception {
        CareServicesActivity list = openList();
        clickRow(list.findViewById(R.id.recyclerView), "助浴");
        // The controller is kept so the test can pause and resume the detail later.
        ActivityController<CareServicesDetailsActivity> c = Robolectric.buildActivity(CareServicesDetailsActivity.class, started(list)).setup();
        CareServicesDetailsActivity detail = c.get();
        TestApp.waitFor(() -> shows(detail, "协助洗浴，皮肤无异常", "王秀英", "110101194503120027", "1号楼101室1床", "已办1", "服务（代办7）", "张伟"));

        tap(detail, R.id.nonFinishCount);
        CareServicesSubmitActivity submit = open(started(detail), CareServicesSubmitActivity.class);
        assertTrue(texts(submit).contains("张伟"));
        type(submit, R.id.serviceExplain, "协助洗头，水温适宜");
        tap(submit, R.id.submit);
        // The submit screen finishes once the server accepts the record; the success toast is
        // checked after that.
        TestApp.waitFor(submit::isFinishing);
        assertEquals("提交成功", TestApp.lastToast());
        // Pausing and resuming makes the detail load again, so its done count rises from 1 to 2
        // and the pending count falls from 7 to 6.
        c.pause().resume();
        TestApp.waitFor(() -> shows(detail, "协助洗头，水温适宜", "已办2", "服务（代办6）"));
    }
}
