/*
 * Animation listener for the splash image: when its fade-out ends, the image is set to GONE,
 * uncovering the splash ad beneath it; start and repeat events are ignored.
 */
package com.ixneren.reader.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * 闪屏图淡出结束后隐藏，露出下面的开屏广告
 */
class SplashAnimationListener implements Animation.AnimationListener {

    final FlashActivity activity;

    SplashAnimationListener(FlashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.flashImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
