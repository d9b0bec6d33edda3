/*
 * Animation that sets the activity's overlay background to black with alpha 255 × |time| × 0.3 on
 * each frame, so at time 1.0 the alpha is (int) 76.5 = 76.
 */
package com.ixneren.reader.ui;

import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

class OverlayFadeAnimation extends Animation {
    final FrameActivity activity;

    OverlayFadeAnimation(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        ImageView overlay = activity.mOverlay;
        overlay.setBackgroundColor(Color.argb((int) (255 * Math.abs(interpolatedTime) * .3), 0, 0, 0));
    }

}
