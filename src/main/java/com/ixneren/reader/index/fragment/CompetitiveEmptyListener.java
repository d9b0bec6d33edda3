/*
 * Retries loading when the competitive fragment's empty view is tapped, by asking its loader to
 * reload; if the loader is not set yet, the tap does nothing.
 */
package com.ixneren.reader.index.fragment;

import com.ixneren.reader.ui.view.EmptyView;

class CompetitiveEmptyListener implements EmptyView.EmptyViewListener {

    private final CompetitiveFragment fragment;

    CompetitiveEmptyListener(CompetitiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmptyViewClick(EmptyView.EmptyViewType emptyViewType) {
        if (null != fragment.loader) {
            fragment.loader.reload();
        }
    }
}
