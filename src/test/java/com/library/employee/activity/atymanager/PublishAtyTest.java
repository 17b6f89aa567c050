package com.library.employee.activity.atymanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.google.gson.JsonObject;
import com.library.employee.AreaD;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import static com.library.employee.AreaD.click;
import static com.library.employee.AreaD.clickRow;
import static com.library.employee.AreaD.find;
import static com.library.employee.AreaD.open;
import static com.library.employee.AreaD.started;
import static com.library.employee.AreaD.tap;
import static com.library.employee.AreaD.texts;
import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishAtyTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        CelerySpUtils.putString("sp_oss_endpoint", server.baseUrl() + "oss");
        com.library.employee.AreaD.noOssKeys();
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens a picker from the form, taps the rows (multi-select: their marks, then 确定) and hands the answer back. */
    static void pick(Activity form, int field, String... rows) throws Exception {
        tap(form, field);
        Intent request = started(form);
        VolunteerListActivity list = open(request, VolunteerListActivity.class);
        View rv = list.findViewById(R.id.recyclerView);
        for (String row : rows) {
            if (rows.length == 1 && request.getIntExtra("type", 0) < 5) clickRow(rv, row);
            else tap(((View) find(rv, row).getParent()).findViewById(R.id.image));
        }
        if (!list.isFinishing()) click(list.getWindow().getDecorView(), "确定");
        shadowOf(form).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Opens the time picker of the field and confirms the time so many hours from now. */
    static void pickTime(PublicAtyActivity form, int field, int hoursLater) throws Exception {
        tap(form, field);
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("all");
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.getDialog().getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        wheels = (ViewGroup) wheels.getChildAt(1);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, hoursLater);
        int[] values = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
        for (int i = 0; i < 5; i++) ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        click(picker.getDialog().getWindow().getDecorView(), "确定");
    }

    /** Taps the add tile of the form's picture grid and hands back a picture as the picker would. */
    static void attachPicture(Activity form, String name, String content) throws Exception {
        RecyclerView images = form.findViewById(R.id.recyclerView);
        texts(images);
        tap(images.getChildAt(0).findViewById(R.id.image));
        Intent request = started(form);
        String photo = com.library.employee.AreaD.picture(name, content);
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", new ArrayList<>(Arrays.asList(photo))));
    }

    @Test
    public void publishedActivityShowsInTheList() throws Exception {
        CommunityAtyListActivity list = CommunityAtyTest.openList();
        tap(list.imageAction);
        PublicAtyActivity form = open(started(list), PublicAtyActivity.class);
        TestApp.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        ((EditText) form.findViewById(R.id.theme_edt)).setText("重阳登高");
        pickTime(form, R.id.start_time_tv, 2);
        pickTime(form, R.id.end_time_tv, 4);
        TestApp.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        pick(form, R.id.aty_range_tv, "室外");
        pick(form, R.id.aty_room_tv, "棋牌室");
        pick(form, R.id.aty_lead_tv, "张伟");
        pick(form, R.id.aty_type_tv, "游戏");
        pick(form, R.id.volunteer_tv, "何丽萍", "韩卫东");
        ((EditText) form.findViewById(R.id.aty_event_connt_edt)).setText("1");
        ((EditText) form.findViewById(R.id.aty_person_connt_edt)).setText("25");
        ((EditText) form.findViewById(R.id.contract_edt)).setText("010-64001201");
        ((EditText) form.findViewById(R.id.content_tv)).setText("登高望远，锻炼身体");
        attachPicture(form, "hill.jpg", "photo of the hill");
        tap(form, R.id.submit);
        TestApp.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(PublicSuccessActivity.class.getName(), started(form).getComponent().getClassName());

        JsonObject saved = server.find("activities", "theme", "重阳登高");
        assertEquals("Outer 604 11 Game 2", str(path(saved, "scope.key")) + " " + str(path(saved, "activityRoom.pkActivityRoom")) + " "
                + str(path(saved, "attendant.pkAttendant")) + " " + str(path(saved, "activityType.key")) + " " + saved.getAsJsonArray("activityMemVolunteers").size());
        assertEquals("photo of the hill", AreaD.get(str(saved.get("imgUrl"))));
        // The form's own update event has refreshed the list underneath.
        TestApp.waitFor(() -> texts(CommunityAtyTest.tab(list, 0)).contains("重阳登高"));
        assertTrue(texts(CommunityAtyTest.tab(list, 0)).contains("已报名0/25人"));
    }
}
