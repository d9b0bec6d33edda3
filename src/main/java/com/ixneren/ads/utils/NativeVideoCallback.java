/*
 * Holds the views and ad data that AdSlotView needs to either attach a loaded video to its
 * container or report a video that failed to load.
 */
package com.ixneren.ads.utils;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixneren.ads.bean.AdvertData;
import com.fftime.ffmob.model.NatiAd;

/**
 * Video events for a native ad in AdSlotView. Only load failure and load finish act; the other
 * events are ignored.
 */
class NativeVideoCallback implements com.fftime.ffmob.video.a.a_2 {
    final AdSlotView owner;
    /**
     * The container that receives the video once loading finishes.
     */
    final RelativeLayout container;
    final com.fftime.ffmob.video.a.m videoView;
    /**
     * parent and nativeAd are used only in the failure report.
     */
    final ViewGroup parent;
    final NatiAd nativeAd;
    final AdvertData advertData;

    NativeVideoCallback(AdSlotView owner, RelativeLayout container, com.fftime.ffmob.video.a.m videoView, ViewGroup parent, NatiAd nativeAd, AdvertData advertData) {
        this.owner = owner;
        this.container = container;
        this.videoView = videoView;
        this.parent = parent;
        this.nativeAd = nativeAd;
        this.advertData = advertData;
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onLoadFail() {
        // The failure is tagged errortype:1 with an SDK result of 0, since this event carries no
        // SDK code.
        owner.trackViewEvent(parent, nativeAd, true, advertData, 0, new String[]{"errortype:1","sdkre:0"});
    }

    @Override
    public void onLoadFinish() {
        container.addView(videoView.b());
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onVideoLoaded() {
    }

}
