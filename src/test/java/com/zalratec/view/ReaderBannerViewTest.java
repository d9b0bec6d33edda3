/*
 * Checks how ReaderBannerView picks an ad for slot GG-14 when results reach its onEventMainThread,
 * which is called here directly on the main thread. setUp clears two shared singletons, AdSdk's
 * tracker and the slot's BidCache, before building the banner, so no bid or tracking state carries
 * over between tests. After each call, the main looper is idled so that the chosen SDK's answer is
 * rendered.
 */
package com.zalratec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixneren.ads.bean.AdvertData;
import com.mianfeia.book.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import adsdk.core.AdSdk;
import adsdk.mix.core.bidding.BidCache;

/**
 * The reader's bottom banner (GG-14 slot here): a batch of ad results races on price within the
 * best weight and the winner is shown through AdSdk and the SDK stand-in; a single result is
 * weighed against the slot's cached bids and, with none cached, shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderBannerViewTest {
    /**
     * One key for both the banner and BidCache.getInstance, so the cache cleared in setUp is the
     * one the banner reads.
     */
    private static final String SLOT = "GG-14";

    private Activity activity;
    private ReaderBannerView banner;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdk.getInstance().getTracker().release();
        BidCache.getInstance(SLOT).clear();
        banner = new ReaderBannerView(activity, SLOT);
        // the reader page holds the banner in a RelativeLayout
        RelativeLayout page = new RelativeLayout(activity);
        page.addView(banner, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 200));
        activity.setContentView(page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // as the ad configuration arrives from the server
    private static AdvertData ad(int id, String sdkId, int qz, int price) {
        // Parsed with Gson so that the fields arrive under their serialized names, qz, price and
        // adCacheTime; the id fills both id and adId, and every ad gets adCacheTime 60000.
        return new Gson().fromJson("{\"id\":" + id + ",\"adId\":" + id + ",\"advId\":\"" + SLOT
                + "\",\"sdkId\":\"" + sdkId + "\",\"adType\":4,\"visiable\":true,\"qz\":" + qz
                + ",\"price\":" + price + ",\"adCacheTime\":60000}", AdvertData.class);
    }

    @Test
    public void aBatchOfResultsShowsTheHighestBidOfTheBestWeight() {
        ArrayList<AdvertData> results = new ArrayList<>();
        // Worked case: the best weight is 5, held by entries 1 and 2. Of their prices, 50 and 80,
        // the Huawei entry wins. Entry 3's price of 99 never competes, because its weight is only
        // 1.
        results.add(ad(1, "BAI_DU_FEEDS", 5, 50));
        results.add(ad(2, "HUAWEI_SDK", 5, 80));
        results.add(ad(3, "BAI_DU_FEEDS", 1, 99));
        banner.onEventMainThread(results);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull("the Huawei banner won", banner.findViewById(R.id.adv_huawei_root_layout));
        assertTrue(((TextView) banner.findViewById(R.id.banner_txt_title)).getText().toString().startsWith("华为推广"));
        // bids that were not loaded are not cached
        assertTrue(BidCache.getInstance(SLOT).getBids().isEmpty());
    }

    @Test
    public void aSingleResultIsShownWhenNoCachedAdBeatsIt() {
        // BidCache was cleared in setUp, so no cached bid can outbid this price of 40, and the
        // result itself is shown.
        banner.onEventMainThread(ad(4, "BAI_DU_FEEDS", 5, 40));
        shadowOf(Looper.getMainLooper()).idle();

        View title = banner.findViewById(R.id.banner_txt_title);
        assertNotNull("the Baidu feed banner is shown", title);
        assertTrue(((TextView) title).getText().toString().startsWith("百度推广"));
    }
}
