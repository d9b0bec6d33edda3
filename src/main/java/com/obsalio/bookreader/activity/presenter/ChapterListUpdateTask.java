/*
 * Runnable that hands chapters and their positions to BookReaderPresenter2.updatePages and then
 * redraws, so the draw sees the updated pages.
 */
package com.obsalio.bookreader.activity.presenter;

import java.util.List;

class ChapterListUpdateTask implements Runnable {
    final BookReaderPresenter2 presenter;
    final List chapters;
    final int[] positions;

    ChapterListUpdateTask(BookReaderPresenter2 presenter, List chapters, int[] positions) {
        this.presenter = presenter;
        this.chapters = chapters;
        this.positions = positions;
    }

    @Override
    public void run() {
        presenter.updatePages(chapters, positions);
        presenter.drawView();
    }
}
