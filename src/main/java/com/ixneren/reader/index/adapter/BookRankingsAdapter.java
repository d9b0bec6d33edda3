/*
 * Books of one ranking are appended page by page through addAll and reset by clear. While no books
 * are held, showEmptyView replaces them with an empty view. Rows are the books in order, then one
 * footer row that is always present, so the footer's position equals the book count. An empty list
 * has a single empty row or no rows. Each book row opens its book on click, and all rows load
 * covers through one shared RankingImageLoadingListener.
 */
package com.ixneren.reader.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.reader.index.entity.BookRankingsListBean;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.view.EmptyView;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * The books of one ranking: a row a book (rank, cover, name, author, summary), a load-more footer
 * after them, or an empty view in their place.
 */
public class BookRankingsAdapter extends BookListAdapter<BookRankingsListBean.DataBean.DataListBean, BookRankingsAdapter.BookRankingsHolder> {

    static final int TYPE_BOOK = 0;
    static final int TYPE_LOAD_MORE = 1;
    static final int TYPE_EMPTY = 2;

    /**
     * Set to the parent of the most recently created holder.
     */
    ViewGroup mParentGroup;
    private final ImageLoadingListener coverListener = new RankingImageLoadingListener(this);

    public BookRankingsAdapter(Context context) {
        super(context);
    }

    public void clear() {
        books.clear();
        emptyType = null;
        loadState = STATE_HIDE;
        notifyDataSetChanged();
    }

    public void addAll(List<BookRankingsListBean.DataBean.DataListBean> beans) {
        // An empty or null page changes nothing, so loadState stays as it was, for instance
        // STATE_LOADING.
        if (beans == null || beans.isEmpty()) {
            return;
        }
        books.addAll(beans);
        // Arriving books clear any empty view and hide the footer until the next load-more.
        emptyType = null;
        loadState = STATE_HIDE;
        notifyDataSetChanged();
    }

    /** Shows the empty view (only while there are no books). */
    public void showEmptyView(EmptyView.EmptyViewType type) {
        // Ignored while books are held, so calling it after a page has arrived leaves those books
        // in place.
        if (books.isEmpty()) {
            emptyType = type;
            notifyDataSetChanged();
        }
    }

    @Override
    int footerPosition() {
        return books.isEmpty() ? -1 : books.size();
    }

    @Override
    public int getItemCount() {
        if (books.isEmpty()) {
            // For example, 20 books give 21 rows: positions 0 to 19 are books and 20 is the
            // footer. With no books there is 1 row when emptyType is set, else 0.
            return emptyType != null ? 1 : 0;
        }
        return books.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With no books, the only possible row is the empty one.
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
            // Every bind wraps this holder in a new EmptyViewClickListener.
            bindEmpty((EmptyView) holder.itemView, new EmptyViewClickListener(holder));
        } else if (type == TYPE_LOAD_MORE) {
            bindLoadMore(holder.itemView);
        } else {
            holder.bindBook(books.get(position));
        }
    }

    public class BookRankingsHolder extends RecyclerView.ViewHolder {
        final BookRankingsAdapter adapter = BookRankingsAdapter.this;

        BookRankingsHolder(View itemView) {
            super(itemView);
        }

        /**
         * A popularity that contains a decimal point, such as "3.5", gets the 万人气值 suffix; one
         * without, such as "800", gets 人气值.
         */
        void bindBook(final BookRankingsListBean.DataBean.DataListBean book) {
            ((TextView) itemView.findViewById(R.id.item_rank_view)).setText(String.valueOf(book.getRank()));
            ((TextView) itemView.findViewById(R.id.search_result_title_view)).setText(book.getName());
            ((TextView) itemView.findViewById(R.id.search_result_author_view)).setText(book.getAuthor());
            ((TextView) itemView.findViewById(R.id.search_result_summary_view)).setText(book.getSummary());
            ((TextView) itemView.findViewById(R.id.search_result_read_count_view)).setText(
                    book.getPopularity().contains(".") ? book.getPopularity() + "万人气值" : book.getPopularity() + "人气值");
            bindCover((ImageView) itemView.findViewById(R.id.search_result_cover_view), book.getCover(), coverListener);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReaderNavigator.openBook(mContext, book.getBookId(), "rankings");
                }
            });
        }
    }
}
