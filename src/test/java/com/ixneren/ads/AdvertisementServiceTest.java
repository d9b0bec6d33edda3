/*
 * Starts AdvertisementService with the address of an APK on the test server and waits for the
 * service to open the system installer. It then checks the installer intent's action, MIME type
 * and target file.
 */
package com.ixneren.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.ixneren.readerapi.utils.CacheDirUtil;
import com.mianfeia.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import server.Server;

/** The download of an APK ad (the click that starts it: AdvtisementBannerViewTest.apkAdClickStartsItsDownload). */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementServiceTest extends TestServer {

    /** AdvertisementService downloads the ad's APK from its address and opens the system installer on it. */
    @Test
    public void serviceDownloadsApkAndOpensInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CacheDirUtil.prepare(); // the app's folders, made at its start
        String apk = Server.baseUrl() + "/apk/plugin/adgame.apk";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AdvertisementService.class)
                .putExtra(AdvertisementService.EXTRA_DOWN_APP, apk);
        ServiceController<AdvertisementService> service = Robolectric.buildService(AdvertisementService.class, start).create();
        // create() alone does not deliver the intent; startCommand with flags 0 and start id 1
        // hands it to the service, which begins the download.
        service.startCommand(0, 1);
        Intent installer = null;
        // The download does not end within one idle, so the loop polls for up to 250 rounds and
        // stops at the first activity started.
        for (int i = 0; i < 250 && installer == null; i++) {
            idle(0);
            installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no installer opened", installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // This is the standard MIME type of an Android package, which is what sends the VIEW
        // intent to the installer.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer's data must point at a file whose name ends like the address, here
        // adgame.apk.
        assertTrue(installer.getData().toString().endsWith("adgame.apk"));
        // Destroying the service ends its lifecycle before the next test runs.
        service.destroy();
    }

}
