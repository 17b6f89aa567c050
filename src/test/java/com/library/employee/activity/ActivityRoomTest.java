package com.library.employee.activity;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.library.employee.AreaD.clickRow;
import static com.library.employee.AreaD.dialogView;
import static com.library.employee.AreaD.open;
import static com.library.employee.AreaD.row;
import static com.library.employee.AreaD.started;
import static com.library.employee.AreaD.tap;
import static com.library.employee.AreaD.texts;
import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityRoomTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void roomsAreListedEditedAndDeleted() throws Exception {
        ActivityRoomActivity rooms = open(TestApp.openMenu(TestApp.loginToMain(), R.string.activityRoom), ActivityRoomActivity.class);
        TestApp.waitFor(() -> texts(rooms).contains("多功能厅 102"));
        assertTrue(texts(rooms).containsAll(Arrays.asList("书画室 201", "棋牌室", "40人")));
        tap(rooms, R.id.id_right);
        EditActivityRoomActivity edit = open(started(rooms), EditActivityRoomActivity.class);
        TestApp.waitFor(() -> texts(edit).contains("棋牌室"));
        assertFalse(texts(edit).contains("南湖阅览室"));

        tap(row(edit.findViewById(R.id.id_roomList), "棋牌室").findViewById(R.id.tv_modify));
        EditContentActivity content = open(started(edit), EditContentActivity.class);
        ((EditText) content.findViewById(R.id.et_room_name)).setText("棋牌室（二）");
        tap(content, R.id.et_room_code);
        TestApp.waitFor(() -> texts(dialogView()).contains("101"));
        clickRow(dialogView(), "101");
        tap(content, R.id.id_right);
        TestApp.waitFor(content::isFinishing);
        JsonObject saved = server.find("activityRooms", "pkActivityRoom", 604);
        assertEquals("棋牌室（二） 1201 1", str(saved.get("name")) + " " + str(path(saved, "room.pkRoom")) + " " + str(saved.get("version")));

        tap(row(edit.findViewById(R.id.id_roomList), "书画室 201").findViewById(R.id.tv_delete));
        tap(dialogView().findViewById(R.id.fragment_alertdialog_layout_button2));
        TestApp.waitFor(() -> !texts(edit).contains("书画室 201"));
        assertEquals("删除成功", TestApp.lastToast());
        assertNull(server.find("activityRooms", "pkActivityRoom", 602));
    }
}
