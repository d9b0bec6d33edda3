/*
 * Retries loading when the empty view is tapped, reusing the fragment's current filter and
 * pageIndex rather than resetting to page 1; the tapped view type is ignored.
 */
package com.ixneren.reader.index.fragment;

import com.ixneren.reader.ui.view.EmptyView;

import store.board.core.data.BookStoreRefresher;

class EmptyRetryListener implements EmptyView.EmptyViewListener {
	private final BookStoreChildFragment fragment;
	
	EmptyRetryListener(BookStoreChildFragment f) {
		fragment = f;
	}
	
	@Override
	public void onEmptyViewClick(EmptyView.EmptyViewType type) {
		fragment.showLoading();
		BookStoreRefresher.getInstance().loadBooks(fragment.listId, fragment.thirdCateId, fragment.sortType, fragment.mState, fragment.pageIndex, true);
	}
}
