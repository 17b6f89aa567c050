/*
 * Tests how offline work is synchronised with the server. It covers a manual sync from the member
 * list's dialog, the timed sync that OffLineService runs when it is switched on in settings, the
 * refusals when offline or when nothing is pending, and opening a version-2 database. Each test
 * starts from a cleared database and a logged-in MainActivity kept in main, whose started services
 * are inspected. The manual sync test prepares a member created offline and three orders, one with
 * a photo. It then checks that the server received them and that the local rows now carry the
 * server's keys. sent() finds the server's copy of an offline order by member key.
 */
package com.library.employee.offline;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.activity.MainActivity;
import com.library.employee.activity.SetUpActivity;
import com.library.employee.activity.TheDoorContentOffLineActivity;
import com.library.employee.activity.TheDoorOffLineActivity;
import com.library.employee.bean.OffLineMemberSqlBean;
import com.library.employee.bean.OffLineOrderSqlBean;
import com.library.employee.db.OffLineDbHelper;
import com.library.employee.db.OffLineMemberDao;
import com.library.employee.db.OffLinePhotoDao;
import com.library.employee.offlineService.OffLineService;
import com.library.employee.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.library.employee.offline.OfflineDoorServiceTest.newOrder;
import static com.library.employee.offline.OfflineDoorServiceTest.orders;
import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineSyncTest {
    private FakeServer server;
    /**
     * The screen whose started services the timed sync test inspects.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Offline.resetDatabase();
        server = TestApp.start();
        main = TestApp.loginToMain();
    }

    @Test
    public void syncByHandSendsNewMemberOrdersPhotosAndReKeysLocalRows() throws Exception {
        ActivityController<TheDoorOffLineActivity> door = Offline.door(2);
        Offline.network(false);
        long created = System.currentTimeMillis();
        // The member's local key. It is also passed as the offlinePk value that the server copy is
        // found by below.
        int local = 12345;
        // A member added offline, stored as MemberContentActivity.saveOffLine stores it.
        OffLineMemberDao.getDbMemberDao(TestApp.app()).insertAddresse(local, Offline.pkUser(), "普通会员", -1, "周桂芳", "Female", -631152000000L,
                "110101195001010066", "13700000099", 61, "北京市东城区和平里北街1号", 0, 0, 0, 0, 1, local, "周明", "13600000099", -1, 1,
                110101, "和平里北街1号", "", "北京市东城区", created, 0, 0, null, -1, "VIP0099");
        // Taking the screen through restart reloads the list from the database, now with three
        // rows and the new member first.
        door.pause().stop().restart().resume();
        AdapterView<?> list = door.get().findViewById(R.id.listview_offline_door);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue(Offline.rows(list).get(0).startsWith("周桂芳|"));
        // Order for the new member, service 2, worked and rated.
        TheDoorContentOffLineActivity a = newOrder(door.get(), 0, 2, false);
        work(a, true);
        Thread.sleep(1000); // a local order key is made of the clock's seconds
        // A second order for the new member is created but never worked.
        newOrder(door.get(), 0, 0, false);
        Thread.sleep(1000);
        // Member row 2 is key 31. This order is worked without a rating and then gets an after
        // photo.
        TheDoorContentOffLineActivity c = newOrder(door.get(), 2, 1, false);
        work(c, false);
        String photo = OfflineDoorServiceTest.takePhoto(c, c.findViewById(R.id.noScrollgridview2));

        Offline.network(true);
        // btn_offline_add opens the sync dialog, and yijian_tb in it starts the sync.
        door.get().findViewById(R.id.btn_offline_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yijian_tb).performClick();
        // A one-element array lets the lambda keep the server member it found.
        JsonObject[] m = new JsonObject[1];
        // The wait covers the whole sync. The new member has reached the server with its order at
        // version 1, member 31's order carries one photo, the new member has two local orders and
        // the second is no longer new, and member 31's local key equals its server key.
        TestApp.waitFor(() -> (m[0] = server.find("members", "offlinePk", local)) != null && sent(m[0].get("pkMember").getAsInt()) != null
                && sent(m[0].get("pkMember").getAsInt()).get("version").getAsInt() == 1
                && sent(31) != null && sent(31).getAsJsonArray("servicePhotos").size() == 1 && orders(m[0].get("pkMember").getAsInt()).size() == 2
                && "no".equals(orders(m[0].get("pkMember").getAsInt()).get(1).isNewAdd) && orders(31).get(0).orderPk == sent(31).get("pkOrder").getAsInt());
        int pk = m[0].get("pkMember").getAsInt();
        assertEquals("周桂芳|Female|VIP0099|" + created, str(path(m[0], "personalInfo.name")) + "|" + str(path(m[0], "personalInfo.sex.key"))
                + "|" + str(m[0].get("memberNumber")) + "|" + str(m[0].get("createDate")));
        JsonObject contact = m[0].getAsJsonArray("contacts").get(0).getAsJsonObject().getAsJsonObject("contacts");
        assertEquals("周明|13600000099", str(path(contact, "personalInfo.name")) + "|" + str(path(contact, "personalInfo.mobilePhone")));
        // contactAddresses is read as a string. The greedy leading .* makes the regex take the
        // last name field that still comes before detailAddress.
        assertEquals("和平里社区|和平里北街1号", str(path(m[0], "personalInfo.contactAddresses")).replaceAll(".*\"name\":\"([^\"]+)\".*\"detailAddress\":\"([^\"]+)\".*", "$1|$2"));
        JsonObject sentA = sent(pk);
        assertEquals("居家保洁|VerySatisfied|1", str(path(sentA, "serviceType.name")) + "|" + str(path(sentA, "memberEvaluation.key")) + "|" + sentA.get("version"));

        // Local rows now carry the server keys: the member (with its contact), its orders and the photo.
        OffLineMemberSqlBean row = member(pk).get(0);
        assertEquals(0, row.isNewAdd);
        // The contact's server key has been copied into the local member row.
        assertEquals(contact.get("pkContacts").getAsInt(), row.pkContast);
        List<OffLineOrderSqlBean> mine = orders(pk);
        assertEquals(sentA.get("pkOrder").getAsInt(), mine.get(0).orderPk);
        // The first order is no longer new and is marked uploaded, and the second is no longer new
        // either.
        assertEquals("no|yes|no", mine.get(0).isNewAdd + "|" + mine.get(0).isNetUp + "|" + mine.get(1).isNewAdd);
        // The after photo is now filed under member 31's server order key.
        assertEquals(photo, new OffLinePhotoDao(c).getAfterPhoto(orders(31).get(0).orderPk).get(0).photoName);
    }

    @Test
    public void autoSyncEveryThreeMinutesWhenSwitchedOn() throws Exception {
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        // toggleButton2 switches timed sync on.
        setUp.findViewById(R.id.toggleButton2).performClick();
        ActivityController<TheDoorOffLineActivity> door = Offline.door(2);
        work(newOrder(door.get(), 0, 1, false), true);
        Offline.network(true);
        // Once the network is up, MainActivity starts OffLineService, and the test then drives it
        // by hand.
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(OffLineService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(OffLineService.class, started).create().startCommand(0, 1);
        Thread timer = null;
        // Looks for the service's timer by scanning live threads for one in TIMED_WAITING whose
        // stack mentions OffLineService. It tries up to 100 times, 20 ms apart, about two seconds
        // in all.
        for (int i = 0; i < 100 && timer == null; i++, Thread.sleep(20))
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t.getState() == Thread.State.TIMED_WAITING && java.util.Arrays.toString(t.getStackTrace()).contains("OffLineService")) timer = t;
        MainActivity.isStart = false; // the loop ends after this tick
        timer.interrupt(); // the three-minute wait is over
        // The tick uploads member 32's rated order, and the local key becomes the server key.
        TestApp.waitFor(() -> sent(32) != null && orders(32).get(0).orderPk == sent(32).get("pkOrder").getAsInt() && sent(32).get("version").getAsInt() == 1);
        assertEquals("上门理发|VerySatisfied", str(path(sent(32), "serviceType.name")) + "|" + str(path(sent(32), "memberEvaluation.key")));
        timer.join(10000); // ended, before a later test's MainActivity sets isStart again
    }

    @Test
    public void syncByHandNeedsNetworkAndSomethingToSend() throws Exception {
        TheDoorOffLineActivity door = Offline.door(2).get();
        // The dialog is opened while online. Going offline before tapping yijian_tb shows the
        // network toast.
        door.findViewById(R.id.btn_offline_add).performClick();
        Offline.network(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.yijian_tb).performClick();
        assertEquals("网络不可用，请稍后再试", TestApp.lastToast());
        Offline.network(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.yijian_tb).performClick();
        // Online, but door(2) alone leaves nothing to upload.
        assertEquals("没有需要同步的数据", TestApp.lastToast());
    }

    @Test
    public void upgradeFromVersionTwoKeepsMemberColumns() throws Exception {
        // A version 2 database: the member table has no MEMBER_HAIRPIN yet.
        OffLineDbHelper.offLineDbHelper.close();
        // The helper opened during login is closed before its file is deleted and rebuilt.
        TestApp.app().deleteDatabase(OffLineDbHelper.DB_NAME);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(TestApp.app().getDatabasePath(OffLineDbHelper.DB_NAME), null);
        // Creates the current schema with the helper's own onCreate, then drops MEMBER_HAIRPIN to
        // match the older layout.
        new OffLineDbHelper(TestApp.app()).onCreate(db);
        db.execSQL("alter table offLineMmeberTable drop column MEMBER_HAIRPIN");
        ContentValues v = new ContentValues();
        v.put("MEMBER_PK", 77);
        v.put("PK_USER_MEMBER", Offline.pkUser());
        v.put("MEMBER_NAME", "吴秀兰");
        v.put("MEMBER_PHONO", "13700000077");
        v.put("CREATE_DATE", 1704067200000L);
        db.insert("offLineMmeberTable", null, v);
        // Marking the file as version 2 makes the next helper open upgrade it from 2.
        db.setVersion(2);
        db.close();
        // Clearing the cached objects makes the DAO below open the file anew, which runs the
        // upgrade.
        Offline.resetDatabase();
        OffLineMemberSqlBean m = new OffLineMemberDao(TestApp.app()).getAllMAddress(Offline.pkUser()).get(0);
        // The columns written before the upgrade keep their values.
        assertEquals("77|吴秀兰|13700000077|1704067200000", m.pkMember + "|" + m.memberName + "|" + m.phone + "|" + m.creatDate);
        // The column added by the upgrade has no value for the old row.
        assertNull(m.hairpin);
    }

    /** Starts and stops the order on its screen, and rates it VerySatisfied when asked. */
    private static void work(TheDoorContentOffLineActivity o, boolean rate) {
        o.findViewById(R.id.btn_start).performClick();
        o.findViewById(R.id.btn_stop).performClick();
        if (rate) {
            o.findViewById(R.id.radio_fcmy).performClick();
            o.findViewById(R.id.btn_tijiao).performClick();
        }
    }

    /**
     * Local member rows of the logged-in user with this server key.
     */
    private static List<OffLineMemberSqlBean> member(int pk) {
        return OffLineMemberDao.getDbMemberDao(TestApp.app()).getPkToMember(Offline.pkUser(), pk);
    }

    /** The order the server got from offline work for this member. */
    private JsonObject sent(int pkMember) {
        // Only orders flagged offline are considered. Returns the first one for the member, or
        // null.
        for (JsonObject o : server.where("orders", "offline", true)) if (pkMember == o.getAsJsonObject("member").get("pkMember").getAsInt()) return o;
        return null;
    }
}
