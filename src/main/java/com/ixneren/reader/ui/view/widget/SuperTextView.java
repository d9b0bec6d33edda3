/*
 * Text view with a rounded default background that is always clickable.
 */
package com.ixneren.reader.ui.view.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 圆角背景的文字框（评论页底部的回复入口）
 */
public class SuperTextView extends TextView {

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background from XML or a style is kept; only a missing one gets the fill with an 18dp
        // corner radius.
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFF5F5F5);
            background.setCornerRadius(18 * getResources().getDisplayMetrics().density);
            setBackground(background);
        }
        // Made clickable even before any listener is set.
        setClickable(true);
    }
}
