/*
 * Animator listener that, when an animation ends, passes the value set earlier through
 * setPendingValue to onAnimationComplete and then resets it to -1. A later end with no new
 * setPendingValue therefore reports -1.
 */
package app.reader.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public abstract class AnimationEndListener extends AnimatorListenerAdapter {
    private int pendingValue;
    public void setPendingValue(int value) {
        this.pendingValue = value;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        onAnimationComplete(pendingValue);
        pendingValue = -1;
    }
    protected abstract void onAnimationComplete(int targetValue);
}
