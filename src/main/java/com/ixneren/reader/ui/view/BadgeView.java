/*
 * A count badge built on TextView: white 9sp centred text, 3dp side padding and a 14dp minimum
 * size by default. It stays hidden until setBadgeCount gets a positive number.
 */
package com.ixneren.reader.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 红点数字角标：数字为0时隐藏，最小宽高由setMin(dp)设置
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        int pad = dp(3);
        setPadding(pad, 0, pad, 0);
        setMin(14);
        // Hidden at first so an unset badge shows nothing.
        setVisibility(GONE);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 14dp at density 2.75 gives 38.5 + 0.5 = 39.0, so 39 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 最小宽高（dp）
     */
    public void setMin(int minDp) {
        setMinWidth(dp(minDp));
        setMinHeight(dp(minDp));
    }

    public void setBadgeCount(int count) {
        // Zero and negative counts both clear the text and hide the view; GONE means it takes no
        // space.
        if (count <= 0) {
            setText("");
            setVisibility(GONE);
        } else {
            setText(String.valueOf(count));
            setVisibility(VISIBLE);
        }
    }
}
