package com.ixneren.ads.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.ui.FlashActivity;
import com.ixneren.reader.ui.FrameActivity;
import com.ixneren.readerapi.network.UrlManager;
import com.mianfeia.book.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import server.Server;

/**
 * The splash ad (GG-30, self-served) in FlashActivity's AdvtisementSpreadView: PlaqueAdController shows
 * it with the skip bar counting down the seconds; a tap on skip goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaqueAdControllerTest {

    @Before
    public void startServer() throws Exception {
        Server.start(0);
        UrlManager.setBaseUrl(Server.baseUrl());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the server's own splash entry is filed under GG-30 (the reader's bottom banner in the app);
        // the splash view asks for GG-1: serve the same self-served ad under GG-1 for this run
        Field f = Server.data().getClass().getDeclaredField("service");
        f.setAccessible(true);
        JsonArray adverts = ((JsonObject) f.get(Server.data())).getAsJsonObject("ads").getAsJsonArray("adverts");
        JsonObject splash = adverts.get(0).getAsJsonObject().deepCopy();
        assertEquals("GG-30", splash.get("advId").getAsString());
        splash.addProperty("advId", "GG-1");
        splash.addProperty("id", 101);
        adverts.add(splash);
    }

    @After
    public void stopServer() {
        UrlManager.setBaseUrl(null);
        Server.stop();
    }

    private static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    @Test
    public void splashAdCountsDownThenSkipOpensMainScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<FlashActivity> controller = Robolectric.buildActivity(FlashActivity.class, launcher).setup();
        FlashActivity flash = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = flash.getSupportFragmentManager().findFragmentByTag("UserTrustDialog");
        if (dialog != null) {
            ((DialogFragment) dialog).getDialog().findViewById(R.id.dlg_confirm_ok_view).performClick();
        }

        // the location request is up: the user allows it, and the splash asks for its ad
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        flash.onRequestPermissionsResult(4, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});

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
