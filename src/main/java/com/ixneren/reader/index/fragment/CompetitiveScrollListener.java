/*
 * Drives the competitive board list as it scrolls. It enables pull-to-refresh only at the very top
 * and starts loading more boards when scrolling stops on the last item. It also fades the title
 * bar and mask according to the accumulated scroll offset. onScrolled records the visible
 * positions that onScrollStateChanged reads when the list goes idle. The offset, the top flag and
 * the scrolled flag live on the fragment, where the color listener sets scrolled.
 */
package com.ixneren.reader.index.fragment;

import android.support.v7.widget.RecyclerView;

import com.ixneren.reader.index.entity.BoardInfo;
import com.mianfeia.book.R;

/**
 * 竞技Fragment滚动监听
 */

class CompetitiveScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Both positions are refreshed on every onScrolled call and start at 0 before any scroll.
     */
    private int firstVisiblePosition;
    private int lastCompletelyVisiblePosition;

    private final CompetitiveFragment fragment;

    CompetitiveScrollListener(CompetitiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Load-more waits until the list has settled and is skipped while a refresh is running.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !fragment.refreshLayout.isRefreshing()) {
            // Fires only when the last item is fully visible and the adapter allows more. Refresh
            // is disabled and a loading footer shown before the loader fetches boards that follow
            // the last one.
            if (lastCompletelyVisiblePosition == fragment.adapter.getItemCount() - 1 && fragment.adapter.canPullLoadMore()) {
                BoardInfo boardInfo = fragment.adapter.getLastBoard();
                // With no last board there is nothing to page from, so nothing is loaded.
                if (boardInfo != null) {
                    fragment.setRefreshLayoutEnabled(false);
                    fragment.adapter.showPullLoadingMore();
                    fragment.loader.loadMoreBoards(boardInfo);
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        lastCompletelyVisiblePosition = fragment.layoutManager.findLastCompletelyVisibleItemPosition();
        firstVisiblePosition = fragment.layoutManager.findFirstVisibleItemPosition();

        // Pixel top of the first attached child; it becomes negative once that child is partly
        // scrolled above the list.
        int top = recyclerView == null || recyclerView.getChildCount() == 0 ? 0 :
                recyclerView.getChildAt(0).getTop();
        // True only when item 0 is the first visible item and its top is not above the list edge;
        // for example, top -5 or first position 2 both give false.
        fragment.refreshOnTop = !(top < 0 || firstVisiblePosition != 0);
        if (fragment.refreshOnTop) {
            fragment.setRefreshLayoutEnabled(true);
        } else {
            fragment.setRefreshLayoutEnabled(false);
        }

        // The offset is a running sum of dy across events rather than a reading of the list's real
        // position.
        fragment.scrollOffset += dy;
        // At or above the top, the search icon and hint turn white, the title bar is transparent
        // and the search box translucent. The mask is cleared only once a bitmap is ready.
        if (fragment.scrollOffset <= 0) {
            fragment.mTitleInputView.getIconView().setImageResource(R.drawable.icon_search_hint_w);
            fragment.mTitleInputView.getmEditTv().setHintTextColor(fragment.getResources().getColor(com.cysanor.mt.R.color.white));
            fragment.mTitleView.getBackground().setAlpha(0);
            fragment.mTitleInputView.getBackground().setAlpha(80);
            if (fragment.scrolled) {
                fragment.maskView.setBackgroundColor(0);
            }
        } else if (fragment.scrollOffset > fragment.titleThreshold) {
            fragment.maskView.setBackgroundColor(fragment.getResources().getColor(com.cysanor.mt.R.color.flash_background));
            fragment.mTitleView.getBackground().setAlpha(255);
            fragment.mTitleInputView.getBackground().setAlpha(255);
        } else {
            // Between 0 and the threshold, the blend factor is the share of the threshold scrolled
            // so far.
            float factor = fragment.scrollOffset / fragment.titleThreshold;
            int mask = (int) fragment.colorEvaluator.evaluate(factor, 0x000000, 0xFFFFFFFF);
            // In this middle range the icon and hint switch to their dark variants, while the bars
            // keep their at-top alpha.
            fragment.mTitleInputView.getIconView().setImageResource(R.drawable.icon_search_hint);
            fragment.mTitleInputView.getmEditTv().setHintTextColor(fragment.getResources().getColor(com.cysanor.mt.R.color.gray_999));
            fragment.mTitleView.getBackground().setAlpha(0);
            fragment.mTitleInputView.getBackground().setAlpha(80);
            // The mask is recoloured only after onBitmapReady has set scrolled.
            if (fragment.scrolled) {
                fragment.maskView.setBackgroundColor(mask);
            }
        }
    }

}
