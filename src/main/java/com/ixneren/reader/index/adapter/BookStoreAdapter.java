/*
 * Keeps one flat list of rows and rebuilds it after every change: an optional filter row, then the
 * books with filled ad slots between them, then a footer. With no books, the list holds only the
 * empty row, and only when an empty type is set. Each setter that changes rows calls rebuild,
 * which ends in a full redraw. Row kinds are told apart by identity with three marker objects, or
 * by the row's class. Ad exposure is tracked in one list shared by every bound ad view.
 */
package com.ixneren.reader.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.view.StoreAdView;
import com.ixneren.reader.index.entity.BoardAdInfo;
import com.ixneren.reader.index.entity.BookStoreListBean;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.view.BookStoreFilterView;
import com.ixneren.reader.ui.view.EmptyView;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A store category's list: the filter (when the category has types), its books with the ad slots
 * between them (one after every 5 books, in slot order), and a load-more footer; or the empty view.
 */
public class BookStoreAdapter extends BookListAdapter<BookStoreListBean.DataListBean, RecyclerView.ViewHolder> {

    public static final int TYPE_BOOK = 0;
    public static final int TYPE_AD = 1;
    public static final int TYPE_LOAD_MORE = 2;
    public static final int TYPE_FILTER = 3;
    public static final int TYPE_EMPTY = 4;

    private static final int BOOKS_PER_AD = 5;

    /** Ad slot -> its ad, in slot order; a slot without an ad shows nothing. */
    private final Map<String, BoardAdInfo> ads = new LinkedHashMap<>();
    /**
     * Ids that ad views have reported as recorded; the views read and add to it through the
     * recorder passed at bind.
     */
    private final List<String> exposed = new ArrayList<>();
    /**
     * Rows in display order, holding marker objects, book beans and BoardAdInfo values; adapter
     * positions index into it directly.
     */
    private final List<Object> rows = new ArrayList<>();
    private BookStoreListBean.CateListTwoBean filterCategory;
    private int sortType = 1;
    private BookStoreFilterView.OnBookStoreCheckedListener filterListener;
    private StoreAdView.OnStoreAdClickListener adClickListener;

    /**
     * Compared by identity, so no data object can be taken for a marker.
     */
    private static final Object FILTER_ROW = new Object();
    private static final Object FOOTER_ROW = new Object();
    private static final Object EMPTY_ROW = new Object();

    public BookStoreAdapter(Context context) {
        super(context);
    }

    public void setOnBookStoreCheckedListener(BookStoreFilterView.OnBookStoreCheckedListener listener) {
        filterListener = listener;
    }

    public void setStoreAdViewOnAdClickListener(StoreAdView.OnStoreAdClickListener listener) {
        adClickListener = listener;
    }

    /** 1 hottest (rows show popularity), 2 newest (rows show the state). */
    public void setSort(int sortType) {
        // This does not rebuild, so rows pick up the new sort only at their next bind.
        this.sortType = sortType;
    }

    /** Shows the filter row for this category (its types and current choice). */
    public void updateFilterView(BookStoreListBean.CateListTwoBean category) {
        // A category with no third-level list shows no filter row, and null removes it.
        filterCategory = category;
        rebuild();
    }

    public void setBooks(List<BookStoreListBean.DataListBean> list) {
        books.clear();
        if (list != null) {
            books.addAll(list);
        }
        // A new first page drops any empty view and hides the footer.
        emptyType = null;
        loadState = STATE_HIDE;
        rebuild();
    }

    public void addBooks(List<BookStoreListBean.DataListBean> list) {
        // A null list still resets the footer to hidden and rebuilds.
        if (list != null) {
            books.addAll(list);
        }
        loadState = STATE_HIDE;
        rebuild();
    }

    public void addAd(String slotId, AdvertData data) {
        if (TextUtils.isEmpty(slotId)) {
            return;
        }
        if (data == null) {
            // A null ad reserves the slot's place in slot order without replacing an ad it already
            // has, and without a rebuild. LinkedHashMap keeps a key's first position when that key
            // is put again.
            if (!ads.containsKey(slotId)) {
                ads.put(slotId, null);
            }
            return;
        }
        BoardAdInfo info = new BoardAdInfo(slotId);
        info.setAdInfo(data);
        info.setOriginal(data);
        info.setId(data.getId());
        info.setAdId(data.getAdId());
        ads.put(slotId, info);
        // Removing slotId from exposed lets a record stored under that id be made again for the
        // new ad.
        exposed.remove(slotId);
        rebuild();
    }

    public void clearFeedAdsCache(String slotId) {
        // Only known slots are emptied. The slot keeps its place, so a later ad for it returns in
        // the same order.
        if (ads.containsKey(slotId)) {
            ads.put(slotId, null);
            rebuild();
        }
    }

    public void clearAllFeedAdsCache() {
        for (String slotId : new ArrayList<>(ads.keySet())) {
            ads.put(slotId, null);
        }
        rebuild();
    }

    public void showEmptyView(EmptyView.EmptyViewType type) {
        showEmptyView(type, false);
    }

    /** The empty view in place of the books; clearAds drops the ads too. */
    public void showEmptyView(EmptyView.EmptyViewType type, boolean clearAds) {
        // Books are dropped too, so the empty row replaces the list. Without clearAds the ads stay
        // and reappear once books arrive.
        books.clear();
        if (clearAds) {
            for (String slotId : new ArrayList<>(ads.keySet())) {
                ads.put(slotId, null);
            }
        }
        emptyType = type;
        rebuild();
    }

    @Override
    int footerPosition() {
        // Gives -1 when the rows have no footer (no books), so setLoadState then skips the notify.
        return rows.indexOf(FOOTER_ROW);
    }

    private void rebuild() {
        rows.clear();
        // The filter row always comes first, ahead of the empty row or the books.
        if (filterCategory != null && filterCategory.getThirdCateList() != null && !filterCategory.getThirdCateList().isEmpty()) {
            rows.add(FILTER_ROW);
        }
        if (books.isEmpty()) {
            if (emptyType != null) {
                rows.add(EMPTY_ROW);
            }
        } else {
            // Slots without an ad are skipped, so filled ads move up. With slot a empty and slots
            // b and c filled, b goes after the 5th book and c after the 10th.
            List<BoardAdInfo> shownAds = new ArrayList<>();
            for (BoardAdInfo ad : ads.values()) {
                if (ad != null) {
                    shownAds.add(ad);
                }
            }
            for (int i = 0; i < books.size(); i++) {
                rows.add(books.get(i));
                // After book i (0-based), an ad follows when i+1 is a multiple of 5, and it takes
                // ad (i+1)/5-1: i=4 gives ad 0 and i=9 gives ad 1. With 12 books and two ads, the
                // rows are books 0-4, ad 0, books 5-9, ad 1, books 10-11, then the footer. Ads
                // beyond what the books reach are left out.
                int slot = (i + 1) / BOOKS_PER_AD - 1;
                if ((i + 1) % BOOKS_PER_AD == 0 && slot < shownAds.size()) {
                    rows.add(shownAds.get(slot));
                }
            }
            // The footer row always follows the books; bindLoadMore hides it in STATE_HIDE.
            rows.add(FOOTER_ROW);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions give -1.
        if (position < 0 || position >= rows.size()) {
            return -1;
        }
        Object row = rows.get(position);
        if (row == FILTER_ROW) {
            return TYPE_FILTER;
        }
        if (row == FOOTER_ROW) {
            return TYPE_LOAD_MORE;
        }
        if (row == EMPTY_ROW) {
            return TYPE_EMPTY;
        }
        return row instanceof BoardAdInfo ? TYPE_AD : TYPE_BOOK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_FILTER) {
            view = new BookStoreFilterView(mContext);
        } else if (viewType == TYPE_EMPTY) {
            view = new EmptyView(mContext);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (viewType == TYPE_AD) {
            view = new StoreAdView(mContext);
        } else if (viewType == TYPE_LOAD_MORE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_loading_more_layout, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_boutique_list_layout, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        View view = holder.itemView;
        if (type == TYPE_FILTER) {
            bindFilter((BookStoreFilterView) view);
        } else if (type == TYPE_EMPTY) {
            bindEmpty((EmptyView) view, mEmptyViewClickedListener);
        } else if (type == TYPE_AD) {
            StoreAdView adView = (StoreAdView) view;
            adView.setOnAdClickListener(adClickListener);
            // The recorder reads and writes the shared exposed list, so an id recorded by one ad
            // view counts for every other view and survives rebinding.
            adView.bindAd((BoardAdInfo) rows.get(position), new StoreAdView.StoreAdRecorder() {
                @Override
                public boolean isRecorded(String advId) {
                    return exposed.contains(advId);
                }

                @Override
                public void markRecorded(String advId) {
                    exposed.add(advId);
                }
            });
        } else if (type == TYPE_LOAD_MORE) {
            bindLoadMore(view);
        } else {
            bindBook(view, (BookStoreListBean.DataListBean) rows.get(position));
        }
    }

    private void bindFilter(BookStoreFilterView filterView) {
        // The listener is detached while the types and checked state are restored, so changes made
        // by that restoring are not reported to filterListener.
        filterView.setOnBookStoreCheckedListener(null);
        SparseArray<String> types = new SparseArray<>();
        // Key 0 holds the "all" entry, so a third-level category with id 0 would overwrite it.
        types.put(0, GlobalApp.getInstance().getString(R.string.book_store_all));
        for (BookStoreListBean.CateListTwoBean.ThirdCateListBean bean : filterCategory.getThirdCateList()) {
            types.put(bean.getId(), bean.getName());
        }
        filterView.setTypeFilterButton(types);
        filterView.setChecked(filterCategory.getSortType(), filterCategory.getThirdCateId(), filterCategory.getBookStatus());
        filterView.setOnBookStoreCheckedListener(filterListener);
    }

    private void bindBook(View view, final BookStoreListBean.DataListBean book) {
        ((TextView) view.findViewById(R.id.search_result_title_view)).setText(book.getName());
        ((TextView) view.findViewById(R.id.search_result_author_view)).setText(book.getAuthor());
        ((TextView) view.findViewById(R.id.search_result_summary_view)).setText(book.getSummary());
        ((TextView) view.findViewById(R.id.search_result_type_view)).setText(book.getType());
        ((TextView) view.findViewById(R.id.search_result_words_view)).setText(book.getWords());
        // With sortType 2, status "03" shows the finished text and any other status shows the
        // serial text. Any other sort shows the popularity followed by 人气值.
        String extra = sortType == 2
                ? ("03".equals(book.getStatus()) ? mContext.getString(R.string.book_store_finished) : mContext.getString(R.string.book_store_serial))
                : book.getPopularity() + "人气值";
        ((TextView) view.findViewById(R.id.search_result_read_count_view)).setText(extra);
        // No listener is passed, so loaded covers are not placed in BitmapCache here.
        bindCover((ImageView) view.findViewById(R.id.search_result_cover_view), book.getCover(), null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReaderNavigator.openBook(mContext, book.getBookId(), "bookstore");
            }
        });
    }
}
