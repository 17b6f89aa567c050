/*
 * Robolectric tests for the community activity list and its detail screen, built on ScreenTest
 * helpers that open started intents and read the texts of a view tree. openList reaches the list
 * through the main menu and waits until both tab fragments have loaded; tab returns a fragment's
 * view by index; detail opens one row's detail and waits for its theme. The tests check what each
 * tab shows, the sign-up button, a full activity's disabled button and the toast when the detail
 * cannot load.
 */
package com.library.employee.activity.atymanager;

import android.view.View;

import com.library.employee.ScreenTest;
import com.library.employee.R;
import com.library.employee.TestApp;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommunityAtyTest extends ScreenTest {

    static CommunityAtyListActivity openList() throws Exception {
        CommunityAtyListActivity list = open(TestApp.openMenu(TestApp.loginToMain(), R.string.atymanager), CommunityAtyListActivity.class);
        // Waits for one known theme in each tab, since the two fragments load separately and
        // either may finish first.
        TestApp.waitFor(() -> texts(tab(list, 0)).contains("太极拳晨练") && texts(tab(list, 1)).contains("社区合唱"));
        return list;
    }

    static View tab(CommunityAtyListActivity list, int i) {
        // The index is the fragment's position in the support fragment manager, so it depends on
        // the order the list adds its tabs.
        return list.getSupportFragmentManager().getFragments().get(i).getView();
    }

    /** Opens the detail of the activity in the tab (0 open for sign-up, 1 finished). */
    static SpecialActivitiesDetailActivity detail(int tab, String theme) throws Exception {
        CommunityAtyListActivity list = openList();
        clickRow(tab(list, tab), theme);
        // started returns the intent the list just launched, and open builds the detail activity
        // from it.
        SpecialActivitiesDetailActivity detail = open(started(list), SpecialActivitiesDetailActivity.class);
        TestApp.waitFor(() -> texts(detail).contains(theme));
        return detail;
    }

    @Test
    public void listShowsTheOrganizationsActivitiesByTab() throws Exception {
        CommunityAtyListActivity list = openList();
        List<String> open = texts(tab(list, 0)), finished = texts(tab(list, 1));
        assertTrue(open.containsAll(java.util.Arrays.asList("手工剪纸", "已报名2/2人", "已报名1/20人", "¥10", "免费")));
        // Themes of finished activities must not show in the open tab.
        assertFalse(open.contains("社区合唱") || open.contains("英语角"));
        assertTrue(finished.containsAll(java.util.Arrays.asList("社区合唱", "阳台花卉种植", "已截止")));
    }

    @Test
    public void rowOpensDetailWithSignUpButton() throws Exception {
        SpecialActivitiesDetailActivity detail = detail(0, "太极拳晨练");
        TestApp.waitFor(() -> texts(detail).contains("立即报名"));
        assertTrue(shows(detail, "已报名1/20人", "东城服务站", "多功能厅", "张伟", "010-64001201"));
    }

    @Test
    public void fullActivityCannotBeJoined() throws Exception {
        SpecialActivitiesDetailActivity full = detail(0, "手工剪纸");
        // This activity is full, shown in the list as 2 of 2 signed up, so the detail labels it
        // and disables its submit button.
        TestApp.waitFor(() -> texts(full).contains("已满额"));
        assertFalse(full.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void detailThatCannotLoadEndsWithAToast() throws Exception {
        CommunityAtyListActivity list = openList();
        // The server stops after the list has loaded, so only the detail's own request fails and
        // the detail ends with a toast.
        server.stop();
        clickRow(tab(list, 0), "太极拳晨练");
        open(started(list), SpecialActivitiesDetailActivity.class);
        TestApp.waitFor(() -> "加载失败".equals(TestApp.lastToast()));
    }
}
