/*
 * Applies the number font to a TextView by delegating to FontStyleUtil.applyNumberFont.
 */
package com.ixneren.reader.ui.util;

import android.widget.TextView;

/**
 * 评分等数字文字的样式（同 FontStyleUtil.applyNumberFont）
 */
public class TextStyleUtils {

    private TextStyleUtils() {
    }

    public static void applyTextStyle(TextView view) {
        FontStyleUtil.applyNumberFont(view);
    }
}
