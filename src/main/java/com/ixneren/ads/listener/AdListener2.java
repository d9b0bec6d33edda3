/*
 * Lets an ad view ask its host whether it may show, then report when it is shown and closed.
 */
package com.ixneren.ads.listener;

/**
 * 横幅、悬浮等广告视图询问宿主能否展示, 并告知展示与关闭.
 */
public interface AdListener2 {

    /** 宿主当前可见, 可以展示广告 */
    boolean canShow();

    void onShow();

    void onClosed();
}
