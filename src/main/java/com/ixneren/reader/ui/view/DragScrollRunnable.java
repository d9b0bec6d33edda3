/*
 * One auto-scroll step during a DragGridView drag. It reads the grid's current pointer position
 * and keeps reposting the grid's mScrollRunnable every 25 ms while the pointer is past a scroll
 * border. On each step it swaps the dragged item under the pointer and scrolls the dragged row by
 * 80 pixels.
 */
package com.ixneren.reader.ui.view;

import android.view.View;

class DragScrollRunnable implements Runnable {

    final DragGridView gridView;

    DragScrollRunnable(DragGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void run() {
        int offset = 0;
        // Past mUpScrollBorder the row top moves 80 px up, and past mDownScrollBorder it moves 80
        // px down; between the borders the repost chain is cancelled.
        if (gridView.moveY > gridView.mUpScrollBorder) {
            offset = -80;
            gridView.mHandler.postDelayed(gridView.mScrollRunnable, 25);
        } else if (gridView.moveY < gridView.mDownScrollBorder) {
            offset = 80;
            gridView.mHandler.postDelayed(gridView.mScrollRunnable, 25);
        } else {
            offset = 0;
            gridView.mHandler.removeCallbacks(gridView.mScrollRunnable);
        }

        gridView.onSwapItem(gridView.moveX, gridView.moveY);
        // getChildAt takes an index among the visible children, so the adapter position is shifted
        // by the first visible one; position 12 with first visible 9 gives child 3.
        View view = gridView.getChildAt(gridView.mDragPosition - gridView.getFirstVisiblePosition());

        gridView.smoothScrollToPositionFromTop(gridView.mDragPosition, view.getTop() + offset);
    }

}
