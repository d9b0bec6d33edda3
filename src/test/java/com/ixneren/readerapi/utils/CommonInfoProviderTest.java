package com.ixneren.readerapi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;

import com.ixneren.reader.ui.util.AppPrefs;
import com.ixneren.reader.ui.util.GlobalApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * CommonInfoProvider as the manifest declares it (authority = package name), asked through a
 * ContentResolver the way the live app asks: its user id/channel URI and its read-time URI.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonInfoProviderTest {

    @Test
    public void answersUserIdAndChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(CommonInfoProvider.class.getName(),
                app.getPackageManager().resolveContentProvider("com.mianfeia.book", 0).name);
        ContentResolver resolver = app.getContentResolver();
        String type = resolver.getType(Uri.parse("content://com.mianfeia.book/wwlive_userid"));
        JSONObject json = new JSONObject(type);
        assertEquals(GlobalApp.getInstance().getMyUserId() + "_cx", json.getString("userid"));
        assertEquals(GlobalApp.getInstance().getCnid(), json.getString("cnid"));
    }

    @Test
    public void addsLiveReadTimeOnlyWhenTheTaskIsOpen() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://com.mianfeia.book/wwlive_earntask/30");
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setLiveEarnTaskFlag(false);
        try {
            resolver.getType(uri);
            fail("a closed live task must be refused");
        } catch (IllegalArgumentException expected) {
            // refused
        }

        prefs.setLiveEarnTaskFlag(true);
        prefs.setEarnTaskDateSign("20261215");
        prefs.setLiveTaskTime("20261215", 12);
        // the 12 stored minutes are added to the 30 reported ones, then the store is emptied
        assertEquals("success = 42", resolver.getType(uri));
        assertEquals(0, prefs.getLiveTaskTime("20261215"));

        // a time past what an int holds is refused, not wrapped round, and the stored minutes stay
        prefs.setLiveTaskTime("20261215", 12);
        try {
            resolver.getType(Uri.parse("content://com.mianfeia.book/wwlive_earntask/4294967296"));
            fail("a time past an int must be refused");
        } catch (IllegalArgumentException expected) {
            // refused
        }
        assertEquals(12, prefs.getLiveTaskTime("20261215"));
    }
}
