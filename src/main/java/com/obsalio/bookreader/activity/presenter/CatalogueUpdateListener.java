/*
 * Passes a refreshed catalogue, or its error text, to the reader view's chapter list. Both are
 * skipped when the view is gone or its activity is finishing.
 */
package com.obsalio.bookreader.activity.presenter;

import com.obsalio.bookreader.bean.BookVolume;
import com.obsalio.bookreader.manager.catalogue.CatalogueLoader;

import java.util.List;

class CatalogueUpdateListener implements CatalogueLoader.CatalogueCallback {
    final BookReaderPresenter2 presenter;

    CatalogueUpdateListener(BookReaderPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<BookVolume> bookVolumes) {
        if (presenter.getView() != null && !presenter.getView().isFinishing()) {
            presenter.getView().setChapterPositionToList(bookVolumes);
        }
    }

    @Override
    public void onError(String error) {
        if (presenter.getView() != null && !presenter.getView().isFinishing()) {
            presenter.getView().setCatalogueListError(error);
        }
    }
}
