package com.library.employee.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.library.employee.AreaD.open;
import static com.library.employee.AreaD.started;
import static com.library.employee.AreaD.texts;
import static com.library.employee.AreaD.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventRegistrationTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the menu item's page and checks it is the app's own page as the server serves it. */
    private EventRegistrationActivity page(int label, String path) throws Exception {
        org.robolectric.android.controller.ActivityController<EventRegistrationActivity> c =
                org.robolectric.Robolectric.buildActivity(EventRegistrationActivity.class, TestApp.openMenu(TestApp.loginToMain(), label)).create();
        WebView web = c.get().findViewById(R.id.id_webview_activity);
        String url = server.baseUrl() + "assets/eling/mobile_ant/" + path + "/index.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(c.get(), shadowOf(web).getJavascriptInterface("activity"));
        assertTrue(get(url).contains("activity.toActivityCon(page + '#/"));
        EventRegistrationActivity page = c.start().resume().visible().get();
        assertTrue(texts(page).contains(page.getString(label)));
        return page;
    }

    @Test
    public void signUpPageKeepsSignUpModeInItsNestedPages() throws Exception {
        EventRegistrationActivity page = page(R.string.activitySignUp, "activityapply");
        String url = server.baseUrl() + "assets/eling/mobile_ant/activityapply/index.html";
        page.toActivityCon(url + "#/apply/301", "提交");
        TestApp.idle();
        Intent nested = started(page);
        assertEquals("com.eling.action.activity.one " + url + "#/apply/301", nested.getAction() + " " + nested.getStringExtra("url"));
        EventRegistrationConActivity form = open(nested, EventRegistrationConActivity.class);
        assertTrue(texts(form).contains("提交"));
        form.toActivityCon(url + "#/apply/301/more", "undefined");
        TestApp.idle();
        EventRegistrationConActivity deeper = open(started(form), EventRegistrationConActivity.class);
        deeper.goBackFirst();
        TestApp.idle();
        assertEquals("com.eling.action.activity.signup", started(deeper).getAction());
    }

    @Test
    public void confirmPageOpensItsNestedPagesInConfirmMode() throws Exception {
        EventRegistrationActivity page = page(R.string.activityConfirm, "activityconfirm");
        page.toActivityCon("page#/confirm/301", "undefined");
        TestApp.idle();
        EventRegistrationConActivity nested = open(started(page), EventRegistrationConActivity.class);
        assertEquals("com.eling.action.activity.two", nested.getIntent().getAction());
        nested.goBackFirst();
        TestApp.idle();
        assertEquals("com.eling.action.activity.confirm", started(nested).getAction());
    }

    @Test
    public void presentationPageShows() throws Exception {
        ActivityPresentationActivity page = open(TestApp.openMenu(TestApp.loginToMain(), R.string.activityPresentation), ActivityPresentationActivity.class);
        assertTrue(texts(page).contains("荣誉呈现"));
    }
}
