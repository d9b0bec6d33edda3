package com.ixneren.reader.index.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixneren.reader.index.entity.BookRankingsListBean;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.reader.util.BitmapCache;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The books of one ranking: a row a book (rank, cover, name, author, summary), a load-more footer
 * after them, or an empty view in their place.
 */
public class BookRankingsAdapter extends RecyclerView.Adapter<BookRankingsAdapter.BookRankingsHolder> {

    static final int TYPE_BOOK = 0;
    static final int TYPE_LOAD_MORE = 1;
    static final int TYPE_EMPTY = 2;

    static final int STATE_HIDE = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_FAIL = 2;
    static final int STATE_NO_MORE = 3;

    final Context mContext;
    ViewGroup mParentGroup;
    EmptyView.EmptyViewListener mEmptyViewClickedListener;

    private final List<BookRankingsListBean.DataBean.DataListBean> books = new ArrayList<>();
    private EmptyView.EmptyViewType emptyType;
    private int loadState = STATE_HIDE;
    private final ImageLoadingListener coverListener = new RankingImageLoadingListener(this);

    public BookRankingsAdapter(Context context) {
        mContext = context;
    }

    public void setEmptyViewClickedListener(EmptyView.EmptyViewListener listener) {
        mEmptyViewClickedListener = listener;
    }

    public void clear() {
        books.clear();
        emptyType = null;
        loadState = STATE_HIDE;
        notifyDataSetChanged();
    }

    public void addAll(List<BookRankingsListBean.DataBean.DataListBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        books.addAll(beans);
        emptyType = null;
        loadState = STATE_HIDE;
        notifyDataSetChanged();
    }

    /** Shows the empty view (only while there are no books). */
    public void showEmptyView(EmptyView.EmptyViewType type) {
        if (books.isEmpty()) {
            emptyType = type;
            notifyDataSetChanged();
        }
    }

    public boolean isShowEmptyView() {
        return books.isEmpty() && emptyType != null;
    }

    public boolean isShowLoadingMore() {
        return !books.isEmpty() && loadState == STATE_LOADING;
    }

    /** More can be asked for after books that are neither loading nor at their end. */
    public boolean canPullLoadMore() {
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
        if (!books.isEmpty()) {
            notifyItemChanged(books.size());
        }
    }

    /** The last book, or null when there is none. */
    public Object getLastObject() {
        return books.isEmpty() ? null : books.get(books.size() - 1);
    }

    @Override
    public int getItemCount() {
        if (books.isEmpty()) {
            return emptyType != null ? 1 : 0;
        }
        return books.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (books.isEmpty()) {
            return TYPE_EMPTY;
        }
        return position < books.size() ? TYPE_BOOK : TYPE_LOAD_MORE;
    }

    @Override
    public BookRankingsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mParentGroup = parent;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_EMPTY) {
            EmptyView emptyView = new EmptyView(mContext);
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BookRankingsHolder(emptyView);
        }
        if (viewType == TYPE_LOAD_MORE) {
            return new BookRankingsHolder(inflater.inflate(R.layout.item_loading_more_layout, parent, false));
        }
        return new BookRankingsHolder(inflater.inflate(R.layout.item_book_rankings_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BookRankingsHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_EMPTY) {
            holder.bindEmpty(emptyType);
        } else if (type == TYPE_LOAD_MORE) {
            holder.bindLoadMore(loadState);
        } else {
            holder.bindBook(books.get(position));
        }
    }

    public class BookRankingsHolder extends RecyclerView.ViewHolder {
        final BookRankingsAdapter adapter = BookRankingsAdapter.this;

        BookRankingsHolder(View itemView) {
            super(itemView);
        }

        void bindEmpty(EmptyView.EmptyViewType type) {
            EmptyView emptyView = (EmptyView) itemView;
            if (type == EmptyView.EmptyViewType.NO_DATA) {
                emptyView.show(type, -1, mContext.getString(R.string.txt_board_no_data), "点击重试");
            } else {
                emptyView.show(type);
            }
            emptyView.setOnClickListener(new EmptyViewClickListener(this));
        }

        void bindLoadMore(int state) {
            TextView text = (TextView) itemView.findViewById(R.id.item_load_more_view);
            ProgressBar progress = (ProgressBar) itemView.findViewById(R.id.item_load_more_pg);
            itemView.setVisibility(state == STATE_HIDE ? View.GONE : View.VISIBLE);
            progress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
            text.setText(state == STATE_FAIL ? R.string.txt_load_fail
                    : state == STATE_NO_MORE ? R.string.txt_no_more : R.string.txt_loading);
        }

        void bindBook(final BookRankingsListBean.DataBean.DataListBean book) {
            ((TextView) itemView.findViewById(R.id.item_rank_view)).setText(String.valueOf(book.getRank()));
            ((TextView) itemView.findViewById(R.id.search_result_title_view)).setText(book.getName());
            ((TextView) itemView.findViewById(R.id.search_result_author_view)).setText(book.getAuthor());
            ((TextView) itemView.findViewById(R.id.search_result_summary_view)).setText(book.getSummary());
            ((TextView) itemView.findViewById(R.id.search_result_read_count_view)).setText(
                    book.getPopularity().contains(".") ? book.getPopularity() + "万人气值" : book.getPopularity() + "人气值");
            ImageView cover = (ImageView) itemView.findViewById(R.id.search_result_cover_view);
            Bitmap bitmap = BitmapCache.getBitmap(book.getCover());
            if (bitmap != null && !bitmap.isRecycled()) {
                cover.setImageBitmap(bitmap);
            } else {
                cover.setImageBitmap(BitmapCache.getDefaultCover());
                if (!TextUtils.isEmpty(book.getCover())) {
                    ImageLoader.getInstance().displayImage(book.getCover(), cover, coverListener);
                }
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReaderNavigator.openBook(mContext, book.getBookId(), "rankings");
                }
            });
        }
    }
}
