/*
 * Starts DynamicUrlManager from a cold state and waits for it to fetch the interface list, write
 * it to interfaces_config.conf in the data directory, and store the fetch time. The test deletes
 * the file and sets the stored time to zero first, so the daily throttle cannot stop the fetch. It
 * then checks the cached content and checks that a URL built afterwards points at the test server.
 */
package com.ixneren.readerapi.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixneren.dbservice.common.FileChecksumValidator;
import com.ixneren.reader.ui.util.AppPreferences;
import com.ixneren.readerapi.common.GlobalConstants;
import com.mianfeia.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.Server;

/**
 * DynamicUrlManager at start: the interface list is fetched from the server, cached in the local config
 * file, and the daily throttle time is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicUrlManagerTest extends TestServer {

    @Test
    public void interfaceListIsFetchedAndCached() throws Exception {
        File config = new File(GlobalConstants.DATA_DIR + "/interfaces_config.conf");
        config.delete();
        AppPreferences.getInstance().setInterfaceListTime(0);

        DynamicUrlManager.getInstance().init();
        // Allows up to 200 rounds of 25 ms. The loop ends only when the file exists and the stored
        // time is nonzero, because the two may be written at different moments.
        for (int i = 0; i < 200 && (!config.exists() || AppPreferences.getInstance().getInterfaceListTime() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertTrue("interface list not cached", config.exists());
        String cached = FileChecksumValidator.readFileToString(config.getPath(), "UTF-8");
        assertTrue(cached, cached.contains("/cx/itf/checkVersion"));
        assertTrue(cached, cached.contains(Server.baseUrl()));
        long fetched = AppPreferences.getInstance().getInterfaceListTime();
        assertTrue("daily throttle not set", fetched > 0 && fetched <= System.currentTimeMillis());
        // Shows that URLs built after init come from the fetched list, based on the test server's
        // base URL.
        assertTrue(UrlManager.getVersionInfoUrl().startsWith(Server.baseUrl() + "/cx/itf/checkVersion?"));
    }
}
