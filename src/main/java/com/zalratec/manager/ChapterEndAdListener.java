/*
 * Forwards chapter-end ad callbacks to the reader ad manager: a shown ad is reported as a
 * successful "chapter_end" display and an error as a failed one, while close and click do nothing.
 */
package com.zalratec.manager;

import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.bean.AdvertData;
import com.obsalio.bookreader.manager.vip.ReaderBookADManager;

class ChapterEndAdListener implements AdClickCallback {
    final ChapaterEndAdManmager manager;

    ChapterEndAdListener(ChapaterEndAdManmager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShow(AdvertData adInfo) {
        ReaderBookADManager.instance().adShowOperation("chapter_end", true, 0);
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void error() {
        ReaderBookADManager.instance().adShowOperation("chapter_end", false, 0);
    }

    @Override
    public void onClicked() {

    }
}
