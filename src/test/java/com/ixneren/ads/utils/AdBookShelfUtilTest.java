/*
 * Builds the main screen against the test server and waits until the first item in the shelf
 * adapter is the feed ad. It then lays the list out and checks the ad row's title and tag. Finally
 * it taps the row and checks that the opened page's URL names activity 402 on the server. Shelf
 * state lives in the ShelfManager singleton and the shelf database, so the teardown releases and
 * closes both.
 */
package com.ixneren.ads.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.reader.index.fragment.FragmentTabIndex;
import com.ixneren.reader.ui.FrameActivity;
import com.ixneren.reader.ui.util.ShelfManager;
import com.ixneren.readerapi.db.BookshelfDatabase;
import com.ixneren.reader.ui.view.StartNewWebActivity;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.Server;
import shelfkit.core.ui.widget.adapter.ShelfBookAdapter;

/**
 * The shelf's feed ad (GG-50, self-served): AdBookShelfUtil hands it on with message 1031, the main
 * screen puts it first on the shelf with the ad tag, and a tap opens the ad's page.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBookShelfUtilTest extends TestServer {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Releasing ShelfManager and closing the database keeps one test's shelf from carrying into
     * the next.
     */
    @After
    public void tearDown() {
        ShelfManager.getInstance().release();
        BookshelfDatabase.close();
    }

    @Test
    public void shelfShowsTheFeedAdFirstAndItsTapOpensThePage() throws Exception {
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)).setup().get();
        // Fragments are tagged with the name of their FragmentTabIndex constant, which is how the
        // shelf fragment is found here.
        RecyclerView shelf = frame.getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.BOOKSHELF.name())
                .getView().findViewById(R.id.shelf_recycler_view);
        ShelfBookAdapter adapter = (ShelfBookAdapter) shelf.getAdapter();
        // The ad reaches the shelf asynchronously, so the loop polls for up to 200 rounds until
        // position 0 holds an AdvertData.
        for (int i = 0; i < 200 && !(adapter.getItem(0) instanceof AdvertData); i++) {
            idle(50);
        }
        assertTrue("shelf: " + adapter.getItem(0), adapter.getItem(0) instanceof AdvertData);
        // A layout height of 3000 creates the row views, so getChildAt(0) returns the ad row.
        layOut(shelf, 3000);
        View row = shelf.getChildAt(0);
        assertEquals("书架推荐", ((TextView) row.findViewById(R.id.shelf_item_name)).getText().toString());
        assertEquals("广告", ((TextView) row.findViewById(R.id.shelf_item_tag)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.shelf_item_tag).getVisibility());

        // Draining the activities started so far leaves only the one the click starts for the read
        // after it.
        while (shadowOf(frame).getNextStartedActivity() != null) {
            // what the main screen opened by itself
        }
        row.performClick();
        idle(50);
        Intent page = shadowOf(frame).getNextStartedActivity();
        assertNotNull("no page opened", page);
        String url = page.getStringExtra(StartNewWebActivity.EXTRA_URL);
        // The address must start with the test server's base URL and must name activity 402.
        assertTrue("url: " + url, url != null && url.startsWith(Server.baseUrl()) && url.contains("/h5/activity?id=402"));
    }
}
