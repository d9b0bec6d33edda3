/*
 * Animation listener for the bookshelf edit menu: when the show animation ends, it hides the
 * bottom tab bar; start and repeat events are ignored.
 */
package com.ixneren.reader.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * 书架编辑菜单弹出后隐藏底部标签栏
 */
class SelectMenuShowListener implements Animation.AnimationListener {

    final FrameActivity activity;

    SelectMenuShowListener(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The check runs at the end, not the start, so if select mode was left while the menu
        // animated, the bar stays visible.
        if (activity.isSelectMode()) {
            activity.mBottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
