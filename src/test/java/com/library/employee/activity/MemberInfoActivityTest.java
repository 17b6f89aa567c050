package com.library.employee.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.library.employee.activity.AreaE.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MemberInfoActivityTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    private MemberInfoActivity openList() throws Exception {
        Intent intent = TestApp.openMenu(TestApp.loginToMain(), R.string.memger_info);
        return Robolectric.buildActivity(MemberInfoActivity.class, intent).setup().get();
    }

    @Test
    public void listShowsServicePointMembersAndSearchFindsByName() throws Exception {
        MemberInfoActivity list = openList();
        ListView rows = rows(list.getWindow().getDecorView(), R.id.listView_member, 2);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("王秀英", text(row(rows, 0), R.id.textView_mName));
        assertEquals("110101194503120027", text(row(rows, 0), R.id.textView_id));

        enter((EditText) list.findViewById(R.id.editText_member), "赵淑珍");
        TestApp.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("13700000034", text(row(rows, 0), R.id.textView_phone));
    }
}
