/*
 * Robolectric tests for the member points screen, built from the intent the main menu's points
 * entry produces after login. One test ticks labour rules, finds a member by card number, saves,
 * and checks the new balance in the server's "bonusPoints" table. The other checks that a search
 * matching two members or none only toasts and that saving then leaves the balance as it was.
 */
package com.library.employee.activity;

import android.widget.EditText;
import android.widget.ListView;

import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.library.employee.activity.Screens.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VIPIntergralActivityTest {
    private FakeServer server;
    private VIPIntergralActivity vip;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        // openMenu returns the intent for the vip_jifeng menu entry, and the activity is built
        // from it, so it starts as the menu would start it.
        vip = Robolectric.buildActivity(VIPIntergralActivity.class, TestApp.openMenu(TestApp.loginToMain(), R.string.vip_jifeng)).setup().get();
    }

    @Test
    public void tickedLabourRulesAddTheirPointsToTheMemberFound() throws Exception {
        ListView rules = rows(vip, R.id.lv_integral_rule, 2);
        assertEquals(2, rules.getAdapter().getCount());
        assertEquals("志愿服务 +100", text(row(rules, 1), R.id.textVipContent) + " " + text(row(rules, 1), R.id.textInteger));
        click(vip, R.id.imageView_search);
        enter((EditText) vip.findViewById(R.id.editText_member), "88000031");
        TestApp.waitFor(() -> "王秀英".equals(text(vip, R.id.tv_vip_name)));
        assertEquals("110101194503120027", text(vip, R.id.tv_vip_ID_card));
        tap(rules, 0);
        tap(rules, 1);
        click(vip, R.id.buttonSure);
        TestApp.waitFor(() -> vip.getString(R.string.save_seuccess).equals(TestApp.lastToast()));
        // The other test shows member 31 starting at 1200; the two ticked rules add 150, the 100
        // of rule 1 shown above plus 50 from rule 0, giving 1350.0.
        assertEquals("1350.0", str(server.find("bonusPoints", "member.pkMember", 31), "balance"));
    }

    @Test
    public void searchMustMatchExactlyOneMember() throws Exception {
        rows(vip, R.id.lv_integral_rule, 2);
        click(vip, R.id.imageView_search);
        // This number matches two members and gets the dual-member toast; the name typed next
        // matches none and gets the no-member toast.
        enter((EditText) vip.findViewById(R.id.editText_member), "1370000003");
        TestApp.waitFor(() -> vip.getString(R.string.dual_member_toast, "1370000003").equals(TestApp.lastToast()));
        enter((EditText) vip.findViewById(R.id.editText_member), "陈桂兰");
        TestApp.waitFor(() -> vip.getString(R.string.noMember).equals(TestApp.lastToast()));
        tap((ListView) vip.findViewById(R.id.lv_integral_rule), 0);
        // With no member found, saving with a rule ticked must leave the stored balance at "1200".
        click(vip, R.id.buttonSure);
        assertEquals("1200", str(server.find("bonusPoints", "member.pkMember", 31), "balance"));
    }
}
