/*
 * Keeps the container, player, wrap view, ad and advert passed in at construction so the callbacks
 * can use them later. Three of the five callbacks do nothing.
 */
package com.ixneren.ads.utils;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixneren.ads.bean.AdvertData;
import com.fftime.ffmob.model.NatiAd;

/**
 * Load callback for the video ad. It attaches the player view once loading finishes and reports
 * failures through the owning AdSlotView.
 */
class VideoAdLoadListener implements com.fftime.ffmob.video.r {
    final AdSlotView adSlotView;
    final RelativeLayout view;
    final com.fftime.ffmob.video.D adxVideoView;
    final ViewGroup techWrap;
    final NatiAd natiAd;
    final AdvertData advert;

    VideoAdLoadListener(AdSlotView adSlotView,
                        RelativeLayout view, com.fftime.ffmob.video.D adxVideoView,
                        ViewGroup techWrap, NatiAd natiAd, AdvertData advert) {
        this.adSlotView = adSlotView;
        this.view = view;
        this.adxVideoView = adxVideoView;
        this.techWrap = techWrap;
        this.natiAd = natiAd;
        this.advert = advert;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onVideoLoaded() {

    }

    /**
     * The player view joins the container only when loading finishes, not at construction.
     */
    @Override
    public void onLoadFinish() {
        // 添加布局
        view.addView(adxVideoView.b());
    }

    @Override
    public void onLoadFail() {
        // A failed load goes to the slot's trackViewEvent with flag true, a 0 argument and the
        // tags errortype:1 and sdkre:0. Nothing is added to the container in this case.
        adSlotView.trackViewEvent(techWrap, natiAd, true, advert, 0, new String[]{"errortype:1", "sdkre:0"});
    }

    @Override
    public void onCompletion() {

    }

}
