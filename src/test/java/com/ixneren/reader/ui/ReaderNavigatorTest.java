/*
 * Hosts the navigation calls in a StartNewWebActivity and reads back what they start through
 * Robolectric's record of started activities, checking the target class and the url's path and
 * query parameters.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixneren.reader.ui.view.StartNewWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test builds its own host, so activities recorded as started by one test never reach
 * another.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderNavigatorTest {

    private Activity host() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartNewWebActivity.class);
        intent.putExtra("url", "about:blank");
        return Robolectric.buildActivity(StartNewWebActivity.class, intent).setup().get();
    }

    /** Every name of the ad-close action opens the VIP (no ads) page for that ad position. */
    @Test
    public void closingAnAdOpensTheVipPageForThatPosition() {
        Activity activity = host();
        // handleAdClose and onAdClosed are both exercised, one with each position, so the loop can
        // tell which call produced which intent.
        ReaderNavigator.handleAdClose(activity, "GG-78");
        ReaderNavigator.onAdClosed(activity, "GG-30");

        // the last started activity comes first
        for (String position : new String[]{"GG-30", "GG-78"}) {
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // the next one down.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(StartNewWebActivity.class.getName(), started.getComponent().getClassName());
            Uri url = Uri.parse(started.getStringExtra("url"));
            assertTrue(url.getPath().endsWith("/h5/vip"));
            assertEquals(position, url.getQueryParameter("from"));
            assertEquals("close_ad", url.getQueryParameter("source"));
            assertEquals(333, started.getIntExtra("web_refresh_flag", 0));
        }
    }

    @Test
    public void innerUrlsOpenInAppAndOthersAreLeftToTheCaller() {
        Activity activity = host();
        assertTrue(ReaderNavigator.openInnerUrl(activity, "http://host/cx/user/myVip"));
        Intent vip = shadowOf(activity).getNextStartedActivity();
        assertTrue(vip.getStringExtra("url").contains("/h5/vip"));

        assertFalse(ReaderNavigator.openInnerUrl(activity, "http://host/h5/activity"));
        // Nothing was started for the outer url: the queue is empty once the vip intent has been
        // taken, so null comes back.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
