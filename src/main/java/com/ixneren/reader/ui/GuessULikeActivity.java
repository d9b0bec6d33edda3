/*
 * Paged list of recommended books: each load sends the page number and the shelf's book ids to
 * indexysLikeMore, and GuessULikeLoadCallback applies the reply. Page 1 is asked for from
 * onCreate, pull-to-refresh and the empty view's retry; the next page when scrolling stops on the
 * last item. page is set when a request starts, so the next request is page plus one. Every
 * request is tagged with this activity and cancelled in onDestroy.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cysanor.base.okutil.HttpUtil;
import com.ixneren.reader.index.entity.BoardBookInfo;
import com.ixneren.reader.ui.adapter.GuseeULikeAdapter;
import com.ixneren.reader.ui.adapter.LoadMoreWrapper;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.readerapi.db.BookshelfDatabase;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.network.UrlManager;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Guess-you-like's "more" page (opened from the featured page's 猜你喜欢 board): pages of books
 * recommended for the reader, leaving out the books on the shelf; pull to refresh, scroll to the
 * end for the next page.
 */
public class GuessULikeActivity extends AnalyticsSupportedActivity {

    private static final String EXTRA_TYPE_ID = "typeId";
    private static final String EXTRA_SOURCE_ID = "sourceId";
    private static final String EXTRA_SOURCE_NAME = "sourceName";

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    EmptyView emptyView;
    GuseeULikeAdapter adapter;
    LoadMoreWrapper loadMoreWrapper;
    /**
     * Books shown so far; while it is empty, scrolling never asks for a next page.
     */
    final List<BoardBookInfo> bookList = new ArrayList<>();
    int typeId;
    int sourceId;
    String sourceName;
    /**
     * Page of the most recent request, starting at 1.
     */
    private int page = 1;

    /**
     * @param typeId the board type that opened it (17 = guess-you-like)
     * @param index  the board's place on its page
     * @param name   the board's name, shown as the title
     */
    public static Intent createIntent(Context context, int typeId, int index, String name) {
        Intent intent = new Intent(context, GuessULikeActivity.class);
        intent.putExtra(EXTRA_TYPE_ID, typeId);
        intent.putExtra(EXTRA_SOURCE_ID, index);
        intent.putExtra(EXTRA_SOURCE_NAME, name);
        return intent;
    }

    @Override
    public String getPageId() {
        return "GuessULikeActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guess_u_like_layout);
        // Missing extras fall back to type 17, index 0 and a null name, and a null or empty name
        // shows the default title.
        typeId = getIntent().getIntExtra(EXTRA_TYPE_ID, 17);
        sourceId = getIntent().getIntExtra(EXTRA_SOURCE_ID, 0);
        sourceName = getIntent().getStringExtra(EXTRA_SOURCE_NAME);

        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        titleBar.setTitle(TextUtils.isEmpty(sourceName) ? getString(R.string.txt_guess_u_like) : sourceName);
        titleBar.setLeftDrawable(R.drawable.icon_back);
        titleBar.setOnTitleBarClickListener(new TitleBarClickListener(this));

        emptyView = (EmptyView) findViewById(R.id.guess_empty_view);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new EmptyView.EmptyViewListener() {
            @Override
            public void onEmptyViewClick(EmptyView.EmptyViewType type) {
                // The empty view is hidden before retrying from page 1.
                emptyView.setVisibility(View.GONE);
                load(1);
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.guess_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(1);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.guess_recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Next page only when scrolling has settled, the previous load has completed, some
                // books are shown and the last visible position has reached the wrapper's final
                // item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && loadMoreWrapper != null
                        && loadMoreWrapper.getLoadState() == LoadMoreWrapper.LOADING_COMPLETE
                        && !bookList.isEmpty()
                        && layoutManager.findLastVisibleItemPosition() >= loadMoreWrapper.getItemCount() - 1) {
                    // Marking LOADING before the request makes further idle events fail the
                    // LOADING_COMPLETE check, so only one next-page request runs at a time.
                    loadMoreWrapper.setLoadState(LoadMoreWrapper.LOADING);
                    load(page + 1);
                }
            }
        });
        showLoading();
        load(1);
    }

    /** Asks for one page; GuessULikeLoadCallback fills the list. */
    void load(int pageNo) {
        // Updated when the request starts, not when it answers; after asking for page 2, the next
        // scroll asks for page 3.
        page = pageNo;
        HttpUtil.<String>get(UrlManager.getmVoiceMainUrl() + "/cx/indexysLikeMore")
                .tag(this)
                .params("page", pageNo)
                .params("bookIds", shelfBookIds())
                .execute(new GuessULikeLoadCallback(this, pageNo));
    }

    /** The shelf's book ids, comma separated, so the server leaves them out. */
    private static String shelfBookIds() {
        // Three shelf books with ids 12, 34 and 56 give "12,34,56"; an empty or null list gives an
        // empty string.
        StringBuilder ids = new StringBuilder();
        try {
            List<ShelfBook> books = BookshelfDatabase.getShelfBookDao().getAllBooks();
            if (books != null) {
                for (ShelfBook book : books) {
                    if (ids.length() > 0) {
                        ids.append(',');
                    }
                    ids.append(book.getBookId());
                }
            }
        } catch (RuntimeException e) {
            // no shelf yet: nothing to leave out
        }
        return ids.toString();
    }

    @Override
    protected void onDestroy() {
        // Requests tagged with this activity are cancelled before super.onDestroy.
        HttpUtil.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
