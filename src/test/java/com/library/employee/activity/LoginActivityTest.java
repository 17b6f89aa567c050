/*
 * Checks login against a FakeServer. A correct login yields an intent to MainActivity carrying the
 * user bean, stores the user pk in preferences and keeps the password out of the login_info
 * preferences, and the main screen then fills its menu grid. Wrong and empty passwords are refused
 * with toasts, and the wrong-password case starts no screen.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.bean.UserInfoBean;
import com.library.employee.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void loginStoresUserAndOpensMainWithMenu() throws Exception {
        // TestApp.login returns the intent the login screen started, so its target and extras can
        // be checked without launching it.
        Intent intent = TestApp.login("zhangwei", "zw123456");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        UserInfoBean bean = (UserInfoBean) intent.getSerializableExtra("KEY_LOGIN_MAIN");
        assertEquals("zhangwei", bean.getCommonUser().getCode());
        // SpUtil.get returns an Object, hence the cast through Integer; -1 is the default when no
        // pk is stored.
        assertEquals(bean.getCommonUser().getPkUser(), (int) (Integer) SpUtil.get(TestApp.app(), "KEY_USER_PK", -1));
        // Scans every stored value in login_info for the plain password.
        assertFalse(TestApp.app().getSharedPreferences("login_info", 0).getAll().containsValue("zw123456"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets queued work run so the menu request can fill the grid.
        TestApp.idle();
        GridView grid = (GridView) main.findViewById(R.id.gridView_home);
        // More than ten items is a loose lower bound for the phone menu of this user.
        assertTrue(grid.getAdapter().getCount() > 10);
    }

    @Test
    public void wrongPasswordShowsRefusalAndStays() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_edit)).setText("zhangwei");
        ((EditText) login.findViewById(R.id.password_edit)).setText("wrong");
        login.findViewById(R.id.login_btn).performClick();
        TestApp.waitFor(() -> "用户名或密码错误".equals(TestApp.lastToast()));
        // A null next activity means the failed login started no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_edit)).setText("zhangwei");
        login.findViewById(R.id.login_btn).performClick();
        // No wait is needed here, since the toast appears straight after the click, before any
        // request.
        assertEquals(login.getString(R.string.qingshuruPass), TestApp.lastToast());
    }
}
