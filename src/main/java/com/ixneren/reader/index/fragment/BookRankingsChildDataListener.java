/*
 * Applies a page of ranked books from the rankings repository to a child fragment's right-hand
 * list. Results that arrive after the activity is gone, or for a category that is no longer
 * current, are dropped. A non-load-more result replaces the list, while a load-more result is
 * appended or, when empty, ends paging.
 */
package com.ixneren.reader.index.fragment;

import com.ixneren.reader.index.entity.BookRankingsListBean;
import com.ixneren.reader.ui.util.StatisticsManager;
import book.core.data.rankings.BookRankingsRepository;

import java.util.List;

class BookRankingsChildDataListener extends BookRankingsRepository.BookRankingsLoadListener {
    final BookRankingsChildFragment fragment;

    BookRankingsChildDataListener(BookRankingsChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBooksLoaded(int page, List<BookRankingsListBean.DataBean.DataListBean> beans,
                              boolean isFromNet, boolean isLoadMore,
                              long bdid, boolean isShowError) {
        super.onBooksLoaded(page, beans, isFromNet, isLoadMore, bdid, isShowError);

        if (fragment.getActivity() == null) {
            return;
        }

        if (fragment.getActivity().isFinishing()) {
            return;
        }

        if (fragment.currentItem == null) {
            return;
        }

        // Each reply carries the bdid it was loaded for, so a late reply for an earlier category
        // cannot overwrite the current list.
        if (fragment.currentItem.getBdid() != bdid) {
            return;
        }

        // Tracked only for a first-page network load that has non-null data and the isShowError
        // flag set.
        if (beans != null && isFromNet && !isLoadMore && isShowError) {
            StatisticsManager.getInstance().track(String.valueOf(fragment.currentItem.getBdid()),
                    "2410", "2-1", fragment.currentItem.getName());
        }

        if (fragment.stateListener != null) {
            fragment.stateListener.onLoadFinish();
        }

        fragment.page = page;
        // A non-load-more result replaces the list, so old items are cleared even when the new
        // beans are empty.
        if (!isLoadMore) {
            fragment.adapter.clear();
        }

        if (beans != null && !beans.isEmpty()) {
            fragment.adapter.addAll(beans);
        } else if (isLoadMore) {
            if (beans == null) {
                fragment.adapter.setPullLoadingFail();
            } else {
                fragment.adapter.disablePullLoading();
            }
        }

        fragment.updateEmptyView();
    }
}
