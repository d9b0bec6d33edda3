/*
 * Retries the billboard load when its empty view is tapped, showing the loading indicator first
 * and then asking the presenter to fetch billboard data again.
 */
package com.ixneren.reader.index.fragment;

import com.ixneren.mvp.presenter.BillBoardPresenter;
import com.ixneren.reader.ui.view.EmptyView;

class BillBoardEmptyListener implements EmptyView.EmptyViewListener {

    final BillBoardFragment fragment;

    BillBoardEmptyListener(BillBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmptyViewClick(EmptyView.EmptyViewType type) {
        fragment.showLoading();
        ((BillBoardPresenter) fragment.mPresenter).getBillBoardInfo();
    }
}
