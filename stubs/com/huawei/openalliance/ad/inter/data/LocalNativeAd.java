// Stand-in for the Huawei Ads (PPS, com.huawei.openalliance.ad) SDK, not served by any registry:
// the plain native ad the stand-in loader answers with, made from the slot id: a title, a description
// and one large image (creative type 2) on the app's server stand-in. It opens a page, so it is no
// app download; PPSNativeView marks it clicked.
package com.huawei.openalliance.ad.inter.data;


import com.ixneren.readerapi.network.UrlManager;

import java.util.Collections;
import java.util.List;

public final class LocalNativeAd implements INativeAd {

    static final int CREATIVE_TYPE_BIG_IMAGE = 2;

    private final String adId;
    private boolean clicked;
    private boolean autoDownloadApp;

    public LocalNativeAd(String adId) {
        this.adId = adId;
    }

    @Override
    public String getTitle() {
        return "华为推广 " + adId;
    }

    @Override
    public String getDescription() {
        return "华为广告位 " + adId + " 的推广内容";
    }

    @Override
    public String getCta() {
        return "查看详情";
    }

    @Override
    public String getLabel() {
        return "华为广告";
    }

    @Override
    public ImageInfo getIcon() {
        return new ImageInfo(imageUrl(adId));
    }

    @Override
    public List<ImageInfo> getImageInfos() {
        return Collections.singletonList(new ImageInfo(imageUrl(adId)));
    }

    @Override
    public int getCreativeType() {
        return CREATIVE_TYPE_BIG_IMAGE;
    }

    @Override
    public boolean isClicked() {
        return clicked;
    }

    /**
     * Always false in this stub, so an ad never runs out; Huawei's ads report expired once their
     * served validity time has passed.
     */
    @Override
    public boolean isExpired() {
        return false;
    }

    /**
     * Always true in this stub; Huawei's ads can report themselves invalid.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void setAutoDownloadApp(boolean autoDownload) {
        autoDownloadApp = autoDownload;
    }

    /** Called by PPSNativeView when the ad is clicked. */
    public void onClicked() {
        clicked = true;
    }

    /** The ad's image on the app's server stand-in (UrlManager's base), made from the slot id. */
    public static String imageUrl(String slotId) {
        return UrlManager.adImageUrl(slotId);
    }
}
