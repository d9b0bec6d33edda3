/*
 * Drives the main screen to its store tab and checks that the float ad served by the test server
 * appears and that tapping it opens the ad's web page. The steps run in order: FrameActivity is
 * built, switched to BOOK_STACKS, and the store fragment's view is found by its tag. The test then
 * polls until the plaque holds a view tagged with the ad image's URL. It empties the
 * activity-start queue before the tap, so the only start left to read is the one the tap caused.
 */
package com.ixneren.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.reader.index.fragment.FragmentTabIndex;
import com.ixneren.reader.ui.FrameActivity;
import com.ixneren.reader.ui.view.StartNewWebActivity;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.Server;

/**
 * The float icon ad (GG-78) on the main screen's store tab: it shows the server's self-served ad,
 * and a tap opens the ad's page.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvtisementFloatViewTest extends TestServer {

    @Before
    public void setUp() {
        // The main screen is expected to need external storage, so it is reported as mounted
        // before any activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void storeTabShowsTheFloatAdAndItsTapOpensThePage() throws Exception {
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)).setup().get();
        idle(100);
        // The tab fragment is found by the enum constant's name, so this switch has to happen
        // before the lookup below.
        frame.setCurrentView(FragmentTabIndex.BOOK_STACKS);
        idle(100);
        View store = frame.getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.BOOK_STACKS.name()).getView();
        AdvtisementFloatView floatView = store.findViewById(R.id.ad_float_view);
        ViewGroup plaque = floatView.findViewById(R.id.adv_plaque_view);
        String image = Server.baseUrl() + "/img/ad/GG-78.png";
        // Polls up to 200 rounds of idle(50) and stops as soon as a child tagged with the full
        // image URL exists; the tag is the only link between the shown view and the GG-78 ad.
        for (int i = 0; i < 200 && plaque.findViewWithTag(image) == null; i++) {
            idle(50);
        }
        View icon = plaque.findViewWithTag(image);
        assertNotNull("no float ad", icon);
        assertEquals(View.VISIBLE, floatView.findViewById(R.id.adv_plaque_layout).getVisibility());

        // getNextStartedActivity removes each intent it returns, so this empty loop clears every
        // start the screen made on its own and leaves the queue for the tap alone.
        while (shadowOf(frame).getNextStartedActivity() != null) {
            // what the main screen opened by itself
        }
        icon.performClick();
        idle(50);
        Intent page = shadowOf(frame).getNextStartedActivity();
        assertNotNull("no page opened", page);
        String url = page.getStringExtra(StartNewWebActivity.EXTRA_URL);
        // The opened page must be on the test server and must carry the ad's activity id 401; a
        // null URL fails with the URL in the message.
        assertTrue("url: " + url, url != null && url.startsWith(Server.baseUrl()) && url.contains("/h5/activity?id=401"));
    }
}
