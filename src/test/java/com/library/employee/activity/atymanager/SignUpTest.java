/*
 * Robolectric tests for signing people up to a community activity and viewing who signed up.
 * signUps opens the sign-up list from a detail and waits for a given name; names reads the name
 * column; form goes from the detail's sign-up button through the ID number step to the
 * registration form. The tests check paging of the list, a member's details filled in from the ID
 * number, a non-member entering their own, the new rows in the server's "activitySignUps" table
 * and the updated counts, and a repeated ID number being refused.
 */
package com.library.employee.activity.atymanager;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.library.employee.ScreenTest;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;

import static com.library.employee.activity.atymanager.CommunityAtyTest.detail;
import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends ScreenTest {

    static SignPersonListActivity signUps(SpecialActivitiesDetailActivity detail, String name) throws Exception {
        tap(detail, R.id.sign_count_layout);
        SignPersonListActivity list = open(started(detail), SignPersonListActivity.class);
        // Waits for a known name so the list's first page has loaded before the caller reads it.
        TestApp.waitFor(() -> texts(list).contains(name));
        return list;
    }

    static List<String> names(SignPersonListActivity list) {
        return texts(list.findViewById(R.id.recyclerView), R.id.name_tv);
    }

    /** From the detail's sign-up button to the form, for the person with this ID number. */
    static ActivityRegistrationActivity form(SpecialActivitiesDetailActivity detail, String idNumber) throws Exception {
        click(detail, "立即报名");
        PublicAtyStep1Activity step1 = open(started(detail), PublicAtyStep1Activity.class);
        type(step1, R.id.idCard_edt, idNumber);
        // next takes the registration form that step 1 starts once the ID number is accepted.
        tap(step1, R.id.next_step_btn);
        return next(step1, ActivityRegistrationActivity.class);
    }

    @Test
    public void signedUpPersonOpensTheirDetails() throws Exception {
        SignPersonListActivity list = signUps(detail(1, "社区合唱"), "王秀英");
        clickRow(list.findViewById(R.id.recyclerView), "王秀英");
        SignPersonDetailActivity person = open(started(list), SignPersonDetailActivity.class);
        // The detail loads asynchronously, so the test waits for the ID number before checking the
        // other fields.
        TestApp.waitFor(() -> texts(person).contains("110101194503120027"));
        assertTrue(shows(person, "王秀英", "女", "和平里社区", "13700000031", "喜欢太极拳"));
    }

    @Test
    public void loadingMoreSignUpsContinuesAfterTheFirstPage() throws Exception {
        SignPersonListActivity list = signUps(detail(1, "社区合唱"), "王秀英");
        // The set counts distinct names: the first page has 10, and after loading more there are
        // 12 distinct ones, so the second page added two new people rather than repeating the
        // first.
        assertEquals(10, new HashSet<>(names(list)).size());
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        TestApp.waitFor(() -> names(list).size() == 12);
        assertEquals(12, new HashSet<>(names(list)).size());
    }

    @Test
    public void memberSignedUpOfflineShowsAmongTheSignUps() throws Exception {
        SpecialActivitiesDetailActivity detail = detail(0, "太极拳晨练");
        ActivityRegistrationActivity form = form(detail, "110102195202030029");
        // For a member's ID number, the form is filled from the member record, so name, sex,
        // community and phone show without typing.
        assertTrue(shows(form, "赵淑珍", "女", "月坛社区", "13700000034"));

        tap(form, R.id.address_tv);
        Intent request = started(form);
        ServiceAddressActivity address = open(request, ServiceAddressActivity.class);
        tap(address, R.id.city_tv);
        // The city dialog is confirmed as it opens; the town and community lists load afterwards
        // and are awaited before their rows are clicked.
        click(dialogView(), "确定");
        tap(address, R.id.town_tv);
        TestApp.waitFor(() -> texts(dialogView()).contains("和平里街道"));
        clickRow(dialogView(), "和平里街道");
        tap(address, R.id.shequ_tv);
        TestApp.waitFor(() -> texts(dialogView()).contains("青年湖社区"));
        clickRow(dialogView(), "青年湖社区");
        type(address, R.id.address_tv, "青年湖北里6号");
        tap(address, R.id.confirm_btn);
        answer(form, request, address);
        // The form shows the picked region and community joined with the typed street address.
        assertTrue(shows(form, "北京市北京市东城区和平里街道青年湖社区青年湖北里6号"));

        tap(form, R.id.submit);
        PublicSuccessActivity success = next(form, PublicSuccessActivity.class);
        List<JsonObject> signUps = server.table("activitySignUps");
        JsonObject saved = signUps.get(signUps.size() - 1);
        // The newest sign-up is the table's last row; it keeps the ID number, the community's
        // houseRegister id 40012, the street address and member 34.
        assertEquals("110102195202030029 40012 青年湖北里6号 34", str(path(saved, "personalInfo.idNumber")) + " "
                + str(path(saved, "personalInfo.houseRegister.id")) + " " + str(path(saved, "personalInfo.houseRegisterDetail")) + " " + str(path(saved, "member.pkMember")));
        tap(success, R.id.back_tv);
        // Leaving the success screen returns to the detail, whose count goes from 1 to 2 of 20.
        TestApp.waitFor(() -> texts(detail).contains("已报名2/20人"));
        assertTrue(texts(signUps(detail, "赵淑珍")).contains("青年湖北里6号"));
    }

    @Test
    public void nonMemberSignsUpWithoutPickingAnAddress() throws Exception {
        SpecialActivitiesDetailActivity detail = detail(0, "太极拳晨练");
        ActivityRegistrationActivity form = form(detail, "110105196001010017");
        type(form, R.id.apply_name_edt, "孙桂兰");
        tap(form, R.id.sex_tv);
        // The sex dialog is confirmed with its default choice; no address is picked for a
        // non-member.
        click(dialogView(), "确定");
        type(form, R.id.tel_tv, "13700000099");
        tap(form, R.id.submit);
        tap(next(form, PublicSuccessActivity.class), R.id.back_tv);
        TestApp.waitFor(() -> texts(detail).contains("已报名2/20人"));
        assertTrue(names(signUps(detail, "孙桂兰")).contains("孙桂兰"));
    }

    @Test
    public void secondSignUpOfAPersonIsRefused() throws Exception {
        ActivityRegistrationActivity form = form(detail(0, "太极拳晨练"), "110101194807150014");
        tap(form, R.id.submit);
        // This ID number is already signed up, so submitting gives a toast, the form stays open
        // and activity 301 keeps its one sign-up.
        TestApp.waitFor(() -> "该身份证号已报名此活动".equals(TestApp.lastToast()));
        assertFalse(form.isFinishing());
        assertEquals(1, server.where("activitySignUps", "activity.pkActivity", 301).size());
    }
}
