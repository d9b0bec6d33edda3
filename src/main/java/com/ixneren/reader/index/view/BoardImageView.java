/*
 * Draws through ImageView's own onDraw and adds a rounded clip only when setRoundCorner has turned
 * it on. setImageDefault shows a placeholder until a real image is set.
 */
package com.ixneren.reader.index.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mianfeia.book.R;

/**
 * 书城版块的图片：可切圆角（全部或只切上边两角），图片未加载时显示默认图
 */
public class BoardImageView extends ImageView {

    public enum Corner {
        ALL, TOP
    }

    private static final float RADIUS_DP = 6;

    private boolean roundCorner;
    private Corner corner = Corner.ALL;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public BoardImageView(Context context) {
        this(context, null);
    }

    public BoardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setRoundCorner(boolean roundCorner, Corner corner) {
        this.roundCorner = roundCorner;
        this.corner = corner == null ? Corner.ALL : corner;
        // A null corner falls back to ALL, and invalidate redraws the view with the new clip.
        invalidate();
    }

    /**
     * 显示默认图，big为true时用大图（横幅）的默认图
     */
    public void setImageDefault(boolean big) {
        setImageResource(big ? R.drawable.board_image_default_big : R.drawable.board_image_default);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!roundCorner) {
            super.onDraw(canvas);
            return;
        }
        // The radius scales with density; for example, 6 dp at density 3 is 18 px.
        float r = RADIUS_DP * getResources().getDisplayMetrics().density;
        // The radii come in pairs per corner, clockwise from top-left. TOP therefore rounds the
        // first two corners and leaves the bottom ones square.
        float[] radii = corner == Corner.TOP
                ? new float[]{r, r, r, r, 0, 0, 0, 0}
                : new float[]{r, r, r, r, r, r, r, r};
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        // Saving and restoring around the clip keeps it from affecting anything drawn after this
        // view's content.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
