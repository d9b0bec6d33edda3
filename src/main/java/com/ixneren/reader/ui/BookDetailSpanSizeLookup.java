/*
 * Sizes the book detail grid cells: any adapter item whose view type is 5 takes one span, and
 * every other item takes three spans.
 */
package com.ixneren.reader.ui;

import android.support.v7.widget.GridLayoutManager;

class BookDetailSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final BookDetailActivity activity;
    BookDetailSpanSizeLookup(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        if (activity.mAdapter.getItemViewType(position) == 5) {
            return 1;
        } else {
            return 3;
        }
    }
}
