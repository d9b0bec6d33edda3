/*
 * Applies a filter chosen in BookStoreFilterView to a BookStoreChildFragment by writing straight
 * into its package-private fields, then restarts the list from page 1 through BookStoreRefresher.
 * A statistics event is logged only when the sort type changes.
 */
package com.ixneren.reader.index.fragment;

import android.text.TextUtils;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.view.BookStoreFilterView;
import com.mianfeia.book.R;

import store.board.core.data.BookStoreRefresher;

class BookStoreFilterListener implements BookStoreFilterView.FilterChangeListener {
	private final BookStoreChildFragment fragment;
	
	BookStoreFilterListener(BookStoreChildFragment f) {
		fragment = f;
	}
	
	@Override
	public void onFilterChanged(int sortType, int thirdCateId, int state) {
		fragment.showLoading();
		
		// 是否更改了查询方式
		if (fragment.sortType != sortType) {
			String result = null;
			
			// Only sort types 1 and 2 have a label; a change to any other value, such as from 1 to
			// 3, leaves result null and logs nothing.
			if (sortType == 1) {
				result = GlobalApp.getInstance().getString(R.string.book_store_hot);
			} else if (sortType == 2) {
				result = GlobalApp.getInstance().getString(R.string.book_store_newest);
			}
			
			if (!TextUtils.isEmpty(result)) {
				StatisticsManager.getInstance().logEvent(String.valueOf(fragment.listId), "2300", "1-2", result);
			}
		}
		
		fragment.sortType = sortType;
		fragment.thirdCateId = thirdCateId;
		fragment.mState = state;
		
		// With no categoryBean only the fragment fields change.
		if (fragment.categoryBean != null) {
			fragment.categoryBean.setSortType(fragment.sortType);
			fragment.categoryBean.setThirdCateId(fragment.thirdCateId);
			fragment.categoryBean.setBookStatus(fragment.mState);
		}
		
		fragment.adapter.setSort(fragment.sortType);
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.scrollToPosition(0);
		// The filter changed, so paging restarts at the first page after the list is scrolled to
		// the top.
		fragment.pageIndex = 1;
		BookStoreRefresher.getInstance().loadBooks(fragment.listId, fragment.thirdCateId, fragment.sortType, fragment.mState, fragment.pageIndex, true);
	}
}
