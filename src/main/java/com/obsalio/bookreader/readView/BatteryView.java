/*
 * Draws a battery. The frame is either the style bitmap scaled to the whole view or, when that
 * bitmap is missing or recycled, a stroked outline with a head nub on the right. A filled bar
 * proportional to electric is drawn over the frame. Every setter invalidates to trigger a redraw.
 * release drops the bitmap reference, so the next draw falls back to the outline.
 */
package com.obsalio.bookreader.readView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 状态栏里的电量: 电池外框 (样式图片, 没有时画线框) 和按电量填充的电芯.
 */
public class BatteryView extends View {

    /**
     * Always between 0 and 100. Starting at 100 draws a full bar until the first update arrives.
     */
    private int electric = 100;
    private Bitmap styleBitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect src = new Rect();
    private final RectF dst = new RectF();
    private int color = Color.GRAY;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param electric 电量 0-100
     */
    public void setElectric(int electric) {
        // Clamps the input; for example, 130 becomes 100 and -5 becomes 0. It redraws only when
        // the clamped value differs.
        int value = Math.max(0, Math.min(100, electric));
        if (value != this.electric) {
            this.electric = value;
            invalidate();
        }
    }

    public int getElectric() {
        return electric;
    }

    public void setStyleBitmap(Bitmap bitmap) {
        this.styleBitmap = bitmap;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void release() {
        styleBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // A view that has not been laid out yet has zero size, and nothing is drawn.
        if (w <= 0 || h <= 0) {
            return;
        }
        // For a 48x20 view, the head is 4px wide (48 / 12, at least 2) and the stroke is 2px (20 /
        // 10, at least 1).
        int headWidth = Math.max(2, w / 12);
        float stroke = Math.max(1f, h / 10f);
        if (styleBitmap != null && !styleBitmap.isRecycled()) {
            src.set(0, 0, styleBitmap.getWidth(), styleBitmap.getHeight());
            dst.set(0, 0, w, h);
            canvas.drawBitmap(styleBitmap, src, dst, paint);
        } else {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            // Insetting by half the stroke keeps the whole outline inside the view instead of
            // clipping at the edges.
            dst.set(stroke / 2, stroke / 2, w - headWidth - stroke / 2, h - stroke / 2);
            canvas.drawRect(dst, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(w - headWidth, h / 3f, w, h * 2 / 3f, paint);
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // The bar is inset by twice the stroke. For 48x20 the inset is 4, full = 48 - 4 - 8 = 36,
        // and at 50% the bar spans x 4 to 22 and y 4 to 16.
        float inner = stroke * 2;
        float full = w - headWidth - inner * 2;
        dst.set(inner, inner, inner + full * electric / 100f, h - inner);
        canvas.drawRect(dst, paint);
    }
}
