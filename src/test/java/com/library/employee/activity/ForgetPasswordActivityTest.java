/*
 * Covers password reset: the login screen's link opens step one, where account and phone request a
 * code that the fake server stores in validateCodes; entering the code opens step two, which sets
 * the new password and returns to login. Tests read the code from that table instead of a message,
 * and check the users table to see whether a change landed. Asynchronous steps are awaited by
 * polling for the expected toast text, while local input checks are asserted at once because they
 * show their toast before any request.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    /**
     * Sets an EditText's text by view id; static and package-visible so other tests in the package
     * can use it.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** From the login screen's link: account + phone, get the code, enter it. */
    private ForgetPasswordActivity requestCode(String account, String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_pwd_tv).performClick();
        ForgetPasswordActivity forget = TestApp.next(login, ForgetPasswordActivity.class);
        // The account goes into phone_edit_text and the phone number into new_pwd_text, which is
        // how this screen takes them.
        type(forget, R.id.phone_edit_text, account);
        type(forget, R.id.new_pwd_text, phone);
        forget.findViewById(R.id.get_check_code_btn).performClick();
        return forget;
    }

    @Test
    public void newPasswordReplacesTheOldOne() throws Exception {
        ForgetPasswordActivity forget = requestCode("zhangwei", "13800000001");
        TestApp.waitFor(() -> "发送验证码成功".equals(TestApp.lastToast()));
        // While the resend countdown runs, the button text ends with the retry suffix.
        assertTrue(((Button) forget.findViewById(R.id.get_check_code_btn)).getText().toString().endsWith("秒后重试"));
        // Takes the first stored code, so this relies on exactly one code request so far.
        type(forget, R.id.check_code_edit, server.table("validateCodes").get(0).get("code").getAsString());
        forget.findViewById(R.id.submit_code_btn).performClick();
        TestApp.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        ForgetPasswordTwoActivity step2 = TestApp.next(forget, ForgetPasswordTwoActivity.class);
        assertEquals("zhangwei", ((EditText) step2.findViewById(R.id.phone_edit_text_name)).getText().toString());
        type(step2, R.id.new_pwd_text_pass, "zw2025ok");
        step2.findViewById(R.id.submit_code_btn_pass).performClick();
        TestApp.waitFor(() -> "修改成功".equals(TestApp.lastToast()));

        // Success returns to login with the new password already filled in; only the account has
        // to be typed.
        LoginActivity login = TestApp.next(step2, LoginActivity.class);
        assertEquals("zw2025ok", ((EditText) login.findViewById(R.id.password_edit)).getText().toString());
        type(login, R.id.account_edit, "zhangwei");
        login.findViewById(R.id.login_btn).performClick();
        TestApp.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The server now holds the new password for the account, so the change landed server-side
        // and not only in the form.
        assertEquals("zw2025ok", server.find("users", "code", "zhangwei").get("password").getAsString());

        // A fresh login screen with the old password must be refused, proving it was replaced.
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(old, R.id.account_edit, "zhangwei");
        type(old, R.id.password_edit, "zw123456");
        old.findViewById(R.id.login_btn).performClick();
        TestApp.waitFor(() -> "用户名或密码错误".equals(TestApp.lastToast()));
        assertNull(shadowOf(old).getNextStartedActivity());
    }

    @Test
    public void wrongCodeAndPhoneAreRefused() throws Exception {
        // A phone number that does not match the account gets an error toast and no code is
        // stored.
        ForgetPasswordActivity forget = requestCode("zhangwei", "13800000009");
        TestApp.waitFor(() -> "手机号不匹配".equals(TestApp.lastToast()));
        assertTrue(server.table("validateCodes").isEmpty());

        // Seven digits fails the local format check, so the toast is shown at once and focus
        // returns to the phone field.
        type(forget, R.id.new_pwd_text, "1380000");
        forget.findViewById(R.id.get_check_code_btn).performClick();
        assertEquals("请输入正确的手机号码", TestApp.lastToast());
        assertTrue(forget.findViewById(R.id.new_pwd_text).isFocused());

        type(forget, R.id.new_pwd_text, "13800000001");
        forget.findViewById(R.id.get_check_code_btn).performClick();
        TestApp.waitFor(() -> "发送验证码成功".equals(TestApp.lastToast()));
        String code = server.table("validateCodes").get(0).get("code").getAsString();
        // Picks a code sure to differ from the stored one: 111111 if the stored code is 000000,
        // otherwise 000000.
        type(forget, R.id.check_code_edit, code.equals("000000") ? "111111" : "000000");
        forget.findViewById(R.id.submit_code_btn).performClick();
        TestApp.waitFor(() -> "验证码错误或过期，请重新输入或获取".equals(TestApp.lastToast()));
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void shortPasswordIsRefusedBeforeAnyRequest() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Opens step two directly with the extras step one passes, skipping the code check
        // entirely.
        Intent intent = new Intent(TestApp.app(), ForgetPasswordTwoActivity.class)
                .putExtra("USERNAME", "zhangwei").putExtra("KEY_FORGET_PWD_UID", "1");
        ForgetPasswordTwoActivity step2 = Robolectric.buildActivity(ForgetPasswordTwoActivity.class, intent).setup().get();
        // Four characters falls below the 5 to 12 range in the toast, so the request is never
        // sent.
        type(step2, R.id.new_pwd_text_pass, "abcd");
        step2.findViewById(R.id.submit_code_btn_pass).performClick();
        assertEquals("密码长度为5-12位,请输入正确的密码", TestApp.lastToast());
        // Without a checked code the server refuses the change too.
        type(step2, R.id.new_pwd_text_pass, "abcde1");
        step2.findViewById(R.id.submit_code_btn_pass).performClick();
        TestApp.waitFor(() -> "修改失败".equals(TestApp.lastToast()));
        // The stored password is still the original one.
        assertEquals("zw123456", server.find("users", "code", "zhangwei").get("password").getAsString());
    }
}
