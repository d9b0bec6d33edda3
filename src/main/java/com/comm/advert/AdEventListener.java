/*
 * Adds a show callback to the click listener that a rendered ad view reports through.
 */
package com.comm.advert;

import android.view.View;

/**
 * 由 AdvertViewWrapper 渲染的广告: 出现在屏幕上和被点击.
 */
public interface AdEventListener extends View.OnClickListener {

    void onAdShow();
}
