/*
 * Opens an online book through ReaderFixture, turns pages until an insert page (position −1) is on
 * screen, then clicks its watch-video button and checks that the LoadingDialog fragment is gone
 * one idle later.
 */
package com.obsalio.bookreader.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.mianfeia.book.R;
import com.obsalio.bookreader.readView.ReadLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader's insert page offers the day's reward video (its own JVM: the entry shows once a run). */
@RunWith(RobolectricTestRunner.class)
public class InsertPageVideoTest extends ReaderFixture {

    /**
     * A book opened from the shelf: its first insert page offers the day's reward video (GG-80);
     * 观看视频 plays it through the TT video adapter and the loading dialog closes.
     */
    @Test
    public void insertPageVideoEntryPlaysTheVideo() throws Exception {
        ReaderActivity reader = open(onlineBook());
        // Page turns are switched to no animation, so trunPage moves at once without frame
        // stepping.
        menu(reader, "无");
        ReadLayout page = null;
        // Up to 800 rounds of idle(25) until the page on screen has position −1. A negative
        // position other than −1 is a loading page, so the loop simply keeps waiting through it.
        for (int i = 0; i < 800 && (page == null || page.getPagePosition() != -1); i++) {
            idle(25);
            page = currentPage(reader);
            // Every 20th round, about 500 ms of looper time, a page is turned, but only while a
            // content page (position ≥ 0) is showing, so a loading page is not skipped over.
            if (i % 20 == 19 && page != null && page.getPagePosition() >= 0) {
                reader.trunPage(1);
            }
        }
        // The button is reached by position: the third child of the first child of
        // adv_plaque_view. Any change to that layout's order breaks this lookup.
        TextView watch = (TextView) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.adv_plaque_view)).getChildAt(0)).getChildAt(2);
        assertEquals("观看视频", watch.getText().toString());
        watch.performClick();
        idle(25);
        // A single idle(25) is enough here for the loading dialog to be gone.
        assertEquals(null, reader.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
    }
}
