/*
 * Drives the ad on the insert page that the reader shows between pages (slot GG-31). requestData
 * asks AdConfig for an ad, the answer comes back on the event bus as AdvertData, and
 * InsertAdLoader renders it into adLayout inside adContainer, reporting back through
 * InsertAdListener. The code treats an ad as present when adLayout has children, and this test
 * gates getAdView and getAdHeight. onPagerInfo watches page changes and requests the next ad once
 * the reader leaves an insert page, unless paused. destroy must be called to unsubscribe and drop
 * the views.
 */
package com.zalratec.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.mianfeia.book.R;
import com.obsalio.bookreader.bean.PagerInfo;
import com.obsalio.bookreader.manager.style.StyleManager;
import com.obsalio.bookreader.manager.vip.ReaderBookADManager;
import com.zalratec.utils.InsertAdLoader;

import de.greenrobot.event.EventBus;

/**
 * 阅读页翻页插页广告 (GG-31): 广告配置的结果 (事件总线上的 AdvertData) 交给 InsertAdLoader 画进插页容器,
 * 插页翻过去之后请求下一条.
 */
public class ChapterInstartAdManage {
    private static final String ADV_ID = "GG-31";

    private final Context context;
    private RelativeLayout adContainer;
    private InsertAdLoader adLoader;
    private AdvertData advertData;
    private ViewGroup adLayout;
    /**
     * Set by onPause and cleared by onResume; while it is true, show and onPagerInfo make no
     * requests, though a direct requestData call still does.
     */
    private boolean paused;
    /**
     * Page type from the previous onPagerInfo call; it is never null, so the check for leaving an
     * insert page is a plain string comparison.
     */
    private String lastPageType = "";

    public ChapterInstartAdManage(Context context) {
        this.context = context;
        adContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.reader_insert_ad_layout, null);
        // hasAd counts the children of this layout to decide whether an ad is present.
        adLayout = (ViewGroup) adContainer.findViewById(R.id.adv_plaque_view);
        adLoader = new InsertAdLoader((Activity) context, adContainer, ADV_ID, "reader");
        EventBus.getDefault().register(this);
    }

    /**
     * Events for other slot ids, and events that arrive after destroy, are ignored; the data is
     * kept even when not visible so the next request can pass its id.
     */
    public void onEventMainThread(AdvertData data) {
        if (adLoader == null || data == null || !ADV_ID.equals(data.getAdvId())) {
            return;
        }
        advertData = data;
        if (data.isVisiable()) {
            adLoader.showAd(data, new InsertAdListener());
        }
    }

    /**
     * 插页的视图; 还没有广告时为 null (阅读页不加插页)
     */
    public View getAdView() {
        return hasAd() ? adContainer : null;
    }

    /**
     * InsertAdLoader 已把广告画进插页 (自营广告不回调 onAdShow, 故看广告布局)
     */
    private boolean hasAd() {
        return adLayout != null && adLayout.getChildCount() > 0;
    }

    public int getAdHeight() {
        if (!hasAd()) {
            return 0;
        }
        // At least 1 once an ad is drawn, so a container that has not been measured yet (height 0)
        // still reports a height.
        return Math.max(1, adContainer.getHeight());
    }

    public void requestData() {
        if (adLoader != null) {
            AdConfig.requestAd(ADV_ID, advertData != null ? advertData.getId() : -1);
        }
    }

    /**
     * 翻到插页时: 还没有广告就请求
     */
    public void show() {
        // Nothing is requested while paused, and an ad that is already drawn is kept rather than
        // replaced.
        if (!hasAd() && !paused) {
            requestData();
        }
    }

    public void close() {
        if (adLoader != null) {
            adLoader.clearAdLayout();
        }
        // Reports the insert as not shown, with height 0.
        ReaderBookADManager.instance().adShowOperation("pager_number_insert", false, 0);
    }

    /**
     * 翻过插页后为下一个插页请求新广告
     */
    public void onPagerInfo(PagerInfo prePreInfo, PagerInfo preInfo, PagerInfo currtInfo, PagerInfo nextInfo) {
        String type = currtInfo != null ? currtInfo.getPageShowType() : "";
        // Example: previous type "show_insert" and current "" triggers a request, but two insert
        // pages in a row, or moving between normal pages, request nothing.
        if ("show_insert".equals(lastPageType) && !"show_insert".equals(type) && !paused) {
            requestData();
        }
        // A null page type is stored as "" so that lastPageType stays non-null.
        lastPageType = type == null ? "" : type;
    }

    public void setStyle(String style) {
        if (adContainer != null && !TextUtils.isEmpty(style)) {
            adContainer.setBackgroundColor(StyleManager.getBottomAdBg(style));
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void destroy() {
        // Unregistering first stops further events; nulling the loader and layout makes hasAd
        // false and turns requestData and show into no-ops.
        EventBus.getDefault().unregister(this);
        if (adLoader != null) {
            adLoader.release();
            adLoader = null;
        }
        adContainer = null;
        adLayout = null;
        advertData = null;
    }

    /**
     * An inner class, so it can call close and getAdHeight and read adLoader of the enclosing
     * manager.
     */
    class InsertAdListener implements AdClickCallback {
        @Override
        public void onAdShow(AdvertData adInfo) {
            // The height passed is getAdHeight at this moment: 0 if adLayout has no children yet,
            // otherwise at least 1.
            ReaderBookADManager.instance().adShowOperation("pager_number_insert", true, getAdHeight());
        }

        @Override
        public void onAdClose() {
            // Closing the ad goes through close, so the layout is cleared and the not-shown state
            // is reported.
            close();
        }

        @Override
        public void error() {
            // On failure the layout is cleared, but unlike close nothing is reported.
            if (adLoader != null) {
                adLoader.clearAdLayout();
            }
        }

        @Override
        public void onClicked() {
        }
    }
}
