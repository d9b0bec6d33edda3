/*
 * Title bar callbacks for the rankings screen: back finishes the hosting activity, and menu
 * selections do nothing.
 */
package com.ixneren.reader.index.fragment;

import com.ixneren.reader.ui.view.widget.TitleBarView;

class BookRankingsTitleBarListener extends TitleBarView.TitleBarListener {

    final BookRankingsFragment fragment;

    BookRankingsTitleBarListener(BookRankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClick() {
        fragment.getActivity().finish();
    }

    @Override
    public void onMenuSelected(int id) {
    }
}
