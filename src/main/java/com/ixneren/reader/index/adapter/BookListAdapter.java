/*
 * Base for list adapters that holds the books, the empty view type and the footer's load state,
 * and binds the empty view, the load-more footer and covers. Subclasses report where the footer
 * sits through footerPosition, so a state change redraws only that row. The state goes to
 * STATE_LOADING through showPullLoadingMore, then to STATE_FAIL or STATE_NO_MORE. Subclasses put
 * it back to STATE_HIDE when books arrive.
 */
package com.ixneren.reader.index.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.reader.util.BitmapCache;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * BookStoreAdapter's and BookRankingsAdapter's share: a list of books, the empty view in their
 * place and a load-more footer after them.
 */
abstract class BookListAdapter<B, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    static final int STATE_HIDE = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_FAIL = 2;
    static final int STATE_NO_MORE = 3;

    final Context mContext;
    EmptyView.EmptyViewListener mEmptyViewClickedListener;
    final List<B> books = new ArrayList<>();
    /**
     * Null means no empty view, and the view only shows while books is empty.
     */
    EmptyView.EmptyViewType emptyType;
    int loadState = STATE_HIDE;

    BookListAdapter(Context context) {
        mContext = context;
    }

    public void setEmptyViewClickedListener(EmptyView.EmptyViewListener listener) {
        mEmptyViewClickedListener = listener;
    }

    public boolean isShowEmptyView() {
        return books.isEmpty() && emptyType != null;
    }

    public boolean isShowLoadingMore() {
        return !books.isEmpty() && loadState == STATE_LOADING;
    }

    /** More can be asked for after books that are neither loading nor at their end. */
    public boolean canPullLoadMore() {
        // After STATE_NO_MORE this stays false until a subclass resets the state.
        return !books.isEmpty() && (loadState == STATE_HIDE || loadState == STATE_FAIL);
    }

    public void showPullLoadingMore() {
        setLoadState(STATE_LOADING);
    }

    public void setPullLoadingFail() {
        setLoadState(STATE_FAIL);
    }

    public void disablePullLoading() {
        setLoadState(STATE_NO_MORE);
    }

    private void setLoadState(int state) {
        loadState = state;
        // With no footer row (index -1), only the field changes, and the footer shows it at its
        // next bind.
        int index = footerPosition();
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /** The load-more footer's row, or -1 when none shows. */
    abstract int footerPosition();

    /** The last book (what the next page follows), or null when there is none. */
    public Object getLastObject() {
        return books.isEmpty() ? null : books.get(books.size() - 1);
    }

    final void bindEmpty(EmptyView emptyView, EmptyView.EmptyViewListener listener) {
        if (emptyType == EmptyView.EmptyViewType.NO_DATA) {
            // Only NO_DATA gets the board's no-data text and a retry label; other types are shown
            // by type alone.
            emptyView.show(emptyType, -1, mContext.getString(R.string.txt_board_no_data), "点击重试");
        } else {
            emptyView.show(emptyType);
        }
        emptyView.setOnClickListener(listener);
    }

    final void bindLoadMore(View itemView) {
        // STATE_HIDE collapses the footer. The spinner shows only while loading, and the text is
        // the fail or no-more message, else the loading one.
        itemView.setVisibility(loadState == STATE_HIDE ? View.GONE : View.VISIBLE);
        ((ProgressBar) itemView.findViewById(R.id.item_load_more_pg)).setVisibility(loadState == STATE_LOADING ? View.VISIBLE : View.GONE);
        ((TextView) itemView.findViewById(R.id.item_load_more_view)).setText(loadState == STATE_FAIL ? R.string.txt_load_fail
                : loadState == STATE_NO_MORE ? R.string.txt_no_more : R.string.txt_loading);
    }

    /** A book's cover from the cache, else the default cover while it loads. */
    static void bindCover(ImageView cover, String url, ImageLoadingListener listener) {
        Bitmap bitmap = BitmapCache.getBitmap(url);
        if (bitmap != null && !bitmap.isRecycled()) {
            cover.setImageBitmap(bitmap);
        } else {
            // The default cover is set first so a reused view never keeps the previous book's
            // cover while the new one loads. An empty url leaves the default in place, and the
            // listener may be null.
            cover.setImageBitmap(BitmapCache.getDefaultCover());
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url, cover, listener);
            }
        }
    }
}
