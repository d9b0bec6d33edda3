// Stand-in for the Baidu Mobads SDK (not served by any registry): the native ad the stand-in
// loader answers with, a plain image ad made from the request's ad place id. A click is passed to
// the loader's listener where it listens for clicks (FeedLpCloseListener.onAdClick).
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

import com.ixneren.readerapi.network.UrlManager;

import java.util.Collections;
import java.util.List;

public class XAdNativeResponse implements NativeResponse {

    private final String adPlaceId;
    private final String imageUrl;
    private final BaiduNative.BaiduNativeNetworkListener listener;

    XAdNativeResponse(String adPlaceId, BaiduNative.BaiduNativeNetworkListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
        this.imageUrl = imageUrl(adPlaceId);
    }

    @Override
    public String getTitle() {
        return "百度推广 " + adPlaceId;
    }

    @Override
    public String getDesc() {
        return "百度广告位 " + adPlaceId + " 的推广内容";
    }

    @Override
    public String getIconUrl() {
        return imageUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public List<String> getMultiPicUrls() {
        return Collections.singletonList(imageUrl);
    }

    @Override
    public String getBaiduLogoUrl() {
        return imageUrl;
    }

    @Override
    public String getAdLogoUrl() {
        return imageUrl;
    }

    @Override
    public String getBrandName() {
        return "百度";
    }

    @Override
    public boolean isDownloadApp() {
        return false;
    }

    @Override
    public String getAdMaterialType() {
        return MaterialType.NORMAL.getValue();
    }

    @Override
    public boolean isAdAvailable(Context context) {
        // Always true here; Baidu's check fails once the ad has expired.
        return true;
    }

    @Override
    public void recordImpression(View view) {
        // Nothing to report: the stand-in keeps no statistics.
    }

    @Override
    public void handleClick(View view) {
        // Opens no landing page or download, unlike Baidu's handleClick; only a listener that is a
        // FeedLpCloseListener hears of the click.
        if (listener instanceof BaiduNative.FeedLpCloseListener) {
            ((BaiduNative.FeedLpCloseListener) listener).onAdClick(this);
        }
    }

    /** The ad's image on the app's server stand-in (UrlManager's base), made from the slot id. */
    static String imageUrl(String slotId) {
        return UrlManager.adImageUrl(slotId);
    }
}
