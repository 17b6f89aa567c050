/*
 * Robolectric tests for publishing a community activity and for writing its report, driven through
 * the form screens with ScreenTest helpers against the FakeServer. pick, pickTime and
 * attachPicture each fill one field by opening what the form starts and handing its answer back;
 * loaded waits for the loading dialog to close. After submitting, each test finds the saved record
 * on the server and checks that the list or the report screen shows it.
 */
package com.library.employee.activity.atymanager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.library.employee.ScreenTest;
import com.library.employee.R;
import com.library.employee.TestApp;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import static com.library.employee.activity.atymanager.CommunityAtyTest.detail;
import static com.library.employee.activity.atymanager.CommunityAtyTest.tab;
import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishAtyTest extends ScreenTest {

    /** Opens a picker from the form, taps the row (multi-select: the rows' marks, then 确定) and hands the answer back. */
    static void pick(Activity form, int field, String... rows) throws Exception {
        tap(form, field);
        Intent request = started(form);
        VolunteerListActivity list = open(request, VolunteerListActivity.class);
        View rv = list.findViewById(R.id.recyclerView);
        // The picker's "type" extra decides the mode: below 5, and also when it is absent and
        // reads 0, one row click is the answer; 5 or above, each row's mark is tapped and the
        // confirm button ends the choice.
        if (request.getIntExtra("type", 0) < 5) clickRow(rv, rows[0]);
        else {
            for (String row : rows) tap(row(rv, row).findViewById(R.id.image));
            click(list, "确定");
        }
        // answer passes the picker's result back to the form as the reply to this request.
        answer(form, request, list);
    }

    /** Opens the time picker of the field and confirms the time so many hours from now. */
    static void pickTime(PublicAtyActivity form, int field, int hoursLater) throws Exception {
        tap(form, field);
        // The time picker is a DialogFragment added under the tag "all"; its dialog window holds
        // the wheels.
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("all");
        View root = picker.getDialog().getWindow().getDecorView();
        // Walks the dialog's content: its first child's second child is the row of wheels, read as
        // year, month, day, hour and minute in that order.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) ((ViewGroup) root.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, hoursLater);
        // Calendar.MONTH counts from 0, hence the +1, and adding hours rolls the date over, e.g.
        // 23:10 plus 2 hours gives 01:10 on the next day.
        int[] values = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
        for (int i = 0; i < 5; i++) ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        click(root, "确定");
    }

    /** Taps the add tile of the form's picture grid and hands back a picture as the picker would. */
    static void attachPicture(Activity form, String name, String content) throws Exception {
        RecyclerView images = form.findViewById(R.id.recyclerView);
        texts(images);
        // The first child of the picture grid is the add tile that starts the picker.
        tap(images.getChildAt(0).findViewById(R.id.image));
        // The content given here is what the assertions later read back from the stored image url.
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(picture(name, content)));
        // The chosen paths go back under "data" as an ArrayList, in answer to the intent the add
        // tile started.
        shadowOf(form).receiveResult(started(form), Activity.RESULT_OK, new Intent().putExtra("data", chosen));
    }

    static void loaded() throws Exception {
        // Depends on a dialog having been shown; it returns once the latest one is no longer
        // showing.
        TestApp.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void publishedActivityShowsInTheList() throws Exception {
        CommunityAtyListActivity list = CommunityAtyTest.openList();
        tap(list.imageAction);
        PublicAtyActivity form = open(started(list), PublicAtyActivity.class);
        loaded();
        type(form, R.id.theme_edt, "重阳登高");
        pickTime(form, R.id.start_time_tv, 2);
        pickTime(form, R.id.end_time_tv, 4);
        loaded();
        pick(form, R.id.aty_range_tv, "室外");
        pick(form, R.id.aty_room_tv, "棋牌室");
        pick(form, R.id.aty_lead_tv, "张伟");
        pick(form, R.id.aty_type_tv, "游戏");
        // Two volunteers are marked here, which the saved record's activityMemVolunteers array
        // must count.
        pick(form, R.id.volunteer_tv, "何丽萍", "韩卫东");
        type(form, R.id.aty_event_connt_edt, "1");
        type(form, R.id.aty_person_connt_edt, "25");
        type(form, R.id.contract_edt, "010-64001201");
        type(form, R.id.content_tv, "登高望远，锻炼身体");
        attachPicture(form, "hill.jpg", "photo of the hill");
        tap(form, R.id.submit);
        TestApp.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(PublicSuccessActivity.class.getName(), started(form).getComponent().getClassName());

        JsonObject saved = server.find("activities", "theme", "重阳登高");
        // Each picked label is saved as a key or pk: the outdoor range as "Outer", the room as
        // 604, the leader as 11, the type as "Game", with two volunteers.
        assertEquals("Outer 604 11 Game 2", str(path(saved, "scope.key")) + " " + str(path(saved, "activityRoom.pkActivityRoom")) + " "
                + str(path(saved, "attendant.pkAttendant")) + " " + str(path(saved, "activityType.key")) + " " + saved.getAsJsonArray("activityMemVolunteers").size());
        // get reads what the stored imgUrl serves, which must equal the content attached earlier.
        assertEquals("photo of the hill", get(str(saved.get("imgUrl"))));
        // The form's own update event has refreshed the list underneath.
        TestApp.waitFor(() -> texts(tab(list, 0)).contains("重阳登高"));
        // The person count of 25 typed in the form shows as 0 of 25 signed up.
        assertTrue(texts(tab(list, 0)).contains("已报名0/25人"));
    }

    static AtyReportActivity report(SpecialActivitiesDetailActivity detail) throws Exception {
        // The report button appears only after the detail has loaded, so the test waits for its
        // text before clicking.
        TestApp.waitFor(() -> texts(detail).contains("上传报告/查看报告"));
        click(detail, "上传报告/查看报告");
        return open(started(detail), AtyReportActivity.class);
    }

    @Test
    public void reportWrittenWithPictureIsSavedAndShownAfterwards() throws Exception {
        AtyReportActivity form = report(detail(1, "阳台花卉种植"));
        assertTrue(shows(form, "填写活动报告"));
        type(form, R.id.content_tv, "12位老人学会了扦插月季");
        attachPicture(form, "roses.jpg", "roses in pots");
        tap(form, R.id.submit);
        TestApp.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(PublicSuccessActivity.class.getName(), started(form).getComponent().getClassName());
        // The report is reached through the activityReport pk that activity 304 now holds.
        JsonObject rep = server.find("activityReports", "pkActivityReport", str(path(server.find("activities", "pkActivity", 304), "activityReport.pkActivityReport")));
        assertEquals("roses in pots", get(str(rep.get("reportImgUrl"))));

        // Opening the report again shows the saved text, the view title instead of the write
        // title, and no submit button.
        AtyReportActivity view = report(detail(1, "阳台花卉种植"));
        TestApp.waitFor(() -> "12位老人学会了扦插月季".equals(((EditText) view.findViewById(R.id.content_tv)).getText().toString()));
        assertTrue(shows(view, "查看活动报告"));
        assertFalse(view.findViewById(R.id.submit).isShown());
    }
}
