/*
 * Checks the event menu pages, which are WebViews loading pages from the fake server and calling
 * back into the activity through a JavaScript bridge named "activity". page opens one menu entry,
 * checks the loaded URL, the bridge object and that the served page calls toActivityCon, then
 * brings the activity to visible. The tests call toActivityCon and goBackFirst directly, as the
 * page script would, and follow the intents they start; the intent action tells sign-up mode from
 * confirm mode. ScreenTest supplies server, get, started, open, texts and shows.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.library.employee.ScreenTest;
import com.library.employee.R;
import com.library.employee.TestApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventRegistrationTest extends ScreenTest {

    /** Opens the menu item's page: the app's own page as the server serves it, with the "activity" bridge. */
    private EventRegistrationActivity page(int label, String url) throws Exception {
        // Only create runs here, so the loaded URL and the bridge are checked before start and
        // resume.
        ActivityController<EventRegistrationActivity> c = Robolectric.buildActivity(EventRegistrationActivity.class, TestApp.openMenu(TestApp.loginToMain(), label)).create();
        WebView web = c.get().findViewById(R.id.id_webview_activity);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(c.get(), shadowOf(web).getJavascriptInterface("activity"));
        assertTrue(get(url).contains("activity.toActivityCon(page + '#/"));
        EventRegistrationActivity page = c.start().resume().visible().get();
        assertTrue(texts(page).contains(page.getString(label)));
        return page;
    }

    @Test
    public void signUpPageKeepsSignUpModeInItsNestedPages() throws Exception {
        String url = server.baseUrl() + "assets/eling/mobile_ant/activityapply/index.html";
        EventRegistrationActivity page = page(R.string.activitySignUp, url);
        // The second argument shows up as text on the nested screen, as the texts check on the
        // form confirms.
        page.toActivityCon(url + "#/apply/301", "提交");
        TestApp.idle();
        Intent nested = started(page);
        // Action and URL extra are compared as one string, so a mismatch in either shows both.
        assertEquals("com.eling.action.activity.one " + url + "#/apply/301", nested.getAction() + " " + nested.getStringExtra("url"));
        EventRegistrationConActivity form = open(nested, EventRegistrationConActivity.class);
        assertTrue(texts(form).contains("提交"));
        form.toActivityCon(url + "#/apply/301/more", "undefined");
        TestApp.idle();
        EventRegistrationConActivity deeper = open(started(form), EventRegistrationConActivity.class);
        // From two levels deep, goBackFirst starts the top sign-up screen rather than the previous
        // nested one.
        deeper.goBackFirst();
        TestApp.idle();
        assertEquals("com.eling.action.activity.signup", started(deeper).getAction());
    }

    @Test
    public void confirmPageOpensItsNestedPagesInConfirmMode() throws Exception {
        EventRegistrationActivity page = page(R.string.activityConfirm, server.baseUrl() + "assets/eling/mobile_ant/activityconfirm/index.html");
        // Only the action of the started intent is checked here, so the URL need not be a full
        // one.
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
        assertTrue(shows(open(TestApp.openMenu(TestApp.loginToMain(), R.string.activityPresentation), ActivityPresentationActivity.class), "荣誉呈现"));
    }
}
