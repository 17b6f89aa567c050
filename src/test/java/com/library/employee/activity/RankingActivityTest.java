/*
 * Checks that the ranking menu entries open a WebView aimed at pages from the fake server, and
 * that those pages show counts taken from the server's tables. The open helper builds the activity
 * from a menu intent and reads the URL the WebView last loaded. It then fetches that URL itself
 * and returns the URL and the page body joined by a newline, so one string can be checked for both
 * the address and the content.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    private static String open(Intent intent) throws Exception {
        RankingActivity page = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webView_ranking)).getLastLoadedUrl();
        // The \\A delimiter makes Scanner.next return the whole stream as one token; an empty body
        // would make next throw rather than return an empty string.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return url + "\n" + s.next();
        }
    }

    @Test
    public void rankingMenuItemsLoadTheirPagesFromTheServer() throws Exception {
        FakeServer server = TestApp.start();
        String shops = open(TestApp.openMenu(TestApp.loginToMain(), R.string.dm_paiming));
        // The newline after the expected URL pins the whole address, fragment included, so a
        // longer URL with the same start would fail.
        assertTrue(shops, shops.startsWith(server.baseUrl() + "assets/eling/mobile/ranks/index.html#/shop\n"));
        assertTrue(shops, shops.contains("<li>东城服务站 " + server.where("orders", "servicePoint.pkServicePoint", 201).size() + "单</li>"));

        // A second account logs in and gets its own MainActivity; idle lets that activity's
        // start-up work finish before its menu is opened.
        Intent lina = TestApp.login("lina", "ln654321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, lina).setup().get();
        TestApp.idle();
        String screen = open(TestApp.openMenu(main, R.string.daping));
        assertTrue(screen, screen.startsWith(server.baseUrl() + "assets/eling/elcms/displaywall/screencontrol/index.html\n"));
        assertTrue(screen, screen.contains("会员 " + server.table("members").size() + " 人"));
        String use = open(TestApp.openMenu(main, R.string.sy_paiming));
        assertTrue(use, use.contains("<title>使用排名</title>") && use.contains("<li>王秀英 "));
    }
}
