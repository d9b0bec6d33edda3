/*
 * Pulls a share code out of the clipboard text through ClipboardUtil, and can clear the clipboard
 * once a code has been found there.
 */
package com.common.libraries.util;

import android.content.Context;
import android.text.TextUtils;

import com.common.libraries.utils.ClipboardUtil;

/**
 * 好友分享码：分享页让用户复制一段含 "shareCode=xxx" 的文字，打开应用时从剪贴板取出
 */
public class ShareCodeHelper {

    public static final String PREFIX = "shareCode=";

    private ShareCodeHelper() {
    }

    /**
     * 剪贴板里的 "shareCode=xxx"（取到第一个空白为止），没有时为 null
     */
    public static String getShareCode(Context context) {
        String text = ClipboardUtil.paste(context);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Only the first occurrence counts, and any text before it is ignored.
        int start = text.indexOf(PREFIX);
        if (start < 0) {
            return null;
        }
        int end = start;
        // Scans to the first whitespace or to the end. For "copy shareCode=ab12 now" the result is
        // shareCode=ab12, prefix included.
        while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }
        return text.substring(start, end);
    }

    /**
     * 用过后清掉剪贴板里的分享码，避免再次打开时重复使用
     */
    public static void clearShareCode(Context context) {
        // Clears only when a code is present, so other clipboard contents are left alone. Clearing
        // writes an empty string rather than removing the clip.
        if (getShareCode(context) != null) {
            ClipboardUtil.copy(context, "");
        }
    }
}
