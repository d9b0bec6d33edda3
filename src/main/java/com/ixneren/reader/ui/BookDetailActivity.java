/*
 * Builds the book detail page from two independent HTTP requests tagged with this activity.
 * loadDetail fills mBook and the comment fields, and loadRecommend fills the adapter's two book
 * lists; the two may arrive in either order. The adapter rebuilds its flat row list on every
 * getItemCount, so a change to mBook, mBannerAdItem or the lists shows after a notify call. Shelf
 * state is read from the database service on create, on each resume and after an add click.
 * onDestroy clears the handler and cancels requests carrying the tag, and both result paths check
 * isFinishing.
 */
package com.ixneren.reader.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.google.gson.Gson;
import com.ixneren.ads.view.AdvtisementBannerView;
import com.ixneren.readerapi.common.CommentConstants;
import com.ixneren.readerapi.entity.BookDetail;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ShelfManager;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.widget.ExpandableTextView;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obsalio.bookreader.manager.external.ExternalManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书详情页: 书的信息(简介可展开), 广告横幅, 书评入口, 作者其他作品与同类推荐; 底部加入书架与开始阅读
 */
public class BookDetailActivity extends AnalyticsSupportedActivity implements View.OnClickListener {

    /**
     * View types. TYPE_DETAIL and TYPE_COMMENT are also stored as boxed Integers in the adapter's
     * list, and getItemViewType unboxes them as the type.
     */
    private static final int TYPE_DETAIL = 1;
    private static final int TYPE_BANNER = 2;
    private static final int TYPE_COMMENT = 3;
    private static final int TYPE_TITLE = 4;
    private static final int TYPE_BOOK = 5;

    /**
     * 打开详情页的 Intent; from 为来源页(统计用)
     */
    public static Intent instance(Context context, String bookId, String from) {
        // Only the id and source are put here, so a page opened this way shows no name or author
        // until the detail response arrives.
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("from", from);
        return intent;
    }

    Context mContext;
    String mBookId;
    String mFrom;
    /**
     * Starts with only the id, name and author from the Intent, so the header has something to
     * show before loading; onDetailLoaded replaces the whole object.
     */
    BookDetail mBook = new BookDetail();
    BookDetailAdapter mAdapter;
    /**
     * One instance for the activity's life. It is itself the banner row in the adapter's list,
     * found there by identity.
     */
    final BannerAdItem mBannerAdItem = new BannerAdItem();
    /**
     * True between onResume and onPause.
     */
    boolean isResume;
    boolean isLoadChapter;
    TextView tvNotBook;

    /* 书评入口带给发表页的参数 */
    String mTopicId = "";
    int mIsBookOrChapterComment = CommentConstants.COMMENT_TYPE.BOOK_TYPE.value;
    int mSortType = CommentConstants.SORT_TYPE.HOT_TYPE.value;
    int mIsDetailOrHot = CommentConstants.FUN_TYPE.HOT_TYPE.value;
    /**
     * Filled from the detail response keys context, itemSetId and sceneId; empty strings until
     * then.
     */
    String sContext = "";
    String sItemSetID = "";
    String sSenceId = "";
    boolean mNeedGetComments = true;
    boolean isNeedRemoveListener = true;
    /**
     * Zero until detail loads. Shown in the comment row and passed on to the comment list page.
     */
    int mCommentCount;

    /**
     * Bound to this activity; onDestroy removes all of its pending messages.
     */
    private final BookDetailHandler mHandler = new BookDetailHandler(this);
    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private TextView addShelfView;
    private TextView readView;

    @Override
    public String getPageId() {
        return "book_details_page";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_book_detail);
        mContext = this;
        mBookId = getIntent().getStringExtra("bookId");
        mFrom = getIntent().getStringExtra("from");
        // bookName and author are optional extras; when present they seed the header before the
        // request returns.
        mBook.setBookId(mBookId);
        mBook.setName(getIntent().getStringExtra("bookName"));
        mBook.setAuthor(getIntent().getStringExtra("author"));

        titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        titleBar.setTitle(R.string.book_detail_title);
        titleBar.setLeftDrawable(R.drawable.icon_back);
        titleBar.setRightDrawable(R.drawable.icon_share_blank);
        titleBar.setOnTitleBarClickListener(new BookDetailTitleListener(this));
        tvNotBook = (TextView) findViewById(R.id.tv_not_book);
        addShelfView = (TextView) findViewById(R.id.book_detail_add_shelf);
        readView = (TextView) findViewById(R.id.book_detail_read);
        addShelfView.setOnClickListener(this);
        readView.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.book_detail_recycler);
        // Three-column grid; BookDetailSpanSizeLookup decides how many columns each row takes.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new BookDetailSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new BookDetailAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // 行刷新时沿用原来的视图, 横幅不因刷新重建、重新请求
        ((android.support.v7.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // An empty or missing id ends the page here, before any shelf query, statistics or request
        // runs.
        if (TextUtils.isEmpty(mBookId)) {
            ToastUtil.showToast(R.string.comment_param_error);
            finish();
            return;
        }
        refreshShelfState();
        StatisticsManager.getInstance().logBookEvent(mBookId, "2200", "1-1");
        // Both requests start at once and either may finish first; each result path touches only
        // its own data before notifying the adapter.
        loadDetail();
        loadRecommend();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        mNeedGetComments = true;
        // Re-read on every return, since the shelf may have changed while this page was hidden.
        refreshShelfState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onDestroy() {
        // Both are cleared before super, so neither handler messages nor tagged request callbacks
        // reach a destroyed page through them.
        mHandler.removeCallbacksAndMessages(null);
        HttpUtil.getInstance().cancelTag(this);
        super.onDestroy();
    }

    private void loadDetail() {
        HttpUtil.<String>get(UrlManager.UrlType.getBookDetailUrl().toString())
                .tag(this)
                .params("bookId", mBookId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        onDetailLoaded(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request only shows a toast; mBook keeps the Intent values and
                        // the comment count stays 0.
                        ToastUtil.showToast(R.string.txt_network_exception);
                    }
                });
    }

    final void onDetailLoaded(String json) {
        // A response arriving after finish() is ignored.
        if (isFinishing()) {
            return;
        }
        try {
            JSONObject result = new JSONObject(json);
            JSONObject data = result.optJSONObject("data");
            // A missing code defaults to -1, so a response without a code, or without a data
            // object, is treated as an unavailable book.
            if (result.optInt("code", -1) != 0 || data == null) {
                // 书已下架: 隐藏列表, 不能加书架/阅读/分享
                tvNotBook.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                return;
            }
            // Gson builds a fresh BookDetail from the data object, so fields the response lacks
            // take Gson defaults instead of keeping the Intent-seeded values.
            mBook = new Gson().fromJson(data.toString(), BookDetail.class);
            // Missing keys give 0 for the count and empty strings for the three comment
            // parameters.
            mCommentCount = data.optInt("commentCount");
            sContext = data.optString("context");
            sItemSetID = data.optString("itemSetId");
            sSenceId = data.optString("sceneId");
            titleBar.setTitle(mBook.getName());
            // Redraws the header, comment count and every other row from the new mBook.
            mAdapter.notifyDataSetChanged();
            // 详情到了之后才允许读目录
            mHandler.sendEmptyMessage(1001);
        } catch (Exception e) {
            // Malformed JSON or a null body is only logged, and the page stays as it was.
            e.printStackTrace();
        }
    }

    private void loadRecommend() {
        HttpUtil.<String>get(UrlManager.UrlType.bookEndRecommend().toString())
                .tag(this)
                .params("bookId", mBookId)
                .execute(new StringCallback() {
                    // Only success is handled. On failure both lists stay empty, and the page
                    // shows just the header, banner and comment rows.
                    @Override
                    public void onSuccess(Response<String> response) {
                        onRecommendLoaded(response.body());
                    }
                });
    }

    final void onRecommendLoaded(String json) {
        if (isFinishing()) {
            return;
        }
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            // A response with no data object leaves both lists as they were.
            if (data == null) {
                return;
            }
            // Both lists are replaced in one call; each section title appears only if its list is
            // non-empty after filtering.
            mAdapter.setBooks(parseBooks(data.optJSONArray("authorOtherBooks")), parseBooks(data.optJSONArray("otherBookInfo")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a JSON array into BookDetail items, skipping null entries and the book being shown.
     * For example, ids [A, current, B] give [A, B], and a null array gives an empty list.
     */
    private List<BookDetail> parseBooks(JSONArray array) {
        List<BookDetail> books = new ArrayList<>();
        if (array == null) {
            return books;
        }
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && !mBookId.equals(item.optString("bookId"))) {
                books.add(gson.fromJson(item.toString(), BookDetail.class));
            }
        }
        return books;
    }

    private boolean isOnShelf() {
        try {
            // A RemoteException from the database service counts as not on the shelf, which leaves
            // the add button enabled.
            return GlobalApp.getDbService().containsBook(mBookId);
        } catch (RemoteException e) {
            return false;
        }
    }

    private void refreshShelfState() {
        // Guards against a call before the views exist or with no book id.
        if (addShelfView == null || TextUtils.isEmpty(mBookId)) {
            return;
        }
        boolean onShelf = isOnShelf();
        addShelfView.setText(onShelf ? R.string.book_detail_on_shelf : R.string.book_detail_add_shelf);
        // A book already on the shelf disables the button, so it cannot be added twice from here.
        addShelfView.setEnabled(!onShelf);
    }

    /**
     * Copies from mBook the fields the shelf and reader use. The id always comes from mBookId, the
     * Intent value, even after mBook was replaced.
     */
    private ShelfBook toShelfBook() {
        ShelfBook book = new ShelfBook();
        book.setBookId(mBookId);
        book.setBookName(mBook.getName());
        book.setAuthorName(mBook.getAuthor());
        book.setBookImgUrl(mBook.getCover());
        book.setStatus(mBook.getStatus());
        book.setLastChapter(mBook.getLastUpdateChapterId());
        return book;
    }

    @Override
    public void onClick(View v) {
        // The unavailable-book notice doubles as a state flag: once onDetailLoaded has shown it,
        // both buttons only show a toast.
        if (tvNotBook.getVisibility() == View.VISIBLE) {
            ToastUtil.showShortToast("该图书已下架！");
            return;
        }
        int id = v.getId();
        if (id == R.id.book_detail_add_shelf) {
            // Re-checked at click time because the button state may be stale. lastReadTime is set
            // to the current time before the book is added.
            if (!isOnShelf()) {
                ShelfBook book = toShelfBook();
                book.setLastReadTime(System.currentTimeMillis());
                ShelfManager.getInstance().addBookToShelf(book);
                ToastUtil.showToast(R.string.book_detail_add_shelf_ok);
                StatisticsManager.getInstance().logBookEvent(mBookId, "2200", "1-3");
            }
            // Runs even when nothing was added, to bring the button in line with the database.
            refreshShelfState();
        } else if (id == R.id.book_detail_read) {
            StatisticsManager.getInstance().logBookEvent(mBookId, "2200", "1-4");
            // Opens the reader with whatever mBook holds; before detail loads, only the id, name
            // and author are set.
            ExternalManager.getInstance().openBook(this, toShelfBook(), getPageId());
        }
    }

    /**
     * 分享页的内容: 书名, 简介, 封面, 落地页
     */
    final ContentValues cloneShareEntry() {
        // The cover URL is stored under share_contenturl. The landing URL is built from mBook's
        // id, which after onDetailLoaded comes from the response rather than the Intent.
        ContentValues values = new ContentValues();
        values.put("share_title", mBook.getName());
        values.put("share_desc", mBook.getSummary());
        values.put("share_contenturl", mBook.getCover());
        values.put("share_targeturl", UrlManager.getShareLandingUrl(mBook.getBookId()));
        values.put("share_bookId", mBook.getBookId());
        values.put("share_bookName", mBook.getName());
        values.put("share_bookAuthor", mBook.getAuthor());
        return values;
    }

    final void openComments() {
        // grade and cover carry whatever mBook holds, so they are filled only once detail has
        // loaded; commentCount is the detail response's value.
        Intent intent = new Intent(this, BookCommentListActivity.class);
        intent.putExtra("bookId", mBookId);
        intent.putExtra("bookName", mBook.getName());
        intent.putExtra("author", mBook.getAuthor());
        intent.putExtra("grade", mBook.getGrade());
        intent.putExtra("bookCover", mBook.getCover());
        intent.putExtra("commentCount", mCommentCount);
        startActivity(intent);
    }

    /**
     * 列表中的广告横幅项: 关闭后不再占行
     */
    static class BannerAdItem {
        /**
         * The row stays hidden until markShown is called. markClosed is final because closed is
         * never reset: a later markShown sets shown but isVisible still returns false.
         */
        private boolean shown;
        private boolean closed;

        void markShown() {
            shown = true;
        }

        void markClosed() {
            closed = true;
            shown = false;
        }

        boolean isVisible() {
            return shown && !closed;
        }
    }

    static class BookDetailHolder extends RecyclerView.ViewHolder {
        final ImageView coverView;
        final TextView nameView;
        final TextView authorView;
        final TextView infoView;
        final TextView gradeView;
        final ExpandableTextView introView;
        final TextView lastChapterView;

        BookDetailHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.book_detail_cover);
            nameView = (TextView) itemView.findViewById(R.id.book_detail_name);
            authorView = (TextView) itemView.findViewById(R.id.book_detail_author);
            infoView = (TextView) itemView.findViewById(R.id.book_detail_info);
            gradeView = (TextView) itemView.findViewById(R.id.book_detail_grade);
            introView = (ExpandableTextView) itemView.findViewById(R.id.book_detail_intro);
            lastChapterView = (TextView) itemView.findViewById(R.id.book_detail_last_chapter);
            // The intro starts folded to three lines; DetailExpandListener receives its expand and
            // collapse events together with this holder.
            introView.setCollapsedLines(3);
            introView.setStatusListener(new DetailExpandListener(this));
        }
    }

    static class SimpleHolder extends RecyclerView.ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    static class BookDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final BookDetailActivity activity;
        /**
         * Flat row list holding boxed Integer markers for the header and comment rows, the banner
         * item, String section titles and BookDetail books.
         */
        private final List<Object> items = new ArrayList<>();
        private final List<BookDetail> authorBooks = new ArrayList<>();
        private final List<BookDetail> sameBooks = new ArrayList<>();

        BookDetailAdapter(BookDetailActivity activity) {
            this.activity = activity;
            // Built once here so the list is ready before the first count query.
            rebuild();
        }

        void setBooks(List<BookDetail> author, List<BookDetail> same) {
            authorBooks.clear();
            authorBooks.addAll(author);
            sameBooks.clear();
            sameBooks.addAll(same);
            notifyDataSetChanged();
        }

        /**
         * Order is always header, banner, comment entry, then each non-empty section as its title
         * followed by its books. For example, 2 author books and 0 similar ones give 6 rows,
         * positions 0 to 5.
         */
        private void rebuild() {
            items.clear();
            items.add(TYPE_DETAIL);
            items.add(activity.mBannerAdItem);
            items.add(TYPE_COMMENT);
            if (!authorBooks.isEmpty()) {
                items.add(activity.getString(R.string.book_detail_author_books));
                items.addAll(authorBooks);
            }
            if (!sameBooks.isEmpty()) {
                items.add(activity.getString(R.string.book_detail_same_books));
                items.addAll(sameBooks);
            }
        }

        int indexOf(Object item) {
            // Matches by equals, which for BannerAdItem is identity, so the banner always comes
            // back as 1.
            return items.indexOf(item);
        }

        @Override
        public int getItemCount() {
            // Rebuilding here keeps items in step with setBooks and mBannerAdItem, because
            // setBooks only refills the source lists.
            rebuild();
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            if (item instanceof BannerAdItem) {
                return TYPE_BANNER;
            } else if (item instanceof String) {
                return TYPE_TITLE;
            } else if (item instanceof BookDetail) {
                return TYPE_BOOK;
            }
            // Only the two Integer markers reach this cast: TYPE_DETAIL or TYPE_COMMENT.
            return (Integer) item;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case TYPE_DETAIL:
                    return new BookDetailHolder(inflater.inflate(R.layout.item_book_detail_header, parent, false));
                case TYPE_BANNER: {
                    View view = inflater.inflate(R.layout.item_book_detail_banner, parent, false);
                    AdvtisementBannerView bannerView = (AdvtisementBannerView) view.findViewById(R.id.book_detail_banner);
                    // 挂到窗口时自己请求广告
                    bannerView.setAdViewListener(new BannerAdListener(activity));
                    return new SimpleHolder(view);
                }
                case TYPE_COMMENT:
                    return new CommentItemHolder(this, inflater.inflate(R.layout.item_book_detail_comment, parent, false));
                case TYPE_TITLE:
                    return new SimpleHolder(inflater.inflate(R.layout.item_book_detail_title, parent, false));
                default:
                    // Anything else, which here means TYPE_BOOK, gets the book cell layout.
                    return new SimpleHolder(inflater.inflate(R.layout.item_book_detail_book, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);
            // Header and comment rows are matched by holder class. Banner, title and book rows
            // share SimpleHolder, so they are matched by item class instead.
            if (holder instanceof BookDetailHolder) {
                BookDetailHolder h = (BookDetailHolder) holder;
                BookDetail book = activity.mBook;
                h.nameView.setText(book.getName());
                h.authorView.setText(book.getAuthor());
                // Status is empty while mBook holds only Intent values, so the info, grade and
                // last-chapter lines are filled only after detail has loaded.
                if (!TextUtils.isEmpty(book.getStatus())) {
                    h.infoView.setText(book.getType() + " | " + book.getCategoryName() + " | " + (TextUtils.isEmpty(book.getWords()) ? "" : book.getWords()));
                    h.gradeView.setText(book.getGrade());
                    h.lastChapterView.setText(book.getLastUpdateChapterName());
                }
                h.introView.setText(book.getSummary());
                if (!TextUtils.isEmpty(book.getCover())) {
                    ImageLoader.getInstance().displayImage(book.getCover(), h.coverView, GlobalApp.getInstance().getImageOptions());
                }
            } else if (holder instanceof CommentItemHolder) {
                ((CommentItemHolder) holder).bind();
            } else if (item instanceof BannerAdItem) {
                // The banner row is always in the list; it stays GONE until BannerAdItem reports
                // visible.
                holder.itemView.setVisibility(activity.mBannerAdItem.isVisible() ? View.VISIBLE : View.GONE);
            } else if (item instanceof String) {
                ((TextView) holder.itemView.findViewById(R.id.book_detail_title_text)).setText((String) item);
            } else if (item instanceof BookDetail) {
                final BookDetail book = (BookDetail) item;
                ((TextView) holder.itemView.findViewById(R.id.book_detail_book_name)).setText(book.getName());
                ImageView cover = (ImageView) holder.itemView.findViewById(R.id.book_detail_book_cover);
                if (!TextUtils.isEmpty(book.getCover())) {
                    ImageLoader.getInstance().displayImage(book.getCover(), cover, GlobalApp.getInstance().getImageOptions());
                }
                // Each bind makes a new listener holding that row's book; the tap opens another
                // detail page with this page's id as the source.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(instance(activity, book.getBookId(), activity.getPageId()));
                    }
                });
            }
        }

        /**
         * The count text opens the comment list through this holder's onClick, while the write
         * button has its own CommentButtonClickListener.
         */
        static class CommentItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            final BookDetailAdapter adapter;
            final TextView commentTextView;
            final TextView commentCountView;

            CommentItemHolder(BookDetailAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                commentTextView = (TextView) itemView.findViewById(R.id.book_detail_write_comment);
                commentCountView = (TextView) itemView.findViewById(R.id.book_detail_comment_count);
                commentTextView.setOnClickListener(new CommentButtonClickListener(this));
                commentCountView.setOnClickListener(this);
            }

            void bind() {
                // The count is read from the activity on each bind, so notifyDataSetChanged after
                // detail loads refreshes it.
                commentCountView.setText(adapter.activity.getString(R.string.book_detail_comment_count, adapter.activity.mCommentCount));
            }

            @Override
            public void onClick(View v) {
                adapter.activity.openComments();
            }
        }
    }
}
