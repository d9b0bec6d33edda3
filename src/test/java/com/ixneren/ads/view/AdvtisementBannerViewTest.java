package com.ixneren.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.ixneren.ads.AdConfig;
import com.ixneren.ads.AdvertisementService;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.reader.ui.BookDetailActivity;
import com.ixneren.reader.ui.FrameActivity;
import com.ixneren.reader.ui.view.StartNewWebActivity;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import server.Server;

/**
 * The book detail page's banner (GG-14, two self-served ads from the server's ad configuration): it
 * shows the first with its close button, a click on the picture opens the ad's page in the in-app web
 * screen, after its carousel time the next ad takes its place, and the close button takes it away. An APK ad's click on Wi-Fi starts its download (AdvertisementService).
 */
@RunWith(RobolectricTestRunner.class)
public class AdvtisementBannerViewTest extends TestServer {

    /** Clicks the banner's picture and answers the address of the page it opened. */
    private static String clickedPage(Activity activity, AdvtisementBannerView banner) throws InterruptedException {
        banner.findViewById(R.id.adv_banner_image).performClick();
        idle(0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no page opened", web);
        assertEquals(StartNewWebActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra(StartNewWebActivity.EXTRA_URL);
    }

    @Test
    public void detailBannerRotatesOpensItsPageAndCloses() throws Exception {
        // the main screen loads the ad configuration (its shelf asks for its ad), so on the book
        // page the banner's ad comes at once, while the list lays the banner's row out
        Robolectric.buildActivity(FrameActivity.class).setup();
        for (int i = 0; i < 250 && AdConfig.advertDataMap.isEmpty(); i++) {
            idle(0);
        }
        Intent intent = BookDetailActivity.instance(RuntimeEnvironment.getApplication(), "10001", "精选");
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        AdvtisementBannerView banner = null;
        for (int i = 0; i < 250 && (banner == null || banner.findViewById(R.id.ad_close_group).getVisibility() != View.VISIBLE); i++) {
            idle(0);
            banner = activity.findViewById(R.id.book_detail_banner);
        }
        assertNotNull("no banner row", banner);
        View closeGroup = banner.findViewById(R.id.ad_close_group);
        assertEquals("banner not shown", View.VISIBLE, closeGroup.getVisibility());
        int firstId = banner.current.getId();
        String first = clickedPage(activity, banner);
        assertTrue("url: " + first, first.startsWith(Server.baseUrl()));

        // after its carousel time the slot's other ad takes its place
        for (int i = 0; i < 250 && banner.current.getId() == firstId; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        String next = clickedPage(activity, banner);
        assertTrue(first + " then " + next, first.contains("/h5/share?bookId=10003") && next.contains("/h5/activity?id=403")
                || first.contains("/h5/activity?id=403") && next.contains("/h5/share?bookId=10003"));

        closeGroup.findViewById(R.id.ad_close_group_close).performClick();
        idle(0);
        assertEquals(View.GONE, closeGroup.getVisibility());
    }

    /** An APK ad on Wi-Fi: the click starts AdvertisementService with the ad's download address. */
    @Test
    public void apkAdClickStartsItsDownload() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AdvtisementBannerView banner = new AdvtisementBannerView(activity);
        banner.setAdvId("GG-31");
        banner.setLoadFlag(false);
        activity.setContentView(banner);
        idle(0);

        String apk = Server.baseUrl() + "/download/app-2.0.apk";
        AdvertData ad = new AdvertData();
        ad.setId(77);
        ad.setAdvId("GG-31");
        ad.setAdType(1);
        ad.setAdUrlType(0);
        ad.setVisiable(true);
        ad.setImageUrl(Server.baseUrl() + "/img/ad/GG-31.png");
        ad.setQuoteUrl(apk);
        banner.onEventMainThread(ad);
        idle(0);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.ad_close_group).getVisibility());

        banner.findViewById(R.id.adv_banner_image).performClick();
        idle(0);
        Intent service = shadowOf(activity).getNextStartedService();
        assertNotNull("no download started", service);
        assertEquals(AdvertisementService.class.getName(), service.getComponent().getClassName());
        assertEquals(apk, service.getStringExtra(AdvertisementService.EXTRA_DOWN_APP));
    }
}
