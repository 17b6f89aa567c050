/*
 * Tests the web-view screens for meal ordering and subsidies against pages served by a FakeServer.
 * fetch and body replay a page request with HttpURLConnection, with or without the cookies the app
 * put in CookieManager, so a test sees what the WebView would receive. The first test checks both
 * point-of-sale pages and that an unauthenticated redirect sends the user to login. The second
 * drives the subsidy pages' JavaScript bridge through a photo upload and back, then checks the
 * subsidy screen's action button.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.library.employee.R;
import com.library.employee.SubsidyActivity;
import com.library.employee.TestApp;
import com.library.employee.activity.dining.MealTests;
import com.library.employee.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MealWebPagesTest {
    private FakeServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        main = TestApp.loginToMain();
    }

    /** The host's WebView as on a device: running a javascript: URL leaves getUrl() at the page's URL. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Scripts run by the app are dropped rather than executed, so only page loads reach the
         * default shadow and get recorded.
         */
        @Implementation
        @Override
        protected void loadUrl(String url) {
            if (!url.startsWith("javascript:")) super.loadUrl(url);
        }
    }

    /** The page at this URL as the WebView would fetch it, with the cookies the app gave it. */
    private static HttpURLConnection fetch(String url, boolean withCookies) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a 302 and its Location header can be inspected.
        c.setInstanceFollowRedirects(false);
        // The Cookie header comes from CookieManager, the store the app filled for its WebView.
        if (withCookies) c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        return c;
    }

    private static String body(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void posPagesShowTheServersViewsAndASignInRedirectGoesToLogin() throws Exception {
        OrderMealActivity pos = Robolectric.buildActivity(OrderMealActivity.class, TestApp.openMenu(main, R.string.Order)).setup().get();
        WebView web = pos.findViewById(R.id.main_wv);
        String url = shadowOf(web).getLastLoadedUrl();
        // The order screen loads the server's base URL with a view parameter naming its page.
        assertEquals(server.baseUrl() + "?view=eling/elcms/pos/orderpos/src/orderpos_main", url);
        assertTrue(body(fetch(url, true)).contains("<title>点餐收银</title>"));
        HttpURLConnection anonymous = fetch(url, false);
        assertEquals(302, anonymous.getResponseCode());
        // The redirect target goes to the app's WebViewClient; true means the app handled it
        // itself, here by starting login and finishing.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, anonymous.getHeaderField("Location")));
        assertEquals(LoginActivity.class.getName(), shadowOf(pos).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pos.isFinishing());

        TakeOrderActivity take = Robolectric.buildActivity(TakeOrderActivity.class, TestApp.openMenu(main, R.string.placeAnOrder)).setup().get();
        String takeUrl = shadowOf((WebView) take.findViewById(R.id.main_wv)).getLastLoadedUrl();
        assertTrue(body(fetch(takeUrl, true)).contains("<title>商品下单</title>"));
    }

    @Test
    @Config(shadows = PageWebView.class)
    public void subsidyPagesOpenADetailWhosePhotoIsUploadedThroughTheBridge() throws Exception {
        // The menu intent carries the page path in its PATH extra.
        Intent open = TestApp.openMenu(main, R.string.seniorResponsiblePerson);
        SubsidyActivity list = Robolectric.buildActivity(SubsidyActivity.class, open).setup().get();
        String page = body(fetch(server.baseUrl() + open.getStringExtra("PATH"), true));
        assertTrue(page.contains("王秀英"));
        // what the page's script does when a person is tapped
        String detail = server.baseUrl() + "assets/eling/mobile/subsidy/detail.html?pk=801";
        ((SubsidyActivity) shadowOf((WebView) list.findViewById(R.id.webView_subsidy)).getJavascriptInterface("activity")).toActivityCon(detail, "undefined");
        TestApp.idle();
        SubsidyConActivity con = TestApp.next(list, SubsidyConActivity.class);
        // The object registered under the name activity is the activity itself, so the test calls
        // its methods the way the page script would.
        SubsidyConActivity bridge = (SubsidyConActivity) shadowOf((WebView) con.findViewById(R.id.webView_subsidy_con)).getJavascriptInterface("activity");
        // addImage takes the member pk as a string and brings up the dialog with the camera
        // button.
        bridge.addImage("801");
        TestApp.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_paizhao).performClick();
        // btn_paizhao starts CameraActivity for a result; its intent is returned so the reply
        // below can be paired with it.
        Intent camera = MealTests.startedForResult(con, CameraActivity.class);
        File photo = File.createTempFile("subsidy", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 7});
        // Replying with a PATH extra pointing at a temp file triggers the upload, and the wait
        // polls until member 801 has one photo.
        shadowOf(con).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("PATH", photo.getPath()));
        TestApp.waitFor(() -> server.find("memberResponsibles", "pkMemberResponsible", 801).getAsJsonArray("photos").size() == 1);
        // The detail page then links the attachment by member pk 801 and index 1.
        assertTrue(body(fetch(detail, true)).contains("api/attachment/memberrespon/801/1"));
        bridge.goBack();
        TestApp.idle();
        assertTrue(con.isFinishing());

        SubsidyActivity subsidy = Robolectric.buildActivity(SubsidyActivity.class, TestApp.openMenu(main, R.string.subsidy)).setup().get();
        subsidy.findViewById(R.id.id_right).performClick();
        // The right button starts its next screen by action string rather than by class.
        assertEquals("com.eling.action.activity.subsidy", shadowOf(subsidy).getNextStartedActivity().getAction());
    }
}
