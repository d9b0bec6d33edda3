/*
 * Keeps ReadTaskProgressView.animating true from an animation's start to its end, so the view can
 * tell whether an animation is running. Cancel needs no handling here because Animator.cancel also
 * calls onAnimationEnd.
 */
package com.obsalio.bookreader.readView;

import android.animation.Animator;

class ReadTaskAnimListener implements Animator.AnimatorListener{

    final ReadTaskProgressView readTaskView;

    ReadTaskAnimListener(ReadTaskProgressView readTaskView) {
        this.readTaskView = readTaskView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        readTaskView.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        readTaskView.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
