/*
 * Scales a view about a point derived from a touch position, growing from normal size to a target
 * scale, or shrinking back when reversed. The constructor only stores the touch point and targets;
 * initialize records the view and parent sizes and derives the pivot from them, and setTouchPoint
 * re-derives it later. applyTransformation then posts the scale onto each frame's matrix.
 */
package com.ixneren.reader.animation;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ScaleFlipAnimation extends Animation {

    private float touchX = 0;
    private float touchY = 0;
    private float pivotX = 0;
    private float pivotY = 0;
    private float targetScaleX = 1.0f;
    private float targetScaleY = 1.0f;
    private int width = 0;
    private int height = 0;
    private int parentWidth = 0;
    private int parentHeight = 0;
    private boolean reverse;

    public ScaleFlipAnimation(float touchX,
                              float touchY,
                              float targetScaleX,
                              float targetScaleY,
                              boolean reverse){
        this.touchX = touchX;
        this.touchY = touchY;
        this.targetScaleX = targetScaleX;
        this.targetScaleY = targetScaleY;
        this.reverse = reverse;
    }

    public void setTouchPoint(float x, float y){
        touchX = x;
        touchY = y;
        // Uses the sizes stored by the most recent initialize call, so pivots are only meaningful
        // once initialize has run.
        pivotX = computePivotX(touchX);
        pivotY = computePivotY(touchY);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        // Forward scale is 1 + (target - 1) * t, so a target of 2 gives 1, 1.5 and 2 at t = 0, 0.5
        // and 1; reverse uses 1 - t and runs from 2 back to 1.
        if (reverse){
            matrix.postScale(1 + (targetScaleX - 1) * (1 - interpolatedTime),
                    1 + (targetScaleY - 1) * (1 - interpolatedTime),
                    pivotX - touchX,
                    pivotY - touchY);
        }else{
            matrix.postScale(1 + (targetScaleX - 1) * interpolatedTime,
                    1 + (targetScaleY - 1) * interpolatedTime,
                    pivotX - touchX,
                    pivotY - touchY);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        this.height = height;
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        pivotX = computePivotX(touchX);
        pivotY = computePivotY(touchY);
    }

    private float computePivotX(float x){
        // Example: parentWidth 1000, width 200, touch x 400 gives 1000 * 400 / 800 = 500;
        // applyTransformation then passes 500 - 400 = 100, which equals touch * width /
        // (parentWidth - width).
        return parentWidth * x / (parentWidth - width);
    }

    private float computePivotY(float y){
        return parentHeight * y / (parentHeight - height);
    }

    /**
     * Flips the direction that applyTransformation reads on every frame, letting one instance play
     * the grow and then the shrink.
     */
    public void toggleReverse(){
        reverse = !reverse;
    }

    public boolean isReverse(){
        return reverse;
    }
}
