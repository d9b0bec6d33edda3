/*
 * Grid span rule for the rankings list: items of view type 0 take two spans, and every other item
 * takes one.
 */
package com.ixneren.reader.index.fragment;

import android.support.v7.widget.GridLayoutManager;

class RankingsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final RankingsFragment fragment;

    RankingsSpanSizeLookup(RankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        // Without a right adapter, every item falls back to a single span.
        if (fragment.rightAdapter != null
                && fragment.rightAdapter.getItemViewType(position) == 0)
            return 2;
        return 1;
    }
}
