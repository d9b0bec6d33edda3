/*
 * Static helpers that set typefaces on a TextView and ignore a null view. The general and title
 * helpers apply the same default bold face.
 */
package com.ixneren.reader.ui.util;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Locale;

/**
 * 文字样式：标题、强调文字加粗，数字用紧凑的无衬线粗体；评分显示为 "8.5分"
 */
public class FontStyleUtil {

    private FontStyleUtil() {
    }

    public static void applyFontStyle(TextView view) {
        if (view != null) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static void applyTitleFont(TextView view) {
        if (view != null) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static void applyNumberFont(TextView view) {
        if (view != null) {
            // Typeface.create falls back to the default family when the condensed family is not
            // available on the device.
            view.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        }
    }

    public static void showGrade(float grade, TextView view) {
        if (view != null) {
            // Locale.CHINA keeps "." as the decimal point; one decimal place rounds, so 8.46 shows
            // "8.5分".
            view.setText(String.format(Locale.CHINA, "%.1f分", grade));
            applyNumberFont(view);
        }
    }
}
