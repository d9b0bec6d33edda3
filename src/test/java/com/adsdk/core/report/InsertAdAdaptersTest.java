package com.adsdk.core.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mianfeia.book.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.mediation.sdk.loader.baidu.BaiduAdConfig;
import ad.mediation.sdk.loader.huawei.HuaweiAdConfig;
import ad.mediation.sdk.loader.gdt.GdtAdConfig;
import adsdk.core.AdSdk;
import adsdk.loader.insert.AdEventReporter;
import adsdk.loader.insert.ChapterEndCallback;
import lib.ad.sdk.loader.model.AdCallback;
import lib.adsdk.core.loader.model.NativeAdCallback;

/**
 * The reader's insert page asks AdSdk for a vendor ad with the page's two layouts (the outer
 * container and the ad layout inside it), as InsertAdLoader does: the vendor adapter loads through
 * the SDK stand-in, renders into the ad layout, and its show and click reach the caller's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class InsertAdAdaptersTest {

    private Activity activity;
    private RelativeLayout container;
    private RelativeLayout adLayout;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new RelativeLayout(activity);
        adLayout = new RelativeLayout(activity);
        container.addView(adLayout);
        activity.setContentView(container);
        AdSdk.getInstance().getTracker().release();
    }

    private static TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    @Test
    public void baiduNativeInsertAdRendersAndReportsShowAndClick() {
        BaiduAdConfig config = new BaiduAdConfig();
        config.setContext(activity);
        config.setPosId("7000101");
        config.setAdLayout(adLayout);
        config.setContainer(container);
        config.setSdkId("BAI_DU");
        config.setShowMode(3);
        config.setAdvId("GG-31");
        config.setWidth(1080);
        AdSdk.getInstance().getTracker().getLoader("BAI_DU", 769L).load(config, new NativeAdCallback() {
            @Override
            public void onAdShow(Object... params) {
                events.add("show");
            }

            @Override
            public void onAdSuccess(Object... params) {
                events.add("loaded");
            }

            @Override
            public <T> void onAdClicked(T clicked) {
                events.add("click");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, adLayout.getChildCount());
        View ad = adLayout.getChildAt(0);
        assertEquals("百度推广 7000101", text(ad, R.id.adtitle).getText().toString());
        assertEquals("百度", text(ad, R.id.txt_ad_source).getText().toString());
        assertTrue(events.contains("loaded"));
        assertTrue(events.contains("show"));

        ad.performClick();
        assertTrue(events.contains("click"));
    }

    @Test
    public void ttFeedInsertAdRendersAndReportsShowAndClick() {
        AdEventReporter config = new AdEventReporter();
        config.setContext(activity);
        config.setPosId("9000204");
        config.setAdLayout(adLayout);
        config.setContainer(container);
        config.setSdkId("TT_SDK");
        config.setShowMode(3);
        config.setAdvId("GG-31");
        config.setWidth(1080);
        AdSdk.getInstance().getTracker().getLoader("TT", 513L).load(config, new ChapterEndCallback() {
            @Override
            public void onLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdShow(Object... params) {
                events.add("show");
            }

            @Override
            public void onReport(String clickType) {
                events.add("click:" + clickType);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, adLayout.getChildCount());
        View ad = adLayout.getChildAt(0);
        assertEquals("穿山甲推广 9000204", text(ad, R.id.adtitle).getText().toString());
        assertEquals("穿山甲广告位 9000204 的推广内容", text(ad, R.id.desc).getText().toString());
        assertEquals("头条", text(ad, R.id.txt_ad_source).getText().toString());
        assertTrue(events.contains("loaded"));
        assertTrue(events.contains("show"));

        ad.performClick();
        assertTrue(events.contains("click:"));
    }

    @Test
    public void huaweiNativeInsertAdUsesTheInsertLayout() {
        HuaweiAdConfig config = new HuaweiAdConfig();
        config.setContext(activity);
        config.setPosId("hw_insert_0001");
        config.setAdLayout(adLayout);
        config.setContainer(container);
        config.setSdkId("HUAWEI_SDK");
        config.setShowMode(3);
        config.setAdvId("GG-31");
        AdSdk.getInstance().getTracker().getLoader("HUAWEI", 1793L).load(config, new AdCallback() {
            @Override
            public void onExposure(Object... params) {
                events.add("show");
            }

            @Override
            public void onSuccess(Object... params) {
                events.add("loaded");
            }

            @Override
            public <T> void onClick(T clickType) {
                events.add("click");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, adLayout.getChildCount());
        View ad = adLayout.getChildAt(0);
        assertEquals(R.id.adv_huawei_toot_layout, ad.getId());
        assertEquals("华为推广 hw_insert_0001", text(ad, R.id.adtitle).getText().toString());
        // the insert layout's close button is shown; the outer container is left in place
        assertEquals(View.VISIBLE, ad.findViewById(R.id.adv_close_view).getVisibility());
        assertEquals(1, container.getChildCount());
        assertTrue(events.contains("show"));
        assertTrue(events.contains("loaded"));

        ad.performClick();
        assertTrue(events.contains("click"));
    }

    @Test
    public void anEcpmReportOnTheSplashSlotWithoutTrackerIsDropped() {
        // GG-30 with a GDT_ZXR tag is reported even when the slot has no tracker; that used to
        // dereference the missing tracker.
        AdEventReporter config = new AdEventReporter();
        config.setContext(activity);
        config.setSlotId("GG-30");
        config.setSdkId("GDT_ZXR");
        adsdk.view.AdBaseView view = new com.cysanor.ttsdk.insert.FeedAdRenderer();
        view.bindAd(new Object(), new ChapterEndCallback() {
        }, config);
        view.reportEcpm(120, 3);
        view.reportBidResult("bid", true);
    }

    @Test
    public void aVendorWithoutAdapterAnswersWithALoadFailure() {
        GdtAdConfig config = new GdtAdConfig();
        config.setContext(activity);
        config.setPosId("6000101");
        config.setAdLayout(adLayout);
        config.setContainer(container);
        final List<Object> failure = new ArrayList<>();
        AdReporter.Loader loader = AdSdk.getInstance().getTracker().getLoader("GDT", 2L);
        loader.load(config, new NativeAdCallback() {
            @Override
            public void onFail(Object... params) {
                failure.add(params[0]);
            }
        });

        assertEquals(1, failure.size());
        assertFalse(loader.isShowing());
        assertEquals(0, ((ViewGroup) adLayout).getChildCount());
    }
}
