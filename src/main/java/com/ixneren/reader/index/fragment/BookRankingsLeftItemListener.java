/*
 * Switches a rankings child page to the category tapped in its left list. It makes the item
 * current and selected, clears and rewinds the right list, resets both page counters to 1, and
 * requests that category's first page from the network.
 */
package com.ixneren.reader.index.fragment;

import com.ixneren.reader.index.adapter.BookRankingsLeftAdapter;
import com.ixneren.reader.index.entity.BookRankingsClassificationBean;
import book.core.data.rankings.BookRankingsRepository;

class BookRankingsLeftItemListener implements BookRankingsLeftAdapter.OnLeftItemClickListener {

    final BookRankingsChildFragment fragment;

    BookRankingsLeftItemListener(BookRankingsChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        BookRankingsClassificationBean.DataBean.ListBean.ItemBean item = fragment.leftAdapter.getItem(position);
        // A position with no item leaves the current selection and list untouched.
        if (item == null) {
            return;
        }

        fragment.currentItem = item;
        fragment.leftAdapter.selectIndex(position);
        fragment.rightRecyclerView.scrollToPosition(0);
        fragment.adapter.clear();
        fragment.fromNetwork = true;
        fragment.pageNumber = 1;
        fragment.page = 1;
        fragment.tabName = item.getName();
        // Exposure is reported only when firstLoad is false.
        if (!fragment.firstLoad) {
            fragment.reportExposure(false);
        }
        BookRankingsRepository.getInstance().loadBooks(false, fragment.currentItem.getBdid(),
                fragment.type, fragment.page, fragment.pageNumber, fragment.fromNetwork);
    }
}
