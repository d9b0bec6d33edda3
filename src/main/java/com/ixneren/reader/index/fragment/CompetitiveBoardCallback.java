/*
 * Supplies the competitive fragment's board adapter to the board data loader and reacts when
 * boards finish loading. It dismisses the main activity's loading indicator and stops
 * pull-to-refresh. It then shows either an empty view placed below the title bar or the filled
 * list under a transparent title bar. When the adapter is null, only the loading indicator is
 * dismissed.
 */
package com.ixneren.reader.index.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.ixneren.reader.index.adapter.BoardAdapter;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;

import store.board.core.data.BoardDataLoader;

class CompetitiveBoardCallback implements BoardDataLoader.BoardListCallback {

    private final CompetitiveFragment fragment;

    CompetitiveBoardCallback(CompetitiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public BoardAdapter getBoardAdapter() {
        return fragment.adapter;
    }

    @Override
    public void onBoardDataLoaded(boolean keepPosition) {
        // A load can finish after the activity is gone or finishing, so no view is touched then.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (fragment.getMainActivty() != null) {
            fragment.getMainActivty().dismissLoading();
        }
        if (null != fragment.adapter) {
            fragment.refreshLayout.setRefreshing(false);
            if (fragment.adapter.getItemCount() == 0) {
                // With network, an empty adapter means no boards came back, so a no-data view with
                // a retry label is shown; otherwise the no-network view is shown.
                if (ScreenUtils.isNetworkAvailable()) {
                    // A top margin equal to the title view height keeps the empty view from
                    // sitting under the title bar. The cast requires the empty view's parent to be
                    // a RelativeLayout.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.emptyView.getLayoutParams();
                    params.topMargin = fragment.mTitleView.getHeight();
                    fragment.emptyView.show(EmptyView.EmptyViewType.NO_DATA, -1,
                            fragment.getString(R.string.txt_board_no_data), "点击重试");
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.emptyView.getLayoutParams();
                    params.topMargin = fragment.mTitleView.getHeight();
                    fragment.emptyView.show(EmptyView.EmptyViewType.NO_NET);
                }
            } else {
                // Alpha 80 of 255 for the search box and 0 for the title bar match the scroll
                // listener's at-top state.
                fragment.mTitleInputView.getBackground().setAlpha(80);
                fragment.mTitleView.getBackground().setAlpha(0);
                fragment.emptyView.setVisibility(View.GONE);
                // False scrolls back to the first board; true keeps the current scroll position.
                if (!keepPosition) {
                    fragment.layoutManager.scrollToPosition(0);
                }
            }
        }
    }
}
