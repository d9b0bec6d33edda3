/*
 * Reports night mode as the inverse of ReaderPopupUtil's reader-style flag, which the chapter
 * comment views use to pick their styling.
 */
package com.ixneren.reader.ui;

import com.ixneren.reader.ui.util.ReaderPopupUtil;

/**
 * 阅读器的显示设置(章节评论弹窗和列表按它选日/夜间样式)
 */
public final class ReaderSettings {

    private ReaderSettings() {
    }

    /** 阅读器当前为夜间样式 */
    public static boolean isNightMode() {
        return !ReaderPopupUtil.getInstance().getReaderStyle();
    }
}
