/*
 * Recolors the tab titles through the controller when the indicator animation ends or is
 * cancelled, so the titles match even if the slide is interrupted. Start and repeat do nothing.
 */
package com.obsalio.bookreader.readView.slideslip;

import android.animation.Animator;

/**
 * Colors the tab titles once the indicator has arrived.
 */
class IndicatorAnimatorListener implements Animator.AnimatorListener {

    final TabIndicatorController controller;

    IndicatorAnimatorListener(TabIndicatorController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        controller.updateTextColors();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // The platform also calls onAnimationEnd after a cancel, so the colors are updated twice
        // on that path.
        controller.updateTextColors();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
