package com.library.employee.activity.atymanager;

import android.support.v4.app.Fragment;
import android.view.View;

import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.library.employee.AreaD.clickRow;
import static com.library.employee.AreaD.open;
import static com.library.employee.AreaD.started;
import static com.library.employee.AreaD.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommunityAtyTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static CommunityAtyListActivity openList() throws Exception {
        CommunityAtyListActivity list = open(TestApp.openMenu(TestApp.loginToMain(), R.string.atymanager), CommunityAtyListActivity.class);
        TestApp.waitFor(() -> texts(tab(list, 0)).contains("太极拳晨练") && texts(tab(list, 1)).contains("社区合唱"));
        return list;
    }

    static View tab(CommunityAtyListActivity list, int i) {
        List<Fragment> fragments = list.getSupportFragmentManager().getFragments();
        return fragments.size() > i ? fragments.get(i).getView() : new View(list);
    }

    @Test
    public void listShowsTheOrganizationsActivitiesByTab() throws Exception {
        CommunityAtyListActivity list = openList();
        List<String> open = texts(tab(list, 0)), finished = texts(tab(list, 1));
        assertTrue(open.containsAll(java.util.Arrays.asList("手工剪纸", "已报名2/2人", "已报名1/20人", "¥10", "免费")));
        assertFalse(open.contains("社区合唱") || open.contains("英语角"));
        assertTrue(finished.containsAll(java.util.Arrays.asList("社区合唱", "阳台花卉种植", "已截止")));
    }

    @Test
    public void rowOpensDetailWithSignUpButton() throws Exception {
        CommunityAtyListActivity list = openList();
        clickRow(tab(list, 0), "太极拳晨练");
        SpecialActivitiesDetailActivity detail = open(started(list), SpecialActivitiesDetailActivity.class);
        TestApp.waitFor(() -> texts(detail).contains("立即报名"));
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("太极拳晨练", "已报名1/20人", "东城服务站", "多功能厅", "张伟", "010-64001201")));
    }
}
