/*
 * Provides stateless static helpers that never return null.
 */
package com.ixneren.reader.ui.view;

import android.text.TextUtils;

/**
 * 阅读页显示用的书名、作者名整理
 */
public class ReaderTextUtils {

    private ReaderTextUtils() {
    }

    /**
     * 去掉首尾空白和书名号
     */
    public static String formatTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        String text = title.trim();
        // The length check keeps a bare "《》" as it is. " 《 Hello 》 " trims to "《 Hello 》", then
        // the marks are stripped and the inside is trimmed to "Hello".
        if (text.startsWith("《") && text.endsWith("》") && text.length() > 2) {
            text = text.substring(1, text.length() - 1).trim();
        }
        return text;
    }

    /**
     * 去掉首尾空白，没有作者名时显示“佚名”
     */
    public static String formatAuthorName(String authorName) {
        // A whitespace-only name counts as missing, just like null or empty.
        if (authorName == null || authorName.trim().isEmpty()) {
            return "佚名";
        }
        return authorName.trim();
    }
}
