/*
 * Exercises InsertAdLoader alone on a bare Activity. setUp inflates ad_test_baner_layout into a
 * RelativeLayout page, releases AdSdk's shared tracker and builds a loader for slot GG-31. Each
 * test hands showAd an AdvertData and idles the main looper so that answers posted by the ad SDKs
 * run. It then checks the view in adv_plaque_view and the events the callback recorded.
 */
package com.zalratec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.mianfeia.book.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import adsdk.core.AdSdk;

/**
 * The reader's insert page (GG-31) shows a vendor ad through InsertAdLoader: the request goes
 * through AdSdk to the vendor adapter and the SDK stand-in, the ad is rendered into the page's ad
 * layout, and the page's callback hears that the ad is up and when it is clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class InsertAdLoaderTest {

    private Activity activity;
    private ViewGroup adLayout;
    private InsertAdLoader loader;
    /**
     * Filled by callback in call order; the tests only check membership, so a repeated or extra
     * event does not fail them.
     */
    private final List<String> events = new ArrayList<>();

    private final AdClickCallback callback = new AdClickCallback() {
        @Override
        public void onAdShow(AdvertData adInfo) {
            // Carries the SDK id, so a test can tell which vendor path reported the impression.
            events.add("shown:" + adInfo.getSdkId());
        }

        @Override
        public void onAdClose() {
            events.add("closed");
        }

        @Override
        public void error() {
            events.add("error");
        }

        @Override
        public void onClicked() {
            events.add("clicked");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout page = new RelativeLayout(activity);
        // Attached to page, so adv_plaque_view is found from page, and the loader, given page,
        // renders into the same layout the tests read.
        LayoutInflater.from(activity).inflate(R.layout.ad_test_baner_layout, page, true);
        activity.setContentView(page);
        adLayout = (ViewGroup) page.findViewById(R.id.adv_plaque_view);
        // AdSdk.getInstance() is one instance for the whole test JVM, so its tracker is released
        // before each new loader is made.
        AdSdk.getInstance().getTracker().release();
        loader = new InsertAdLoader(activity, page, "GG-31", "reader");
    }

    /**
     * Builds an SDK ad for slot GG-31: adType 4 with the given SDK id. showsASelfServedAd switches
     * the type to 1 and adds a name.
     */
    private AdvertData sdkAd(String sdkId) {
        AdvertData ad = new AdvertData();
        ad.setId(1);
        ad.setAdId(31);
        ad.setAdvId("GG-31");
        ad.setSdkId(sdkId);
        ad.setAdType(4);
        ad.setVisiable(true);
        return ad;
    }

    private View showAndIdle(String sdkId) {
        loader.showAd(sdkAd(sdkId), callback);
        // Answers such as BaiduNative's are posted to the main looper, so without this idle the
        // layout would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one child: each show must fill the layout with a single ad view.
        assertEquals(1, adLayout.getChildCount());
        return adLayout.getChildAt(0);
    }

    @Test
    public void showsATtFeedAd() {
        View ad = showAndIdle("TT_SDK");
        assertTrue(((TextView) ad.findViewById(R.id.adtitle)).getText().toString().startsWith("穿山甲推广"));
        assertTrue(events.toString(), events.contains("shown:TT_SDK"));
        ad.performClick();
        // A click on the rendered view must reach the callback's onClicked.
        assertTrue(events.toString(), events.contains("clicked"));
    }

    @Test
    public void showsABaiduNativeAd() {
        View ad = showAndIdle("BAI_DU");
        // XAdNativeResponse titles every ad "百度推广 " plus its ad place id.
        assertTrue(((TextView) ad.findViewById(R.id.adtitle)).getText().toString().startsWith("百度推广"));
        assertTrue(events.toString(), events.contains("shown:BAI_DU"));
    }

    @Test
    public void showsAHuaweiNativeAd() {
        View ad = showAndIdle("HUAWEI_SDK");
        // The Huawei view is checked by its root id rather than by its text.
        assertEquals(R.id.adv_huawei_toot_layout, ad.getId());
        assertTrue(events.toString(), events.contains("shown:HUAWEI_SDK"));
    }

    @Test
    public void showsABaiduPortraitVideo() {
        View ad = showAndIdle("BD_PORTRAIT_VIDEO");
        assertEquals("百度", ((TextView) ad.findViewById(R.id.txt_ad_source)).getText().toString());
        assertTrue(events.toString(), events.contains("shown:BD_PORTRAIT_VIDEO"));
    }

    @Test
    public void showsASelfServedAd() {
        AdvertData ad = sdkAd("ZT");
        ad.setAdType(1);
        ad.setAdName("免费读好书");
        // Called without showAndIdle, so neither the child count nor the callback events are
        // checked here; only the title must equal the ad name.
        loader.showAd(ad, callback);
        shadowOf(Looper.getMainLooper()).idle();
        View view = adLayout.getChildAt(0);
        assertEquals("免费读好书", ((TextView) view.findViewById(R.id.adtitle)).getText().toString());
    }
}
