package com.library.employee;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.library.employee.activity.LoginActivity;
import com.library.employee.activity.MainActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.server.FakeServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support: the server stand-in, the app's start done (privacy agreed), login through LoginActivity. */
public final class TestApp {

    private TestApp() {
    }

    /** Starts a fresh server stand-in and points the app's base-URL setting at it, with the privacy terms agreed. */
    public static FakeServer start() throws Exception {
        // Process-wide state outlives an earlier test's application in this JVM: the xUtils client (its cookie
        // store wrote to that application's preferences), ButterKnife's click debounce (lifted by a posted task)
        // and the screens registered with RxBus.
        java.lang.reflect.Field f = com.library.employee.util.HttpUtilsWrapper.class.getDeclaredField("httpUtils");
        f.setAccessible(true);
        f.set(null, null);
        f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.set(null, true);
        // RxBus still holds the screens of earlier tests: their reloads would reach old servers with this
        // session's headers, and the login page they get back would end this session.
        f = com.example.xsl.corelibrary.bus.RxBus.class.getDeclaredField("subscribers");
        f.setAccessible(true);
        for (Object screen : new java.util.ArrayList<>(((java.util.Map<?, ?>) f.get(com.example.xsl.corelibrary.bus.RxBus.getInstance())).keySet())) {
            com.example.xsl.corelibrary.bus.RxBus.getInstance().unRegister(screen);
        }
        FakeServer server = FakeServer.start(0);
        CelerySpUtils.putString("sp_celery_base_url", server.baseUrl());
        CelerySpUtils.putBoolen("SP_PRIVACY_AGREEMENT", true);
        // BaseConfig keeps the address it read first in this JVM; the app's own setter points it here.
        BaseConfig.setPath(server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            settle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.call());
    }

    public static void idle() throws Exception {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(25);
            settle();
        }
    }

    /**
     * Runs the main looper until every call sent through the xUtils replacement or CoreLibrary's Retrofit client is
     * answered and its callback has run there, as a user's next tap would come only after the screen shows what was
     * asked for.
     */
    public static void settle() throws Exception {
        for (int i = 0; i < 600; i++) {
            boolean answered = openCalls() == 0; // a queued call leaves the dispatcher only after posting its callback
            shadowOf(Looper.getMainLooper()).idle();
            if (answered && openCalls() == 0) {
                return;
            }
            Thread.sleep(5);
        }
    }

    private static int openCalls() throws Exception {
        java.lang.reflect.Field f = com.library.employee.util.HttpUtilsWrapper.class.getDeclaredField("httpUtils");
        f.setAccessible(true);
        Object utils = f.get(null);
        int open = 0;
        if (utils != null) {
            f = com.lidroid.xutils.HttpUtils.class.getDeclaredField("client");
            f.setAccessible(true);
            open += openCalls((okhttp3.OkHttpClient) f.get(utils));
        }
        f = com.example.xsl.corelibrary.CoreLibrary.class.getDeclaredField("retrofit");
        f.setAccessible(true);
        retrofit2.Retrofit retrofit = (retrofit2.Retrofit) f.get(null);
        return open + (retrofit == null ? 0 : openCalls((okhttp3.OkHttpClient) retrofit.callFactory()));
    }

    private static int openCalls(okhttp3.OkHttpClient client) {
        return client == null ? 0 : client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in on the login screen and returns the intent it starts (MainActivity), or fails. */
    public static Intent login(String account, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_edit)).setText(account);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in as the first seed user and opens the main screen with its menu. */
    public static MainActivity loginToMain() throws Exception {
        Intent intent = login("zhangwei", "zw123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    /** Taps the main screen's menu item with this label and returns the intent it starts. */
    public static Intent openMenu(MainActivity main, int labelRes) {
        android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.gridView_home);
        String label = main.getString(labelRes);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(((com.library.employee.bean.HomeAdapterBean) grid.getAdapter().getItem(i)).getName())) {
                main.onItemClick(grid, null, i, i);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /** Starts the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && cls.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
