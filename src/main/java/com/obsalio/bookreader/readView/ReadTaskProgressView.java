/*
 * Draws a pill-shaped track with a progress fill of the same shape. setProgress clamps the value,
 * then either jumps straight to it or starts a 300ms ValueAnimator whose updates rewrite progress
 * and redraw. The animator also gets a ReadTaskAnimListener holding this view. This class reads
 * animating but never writes it.
 */
package com.obsalio.bookreader.readView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 阅读任务的进度条: 新的进度以动画走到位 (动画进行中 animating 为 true).
 */
public class ReadTaskProgressView extends View {

    /**
     * Package-visible, so classes in this package can change it. It is only read here.
     */
    boolean animating;
    private float progress;
    private int max = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int trackColor = Color.argb(60, 0, 0, 0);
    private int progressColor = Color.parseColor("#FFE5A23B");

    public ReadTaskProgressView(Context context) {
        super(context);
    }

    public ReadTaskProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadTaskProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMax(int max) {
        // Kept at least 1 so the width division in onDraw never divides by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setColors(int trackColor, int progressColor) {
        this.trackColor = trackColor;
        this.progressColor = progressColor;
        invalidate();
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * 以动画走到新的进度; 上一段动画还在进行时直接跳到新进度
     */
    public void setProgress(int value) {
        // Clamps to the range 0..max. While animating, or when the value is unchanged, progress is
        // set directly and no new animator starts.
        float target = Math.max(0, Math.min(max, value));
        if (animating || target == progress) {
            progress = target;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new ReadTaskAnimListener(this));
        animator.start();
    }

    public int getProgress() {
        // Truncates the animated value; for example, 42.7 mid-animation reports 42.
        return (int) progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height rounds the ends into semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(trackColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The fill width is width * progress / max. For example, width 200, progress 30 and max
        // 100 give 60px.
        rect.set(0, 0, getWidth() * progress / max, getHeight());
        paint.setColor(progressColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
