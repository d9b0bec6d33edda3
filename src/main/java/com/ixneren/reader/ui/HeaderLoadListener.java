/*
 * Bridges the image loader's avatar request to FrameActivity. A loaded bitmap is handed to
 * resetUserHeader, and failure or cancellation both pass null so the activity falls back to its
 * default avatar. The start callback does nothing.
 */
package com.ixneren.reader.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 用户头像加载：成功后显示到各标签页标题栏，失败或取消时显示默认头像
 */
class HeaderLoadListener implements ImageLoadingListener {

    final FrameActivity activity;

    HeaderLoadListener(FrameActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is shown until a result arrives, so the header keeps whatever it displayed before.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.resetUserHeader(null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.resetUserHeader(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.resetUserHeader(null);
    }
}
