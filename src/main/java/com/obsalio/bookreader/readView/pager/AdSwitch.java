/*
 * Package-private wrapper that asks AdViewManager whether the ad slot named by key is open, and
 * returns that answer unchanged.
 */
package com.obsalio.bookreader.readView.pager;

import app.reader.core.page.control.callback.AdViewManager;

/**
 * 页面上的广告位开关 ("top", "chapter_end", "title_end", "pager_number_insert")
 */
class AdSwitch {

    boolean isOpen(String key) {
        return AdViewManager.isAdOpen(key);
    }
}
