/*
 * Tests the delivery board for rooms of the first building: opening room 101's detail list and
 * ticking a member's delivered box, which is saved at once. firstMemberOfRoom101 walks the full
 * path: login, menu, meal choice from the popup, grid item 0, then the detail screen, which is
 * laid out so that its list creates rows. It stores the detail list in members, which delivered
 * reads, so it must run first. The server field lets each test read or change the roomMeals table
 * behind the board.
 */
package com.library.employee.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.bean.DeliveryMealBean;
import com.library.employee.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeliveryServiceActivityTest {
    private FakeServer server;
    private ListView members;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    /** Room 101 of the first building at lunch, opened from the board; returns its first member's row. */
    private View firstMemberOfRoom101() throws Exception {
        DeliveryServiceActivity a = Robolectric.buildActivity(DeliveryServiceActivity.class,
                TestApp.openMenu(TestApp.loginToMain(), R.string.deliveryService)).setup().get();
        GridView grid = a.findViewById(R.id.id_gridView);
        TestApp.waitFor(() -> grid.getAdapter() != null);
        assertEquals("1号楼", ((TextView) a.findViewById(R.id.building_tv)).getText().toString());
        a.findViewById(R.id.can_choice_rl).performClick();
        ListView meals = shadowOf(TestApp.app()).getLatestPopupWindow().getContentView().findViewById(R.id.point_list);
        // Position 1 of the meal popup is chosen; the wait ends once the first grid cell of the
        // reloaded board carries exactly one member meal.
        meals.performItemClick(null, 1, 1);
        TestApp.waitFor(() -> ((DeliveryMealBean) grid.getAdapter().getItem(0)).getMemberMealList().size() == 1);
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        DeliveryServiceDetailActivity detail = TestApp.next(a, DeliveryServiceDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // A ListView creates no child rows until it is measured and laid out, so the detail window
        // is laid out at 1080 by 1920 before getChildAt(0) can return the first row.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        members = detail.findViewById(R.id.delivery_lv);
        return ((ViewGroup) members).getChildAt(0);
    }

    private boolean delivered() {
        return ((DeliveryMealBean.MemberMealListBean) members.getAdapter().getItem(0)).isDeliver();
    }

    @Test
    public void roomMealBoardTogglesAMembersMealOnSave() throws Exception {
        // A successful save shows 保存成功, marks the row's bean as delivered and stores a deliverTime
        // above 0 on record 7002.
        View row = firstMemberOfRoom101();
        assertEquals("王秀英", ((TextView) row.findViewById(R.id.delivery_name_tv)).getText().toString());
        assertEquals("合计：14.00元", ((TextView) row.findViewById(R.id.meal_price_tv)).getText().toString());
        row.findViewById(R.id.finish_cb).performClick();
        TestApp.waitFor(() -> "保存成功".equals(TestApp.lastToast()));
        assertTrue(delivered());
        assertTrue(server.find("roomMeals", "pkMealRecord", 7002).get("deliverTime").getAsLong() > 0);
    }

    @Test
    public void aRefusedToggleLeavesTheRowAsItWas() throws Exception {
        View row = firstMemberOfRoom101();
        // Removing record 7002 before the tap makes the server refuse the save with 餐食记录不存在. The
        // bean must stay not delivered, and record 7001 keeps deliverTime 0, so the refusal
        // changes nothing on either side.
        server.table("roomMeals").remove(server.find("roomMeals", "pkMealRecord", 7002));
        row.findViewById(R.id.finish_cb).performClick();
        TestApp.waitFor(() -> "餐食记录不存在".equals(TestApp.lastToast()));
        assertFalse(delivered());
        assertEquals(0, server.find("roomMeals", "pkMealRecord", 7001).get("deliverTime").getAsLong());
    }
}
