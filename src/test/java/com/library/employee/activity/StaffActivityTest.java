package com.library.employee.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.library.employee.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StaffActivityTest {
    private FakeServer server;
    private ActivityController<StaffActivity> staff;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        staff = Robolectric.buildActivity(StaffActivity.class, TestApp.openMenu(TestApp.loginToMain(), R.string.yggl)).setup();
    }

    @Test
    public void newStaffAccountShowsInTheListAndCanLogIn() throws Exception {
        // Waits for at least one row; the count before adding is kept to check for exactly one
        // more row later.
        ListView rows = rows(staff.get(), R.id.listView_member, 1);
        int before = rows.getAdapter().getCount();
        assertEquals("zhangwei 张伟", text(row(rows, 0), R.id.textView_id) + " " + text(row(rows, 0), R.id.textView_mName));
        click(staff.get(), R.id.image_addMember);
        NewlyAddedStaffActivity form = TestApp.next(staff.get(), NewlyAddedStaffActivity.class);
        type(form, R.id.editText_mbName, "钱进");
        // The user name is derived from the typed name and shown without further input.
        assertEquals("qianjin", text(form, R.id.textView_usetrName));
        type(form, R.id.editText_pass, "wf2025");
        type(form, R.id.editText_phone, "13811112222");
        ((RadioButton) view(form, R.id.radioButton_nv)).setChecked(true);
        click(form, R.id.textView_type);
        StaffTypesActivity types = TestApp.next(form, StaffTypesActivity.class);
        ListView t = rows(types, R.id.listView_type, 3);
        // The type row is found by its label, so the test does not depend on the order of the
        // types.
        tap(t, find(t, R.id.textView_type_name, "调度"));
        click(types, R.id.tv_sure);
        // The form's onActivityResult is called directly with the picker's result intent, since
        // the picker and form were built separately here and nothing passes the result between
        // them.
        form.onActivityResult(0, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        click(form, R.id.textView_save);
        TestApp.waitFor(form::isFinishing);

        // Pausing, stopping and resuming the list makes it reload, so the new account appears
        // without rebuilding the screen.
        staff.pause().stop().restart().resume();
        TestApp.waitFor(() -> rows.getAdapter().getCount() == before + 1);
        click(staff.get(), R.id.imageView_search);
        // Search runs on Enter from the search box; one row must remain, carrying the new user
        // name and phone.
        enter((EditText) staff.get().findViewById(R.id.editText_member), "钱");
        TestApp.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("qianjin 13811112222", text(row(rows, 0), R.id.textView_id) + " " + text(row(rows, 0), R.id.textView_phone));
        // Logging in with the new account's password must reach MainActivity, so the account was
        // stored with that password.
        Intent main = TestApp.login("qianjin", "wf2025");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void badPhoneShortPasswordAndTakenUserNameAreRefused() throws Exception {
        click(staff.get(), R.id.image_addMember);
        NewlyAddedStaffActivity form = TestApp.next(staff.get(), NewlyAddedStaffActivity.class);
        type(form, R.id.editText_mbName, "张伟");
        type(form, R.id.editText_pass, "abcd");
        type(form, R.id.editText_phone, "1381111");
        // The type text is set straight on the view, skipping the picker, so the form sees a type
        // without a picker result.
        type(form, R.id.textView_type, "调度");
        click(form, R.id.textView_save);
        // Checks run in order: a seven-digit phone is refused first, then a four-character
        // password, and a five-character one passes that check.
        assertEquals(form.getString(R.string.qingshuruIsPhono), TestApp.lastToast());
        type(form, R.id.editText_phone, "13811112222");
        click(form, R.id.textView_save);
        assertEquals(form.getString(R.string.passWordG), TestApp.lastToast());
        type(form, R.id.editText_pass, "abcde");
        click(form, R.id.textView_save);
        // The name-taken message comes from the server reply, so the test waits for that toast
        // instead of reading the last one.
        TestApp.waitFor(() -> ShadowToast.showedToast("用户名已存在"));
        // The users table keeps its six starting rows and the form stays open.
        assertTrue(!form.isFinishing() && server.table("users").size() == 6);
    }
}
