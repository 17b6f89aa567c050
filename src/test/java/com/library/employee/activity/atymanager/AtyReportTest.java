package com.library.employee.activity.atymanager;

import android.Manifest;
import android.widget.EditText;

import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.google.gson.JsonObject;
import com.library.employee.AreaD;
import com.library.employee.R;
import com.library.employee.TestApp;
import com.library.employee.server.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.library.employee.AreaD.click;
import static com.library.employee.AreaD.open;
import static com.library.employee.AreaD.started;
import static com.library.employee.AreaD.tap;
import static com.library.employee.AreaD.texts;
import static com.library.employee.server.FakeServer.path;
import static com.library.employee.server.FakeServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AtyReportTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        CelerySpUtils.putString("sp_oss_endpoint", server.baseUrl() + "oss");
        AreaD.noOssKeys();
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static AtyReportActivity report(SpecialActivitiesDetailActivity detail) throws Exception {
        TestApp.waitFor(() -> texts(detail).contains("上传报告/查看报告"));
        click(detail.getWindow().getDecorView(), "上传报告/查看报告");
        return open(started(detail), AtyReportActivity.class);
    }

    @Test
    public void reportWrittenWithPictureIsSavedAndShownAfterwards() throws Exception {
        SpecialActivitiesDetailActivity detail = SignUpTest.detail(1, "阳台花卉种植");
        AtyReportActivity form = report(detail);
        assertTrue(texts(form).contains("填写活动报告"));
        ((EditText) form.findViewById(R.id.content_tv)).setText("12位老人学会了扦插月季");
        PublishAtyTest.attachPicture(form, "roses.jpg", "roses in pots");
        tap(form, R.id.submit);
        TestApp.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(PublicSuccessActivity.class.getName(), started(form).getComponent().getClassName());
        JsonObject rep = server.find("activityReports", "pkActivityReport", str(path(server.find("activities", "pkActivity", 304), "activityReport.pkActivityReport")));
        assertEquals("roses in pots", AreaD.get(str(rep.get("reportImgUrl"))));

        SpecialActivitiesDetailActivity again = SignUpTest.detail(1, "阳台花卉种植");
        AtyReportActivity view = report(again);
        TestApp.waitFor(() -> "12位老人学会了扦插月季".equals(((EditText) view.findViewById(R.id.content_tv)).getText().toString()));
        assertTrue(texts(view).contains("查看活动报告"));
        assertFalse(view.findViewById(R.id.submit).isShown());
    }
}
