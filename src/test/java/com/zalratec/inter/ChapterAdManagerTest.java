/*
 * Drives the reader through ReaderFixture: each test opens an online book, turns pages with
 * trunPage and reads the current ReadLayout to find the bottom banner, the insert page at position
 * -1 and the chapter-end card. Ads are swapped by posting an AdvertData on the default EventBus,
 * which every test shares, and the test then idles so the page can redraw. setUp clears
 * ChapterViewController's static recommend source before any book is opened. The chapter-end test
 * drains the activity's started intents before clicking close, so that the intent it reads is the
 * close button's.
 */
package com.zalratec.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.reader.ui.view.StartNewWebActivity;
import com.mianfeia.book.R;
import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreader.activity.ReaderFixture;
import com.obsalio.bookreader.manager.chapter.ChapterViewController;
import com.obsalio.bookreader.readView.ReadLayout;
import com.zalratec.view.ReaderBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import de.greenrobot.event.EventBus;

/**
 * An open online book shows the host's reader ads: the bottom banner (GG-30, its Baidu ad) sits in the reader's
 * bottom ad bar, and after a few pages the reader turns to an insert page (GG-31) with the ad that
 * InsertAdLoader rendered from the ad configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterAdManagerTest extends ReaderFixture {

    /**
     * ChapterViewController keeps the source statically, so it is cleared before every test rather
     * than once.
     */
    @Before
    public void setUp() throws Exception {
        // a chapter-end recommendation takes the chapter end before any ad: these tests are about the ad slots
        ChapterViewController.setRecommendSource(null);
    }

    /**
     * Shared opening for all three tests: opens onlineBook() through the fixture, calls menu with
     * "无" and idles 500 ms, so the bottom bar and the first page are in place before any lookup.
     */
    private ReaderActivity openBook() throws Exception {
        ReaderActivity activity = open(onlineBook());
        menu(activity, "无");
        idle(500);
        return activity;
    }

    /**
     * Turns pages until the insert page (position -1) is current; returns its ad layout.
     */
    private ViewGroup turnToInsertPage(ReaderActivity activity) throws Exception {
        ReadLayout page = null;
        // At most 12 turns. The loop stops at the first page whose position is -1; if none comes,
        // page is left at the twelfth page and the assertion below fails with its message.
        for (int turn = 0; turn < 12; turn++) {
            activity.trunPage(1);
            idle(100);
            page = currentPage(activity);
            if (page.getPagePosition() == -1) {
                break;
            }
        }
        assertEquals("no insert page after 12 turns", -1, page.getPagePosition());
        // The insert page must carry an ad: the adv_plaque_view layout is present, its parent is
        // visible and it holds at least one rendered child.
        View adLayout = page.findViewById(R.id.adv_plaque_view);
        assertNotNull("insert page holds no ad", adLayout);
        assertEquals(View.VISIBLE, ((View) adLayout.getParent()).getVisibility());
        assertTrue(((ViewGroup) adLayout).getChildCount() > 0);
        return (ViewGroup) adLayout;
    }

    @Test
    public void openBookShowsBottomBannerAndSelfServedInsertPage() throws Exception {
        ReaderActivity activity = openBook();

        ViewGroup bottomBar = activity.findViewById(R.id.reader_bottom_ad_layout);
        // Exactly one child, so a second banner added beside the first fails here.
        assertEquals(1, bottomBar.getChildCount());
        assertTrue(bottomBar.getChildAt(0) instanceof ReaderBannerView);
        // GG-30's first entry: the Baidu stand-in's banner
        View banner = ((ViewGroup) ((ViewGroup) bottomBar.findViewById(R.id.adv_plaque_view)).getChildAt(0)).getChildAt(0);
        // XAdNativeResponse titles its ad "百度推广 " plus the ad place id, so this is the Baidu
        // native ad for place 3002, read from the view's content description.
        assertEquals("百度推广 3002", banner.getContentDescription());

        // GG-31 of the server's ad configuration: a self-served ad
        ViewGroup ad = turnToInsertPage(activity);
        TextView title = ad.findViewById(R.id.adtitle);
        assertEquals("阅读页横幅", title.getText().toString());
    }

    @Test
    public void insertPageShowsAVendorAdThroughAdSdk() throws Exception {
        ReaderActivity activity = openBook();
        ViewGroup ad = turnToInsertPage(activity);

        // the ad configuration hands the insert slot a TT ad (as AdConfig does, on the event bus)
        AdvertData tt = new AdvertData();
        tt.setId(31);
        tt.setAdId(3102);
        tt.setAdvId("GG-31");
        tt.setSdkId("TT_SDK");
        tt.setAdType(4);
        tt.setVisiable(true);
        // The ad is posted on the default bus rather than handed to the loader, so the test
        // depends on the insert page listening for it; idle(200) then lets the new ad render.
        EventBus.getDefault().post(tt);
        idle(200);

        // The event must swap the ad in place and leave the reader on the insert page.
        assertEquals(-1, currentPage(activity).getPagePosition());
        // One child only: the TT view replaced the self-served ad instead of being added beside
        // it.
        assertEquals(1, ad.getChildCount());
        TextView title = ad.getChildAt(0).findViewById(R.id.adtitle);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("穿山甲推广"));
    }

    /**
     * With no chapter-end recommendation for the book (recommendations take that space first), a
     * chapter's last page holds the chapter-end card (GG-78) under its text; when the ad
     * configuration hands the slot a TT ad, the card the TT stand-in renders takes its place, and
     * its close button opens the host's remove-ads page.
     */
    @Test
    public void chapterEndShowsAVendorCard() throws Exception {
        ReaderActivity activity = openBook();
        ReadLayout page = null;
        // Keeps turning while there is no page yet, the page is an insert page (negative position)
        // or it has no adtitle view. The loop therefore stops at the first ordinary page carrying
        // the chapter-end card, after at most 12 turns.
        for (int turn = 0; turn < 12 && (page == null || page.getPagePosition() < 0 || page.findViewById(R.id.adtitle) == null); turn++) {
            activity.trunPage(1);
            idle(100);
            page = currentPage(activity);
        }
        assertNotNull("no chapter-end card after 12 turns", page.findViewById(R.id.adtitle));
        assertEquals("show_end", page.getShowAdType());

        AdvertData tt = new AdvertData();
        tt.setId(3);
        tt.setAdId(7802);
        // GG-78 is the card's slot, and it reappears as from=GG-78 in the close URL checked below.
        tt.setAdvId("GG-78");
        tt.setSdkId("TT_SDK");
        tt.setAdType(4);
        tt.setVisiable(true);
        EventBus.getDefault().post(tt);
        idle(200);
        TextView title = page.findViewById(R.id.adtitle);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("穿山甲推广"));

        // Empties the queue of intents the reader already started, so the next one read after the
        // click is the close button's; without this, an earlier intent could be taken for it.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the reader started before
        }
        page.findViewById(R.id.adv_close_view).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("close reached no page", started);
        String url = String.valueOf(started.getStringExtra(StartNewWebActivity.EXTRA_URL));
        // The page is reached by URL: the path /h5/vip, from=GG-78 and source=close_ad must all be
        // in the EXTRA_URL extra. String.valueOf turns a missing extra into "null", which fails
        // the check with that text shown.
        assertTrue(url, url.contains("/h5/vip") && url.contains("from=GG-78") && url.contains("source=close_ad"));
    }
}
