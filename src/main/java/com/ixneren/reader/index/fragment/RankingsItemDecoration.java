/*
 * Sets per-item spacing in the rankings right list according to each item's view type in the right
 * adapter. Type 1 items get a top gap and a smaller inner side gap. Type 2 items get a top gap
 * that depends on their position, and all other types get no top gap. The outer gaps are read from
 * resources once and cached in fields.
 */
package com.ixneren.reader.index.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mianfeia.book.R;

class RankingsItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A value of -1 marks an offset that has not been read yet; getItemOffsets fills each one on
     * first use.
     */
    private int topOffset = -1;
    private int firstOffset = -1;
    private int leftOffset = -1;
    private int rightOffset = -1;

    final RankingsFragment fragment;

    RankingsItemDecoration(RankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (topOffset == -1) {
            // topOffset and leftOffset come from the same dimension resource.
            topOffset = fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.book_stacks_left);
        }
        if (firstOffset == -1) {
            firstOffset = fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.book_stacks_classify_top);
        }
        if (leftOffset == -1) {
            leftOffset = fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.book_stacks_left);
        }
        if (rightOffset == -1) {
            rightOffset = fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.book_stacks_right);
        }
        int position = parent.getChildAdapterPosition(view);
        int viewType = fragment.rightAdapter.getItemViewType(position);
        if (viewType == 1) {
            outRect.top = topOffset;
        } else if (viewType == 2) {
            // Type 2 items use topOffset only at the start of the list, at position 0 or at
            // position 1 when item 0 is also type 2; later positions get firstOffset.
            if (position == 0) {
                outRect.top = topOffset;
            } else if (position == 1) {
                if (fragment.rightAdapter.getItemViewType(0) == 2) {
                    outRect.top = topOffset;
                } else {
                    outRect.top = firstOffset;
                }
            } else {
                outRect.top = firstOffset;
            }
        } else {
            outRect.top = 0;
        }
        outRect.bottom = 0;
        outRect.right = rightOffset;
        outRect.left = leftOffset;
        int bookPadding;
        // Type 1 items alternate by position. Even positions replace the right gap with the
        // padding, and odd positions replace the left gap. For example, position 4 gets right =
        // padding and left = leftOffset.
        if (viewType == 1) {
            if (position % 2 == 0) {
                bookPadding = fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.board_tag_padding_top_bottom);
                outRect.right = bookPadding;
            } else {
                bookPadding = fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.board_tag_padding_top_bottom);
                outRect.left = bookPadding;
            }
        } else {
            outRect.right = rightOffset;
            outRect.left = leftOffset;
        }
    }
}
