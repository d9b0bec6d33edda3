/*
 * Two-event callback for an image popup ad: it is shown, then it is closed.
 */
package com.ixneren.ads.listener;

/**
 * 图片广告(弹窗)展示与关闭的回调.
 */
public interface AdShowCallback {

    void onShow();

    void onClosed();
}
