/*
 * Listens to a video ad's player for an insert slot. When loading finishes, the player's view is
 * added to the container; a load failure is reported as a failed exposure of the native ad with
 * its parent view. The other playback callbacks do nothing.
 */
package com.zalratec.utils;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fftime.ffmob.model.NatiAd;
import com.ixneren.ads.bean.AdvertData;

/**
 * 聚效视频广告（横版与 draw 竖版）的播放状态：加载完成后把视频加入容器，加载失败上报曝光失败。
 */
class VideoStateListener implements com.fftime.ffmob.video.a.a_2 {

    final InsertAdLoader manager;
    final RelativeLayout container;
    final com.fftime.ffmob.video.D videoView;
    final ViewGroup parent;
    final NatiAd nativeAd;
    final AdvertData advertData;

    VideoStateListener(InsertAdLoader manager, RelativeLayout container, com.fftime.ffmob.video.D videoView,
                       ViewGroup parent, NatiAd nativeAd, AdvertData advertData) {
        this.manager = manager;
        this.container = container;
        this.videoView = videoView;
        this.parent = parent;
        this.nativeAd = nativeAd;
        this.advertData = advertData;
    }

    @Override
    public void onVideoLoaded() {
    }

    @Override
    public void onLoadFinish() {
        // The video view is added only here, so a video that never finishes loading leaves the
        // container unchanged.
        container.addView(videoView.b());
    }

    @Override
    public void onLoadFail() {
        // Reported with flag 0 and the fixed values "errortype:1" and "sdkre:0", since this
        // callback carries no error code.
        manager.reportViewExposure(parent, nativeAd, true, advertData, 0, "errortype:1", "sdkre:0");
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCompletion() {
    }
}
