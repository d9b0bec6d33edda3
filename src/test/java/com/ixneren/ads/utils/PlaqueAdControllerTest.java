package com.ixneren.ads.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.ui.FlashActivity;
import com.ixneren.reader.ui.FrameActivity;
import com.ixneren.reader.ui.util.AppPreferences;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The splash ad (GG-1, self-served) in FlashActivity's AdvtisementSpreadView: PlaqueAdController shows
 * it with the skip bar counting down the seconds; a tap on skip goes on to the main screen. A later
 * start with every permission granted: no dialog and no permission callback come, the start itself
 * loads the ad.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaqueAdControllerTest extends TestServer {

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // a later start: the user terms of this version were agreed to before, so no dialog comes
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().putString("UserTrust",
                "" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        // the application's own start-up request for the ad configuration went out before the server
        // stand-in was known: let it end (it fails) before the launcher starts
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void splashAdCountsDownThenSkipOpensMainScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<FlashActivity> controller = Robolectric.buildActivity(FlashActivity.class, launcher).setup();
        FlashActivity flash = controller.get();

        // the splash ad comes with its skip bar; wait in small steps (the ad shows for 3 s)
        TextView countdown = null;
        for (int i = 0; i < 300 && countdown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            countdown = (TextView) flash.findViewById(R.id.txt_time_down);
        }
        assertNotNull("no skip bar", countdown);
        assertTrue(flash.findViewById(R.id.adv_plaque_layout).getVisibility() == View.VISIBLE);
        assertTrue("not the main screen yet", shadowOf(flash).peekNextStartedActivity() == null);

        idle(1000);
        String text = countdown.getText().toString();
        assertTrue("countdown: " + text, text.matches("[0-9] \\|"));
        int first = Integer.parseInt(text.substring(0, 1));
        idle(1000);
        String later = countdown.getText().toString();
        assertTrue("countdown " + text + " -> " + later, later.matches("[0-9] \\|")
                && Integer.parseInt(later.substring(0, 1)) < first);

        flash.findViewById(R.id.time_up_layout).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            idle(50);
            next = shadowOf(flash).getNextStartedActivity();
        }
        assertNotNull("skip did not go on", next);
        assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
