/*
 * Checks the activity-room screens opened from the main menu: the list, its edit mode, renaming
 * one room and changing its room code, then deleting another room.
 */
package com.library.employee.activity;

import com.google.gson.JsonObject;
import com.library.employee.ScreenTest;
import com.library.employee.R;
import com.library.employee.TestApp;

import org.junit.Test;

import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ActivityRoomTest extends ScreenTest {

    @Test
    public void roomsAreListedEditedAndDeleted() throws Exception {
        // The list shows each room's name with its code and capacity; in the edit list 南湖阅览室 must
        // not appear.
        ActivityRoomActivity rooms = open(TestApp.openMenu(TestApp.loginToMain(), R.string.activityRoom), ActivityRoomActivity.class);
        TestApp.waitFor(() -> texts(rooms).contains("多功能厅 102"));
        assertTrue(shows(rooms, "书画室 201", "棋牌室", "40人"));
        tap(rooms, R.id.id_right);
        EditActivityRoomActivity edit = open(started(rooms), EditActivityRoomActivity.class);
        TestApp.waitFor(() -> texts(edit).contains("棋牌室"));
        assertFalse(texts(edit).contains("南湖阅览室"));

        tap(row(edit.findViewById(R.id.id_roomList), "棋牌室").findViewById(R.id.tv_modify));
        EditContentActivity content = open(started(edit), EditContentActivity.class);
        type(content, R.id.et_room_name, "棋牌室（二）");
        tap(content, R.id.et_room_code);
        // The room codes load inside the dialog, so the test waits for 101 to show before clicking
        // it; saving must store pkRoom 7001 and raise room 604's version to 1.
        TestApp.waitFor(() -> texts(dialogView()).contains("101"));
        clickRow(dialogView(), "101");
        tap(content, R.id.id_right);
        // The content screen finishes itself once the save is answered, so it is safe to read the
        // server's record after this wait.
        TestApp.waitFor(content::isFinishing);
        JsonObject saved = server.find("activityRooms", "pkActivityRoom", 604);
        assertEquals("棋牌室（二） 7001 1", str(saved.get("name")) + " " + str(path(saved, "room.pkRoom")) + " " + str(saved.get("version")));

        tap(row(edit.findViewById(R.id.id_roomList), "书画室 201").findViewById(R.id.tv_delete));
        // The alert dialog's second button confirms the deletion; record 602 must then be gone and
        // its row off the list.
        tap(dialogView().findViewById(R.id.fragment_alertdialog_layout_button2));
        TestApp.waitFor(() -> !texts(edit).contains("书画室 201"));
        assertEquals("删除成功", TestApp.lastToast());
        assertNull(server.find("activityRooms", "pkActivityRoom", 602));
    }
}
