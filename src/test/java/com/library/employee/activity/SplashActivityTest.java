package com.library.employee.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.library.employee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Dialog launch(SplashActivity[] out) {
        out[0] = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeStoresAgreementAndOpensLogin() {
        SplashActivity[] splash = new SplashActivity[1];
        Dialog dialog = launch(splash);
        // The confirm button must both save the flag and close the dialog before login starts.
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(CelerySpUtils.getBoolen("SP_PRIVACY_AGREEMENT"));
        // The shadow records the started intent instead of launching it, so the target class is
        // read from the intent.
        Intent next = shadowOf(splash[0]).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refuseStoresRefusalAndFinishes() {
        SplashActivity[] splash = new SplashActivity[1];
        Dialog dialog = launch(splash);
        assertEquals("暂不使用", ((TextView) dialog.findViewById(R.id.cancel)).getText().toString());
        // The flag is set to true first, so the false read after refusing shows that refusing
        // wrote it.
        CelerySpUtils.putBoolen("SP_PRIVACY_AGREEMENT", true);
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(CelerySpUtils.getBoolen("SP_PRIVACY_AGREEMENT"));
        assertTrue(splash[0].isFinishing());
    }
}
