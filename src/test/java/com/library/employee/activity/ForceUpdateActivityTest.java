/*
 * Checks the forced-update path: a release row in the fake server's appVersions table, marked
 * renewal and forced for the android employees app, sends login to ForceUpdateActivity instead of
 * the main screen. The screen shows the new version number, and pressing update downloads the file
 * named by the row's link, finishes, and starts an install intent whose data points at the saved
 * file, whose bytes are then compared.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateActivityTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
    }

    @Test
    public void forcedReleaseIsShownAndDownloaded() throws Exception {
        // forced true is what routes login to the update screen; the link is a server-relative
        // path whose last segment becomes the saved file's name.
        server.table("appVersions").add(JsonParser.parseString("{\"pkAppVersion\":9,\"versionType\":\"android\",\"appType\":\"employees\","
                + "\"versionNumber\":\"1.1.0\",\"renewal\":true,\"forced\":true,\"link\":\"download/employee-1.1.0.apk\",\"updateExplain\":\"必须更新\"}").getAsJsonObject());
        Intent intent = TestApp.login("zhangwei", "zw123456");
        assertEquals(ForceUpdateActivity.class.getName(), intent.getComponent().getClassName());
        ForceUpdateActivity update = Robolectric.buildActivity(ForceUpdateActivity.class, intent).setup().get();
        assertEquals("1.1.0", ((TextView) update.findViewById(R.id.tv_new_version)).getText().toString());

        update.findViewById(R.id.btn_update).performClick();
        // The screen finishes after the download, so waiting on isFinishing means the file is
        // already on disk.
        TestApp.waitFor(update::isFinishing);
        Intent install = shadowOf(TestApp.app()).getNextStartedActivity();
        // The install intent carries the APK MIME type and a file path as its data.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("employee-1.1.0.apk", apk.getName());
        // The saved file must hold exactly the body the fake server served for that link.
        assertEquals("employee 1.1.0 employees\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
