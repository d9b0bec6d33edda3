/*
 * A FrameLayout holding a corner-radius array (12 dp on the top-left corner, zero on the others),
 * a Path and a boolean flag; dispatchDraw draws the children through FrameLayout.
 */
package com.ixneren.reader.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixneren.readerapi.utils.NetworkUtils;

public class RoundCornerFrameLayout extends FrameLayout {

    /**
     * Converted from dp to pixels once, when the class loads.
     */
    private static final int cornerRadius = NetworkUtils.dpToPx(12);

    private float[] cornerRadii = new float[]{cornerRadius, cornerRadius, //左上
            0, 0, //右上
            0, 0, //右下
            0, 0};//左下

    private Path clipPath;

    private boolean settingRadius;

    /**
     * Stores the flag and calls invalidate, so the view is redrawn.
     */
    public void setSettingRadius(boolean settingRadius) {
        this.settingRadius = settingRadius;
        invalidate();
    }

    public RoundCornerFrameLayout(@NonNull Context context) {
        // Each constructor chains to the three-argument one, so init always runs.
        this(context, null);
    }

    public RoundCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        settingRadius = false;
        clipPath = new Path();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
