/*
 * Turns the image loader's outcome for a TT API splash image into a result on the controller. A
 * finished load reports result 1. A failed load reports result 0 with the saved error code. A load
 * that starts or is cancelled reports nothing.
 */
package com.ixneren.ads.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * TT_API 开屏图片的加载结果: 图片出来才算展示成功, 否则以加载的错误码上报失败.
 */
class TtApiImageLoadingListener implements ImageLoadingListener {
    final TtApiAdCallback callback;
    /**
     * The code is fixed at construction and is sent after "sdkre:" on failure, so 3 gives
     * "sdkre:3".
     */
    final int error;

    TtApiImageLoadingListener(TtApiAdCallback callback, int error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        callback.controller.reportError(callback.advertData, 0, "errortype:1", "sdkre:" + error);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        callback.controller.reportError(callback.advertData, 1);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
