/*
 * Handles the ranking load result for the book store fragment. It stops the loading indicators and
 * logs a statistics event on success. It then fills the title adapter, keeps or resets the
 * selected title and loads that title's classifications. Every path that gets past the activity
 * check ends in updateClassificationView.
 */
package com.ixneren.reader.index.fragment;

import android.text.TextUtils;

import com.ixneren.reader.ui.util.StatisticsManager;

import java.util.List;

import store.board.core.data.BookStoreRefresher;

class BookStoreDataCallback extends BookStoreRefresher.RankingsLoadListener {

    final BookStoreFragment fragment;

    BookStoreDataCallback(BookStoreFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * @param rankings  榜单上所有的字段
     * @param isSuccess 获取数据源是否成功
     */
    @Override
    public void onRankingsLoaded(List<String> rankings, boolean isSuccess) {
        super.onRankingsLoaded(rankings, isSuccess);
        // Skips all UI work when the fragment has no activity or its activity is finishing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        if (fragment.isFrameActivity && fragment.getMainActivty() != null) {
            fragment.getMainActivty().dismissLoading();
        }
        // The spinner stops once the load has finished, whether or not it succeeded.
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(false);
        }
        // The event is logged only when the fetch succeeded; a successful fetch with a null or
        // empty list still logs the failure label.
        if (isSuccess) {
            String result = "加载失败";
            if (rankings != null && !rankings.isEmpty()) {
                result = "加载成功";
            }
            StatisticsManager.getInstance().logEvent("", "2300", "1-1", result);
        }

        if (rankings == null || rankings.isEmpty()) {
            // 加载失败
            fragment.updateClassificationView();
            return;
        }

        // 加载成功
        fragment.titleAdapter.replaceAll(rankings);
        // Keeps the previous title when the new list still contains it, otherwise falls back to
        // the first entry; for example, an old title missing from [A, B] selects A.
        if (TextUtils.isEmpty(fragment.selectedTitle) || !rankings.contains(fragment.selectedTitle)) {
            fragment.selectedTitle = rankings.get(0);
        }
        // 设置内容选中
        fragment.titleAdapter.setSelected(fragment.selectedTitle);

        // 设置分类数据
        fragment.setClassificationData(BookStoreRefresher.getInstance().getClassifications(fragment.selectedTitle), isSuccess);

        fragment.updateClassificationView();
    }
}
