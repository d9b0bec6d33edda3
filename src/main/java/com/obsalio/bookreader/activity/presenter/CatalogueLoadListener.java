/*
 * Handles the result of a catalogue load for BookReaderPresenter2. On success it replaces the
 * setting's current chapter with the catalogue's copy; on failure it can report a network error.
 * It records the outcome in the presenter's cacheState: 0 after success, and 1 after a failure
 * that arrives while the view is still live.
 */
package com.obsalio.bookreader.activity.presenter;

import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.BookVolume;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.manager.catalogue.CatalogueLoader;

import java.util.List;

class CatalogueLoadListener implements CatalogueLoader.CatalogueCallback {
    final BookReaderPresenter2 presenter;
    final ReaderBookSetting setting;

    CatalogueLoadListener(BookReaderPresenter2 presenter, ReaderBookSetting setting) {
        this.presenter = presenter;
        this.setting = setting;
    }

    @Override
    public void onSuccess(List<BookVolume> bookVolumes) {
        BookChapter currentChapter = this.setting.getChapter();
        if (currentChapter != null) {
            // "加载中" marks a placeholder chapter shown while loading. Only in that case is the view
            // redrawn, and an unknown id falls back to the catalogue's default chapter.
            if (currentChapter.getChapterName().equals("加载中")) {
                BookChapter chapter = presenter.catalogueManager.getChapter(currentChapter.getChapterId());
                if (chapter == null) {
                    chapter = presenter.catalogueManager.getDefaultChapter();
                }
                this.setting.setChapter(chapter);
                presenter.drawView();
            } else {
                // Here the looked-up chapter replaces the current one with no fallback and no
                // redraw.
                BookChapter chapter = presenter.catalogueManager.getChapter(currentChapter.getChapterId());
                this.setting.setChapter(chapter);
            }
        }
        presenter.cacheState = 0;
    }

    @Override
    public void onError(String error) {
        if (presenter.getView() != null && !presenter.getView().isFinishing()) {
            BookChapter currtChapter = this.setting.getChapter();
            // The error is shown only while the placeholder is on screen; otherwise the reader
            // keeps its chapter.
            if (currtChapter != null && currtChapter.getChapterName().equals("加载中")) {
                presenter.showError("请连接网络", true);
            }
            presenter.cacheState = 1;
        }
    }
}
