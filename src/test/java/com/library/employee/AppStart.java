/*
 * Robolectric test that follows the app's startup. It starts FakeServer, stores the server's base
 * URL under sp_celery_base_url, and then walks the chain of started activities from the package's
 * launch intent, building each activity with the intent that started it. After each screen it runs
 * the main looper for about two seconds. It then renders the decor view, with any showing dialog
 * centred on top, into a PNG named after the activity class. Native graphics mode is what makes
 * those bitmaps hold real pixels.
 */
package com.library.employee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.library.employee.server.FakeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: runs the server stand-in, points the app's base-URL setting at it, starts the
 * launcher activity as the host would, and writes a PNG of each screen shown to target/screens.
 * It presses nothing. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        FakeServer server = FakeServer.start(0);
        // The URL is stored before the first activity is built, so every screen reads the server's
        // address from its start.
        CelerySpUtils.putString("sp_celery_base_url", server.baseUrl());
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Stops when an activity starts nothing or after 10 screens, so a loop of redirects cannot
        // run forever.
        for (int i = 0; next != null && i < 10; i++) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            idle();
            System.out.println("screen: " + cls.getSimpleName());
            screenshot(activity, new File("target/screens/" + cls.getSimpleName() + ".png"));
            // getNextStartedActivity consumes the intent it returns, so each started activity is
            // opened only once.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        server.stop();
    }

    private static void idle() throws InterruptedException {
        // Twenty rounds of a 100 ms sleep followed by idle give work on other threads, such as
        // server replies, time to post back to the main looper and run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // A size of 0 becomes 1 because createBitmap rejects zero dimensions.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            if (d.getWidth() == 0) {
                // A dialog that has not been laid out is measured at 90% of the bitmap width and
                // at most its height, for example 972 px wide on a 1080 px bitmap.
                d.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth() * 9 / 10, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(), View.MeasureSpec.AT_MOST));
                d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
            }
            canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        // Creates target/screens on first use; mkdirs does nothing when the folder already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
