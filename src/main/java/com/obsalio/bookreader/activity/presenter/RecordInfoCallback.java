/*
 * Bridges ReaderRecordUtils.load to BookReaderPresenter.restoreRecordPosition, which handles a
 * null record by loading the book without a saved position.
 */
package com.obsalio.bookreader.activity.presenter;

import com.obsalio.bookreader.bean.ReaderRecordInfo;
import com.obsalio.bookreader.utils.ReaderRecordUtils;

class RecordInfoCallback implements ReaderRecordUtils.RecordCallback {
    final BookReaderPresenter presenter;

    RecordInfoCallback(BookReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRecordLoaded(ReaderRecordInfo recordInfo) {
        presenter.restoreRecordPosition(recordInfo);
    }
}
