/*
 * Covers the door-service flow in offline mode: choosing a community, loading its members,
 * creating and working an order with and without network, and listing and deleting finished
 * orders. setUp clears the database objects before TestApp.start, so each test begins with an
 * empty local store, and then logs in. Most tests first call Offline.door(2) while online, which
 * loads community 61's two members and three services. They then switch the network off and move
 * through screens with TestApp.next and dialog presses. Results are checked both in the local
 * order table through orders() and in the FakeServer tables.
 */
package com.library.employee.offline;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.activity.CameraActivity;
import com.library.employee.activity.ChoiceAddressActivity;
import com.library.employee.activity.LookBigImageActivity;
import com.library.employee.activity.SelectServiceActivity;
import com.library.employee.activity.ServiceListActivity;
import com.library.employee.activity.TheDoorContentOffLineActivity;
import com.library.employee.activity.TheDoorOffLineActivity;
import com.google.gson.JsonObject;
import com.library.employee.bean.OffLineOrderSqlBean;
import com.library.employee.db.OffLineOrderDao;
import com.library.employee.db.OffLinePhotoDao;
import com.library.employee.server.FakeServer;
import com.library.employee.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineDoorServiceTest {
    /**
     * Server tables are read directly to check what the screens uploaded or deleted.
     */
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        // Must run before TestApp.start, so that this test's first database use creates new DAO
        // and helper instances.
        Offline.resetDatabase();
        server = TestApp.start();
        TestApp.loginToMain();
    }

    @Test
    public void pickCommunityByCityAndLoadItsMembers() throws Exception {
        ActivityController<TheDoorOffLineActivity> c = Robolectric.buildActivity(TheDoorOffLineActivity.class).setup();
        // With no community stored for the user yet, the member screen shows the choose-address
        // toast when it starts.
        assertEquals("请选择地址!", TestApp.lastToast());
        c.get().findViewById(R.id.btn_to_address).performClick();
        Intent toChoice = Offline.started(c.get());
        ChoiceAddressActivity choice = Robolectric.buildActivity(ChoiceAddressActivity.class, toChoice).setup().get();
        AdapterView<?> list = choice.findViewById(R.id.listView_address);
        TestApp.waitFor(() -> list.getAdapter() != null);
        // The first community's city is shown first; the city picker (city.json) widens it to all of 北京市.
        assertEquals(Arrays.asList("和平里社区", "安定门社区"), Offline.rows(list));
        // Opening the city picker and confirming its default choice sets the province label and
        // lists every community in that city.
        choice.findViewById(R.id.btn_address_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvsure).performClick();
        assertEquals("北京市", ((TextView) choice.findViewById(R.id.tv_sheng)).getText().toString());
        assertEquals(Arrays.asList("和平里社区", "安定门社区", "金融街社区", "展览路社区"), Offline.rows(list));
        // Tapping a row sets the label to the city, district and community joined together.
        Offline.tap(list, 0);
        assertEquals("北京市东城区和平里社区", ((TextView) choice.findViewById(R.id.btn_offline_address)).getText().toString());
        // Saving sets the address screen's result, which is handed over below.
        choice.findViewById(R.id.textView_save).performClick();

        // The host restarts this screen before it hands over the result, and resumes it after.
        c.pause().stop().restart();
        // The result is delivered between restart and resume, matching the lifecycle described
        // above.
        shadowOf(c.get()).receiveResult(toChoice, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        c.resume();
        AdapterView<?> members = c.get().findViewById(R.id.listview_offline_door);
        TestApp.waitFor(() -> members.getAdapter().getCount() == 2);
        // The chosen community key 61 is stored per user under KEY_COMMUNIT_PK_SP, with the user
        // key as the entry name.
        assertEquals(61, (int) (Integer) SpUtils.getSp(TestApp.app(), "KEY_COMMUNIT_PK_SP", Offline.pkUser() + "", -1));
        // A member row holds the name, a short avatar text, the membership level, the full address
        // and the button label.
        assertEquals("王秀英|王|VIP会员|北京市东城区和平里社区和平里东街3号楼2单元301|确定", Offline.rows(members).get(1));
    }

    @Test
    public void offlineCommunityChoiceLabelsTheTappedRow() throws Exception {
        // Loading the address screen once while online fills the cache that the offline screen
        // reads.
        ChoiceAddressActivity online = Robolectric.buildActivity(ChoiceAddressActivity.class).setup().get();
        TestApp.waitFor(() -> ((AdapterView<?>) online.findViewById(R.id.listView_address)).getAdapter() != null);
        Offline.network(false);
        // From the cache, with 金融街 chosen before: the rows of its city only; the label follows the tapped row.
        Activity choice = Robolectric.buildActivity(ChoiceAddressActivity.class,
                new Intent().putExtra("KEY_TO_ADDRESS_SELECT", 65)).setup().get();
        AdapterView<?> list = choice.findViewById(R.id.listView_address);
        assertEquals(Arrays.asList("金融街社区", "展览路社区"), Offline.rows(list));
        Offline.tap(list, 1);
        assertEquals("北京市西城区展览路社区", ((TextView) choice.findViewById(R.id.btn_offline_address)).getText().toString());
        Offline.tap(list, 0);
        assertEquals("北京市西城区金融街社区", ((TextView) choice.findViewById(R.id.btn_offline_address)).getText().toString());
    }

    @Test
    public void downloadedMembersListWithoutNetwork() throws Exception {
        Offline.door(2);
        Offline.network(false);
        // A new member screen built after going offline lists the same two members, now read from
        // the local database.
        AdapterView<?> list = Robolectric.buildActivity(TheDoorOffLineActivity.class).setup().get().findViewById(R.id.listview_offline_door);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("刘建国|刘|普通会员|北京市东城区和平里社区和平里西街5号楼1单元102|确定",
                "王秀英|王|VIP会员|北京市东城区和平里社区和平里东街3号楼2单元301|确定"), Offline.rows(list));
    }

    @Test
    public void newOrderOfflineFromTheMembersServices() throws Exception {
        ActivityController<TheDoorOffLineActivity> door = Offline.door(2);
        Offline.network(false);
        // Row 1 is member 31, the key the local order is looked up by below.
        Offline.tap(door.get().findViewById(R.id.listview_offline_door), 1);
        SelectServiceActivity select = TestApp.next(door.get(), SelectServiceActivity.class);
        assertEquals("王秀英", ((TextView) select.findViewById(R.id.textView_name)).getText().toString());
        // The icon is identified by the resource id its drawable was created from, which the
        // Robolectric shadow records.
        assertEquals(R.drawable.offline_gender_icon_woman,
                shadowOf(((ImageView) select.findViewById(R.id.imageView_sex)).getDrawable()).getCreatedFromResId());
        AdapterView<?> services = select.findViewById(R.id.listView_selectService);
        // Each service row starts with its number, counted from 1.
        assertEquals(Arrays.asList("1|助浴服务", "2|上门理发", "3|居家保洁"), Offline.rows(services));
        Offline.tap(services, 0);
        Offline.press("确定");
        TheDoorContentOffLineActivity content = TestApp.next(select, TheDoorContentOffLineActivity.class);
        assertEquals("助浴服务", ((TextView) content.findViewById(R.id.textview_service_name)).getText().toString());
        assertEquals("王秀英", ((TextView) content.findViewById(R.id.textview_content_name)).getText().toString());
        // The first local order for member 31 is the one just created.
        OffLineOrderSqlBean o = orders(31).get(0);
        // A new local order is waiting for execution, isNewAdd and isNetUp are yes, isCanUplode is
        // no, and the price is 60.0.
        assertEquals("待执行|yes|yes|no|60.0", o.orderStatus + "|" + o.isNewAdd + "|" + o.isNetUp + "|" + o.isCanUplode + "|" + o.peice);
        // The local order key ends with the user key, which is checked as a string suffix.
        assertTrue(String.valueOf(o.orderPk).endsWith(String.valueOf(Offline.pkUser())));
    }

    @Test
    public void workAnOrderOfflineStoresItLocally() throws Exception {
        // Counted first, to show that working the order offline adds nothing on the server.
        int orders = server.table("orders").size();
        TheDoorContentOffLineActivity content = newOrder(Offline.door(2).get(), 1, 0, false);
        content.findViewById(R.id.btn_start).performClick();
        content.findViewById(R.id.btn_stop).performClick();
        // The after-photo grid holds the one photo plus the add tile, hence two cells.
        GridView after = content.findViewById(R.id.noScrollgridview2);
        String path = takePhoto(content, after);
        assertEquals(2, after.getAdapter().getCount());
        // Cell 0 is the photo. Tapping it starts the large-image screen, with the path under
        // SqlBigImage.
        after.performItemClick(null, 0, 0);
        Intent big = Offline.started(content);
        assertEquals(path, big.getStringExtra("SqlBigImage"));
        LookBigImageActivity image = Robolectric.buildActivity(LookBigImageActivity.class, big).setup().get();
        // The large-image screen's content is a single ImageView, and it gets a drawable only if
        // the file decoded.
        assertNotNull(((ImageView) ((ViewGroup) image.findViewById(android.R.id.content)).getChildAt(0)).getDrawable());
        // Rating with radio_fcmy and submitting stores VerySatisfied and turns isCanUplode to yes.
        content.findViewById(R.id.radio_fcmy).performClick();
        content.findViewById(R.id.btn_tijiao).performClick();

        OffLineOrderSqlBean o = orders(31).get(0);
        // Start and stop times are both recorded, with the stop no earlier than the start.
        assertTrue(o.orderStartTime > 0 && o.orderStopTime >= o.orderStartTime);
        assertEquals("yes|VerySatisfied", o.isCanUplode + "|" + o.evaluateContent);
        assertEquals(path, new OffLinePhotoDao(content).getAfterPhoto(o.orderPk).get(0).photoName);
        assertEquals(orders, server.table("orders").size());
    }

    @Test
    public void stopWithNetworkUploadsAndLaterRatingAndPhotoFollowTheServerKey() throws Exception {
        // Member row 0 is key 32, with service 1, and the order is created while online.
        TheDoorContentOffLineActivity content = newOrder(Offline.door(2).get(), 0, 1, true);
        content.findViewById(R.id.btn_start).performClick();
        content.findViewById(R.id.btn_stop).performClick();
        // Stopping while online uploads the order. The wait ends when the server has an offline
        // order for member 32 and the local row carries that server key.
        TestApp.waitFor(() -> !server.where("orders", "member.pkMember", 32).isEmpty() && orders(32).get(0).orderPk == pk(server.where("orders", "offline", true)));
        int pk = orders(32).get(0).orderPk;
        content.findViewById(R.id.radio_my).performClick();
        content.findViewById(R.id.btn_tijiao).performClick();
        // Rating after the upload is sent for the server key, and a success toast is shown.
        TestApp.waitFor(() -> "评价成功!".equals(TestApp.lastToast()));
        // noScrollgridview is the before-photo grid, unlike noScrollgridview2 used for after
        // photos.
        takePhoto(content, content.findViewById(R.id.noScrollgridview));
        JsonObject saved = server.find("orders", "pkOrder", pk);
        // The server copy has the service, the rating key Satisfied and a version of 1.
        assertEquals("上门理发|Satisfied|1", FakeServer.str(FakeServer.path(saved, "serviceType.name")) + "|"
                + FakeServer.str(FakeServer.path(saved, "memberEvaluation.key")) + "|" + saved.get("version"));
        // Locally, the rating is kept and the before photo is filed under the server key.
        assertEquals("Satisfied|1", orders(32).get(0).evaluateContent + "|" + new OffLinePhotoDao(content).getBeforePhoto(pk).size());
    }

    @Test
    public void finishedOrdersOfAMemberAndDeleteOne() throws Exception {
        TheDoorOffLineActivity door = Offline.door(2).get();
        // The button on member row 0 (key 32) opens that member's finished orders.
        Offline.row(door.findViewById(R.id.listview_offline_door), 0).findViewById(R.id.id_offline_btn).performClick();
        ServiceListActivity list = TestApp.next(door, ServiceListActivity.class);
        AdapterView<?> rows = list.findViewById(R.id.listView_serviceList);
        TestApp.waitFor(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        // The single finished order starts with its service name, followed by the staff label.
        assertTrue(Offline.rows(rows).get(0), Offline.rows(rows).get(0).startsWith("居家保洁|服务人员：张伟"));
        Offline.row(rows, 0).findViewById(R.id.textView_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_sure).performClick();
        TestApp.waitFor(() -> "删除成功".equals(TestApp.lastToast()));
        // Confirming the deletion removes order 1004 from the server, then from the list and from
        // the local table.
        assertNull(server.find("orders", "pkOrder", 1004));
        assertEquals(0, rows.getAdapter().getCount());
        assertTrue(orders(32).isEmpty());
    }

    /**
     * Local orders of the logged-in user for one member.
     */
    static List<OffLineOrderSqlBean> orders(int pkMember) {
        return new OffLineOrderDao(TestApp.app()).getAllData(Offline.pkUser(), pkMember);
    }

    private static int pk(List<JsonObject> l) {
        // Returns -1 while the server has no offline order yet, so a polling wait keeps going
        // instead of throwing.
        return l.isEmpty() ? -1 : l.get(0).get("pkOrder").getAsInt();
    }

    /** From the member list: a member row, a service, confirm; returns the order screen. */
    static TheDoorContentOffLineActivity newOrder(TheDoorOffLineActivity door, int member, int service, boolean online) throws Exception {
        // The network is set before tapping, so the order screen sees that state from its start.
        Offline.network(online);
        Offline.tap(door.findViewById(R.id.listview_offline_door), member);
        SelectServiceActivity select = TestApp.next(door, SelectServiceActivity.class);
        Offline.tap(select.findViewById(R.id.listView_selectService), service);
        Offline.press("确定");
        return TestApp.next(select, TheDoorContentOffLineActivity.class);
    }

    /** Taps a grid's add tile, takes a photo with the camera screen and returns its path. */
    static String takePhoto(Activity screen, GridView grid) throws Exception {
        // The add tile is the last cell, at position count - 1. The id is passed as 0.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // btn_paizhao in the photo dialog starts the camera screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_paizhao).performClick();
        Intent camera = Offline.started(screen);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // nanoTime keeps each file name unique within a test.
        String path = Offline.photo("p" + System.nanoTime());
        // The path comes back in the PATH extra, as the camera screen returns it.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("PATH", path));
        return path;
    }
}
