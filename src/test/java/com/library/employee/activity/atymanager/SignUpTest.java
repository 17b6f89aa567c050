package com.library.employee.activity.atymanager;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.library.employee.AreaD.click;
import static com.library.employee.AreaD.clickRow;
import static com.library.employee.AreaD.dialogView;
import static com.library.employee.AreaD.open;
import static com.library.employee.AreaD.started;
import static com.library.employee.AreaD.tap;
import static com.library.employee.AreaD.texts;
import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static SpecialActivitiesDetailActivity detail(int tab, String theme) throws Exception {
        CommunityAtyListActivity list = CommunityAtyTest.openList();
        clickRow(CommunityAtyTest.tab(list, tab), theme);
        SpecialActivitiesDetailActivity detail = open(started(list), SpecialActivitiesDetailActivity.class);
        TestApp.waitFor(() -> texts(detail).contains(theme));
        return detail;
    }

    static SignPersonListActivity signUps(SpecialActivitiesDetailActivity detail, String name) throws Exception {
        tap(detail, R.id.sign_count_layout);
        SignPersonListActivity list = open(started(detail), SignPersonListActivity.class);
        TestApp.waitFor(() -> texts(list).contains(name));
        return list;
    }

    @Test
    public void signedUpPersonOpensTheirDetails() throws Exception {
        SignPersonListActivity list = signUps(detail(1, "社区合唱"), "王秀英");
        clickRow(list.findViewById(R.id.recyclerView), "王秀英");
        SignPersonDetailActivity person = open(started(list), SignPersonDetailActivity.class);
        TestApp.waitFor(() -> texts(person).contains("110101194503120027"));
        assertTrue(texts(person).containsAll(Arrays.asList("王秀英", "女", "和平里社区", "13700000011", "喜欢太极拳")));
    }

    @Test
    public void loadingMoreSignUpsContinuesAfterTheFirstPage() throws Exception {
        SignPersonListActivity list = signUps(detail(1, "社区合唱"), "王秀英");
        assertEquals(10, new HashSet<>(names(list)).size());
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        TestApp.waitFor(() -> names(list).size() == 12);
        assertEquals(12, new HashSet<>(names(list)).size());
    }

    private static List<String> names(Activity list) {
        return texts(list.findViewById(R.id.recyclerView), R.id.name_tv);
    }

    @Test
    public void memberSignedUpOfflineShowsAmongTheSignUps() throws Exception {
        SpecialActivitiesDetailActivity detail = detail(0, "太极拳晨练");
        click(detail.getWindow().getDecorView(), "立即报名");
        PublicAtyStep1Activity step1 = open(started(detail), PublicAtyStep1Activity.class);
        ((EditText) step1.findViewById(R.id.idCard_edt)).setText("110101195201010046");
        tap(step1, R.id.next_step_btn);
        TestApp.waitFor(() -> shadowOf(step1).peekNextStartedActivity() != null);
        ActivityRegistrationActivity form = open(started(step1), ActivityRegistrationActivity.class);
        assertTrue(texts(form).containsAll(Arrays.asList("陈桂兰", "女", "交道口社区", "13700000013")));

        tap(form, R.id.address_tv);
        Intent request = started(form);
        ServiceAddressActivity address = open(request, ServiceAddressActivity.class);
        tap(address, R.id.city_tv);
        click(dialogView(), "确定");
        tap(address, R.id.town_tv);
        TestApp.waitFor(() -> texts(dialogView()).contains("和平里街道"));
        clickRow(dialogView(), "和平里街道");
        tap(address, R.id.shequ_tv);
        TestApp.waitFor(() -> texts(dialogView()).contains("青年湖社区"));
        clickRow(dialogView(), "青年湖社区");
        ((EditText) address.findViewById(R.id.address_tv)).setText("青年湖北里6号");
        tap(address, R.id.confirm_btn);
        shadowOf(form).receiveResult(request, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertTrue(texts(form).contains("北京市北京市东城区和平里街道青年湖社区青年湖北里6号"));

        tap(form, R.id.submit);
        TestApp.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        PublicSuccessActivity success = open(started(form), PublicSuccessActivity.class);
        JsonObject saved = server.table("activitySignUps").get(server.table("activitySignUps").size() - 1);
        assertEquals("110101195201010046 40012 青年湖北里6号 903", str(path(saved, "personalInfo.idNumber")) + " "
                + str(path(saved, "personalInfo.houseRegister.id")) + " " + str(path(saved, "personalInfo.houseRegisterDetail")) + " " + str(path(saved, "member.pkMember")));
        tap(success, R.id.back_tv);
        TestApp.waitFor(() -> texts(detail).contains("已报名2/20人"));
        assertTrue(texts(signUps(detail, "陈桂兰")).contains("青年湖北里6号"));
    }
}
