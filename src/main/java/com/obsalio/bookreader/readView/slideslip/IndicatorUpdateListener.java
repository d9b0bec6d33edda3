/*
 * Moves the side panel's tab indicator on every frame of a running animation by passing the
 * animated value to the shared TabIndicatorController as the indicator's margin.
 */
package com.obsalio.bookreader.readView.slideslip;

import android.animation.ValueAnimator;

/**
 * Moves the tab indicator with the running animation.
 */
class IndicatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final TabIndicatorController controller;

    IndicatorUpdateListener(TabIndicatorController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is cast to Integer, so the animator this listens to must produce int values;
        // any other value type throws ClassCastException on the first frame.
        controller.setIndicatorMargin((Integer) animation.getAnimatedValue());
    }
}
