/*
 * Drives the activity-release screens against the server from TestApp.start: the list opened from
 * the main menu, its edit mode, the add and modify form, and the pickers and date wheels that the
 * form opens. openList logs in and opens the list, and newForm builds on openList to reach the add
 * form. pick and pickTime each fill one form field, so a test calls them in the order a user would
 * fill the form. Each test then checks what the server stored and which toast was shown last.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.library.employee.ScreenTest;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.view.wheelview.WheelView1;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityReleaseTest extends ScreenTest {

    /**
     * In edit mode the right title button starts a second ActivityReleaseActivity, and that second
     * screen is the one returned, not the screen opened from the menu.
     */
    static ActivityReleaseActivity openList(boolean edit) throws Exception {
        ActivityReleaseActivity list = open(TestApp.openMenu(TestApp.loginToMain(), R.string.activityRelease), ActivityReleaseActivity.class);
        if (edit) {
            tap(list, R.id.id_right);
            list = open(started(list), ActivityReleaseActivity.class);
        }
        // list is reassigned above, so the lambda needs this effectively final copy; waitFor then
        // polls the screen that is actually returned until the seeded 太极拳晨练 row appears.
        ActivityReleaseActivity shown = list;
        TestApp.waitFor(() -> texts(shown).contains("太极拳晨练"));
        return list;
    }

    /**
     * The form counts as loaded once it shows the 会员 charge row, which comes from the server;
     * waiting for it lets later steps find the charge rows they fill.
     */
    static ActivityNewAddActivity newForm() throws Exception {
        ActivityReleaseActivity list = openList(true);
        tap(list, R.id.id_buttonEdit);
        ActivityNewAddActivity form = open(started(list), ActivityNewAddActivity.class);
        TestApp.waitFor(() -> texts(form).contains("会员"));
        return form;
    }

    /** Taps the field, answers the picker screen it opens (after an optional search) and hands the result back. */
    static void pick(Activity form, int field, String search, String row) throws Exception {
        tap(form, field);
        Intent request = started(form);
        // The tapped field decides the picker: a started class ending in ActivityRoomActivity is
        // opened as the room list, and any other class as ActivitySearchActivity, and each lists
        // its rows in a different view (id_roomList or id_list_search).
        boolean room = request.getComponent().getClassName().endsWith("ActivityRoomActivity");
        Activity picker = room ? open(request, ActivityRoomActivity.class) : open(request, ActivitySearchActivity.class);
        if (search != null) enter(picker, R.id.id_edit_search, search);
        // The picker loads its rows from the server, so the row is clicked only after it shows up,
        // and after the optional search has narrowed the list.
        TestApp.waitFor(() -> texts(picker).contains(row));
        clickRow(picker.findViewById(room ? R.id.id_roomList : R.id.id_list_search), row);
        answer(form, request, picker);
    }

    /** Picks this day next year at the hour on the date wheels. */
    static void pickTime(Activity form, int field, int hour) throws Exception {
        tap(form, field);
        View d = dialogView();
        WheelView1 year = d.findViewById(R.id.year_wv);
        // The year wheel moves one item past its current one, so the chosen times lie ahead of
        // now; in the save test below, start uses hour item 9 and end uses item 11 on the same
        // day, both with minute item 0.
        year.setCurrentItem(year.getCurrentItem() + 1);
        ((WheelView1) d.findViewById(R.id.hour_wv)).setCurrentItem(hour);
        ((WheelView1) d.findViewById(R.id.minute_wv)).setCurrentItem(0);
        // dialogView is read once, so all three wheels and the sure button belong to the same open
        // dialog.
        tap(d.findViewById(R.id.sure_btn));
    }

    /**
     * The first service point's list must not contain 阳台花卉种植; after 西城服务站 is picked, the reloaded
     * list shows that row and the point's name.
     */
    @Test
    public void releasedActivitiesOfEachPointOpenTheirContent() throws Exception {
        ActivityReleaseActivity list = openList(false);
        TestApp.waitFor(() -> shows(list, "手工剪纸", "社区合唱", "东城服务站"));
        assertFalse(texts(list).contains("阳台花卉种植"));
        clickRow(list.findViewById(R.id.id_roomList), "太极拳晨练");
        assertTrue(shows(open(started(list), ActivityContentActivity.class), "未开始", "多功能厅", "张伟", "养生", "20", "010-64001201"));

        tap(list, R.id.id_rl_servicePoint);
        // The service-point chooser is a popup window, not a dialog, so it is reached through the
        // application shadow's latest popup.
        clickRow(shadowOf(TestApp.app()).getLatestPopupWindow().getContentView(), "西城服务站");
        TestApp.waitFor(() -> texts(list).contains("阳台花卉种植"));
        assertTrue(texts(list).contains("西城服务站"));
    }

    @Test
    public void activityAddedOnTheFormIsSavedWithItsPhoto() throws Exception {
        ActivityNewAddActivity form = newForm();
        type(form, R.id.ed_theme, "象棋比赛");
        type(form, R.id.ed_number, "16");
        pickTime(form, R.id.tv_activity_start_time, 9);
        pickTime(form, R.id.tv_activity_end_time, 11);
        pick(form, R.id.tv_room, null, "棋牌室");
        pick(form, R.id.tv_type, null, "游戏");
        pick(form, R.id.tv_fuzeren, null, "张伟");
        // The attendant picker is narrowed with a search term first; its rows show name and sex
        // joined by a bar.
        pick(form, R.id.id_add_attendant, "韩", "韩卫东|男");
        ((EditText) row(form.findViewById(R.id.id_lv_sflx), "会员").findViewById(R.id.ed_je)).setText("15");
        ((EditText) row(form.findViewById(R.id.id_lv_sflx), "非会员").findViewById(R.id.ed_je)).setText("25");
        type(form, R.id.et_phone, "010-64001201");
        tap(form, R.id.rl_activity_upload_photo);
        // The album button starts an image chooser for a result; the test answers that request
        // itself with select_result holding one picture file made by picture().
        tap(dialogView().findViewById(R.id.btn_xiance));
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(picture("chess.jpg", "chess board")));
        shadowOf(form).receiveResult(started(form), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        tap(form, R.id.id_buttonNewAdd);
        // The attachment key contains the new activity's pkActivity, so this wait can end only
        // after both the activity and its photo are stored.
        TestApp.waitFor(() -> server.find("attachments", "key", "activityphoto/" + str(path(server.find("activities", "theme", "象棋比赛"), "pkActivity"))) != null);

        JsonObject saved = server.find("activities", "theme", "象棋比赛");
        // Eight saved fields are joined into one string so that a mismatch shows all of them at
        // once: scope, room 604, place, type, attendant, first member volunteer, and the first
        // charge's person type and its price 15 typed on the 会员 row.
        assertEquals("Inner 604 棋牌室 Game 11 702 Member 15", str(path(saved, "scope.key")) + " " + str(path(saved, "activityRoom.pkActivityRoom")) + " "
                + str(saved.get("place")) + " " + str(path(saved, "activityType.key")) + " " + str(path(saved, "attendant.pkAttendant")) + " "
                + str(path(saved.getAsJsonArray("activityMemVolunteers").get(0), "memberVolunteer.pkMemberVolunteer")) + " "
                + str(path(saved.getAsJsonArray("activityCharges").get(0), "activityPersonType")) + " " + str(path(saved.getAsJsonArray("activityCharges").get(0), "price")));
        assertEquals("活动发布成功!", TestApp.lastToast());
        // The member and non-member charges must be stored as two records with different keys.
        assertNotEquals(path(saved.getAsJsonArray("activityCharges").get(0), "pkActivityCharge"),
                path(saved.getAsJsonArray("activityCharges").get(1), "pkActivityCharge"));
    }

    @Test
    public void editModeModifiesAndDeletesActivities() throws Exception {
        // Modifying record 302 keeps its room 602 and raises its version to 1. Deleting goes
        // through a confirm dialog whose second button confirms, and afterwards the row leaves the
        // list and record 303 is gone from the server.
        ActivityReleaseActivity list = openList(true);
        tap(row(list.findViewById(R.id.id_roomList), "手工剪纸").findViewById(R.id.tv_modify));
        ActivityNewAddActivity form = open(started(list), ActivityNewAddActivity.class);
        TestApp.waitFor(() -> texts(form).contains("会员"));
        assertTrue(shows(form, "书画室", "手工", "张伟"));
        type(form, R.id.ed_theme, "亲子剪纸");
        tap(form, R.id.id_buttonNewAdd);
        // The form finishes itself after a successful save, so isFinishing marks the point at
        // which the server's reply has been handled.
        TestApp.waitFor(form::isFinishing);
        JsonObject saved = server.find("activities", "pkActivity", 302);
        assertEquals("亲子剪纸 1 602", str(saved.get("theme")) + " " + str(saved.get("version")) + " " + str(path(saved, "activityRoom.pkActivityRoom")));

        tap(row(list.findViewById(R.id.id_roomList), "社区合唱").findViewById(R.id.tv_delete));
        tap(dialogView().findViewById(R.id.fragment_alertdialog_layout_button2));
        TestApp.waitFor(() -> !texts(list).contains("社区合唱"));
        assertEquals("删除成功", TestApp.lastToast());
        assertNull(server.find("activities", "pkActivity", 303));
    }

    @Test
    public void staffSearchWithNoMatchSaysSo() throws Exception {
        ActivityNewAddActivity form = newForm();
        tap(form, R.id.tv_fuzeren);
        ActivitySearchActivity search = open(started(form), ActivitySearchActivity.class);
        // The staff list must be loaded before the search runs, so the toast below comes from a
        // search that found no match rather than from an empty list.
        TestApp.waitFor(() -> texts(search).contains("张伟"));
        enter(search, R.id.id_edit_search, "无此人");
        assertEquals("未搜索到员工", TestApp.lastToast());
    }
}
