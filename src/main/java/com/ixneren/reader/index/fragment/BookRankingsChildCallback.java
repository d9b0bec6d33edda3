/*
 * Passes state changes from a rankings child page to its parent fragment. An empty result
 * re-enables pull-to-refresh, data ready shows loading, and load finish hides loading and stops
 * any running refresh.
 */
package com.ixneren.reader.index.fragment;

class BookRankingsChildCallback implements BookRankingsChildFragment.OnStateChangeListener {

    final BookRankingsFragment fragment;

    BookRankingsChildCallback(BookRankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmpty() {
        fragment.setRefreshLayoutEnabled(true);
    }

    @Override
    public void onDataReady() {
        fragment.showLoading();
    }

    @Override
    public void onLoadFinish() {
        fragment.dismissLoading();

        // The refresh layout may be null, so it is checked before the spinner is stopped.
        if (fragment.refreshLayout != null && fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
