/*
 * Logs each click on a Baidu XNativeView under AdSlotView's tag; the VideoFeedListener it holds is
 * never read.
 */
package com.ixneren.ads.utils;

import android.util.Log;

import com.baidu.mobads.component.XNativeView;

class NativeViewClickLogger implements XNativeView.INativeViewClickListener {

    final VideoFeedListener owner;

    NativeViewClickLogger(VideoFeedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onNativeViewClick(XNativeView view) {
        Log.e(AdSlotView.TAG, "当前播放的视频组件是=" + view);
    }
}
