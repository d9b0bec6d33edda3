/*
 * Holds the reading page's bottom banner for slot GG-30 as a single ReaderBannerView that the page
 * adds to its layout. This class only forwards requests, background colour, pause and destroy to
 * that view, gates new requests with a flag and hides the banner on insert pages.
 */
package com.zalratec.manager;

import android.content.Context;
import android.view.View;

import com.obsalio.bookreader.bean.PagerInfo;
import com.zalratec.view.ReaderBannerView;

/**
 * 阅读页底部 banner (GG-30): ReaderBannerView 挂到窗口时自己请求、轮播和竞价.
 */
public class ChapterBottomAdManager {
    private static final String ADV_ID = "GG-30";

    private ReaderBannerView bannerView;
    /**
     * True until setShowNewAd(false) is called; while it is false, requestData does nothing, but
     * the banner already shown stays.
     */
    private boolean showNewAd = true;

    public ChapterBottomAdManager(Context context) {
        bannerView = new ReaderBannerView(context, ADV_ID);
    }

    public View getAdView() {
        return bannerView;
    }

    public void requestData() {
        if (bannerView != null && showNewAd) {
            bannerView.requestAd();
        }
    }

    /**
     * false: 当天曝光已到上限, 不再请求新的底部广告
     */
    public void setShowNewAd(boolean showNewAd) {
        this.showNewAd = showNewAd;
    }

    public void setAdBackground(Integer color) {
        if (bannerView != null && color != null) {
            bannerView.setStyle(color);
        }
    }

    public void onPagerInfo(PagerInfo prePreInfo, PagerInfo preInfo, PagerInfo currtInfo, PagerInfo nextInfo) {
        // Only currtInfo is read; INVISIBLE keeps the banner's space, so the page layout does not
        // shift between insert and normal pages.
        if (bannerView != null) {
            // 插页上不显示底部广告
            bannerView.setVisibility(currtInfo != null && "show_insert".equals(currtInfo.getPageShowType())
                    ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void onPause() {
        if (bannerView != null) {
            bannerView.pauseAd();
        }
    }

    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
            // After destroy, every method does nothing and getAdView returns null.
            bannerView = null;
        }
    }
}
