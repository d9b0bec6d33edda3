/*
 * Handles pull-to-refresh on the billboard screen. With a network available it reloads through the
 * presenter; without one it ends the refresh at once and shows a network error toast.
 */
package com.ixneren.reader.index.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.ixneren.mvp.presenter.BillBoardPresenter;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.ixneren.reader.ui.util.ToastUtil;
import com.mianfeia.book.R;

class BillBoardRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final BillBoardFragment fragment;

    BillBoardRefreshListener(BillBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if(ScreenUtils.isNetworkAvailable()) {
            ((BillBoardPresenter) fragment.mPresenter).getBillBoardInfo();
        } else {
            // No load was started here, so nothing else would stop the spinner.
            fragment.srlLayout.setRefreshing(false);
            ToastUtil.showShortToast(R.string.txt_network_exception);
        }
    }
}
