/*
 * Handles a tap on a top-level title: a new title replaces the selection and reloads its
 * classifications from the shared refresher, followed by refresh gating and the selection-change
 * notice.
 */
package com.ixneren.reader.index.fragment;

import android.text.TextUtils;

import com.ixneren.reader.index.adapter.TitleClassificationAdapter;

import store.board.core.data.BookStoreRefresher;

class TitleSelectListener implements TitleClassificationAdapter.OnTitleSelectListener {

    final BookStoreFragment fragment;

    TitleSelectListener(BookStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleSelected(String selectTitle) {
        // Tapping the current title again skips the reload, yet updateClassificationView still
        // runs on every tap.
        if (!TextUtils.equals(selectTitle, fragment.selectedTitle)) {
            fragment.selectedTitle = selectTitle;
            fragment.titleAdapter.setSelected(fragment.selectedTitle);
            // The success flag is always true here, whereas the load callback forwards the actual
            // fetch result.
            fragment.setClassificationData(BookStoreRefresher.getInstance().getClassifications(fragment.selectedTitle), true);
            if (fragment.currentChildFragment != null && fragment.currentChildFragment.canScrollUp()) {
                fragment.setRefreshLayoutEnabled(false);
            } else if (!fragment.canRefresh || !fragment.refreshOnTop) {
                fragment.setRefreshLayoutEnabled(false);
            }
            fragment.onSelectionChanged();
        }
        fragment.updateClassificationView();
    }

}
