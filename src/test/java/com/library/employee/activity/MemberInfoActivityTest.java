/*
 * Robolectric tests drive the member screens against a fake server that TestApp.start gives each
 * test, and check both what the screens show and what the server's tables hold afterwards. Every
 * test reaches the member list through the member-info menu entry after logging in. From there it
 * works the list's rows, dialogs and the add/edit form. Screens opened by a click are taken from
 * the started-activity queue with TestApp.next. Results from sub-screens are passed to the form by
 * calling onActivityResult directly. Asynchronous work is awaited with TestApp.waitFor or
 * TestApp.idle before any assertion.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.library.employee.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberInfoActivityTest {
    /**
     * Tests seed this server's tables before opening screens and read the same tables back to see
     * what the app wrote.
     */
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started again before each test, so every test begins from the state
        // TestApp.start provides.
        server = TestApp.start();
    }

    /**
     * Logs in, takes the intent the main menu builds for the member-info entry, and runs the list
     * through its full create/start/resume setup, so the list is already loading when it is
     * returned.
     */
    private MemberInfoActivity openList() throws Exception {
        Intent intent = TestApp.openMenu(TestApp.loginToMain(), R.string.memger_info);
        return Robolectric.buildActivity(MemberInfoActivity.class, intent).setup().get();
    }

    @Test
    public void listShowsTenMembersOfTheServicePointAndSearchFindsByName() throws Exception {
        // Nine copies of member 32 are added, differing only in pkMember (900 to 908), so they
        // match whatever member 32 matches. Together with the two members the other tests see,
        // that gives eleven candidates, while exactly ten rows are expected.
        for (int i = 0; i < 9; i++) {
            // deepCopy is needed because adding the same object nine times would leave all rows
            // sharing one instance, each ending with pk 908.
            JsonObject copy = server.find("members", "pkMember", 32).deepCopy();
            copy.addProperty("pkMember", 900 + i);
            server.table("members").add(copy);
        }
        MemberInfoActivity list = openList();
        ListView rows = rows(list, R.id.listView_member, 10);
        assertEquals(10, rows.getAdapter().getCount());
        assertEquals("王秀英", text(row(rows, 0), R.id.textView_mName));
        assertEquals("110101194503120027", text(row(rows, 0), R.id.textView_id));

        // Typing into the search box narrows the list asynchronously, hence the wait for a single
        // row before its phone is read.
        enter((EditText) list.findViewById(R.id.editText_member), "赵淑珍");
        TestApp.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("13700000034", text(row(rows, 0), R.id.textView_phone));
    }

    @Test
    public void cardNumberGivenInTheDialogIsStoredAndShownAgain() throws Exception {
        MemberInfoActivity list = openList();
        ListView rows = rows(list, R.id.listView_member, 2);
        // The row is located by name and must be member 32, because the stored card number is read
        // back from pk 32.
        int i = find(rows, R.id.textView_mName, "刘建国");
        click(row(rows, i), R.id.btn_member_fk);
        Dialog d = dialog();
        type(d, R.id.edit_kh, "88000032");
        click(d, R.id.button_sure);
        // The success toast marks the server reply; reading the member before it would race the
        // request.
        TestApp.waitFor(() -> list.getString(R.string.fakaSuccess).equals(TestApp.lastToast()));
        assertEquals("88000032", str(server.find("members", "pkMember", 32), "memberNumber"));
        // Reopening the dialog for the same row must prefill the card field with the stored
        // number.
        click(row(rows, i), R.id.btn_member_fk);
        assertEquals("88000032", text(dialog(), R.id.edit_kh));
    }

    @Test
    public void memberAddedOnThePhoneShowsInTheListWithWhatWasEntered() throws Exception {
        // Marks the device as on Wi-Fi, the opposite of the network(-1) used in the offline test.
        network(ConnectivityManager.TYPE_WIFI);
        MemberInfoActivity list = openList();
        rows(list, R.id.listView_member, 2);
        click(list, R.id.image_addMember);
        MemberContentActivity form = TestApp.next(list, MemberContentActivity.class);
        type(form, R.id.textView_mbName, "吴桂芳");
        // No birthday is typed. This ID carries 19491231 in its seventh to fourteenth characters,
        // and the stored birthday checked at the end is 1949-12-31, so the form derives it from
        // this field.
        type(form, R.id.textView_id, "11010519491231002X");
        click(form, R.id.textView_sax);
        ((RadioButton) view(dialog(), R.id.radio_nv)).setChecked(true);
        // The sex choice is applied only on confirm; radio_nv is what is stored as the key Female.
        click(dialog(), R.id.button_sure);
        type(form, R.id.textView_phono, "13712345678");
        type(form, R.id.textView_vip_number, "88000099");
        type(form, R.id.textView_lxr_name, "吴强");
        type(form, R.id.textView_jj_phono, "13912345678");
        type(form, R.id.textView_xx_Address, "安定门东大街8号");
        click(form, R.id.textView_type);
        // Position 1 of the member-type dialog is the type whose name is asserted later in
        // memberTypes.
        tap(rows(dialog(), R.id.listView_lc, 2), 1);
        Dialog types = dialog();
        click(form, R.id.textView_Xiaoqu);
        // Clicking the community field replaces the type dialog. Waiting until dialog() returns a
        // different instance keeps the next lookup from reading the old type list.
        TestApp.waitFor(() -> dialog() != types);
        ListView communities = rows(dialog(), R.id.listView_lc, 2);
        tap(communities, find(communities, R.id.textView_type, "安定门社区"));
        click(form, R.id.textView_xqah);
        MemberHobbyActivity hobbies = TestApp.next(form, MemberHobbyActivity.class);
        ListView h = rows(hobbies, R.id.listView_xqah, 5);
        tap(h, find(h, R.id.textView_type_name, "唱歌"));
        click(hobbies, R.id.tv_sure_XingQu);
        // Robolectric does not hand a finished activity's result back to its caller, so the hobby
        // screen's result intent is passed in by hand. Request code 3 must be the one the form
        // uses for hobbies, and 4 below for medical history.
        form.onActivityResult(3, Activity.RESULT_OK, shadowOf(hobbies).getResultIntent());
        click(form, R.id.textView_BingShi);
        MedicalHistoryActivity diseases = TestApp.next(form, MedicalHistoryActivity.class);
        ListView dl = rows(diseases, R.id.listView_xqah, 4);
        tap(dl, find(dl, R.id.textView_type_name, "糖尿病"));
        click(diseases, R.id.tv_sure_XingQu);
        form.onActivityResult(4, Activity.RESULT_OK, shadowOf(diseases).getResultIntent());
        // A real 80x80 PNG is written to a temp file so the form receives a readable image path in
        // the PATH extra of request code 10.
        File photo = File.createTempFile("face", ".png");
        ImageIO.write(new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB), "png", photo);
        form.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("PATH", photo.getPath()));

        click(form, R.id.textView_save);
        // Saving finishes the form and starts a new member list, which is why the list is taken
        // from the form's started activities and now has three rows.
        TestApp.waitFor(form::isFinishing);
        MemberInfoActivity again = TestApp.next(form, MemberInfoActivity.class);
        ListView rows = rows(again, R.id.listView_member, 3);
        int i = find(rows, R.id.textView_mName, "吴桂芳");
        assertEquals("13712345678", text(row(rows, i), R.id.textView_phone));
        // The new member is looked up by ID number because its pk is assigned by the server.
        JsonObject m = server.find("members", "personalInfo.idNumber", "11010519491231002X");
        assertEquals("Female 88000099 VIP会员 唱歌", str(m, "personalInfo.sex.key") + " " + str(m, "memberNumber") + " "
                + str(m.getAsJsonArray("memberTypes").get(0).getAsJsonObject(), "name") + " " + str(m.getAsJsonArray("interest").get(0).getAsJsonObject(), "name"));
        assertEquals("吴强 13912345678", str(m.getAsJsonArray("contacts").get(0).getAsJsonObject(), "contacts.personalInfo.name") + " "
                + str(m.getAsJsonArray("contacts").get(0).getAsJsonObject(), "contacts.personalInfo.mobilePhone"));
        JsonObject address = m.getAsJsonObject("personalInfo").getAsJsonArray("contactAddresses").get(0).getAsJsonObject();
        assertEquals("安定门社区 北京市东城区 安定门东大街8号", str(address, "communityData.name") + " " + str(address, "address.fullName") + " " + str(address, "detailAddress"));
        // Medical history lives in its own table, linked through member.pkMember, not inside the
        // member object.
        assertEquals("糖尿病", str(server.find("diseaseHistories", "member.pkMember", str(m, "pkMember")), "diseaseName.name"));
        assertEquals("1949-12-31", new SimpleDateFormat("yyyy-MM-dd").format(m.getAsJsonObject("personalInfo").get("birthday").getAsLong()));
        // The photo upload completes after the form has closed and is keyed by the member's pk, so
        // it is polled for rather than asserted at once.
        TestApp.waitFor(() -> server.find("personalPhotos", "pk", str(m, "pkMember")) != null);
    }

    @Test
    public void pointsExchangedForCouponsChangeBothBalances() throws Exception {
        MemberInfoActivity list = openList();
        ListView rows = rows(list, R.id.listView_member, 2);
        int i = find(rows, R.id.textView_mName, "王秀英");
        click(row(rows, i), R.id.tv_food);
        FoodDetailActivity coupons = TestApp.next(list, FoodDetailActivity.class);
        // The coupon screen is opened first to record the starting balance of 15.0.
        ListView c = rows(coupons, R.id.listview_food, 2);
        assertEquals("15.0 用餐消费", text(coupons, R.id.tv_current_remain_food) + " " + text(row(c, 0), R.id.tv_food_desc));

        // The exchange dialog is opened from the same row of the still-open list.
        click(row(rows, i), R.id.btn_member_exchange);
        Dialog d = dialog();
        type(d, R.id.et_food_exchange_number, "5");
        // Five coupons cost 500 points, 100 each; the label text begins with a space.
        assertEquals(" 500", text(d, R.id.tv_need_score_number));
        click(d, R.id.btn_confirm);
        TestApp.waitFor(() -> "兑换成功".equals(TestApp.lastToast()));
        // Coupons go from 15.0 to 15.0 + 5 = 20.0, and points end at 700, that is 1200 before
        // minus 500.
        assertEquals("700.0 20.0", str(server.find("bonusPoints", "member.pkMember", 31), "balance") + " "
                + str(server.find("foodCoupons", "member.pkMember", 31), "balance"));

        click(row(rows, i), R.id.tv_integral);
        IntegralDetailActivity points = TestApp.next(list, IntegralDetailActivity.class);
        // The points history lists the exchange in its first row, with the cost as a negative
        // score.
        ListView p = rows(points, R.id.listview_integral, 3);
        assertEquals("700 兑换餐券 -500", text(points, R.id.tv_current_remain_integral) + " "
                + text(row(p, 0), R.id.tv_integral_desc) + " " + text(row(p, 0), R.id.tv_integral_score));
    }

    @Test
    public void birthdayPickedInTheEditFormIsSaved() throws Exception {
        MemberInfoActivity list = openList();
        ListView rows = rows(list, R.id.listView_member, 2);
        tap(rows, find(rows, R.id.textView_mName, "刘建国"));
        MemberContentActivity edit = TestApp.next(list, MemberContentActivity.class);
        // DatePicker months are zero-based, so updateDate(1948, 6, 20) below is July, shown and
        // stored as 1948-07-20.
        click(edit, R.id.textView_mDate);
        ((DatePicker) view(dialog(), R.id.datepicker)).updateDate(1948, 6, 20);
        click(dialog(), R.id.tvsure);
        assertEquals("1948-07-20", text(edit, R.id.textView_mDate));
        click(edit, R.id.textView_save);
        TestApp.waitFor(edit::isFinishing);
        // The stored birthday is a millisecond timestamp; formatting it back checks that the saved
        // day matches the label, not just the label itself.
        assertEquals("1948-07-20", new SimpleDateFormat("yyyy-MM-dd").format(
                server.find("members", "pkMember", 32).getAsJsonObject("personalInfo").get("birthday").getAsLong()));
    }

    /**
     * Fills ID, name, male sex and phone. The ID goes first and the queue is idled before the name
     * is typed, because entering a known ID loads that person into the form (as the edit case
     * below shows), and that load would overwrite a name typed earlier.
     */
    private static void fillPerson(MemberContentActivity form, String name, String id) throws Exception {
        type(form, R.id.textView_id, id);
        TestApp.idle();
        type(form, R.id.textView_mbName, name);
        click(form, R.id.textView_sax);
        ((RadioButton) view(dialog(), R.id.radio_nan)).setChecked(true);
        click(dialog(), R.id.button_sure);
        type(form, R.id.textView_phono, "13711112222");
    }

    @Test
    public void idNumberDecidesBetweenRefusalNewPersonAndEditingTheMember() throws Exception {
        MemberInfoActivity list = openList();
        rows(list, R.id.listView_member, 2);
        click(list, R.id.image_addMember);
        MemberContentActivity form = TestApp.next(list, MemberContentActivity.class);
        // The size is taken before any save for two reasons: to prove the refused attempt adds
        // nothing, and to index the member appended by the accepted save.
        int before = server.table("members").size();
        // This ID differs from member 32's only in its last character; saving is refused with the
        // qingshuruIsId toast, and the table size stays the same.
        fillPerson(form, "钱永福", "110101194807150015");
        click(form, R.id.textView_save);
        assertEquals(form.getString(R.string.qingshuruIsId), TestApp.lastToast());
        assertEquals(before, server.table("members").size());

        // The same form is reused after the refusal; an ID that matches nobody keeps the add
        // title.
        fillPerson(form, "陈桂兰", "320102194709090025");
        assertEquals(form.getString(R.string.add_Member), text(form, R.id.home_service_title_con));
        click(form, R.id.textView_save);
        TestApp.waitFor(form::isFinishing);
        // The accepted member is appended, so it sits at the index equal to the old size.
        JsonObject added = server.table("members").get(before);
        assertEquals("133 101", str(added, "personalInfo.pkPersonalInfo") + " " + str(added, "organization.pkOrganization"));

        click(list, R.id.image_addMember);
        MemberContentActivity edit = TestApp.next(list, MemberContentActivity.class);
        // An ID matching member 32 loads that member into the form: the name fills in and the
        // title switches to the edit text.
        type(edit, R.id.textView_id, "110101194807150014");
        TestApp.waitFor(() -> "刘建国".equals(text(edit, R.id.textView_mbName)));
        assertEquals(edit.getString(R.string.xg_Member), text(edit, R.id.home_service_title_con));
        type(edit, R.id.textView_phono, "13799998888");
        click(edit, R.id.textView_save);
        TestApp.waitFor(edit::isFinishing);
        // The save updated pk 32 in place: version is 1, and the contact list still has a single
        // entry rather than a duplicate.
        JsonObject m = server.find("members", "pkMember", 32);
        assertEquals("13799998888 1 刘芳", str(m, "personalInfo.mobilePhone") + " " + str(m, "version") + " "
                + str(m.getAsJsonArray("contacts").get(0).getAsJsonObject(), "contacts.personalInfo.name"));
        assertEquals(1, m.getAsJsonArray("contacts").size());
    }

    @Test
    public void offlineListComesFromTheLocalTableAndWorksWithoutNetwork() throws Exception {
        // Setting this org parameter's value to true is what makes the menu intent carry
        // isOffLine.
        server.find("orgParameters", "pkOrgParameter", 1).getAsJsonObject("sysParamValue").addProperty("value", "true");
        Intent intent = TestApp.openMenu(TestApp.loginToMain(), R.string.memger_info);
        assertTrue(intent.getBooleanExtra("isOffLine", false));
        ActivityController<MemberInfoActivity> c = Robolectric.buildActivity(MemberInfoActivity.class, intent).setup();
        ListView rows = rows(c.get(), R.id.listView_member, 2);
        // A full pause-to-resume cycle must leave the list at the same two rows.
        c.pause().stop().restart().resume();
        TestApp.idle();
        assertEquals(2, rows.getAdapter().getCount());

        // network(-1) leaves no connection type, so from here the list can only come from the
        // local table.
        network(-1);
        MemberInfoActivity list = Robolectric.buildActivity(MemberInfoActivity.class, intent).setup().get();
        ListView local = rows(list, R.id.listView_member, 2);
        assertEquals("王秀英", text(row(local, find(local, R.id.textView_id, "110101194503120027")), R.id.textView_mName));
        enter((EditText) list.findViewById(R.id.editText_member), "刘");
        // Search over local data filters synchronously, so no wait is needed before counting the
        // single match.
        assertEquals(1, ((ListView) list.findViewById(R.id.listView_member)).getAdapter().getCount());

        click(list, R.id.image_addMember);
        MemberContentActivity form = TestApp.next(list, MemberContentActivity.class);
        fillPerson(form, "孙建华", "11010519491231002X");
        click(form, R.id.textView_save);
        // Offline, saving finishes immediately with no server round trip, and a newly built list
        // reads the new member back from the local table.
        assertTrue(form.isFinishing());
        ListView after = rows(Robolectric.buildActivity(MemberInfoActivity.class, intent).setup().get(), R.id.listView_member, 3);
        assertTrue(find(after, R.id.textView_mName, "孙建华") >= 0);
    }

    @Test
    public void exchangeBeyondThePointsIsBlockedAndARefusalIsReported() throws Exception {
        MemberInfoActivity list = openList();
        ListView rows = rows(list, R.id.listView_member, 2);
        // This row is member 32, whose point balance and coupon records are checked at the end.
        click(row(rows, find(rows, R.id.textView_mName, "刘建国")), R.id.btn_member_exchange);
        Dialog d = dialog();
        type(d, R.id.et_food_exchange_number, "5");
        // With member 32's points, five coupons (500 points) are too many, so the confirm button
        // is disabled.
        assertFalse(view(d, R.id.btn_confirm).isClickable());
        type(d, R.id.et_food_exchange_number, "30000000"); // a cost past the int range
        // At 100 points each this amount is 3,000,000,000 points, above Integer.MAX_VALUE
        // 2,147,483,647, and the button still has to stay disabled.
        assertFalse(view(d, R.id.btn_confirm).isClickable());
        type(d, R.id.et_food_exchange_number, "3");
        // Three coupons, 300 points, fit the balance the dialog checks against.
        assertTrue(view(d, R.id.btn_confirm).isClickable());
        // The server balance is cut to 100 behind the open dialog, so the dialog's own check
        // passes but the server refuses.
        server.find("bonusPoints", "member.pkMember", 32).addProperty("balance", 100);
        click(d, R.id.btn_confirm);
        // Both toasts must have appeared, not only the latest, hence showedToast instead of
        // lastToast.
        TestApp.waitFor(() -> ShadowToast.showedToast("兑换失败") && ShadowToast.showedToast("积分不足"));
        assertEquals("100", str(server.find("bonusPoints", "member.pkMember", 32), "balance"));
        assertNull(server.find("foodCoupons", "member.pkMember", 32));
    }
}
