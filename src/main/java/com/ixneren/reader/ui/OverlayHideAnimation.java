/*
 * Fades FrameActivity's overlay out by repainting its background black, with alpha falling
 * linearly with interpolated time, and hides the view at the end.
 */
package com.ixneren.reader.ui;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * 遮罩淡出：黑色遮罩的透明度从30%降到0，结束时隐藏（与OverlayFadeAnimation相反）
 */
class OverlayHideAnimation extends Animation {
    final FrameActivity activity;

    OverlayHideAnimation(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        ImageView overlay = activity.mOverlay;
        // Alpha is 255 × (1 − t) × 0.3. For example, t=0 gives 76, t=0.5 gives 38 and t=1 gives 0.
        overlay.setBackgroundColor(Color.argb((int) (255 * (1 - Math.abs(interpolatedTime)) * .3), 0, 0, 0));
        if (interpolatedTime >= 1f) {
            overlay.setVisibility(View.GONE);
        }
    }
}
