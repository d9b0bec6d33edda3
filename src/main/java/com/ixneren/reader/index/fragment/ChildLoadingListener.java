/*
 * Forwards a child page's loading events to the parent book store fragment: refresh start enables
 * pull-to-refresh, a failed refresh shows the main activity's loading view, and finishing hides it
 * and stops the spinner.
 */
package com.ixneren.reader.index.fragment;

class ChildLoadingListener implements BookStoreChildFragment.BookStoreCallback {

    final BookStoreFragment fragment;

    ChildLoadingListener(BookStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshStart() {
        fragment.setRefreshLayoutEnabled(true);
    }

    @Override
    public void onRefreshFailed() {
        // The loading overlay is used only when the fragment sits in the main frame activity.
        if (fragment.isFrameActivity && fragment.getMainActivty() != null) {
            fragment.getMainActivty().showLoading();
        }
    }

    @Override
    public void onLoadFinish() {
        if (fragment.isFrameActivity && fragment.getMainActivty() != null) {
            fragment.getMainActivty().dismissLoading();
        }
        if (fragment.refreshLayout != null && fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
