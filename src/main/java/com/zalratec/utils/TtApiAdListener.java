/*
 * Receives the result of a server-delivered TT API ad request for an insert slot. On failure it
 * reports the failed exposure and the error, and passes the failure to InsertAdLoader through
 * onAdFailed. On success it inflates the feed layout into the loader's adLayout, fills in the text
 * and images, reports the ad's show URLs and finishes the request. Clicks on the view or its
 * details area report the click, notify the caller's callback and open the click URL; the close
 * view goes to the navigator's ad-close handling.
 */
package com.zalratec.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.ttapi.TTAdHelper;
import com.ixneren.ads.ttapi.TtAdCallback;
import com.ixneren.ads.ttapi.TtAdInfo;
import com.ixneren.ads.utils.AdActionUtils;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.ui.ReaderNavigator;

/**
 * 穿山甲 API（服务端下发）插页广告：失败时换下一条，成功时渲染、上报曝光，点击打开落地页。
 */
class TtApiAdListener implements TtAdCallback {

    final InsertAdLoader manager;
    final AdvertData advert;
    final AdClickCallback callback;

    TtApiAdListener(InsertAdLoader manager, AdvertData advertData, AdClickCallback callback) {
        this.manager = manager;
        this.advert = advertData;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(final TtAdInfo adInfo, int resultCode) {
        // The result can arrive after the page has gone; if the activity is null or finishing, the
        // result is dropped without any report.
        if (manager.activity == null || manager.activity.isFinishing()) {
            return;
        }
        // A null adInfo means failure: a no-ad result code is reported as "errortype:3" and any
        // other code as "errortype:1", with the raw code in the sdkre field.
        if (adInfo == null) {
            manager.reportUrlListExposure(null, false, advert, 0,
                    resultCode == TTAdHelper.ERROR_NO_AD ? "errortype:3" : "errortype:1", "sdkre:" + resultCode);
            manager.onAdFailed(advert.getAdId(), advert);
            AdReporter.reportError(advert.getAdvId(), advert.getSdkId(), 1, String.valueOf(resultCode));
            return;
        }
        // Inflated against adLayout to get its layout params, but attached only after the old
        // content has been cleared.
        ViewGroup view = (ViewGroup) LayoutInflater.from(manager.activity)
                .inflate(com.mianfeia.book.R.layout.adv_tt_feed_view_new, manager.adLayout, false);
        // Clearing before adding leaves only this ad in the layout.
        manager.clearAdLayout();
        manager.adLayout.addView(view);
        TextView title = (TextView) view.findViewById(com.mianfeia.book.R.id.adtitle);
        TextView desc = (TextView) view.findViewById(com.mianfeia.book.R.id.desc);
        TextView source = (TextView) view.findViewById(com.mianfeia.book.R.id.txt_ad_source);
        // Colours come from the loader instead of the layout file.
        title.setTextColor(manager.getTitleColor());
        desc.setTextColor(manager.getDescColor());
        title.setText(adInfo.getTitle());
        desc.setText(adInfo.getDescription());
        source.setVisibility(View.VISIBLE);
        source.setText("头条");
        ImageView icon = (ImageView) view.findViewById(com.mianfeia.book.R.id.icon);
        // Without an icon URL, the icon view is removed from the layout rather than left empty.
        if (adInfo.getIconUrl() != null) {
            Glide.with(manager.activity.getApplicationContext()).load(adInfo.getIconUrl()).into(icon);
        } else {
            icon.setVisibility(View.GONE);
        }
        ImageView image = (ImageView) view.findViewById(com.mianfeia.book.R.id.adimg);
        Glide.with(manager.activity.getApplicationContext()).load(adInfo.getImageUrl()).into(image);
        // The ad's own show URLs are reported with success flag 1 once the view is filled.
        manager.reportUrlListExposure(adInfo.getShowUrls(), false, advert, 1);
        // The request for this advert is closed only after rendering and the exposure report.
        manager.finishAdRequest(advert);

        // One listener is shared by the whole view and the details area, so both report the click
        // and open the same URL.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is report, then callback, then open, so the click is counted before
                // the user leaves the page.
                AdReporter.reportClick(manager.activity, manager.positionTag, advert);
                if (callback != null) {
                    callback.onClicked();
                }
                AdActionUtils.openUrl(manager.activity, adInfo.getClickUrl());
            }
        };
        view.setOnClickListener(click);
        view.findViewById(com.mianfeia.book.R.id.adv_video_details_view).setOnClickListener(click);
        view.findViewById(com.mianfeia.book.R.id.adv_close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReaderNavigator.handleAdClose(manager.activity, manager.positionTag);
            }
        });
    }
}
