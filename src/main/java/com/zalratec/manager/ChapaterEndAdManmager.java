/*
 * Manages the ad shown under the end-of-chapter text. The constructor inflates a container, wraps
 * it in an InsertAdLoader and subscribes to the event bus. requestData asks AdConfig for the GG-78
 * slot, and the answer arrives as an AdvertData event that the loader draws into the container.
 * The reading page calls getAdView, getAdViewAt and getAdHeight to place it, and must call destroy
 * to unsubscribe and release the loader.
 */
package com.zalratec.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.mianfeia.book.R;
import com.obsalio.bookreader.manager.style.StyleManager;
import com.zalratec.utils.InsertAdLoader;

import de.greenrobot.event.EventBus;

/**
 * 章尾广告 (GG-78): 结果由 InsertAdLoader 画进章尾容器, 显示/失败经 ChapterEndAdListener 告诉阅读页.
 */
public class ChapaterEndAdManmager {
    private static final String ADV_ID = "GG-78";

    private RelativeLayout adContainer;
    private InsertAdLoader adLoader;
    private AdvertData advertData;

    public ChapaterEndAdManmager(Context context) {
        adContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.reader_insert_ad_layout, null);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        adLoader = new InsertAdLoader((Activity) context, adContainer, ADV_ID, "reader");
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(AdvertData data) {
        // Every registered subscriber receives every AdvertData posted on the bus, so events for
        // other slots are dropped here, as are events that arrive after destroy has nulled the
        // loader.
        if (adLoader == null || data == null || !ADV_ID.equals(data.getAdvId())) {
            return;
        }
        // Stored even when not visible, so getAdView then returns null and requestData can still
        // pass its id.
        advertData = data;
        if (data.isVisiable()) {
            adLoader.showAd(data, new ChapterEndAdListener(this));
        }
    }

    public View getAdView() {
        return advertData != null && advertData.isVisiable() ? adContainer : null;
    }

    /**
     * 放在章尾文字下方 (left, top) 处
     */
    public View getAdViewAt(int left, int top) {
        View view = getAdView();
        if (view != null) {
            // The padding is set on the shared container itself, so the offset stays until the
            // next call changes it.
            view.setPadding(left, top, 0, 0);
        }
        return view;
    }

    public int getAdHeight() {
        // Returns at least 1 while an ad is visible, so a container that has not been laid out yet
        // (height 0) still counts as present; with no visible ad it returns 0.
        return getAdView() != null ? Math.max(1, adContainer.getHeight()) : 0;
    }

    public void requestData() {
        if (adLoader != null) {
            // Passes the id of the last advert received, or -1 before any has arrived.
            AdConfig.requestAd(ADV_ID, advertData != null ? advertData.getId() : -1);
        }
    }

    public void setStyle(String style) {
        if (adContainer != null && !TextUtils.isEmpty(style)) {
            adContainer.setBackgroundColor(StyleManager.getBottomAdBg(style));
        }
    }

    public void destroy() {
        // Unsubscribing first stops further events, and with the loader nulled, later calls to
        // requestData do nothing.
        EventBus.getDefault().unregister(this);
        if (adLoader != null) {
            adLoader.release();
            adLoader = null;
        }
        adContainer = null;
        advertData = null;
    }
}
