/*
 * Runnable that BookReaderPresenter.gotoPosition posts to the UI thread. It moves the current
 * chapter's FBView to a paragraph and element, then asks the presenter to redraw.
 */
package com.obsalio.bookreader.activity.presenter;

import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.manager.chapter.ChapterManager;

import org.geometerplus.fbreader.fbreader.FBView;

class GotoPositionTask implements Runnable {
    final BookReaderPresenter presenter;
    final ReaderBookSetting setting;
    final int paragraphIndex;
    final int elementIndex;

    GotoPositionTask(BookReaderPresenter presenter, ReaderBookSetting setting, int paragraphIndex, int elementIndex) {
        this.presenter = presenter;
        this.setting = setting;
        this.paragraphIndex = paragraphIndex;
        this.elementIndex = elementIndex;
    }

    @Override
    public void run() {
        // The view is looked up when the task runs, using the setting's chapter id at that moment.
        FBView fbView = (FBView) ChapterManager.getInstance().getReaderView(setting.getChapterId());
        fbView.gotoPosition(paragraphIndex, elementIndex, 0);
        // In BookReaderPresenter this only calls drawView, which makes the new position visible.
        presenter.clearChapterPageCaches(setting);
    }
}
