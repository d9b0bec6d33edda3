/*
 * Listens for status changes from an ExpandableTextView on behalf of a BookDetailActivity holder.
 * It keeps that holder in a final field set once, at construction.
 */
package com.ixneren.reader.ui;

import com.ixneren.reader.ui.view.widget.ExpandableTextView;
import com.ixneren.reader.ui.view.widget.model.StatusType;

class DetailExpandListener implements ExpandableTextView.StatusListener {
        final BookDetailActivity.BookDetailHolder detailHolder;

        DetailExpandListener(BookDetailActivity.BookDetailHolder detailHolder) {
            this.detailHolder = detailHolder;
        }

        @Override
        public void onStatusChanged(StatusType statusType) {
        }
    }
