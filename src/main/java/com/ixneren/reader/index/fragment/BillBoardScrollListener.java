/*
 * Turns the billboard's pull-to-refresh on only while its list is scrolled to the very top. The
 * check runs on every scroll event, and the result is also stored in the fragment's mRefreshLock
 * flag.
 */
package com.ixneren.reader.index.fragment;

import android.support.v7.widget.RecyclerView;

class BillBoardScrollListener extends RecyclerView.OnScrollListener {
    private int lastVisiblePosition, firstVisiblePosition;

    final BillBoardFragment fragment;

    BillBoardScrollListener(BillBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        lastVisiblePosition = fragment.mLayoutManager.findLastVisibleItemPosition();
        firstVisiblePosition = fragment.mLayoutManager.findFirstVisibleItemPosition();

        // Stays 0 when the list has no children, so the decision then rests on the first visible
        // position alone.
        int topPosition = 0;
        if (recyclerView != null && recyclerView.getChildCount() != 0) {
            topPosition = recyclerView.getChildAt(0).getTop();
        }

        // The list counts as at the top only when item 0 is the first visible item and its view is
        // not shifted up. For example, item 0 at top -12 px is partly scrolled away, so refresh is
        // turned off.
        fragment.mRefreshLock = topPosition >= 0 && firstVisiblePosition == 0;

        if (fragment.mRefreshLock) {
            fragment.setRefreshLayoutEnabled(true);
        } else {
            fragment.setRefreshLayoutEnabled(false);
        }
    }
}
