/*
 * Turns the bookshelf's swipe-to-refresh on only while its list is at the very top, checking on
 * each scroll event.
 */
package com.ixneren.reader.index.fragment;

import android.support.v7.widget.RecyclerView;

class BookShelfScrollListener extends RecyclerView.OnScrollListener {
    private int lastVisiblePosition;

    final BookShelfFragment fragment;

    BookShelfScrollListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        int topPosition = 0;
        if (recyclerView != null && recyclerView.getChildCount() != 0) {
            topPosition = recyclerView.getChildAt(0).getTop();
        }
        // Despite the field's name, this holds the first visible position, which is what the top
        // check needs.
        lastVisiblePosition = fragment.layoutManager.findFirstVisibleItemPosition();
        // Enabled only when item 0 is first visible and its top edge is not above the list; a top
        // of -5 px turns refresh off.
        fragment.swipeRefreshLayout.setEnabled(topPosition >= 0 && lastVisiblePosition == 0);
    }
}
