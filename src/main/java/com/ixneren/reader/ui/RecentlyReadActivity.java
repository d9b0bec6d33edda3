/*
 * Shows the books kept in the cache entry "recently_read_new" and rebuilds the list on every
 * resume and on message 1537 from MessageCenter. Users with bind state 1 or 2 see the list in
 * reverse of the cached map's iteration order. Other users get an empty view with a book count and
 * a bind prompt. Each row either adds its book to the shelf or opens the reader. A tap on the row
 * opens the reader or the detail page. Confirming the clear dialog deletes the cache entry and
 * rebuilds the screen.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.http.request.client.RequestFactory;

import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.readerapi.entity.IBook;
import com.ixneren.reader.ui.dialog.SampleConfirmDialog;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ShelfManager;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.reader.util.BitmapCache;
import com.ixneren.reader.util.EventLogger;
import com.ixneren.reader.util.JsonUtil;
import com.ixneren.reader.util.MessageCenter;
import com.ixneren.readerapi.entity.BookRecentlyInfoNew;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.utils.ACacheHelper;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.common.libraries.log.AppLogger;
import com.obsalio.bookreader.manager.external.ExternalManager;
import com.cysanor.base.okutil.request.GetRequest;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RecentlyReadActivity extends AnalyticsSupportedActivity implements SampleConfirmDialog.DialogCallback {

    public static final int MAX_RECENT_COUNT = 50;
    private static final String TAG = "RecentlyReadActivity";
    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private SampleConfirmDialog clearDialog;
    private Context context;
    private RecentlyReadAdapter adapter;
    private String fromPage ="";

    /**
     * Registered with MessageCenter in onCreate and removed in onDestroy; it is the path through
     * which other screens trigger refreshList.
     */
    private RecentlyReadHandler mHandler;


    /**
     * Static and holding only a weak reference, so registration in MessageCenter does not keep a
     * finished activity reachable; messages that arrive after the activity is collected are
     * dropped.
     */
    private static class RecentlyReadHandler extends Handler {
        private WeakReference<RecentlyReadActivity> activityRef;

        public RecentlyReadHandler(RecentlyReadActivity activity) {
            // Bound to the main looper, so refreshList always touches views on the UI thread
            // whichever thread sent the message.
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference(activity);
        }

        /**
         * Only what 1537 is acted on; any other message, or one arriving when the activity is
         * gone, is ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            RecentlyReadActivity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            if (activity != null) {
                switch (msg.what) {

                    case 1537:
                        activity.refreshList();
                        break;
                }
            }
        }
    }

    /**
     * Must run after setContentView; it also creates dataCache and books, which refreshList
     * dereferences, so it has to precede the first onResume.
     */
    private void initView() {
        // A pixel size is read and applied with COMPLEX_UNIT_PX so the dimension is not scaled a
        // second time.
        int titleSize = getResources().getDimensionPixelSize(R.dimen.sp_19);
        titleBar = findViewById(R.id.title_bar_view);
        titleBar.getmTitleView().setTextSize( TypedValue.COMPLEX_UNIT_PX, titleSize);
        // Style 1 is Typeface.BOLD.
        titleBar.getmTitleView().setTypeface(Typeface.defaultFromStyle(1));
        titleBar.setTitle("阅读记录");
        titleBar.setLeftDrawable(R.drawable.icon_back);
        titleBar.setOnTitleBarClickListener(new RecentlyReadTitleListener(this));

        recyclerView =  findViewById(R.id.recently_read_list_view);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_diver));
        recyclerView.addItemDecoration(itemDecoration);

        emptyView =  findViewById(R.id.empty_view);
        // Hidden until refreshList decides which of the list or the empty view to show.
        emptyView.setVisibility(View.GONE);
        adapter = new RecentlyReadAdapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        dataCache = ACacheHelper.getInstance(GlobalApp.getInstance());
        books = new ArrayList<>();
        emptyView.setOnClickListener(new RecentlyReadEmptyClickListener(this));

        // 埋点：进入阅读记录的途径
        trackEntrySource();
    }



    /**
     * 刷新列表内容
     */
    final void refreshList(){
        // Rebuilds books from the cache, then picks one of three screens: the list (cache present,
        // bound), a bind prompt (cache present, unbound), or an empty view (no cache entry).
        AccountData accountData = GlobalApp.getInstance().getAccountData();
        // Cleared first so repeated refreshes, from onResume and message 1537, do not append
        // duplicates.
        books.clear();
        // When this yields null, for example after onConfirm removed the entry, the else branch
        // shows the empty view.
        recentlyReadInfo = (BookRecentlyInfoNew) dataCache.getAsObject("recently_read_new");
        if (recentlyReadInfo != null){
            Map<String, BookRecentlyInfoNew.BookRecentlyInfoBeanNew> recentlyMap = recentlyReadInfo.getMapNew();
            if(recentlyMap.size() > 0){
                // Values are copied in the map's key iteration order; that order is what the
                // reverse below flips.
                for(String key : recentlyMap.keySet()) {
                    books.add(recentlyMap.get(key));
                }
            }
            // Bind states 1 and 2 both count as bound; any other state, or no account, keeps the
            // list hidden even when books exist.
            if (accountData != null && (accountData.getIsBind() == 1 || accountData.getIsBind() == 2)){
                // Example: map order A, B, C is displayed as C, B, A.
                Collections.reverse(books);
                titleBar.setRightText("清空");
                // The adapter copies books, so the next books.clear() in this method does not
                // empty rows that are already shown.
                adapter.setList(books);
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                // Stays empty with zero books; with 3 books it reads "您最近浏览了3本书，请绑定后查看".
                String tip = "";
                if (books != null && books.size() > 0){
                    tip = "您最近浏览了"+books.size()+"本书，请绑定后查看";
                }
                titleBar.setRightText("清空");
                emptyView.show(EmptyView.EmptyViewType.NO_DATA,R.drawable.no_book_marks,tip,"绑定手机");
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            // Without a cache entry the right side shows a home icon instead of the "清空" text;
            // only unbound users get the "绑定手机" button.
            titleBar.setRightDrawable(R.drawable.icon_home);
            if (accountData != null && (accountData.getIsBind() == 1 || accountData.getIsBind() == 2)){
                emptyView.show(EmptyView.EmptyViewType.NO_DATA, R.drawable.icon_empty_data, "", "");
            } else {
                emptyView.show(EmptyView.EmptyViewType.NO_DATA, R.drawable.icon_empty_data, "", "绑定手机");
            }
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示清理的提示框
     */
    final void showClearConfirm() {
        // Passes this activity as the dialog callback, so the user's choice arrives in onCancel or
        // onConfirm; context must already be set by onCreate.
        clearDialog = SampleConfirmDialog.newInstance(null, "真的要清空记录吗？", "取消", "确定",
                context.getResources().getColor(R.color.black_28), context.getResources().getColor(R.color.color_delet_sure), this, false);
        clearDialog.showDialog(this);
    }

    /**
     * The list being built and the cache it comes from, shared by refreshList and onConfirm.
     */
    List<BookRecentlyInfoNew.BookRecentlyInfoBeanNew> books;
    ACacheHelper dataCache;
    BookRecentlyInfoNew recentlyReadInfo;

    /**
     * One timestamp shared by every row and both click targets; a click within 500 ms of any
     * earlier click skips the row-click statistics event.
     */
    private long lastClickTime = 0;

    private void trackEntrySource(){
        // The extra may be absent; comparing with the literal on the left keeps a null value from
        // throwing.
        fromPage  = this.getIntent().getStringExtra("from");
        if("MyCenter".equals(fromPage)){
            StatisticsManager.getInstance().trackEvent("2500","1-2");   //满足条件 上报
        }else if("BookShelf".equals(fromPage)){
            StatisticsManager.getInstance().trackEvent("2001","1-122");
        }
    }

    /**
     * Assigns context before initView and creates the handler only after the views exist, so a
     * 1537 message never finds them uninitialised.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_read);
        initSuspension();
        context = this;
        initView();
        mHandler = new RecentlyReadHandler(this);
        MessageCenter.addHandler(mHandler);
        EventLogger.getInstance().logEvent("bookshelfReadingRecord");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            MessageCenter.removeHandler(mHandler);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Rebuilding on every resume picks up changes to the cache made while this screen was in
        // the background.
        refreshList();
    }

    private Runnable refreshTask = new RecentlyReadRefreshTask(this);
    private boolean pendingRefresh;

    /**
     * Keeps its own copy of the rows in beans; setList replaces that copy wholesale.
     */
    class RecentlyReadAdapter extends RecyclerView.Adapter<RecentlyReadAdapter.BookViewHolder> {
        private List<BookRecentlyInfoNew.BookRecentlyInfoBeanNew> beans;
        private LayoutInflater mInflater;

        /**
         * Maps detail JSON fields onto a new bean. The category colour is applied only when it
         * starts with "#" and parses: "#FF8800" is set, while "red" or " #FF8800" is skipped. A
         * parse failure leaves the colour unset instead of failing the whole bean.
         */
        final BookRecentlyInfoNew.BookRecentlyInfoBeanNew analyzeBook(JSONObject book) {
            if(book == null){
                return null;
            }
            BookRecentlyInfoNew.BookRecentlyInfoBeanNew bribn = new BookRecentlyInfoNew.BookRecentlyInfoBeanNew();
            bribn.setBookId(JsonUtil.getString(book, "bookId"));
            bribn.setAuthor(JsonUtil.getString(book, "authorName"));
            bribn.setCover(JsonUtil.getString(book, "bookImg"));
            bribn.setName(JsonUtil.getString(book, "bookName"));
            bribn.setType(JsonUtil.getString(book,"categoryName"));
            bribn.setSummary(JsonUtil.getString(book,"introduction"));
            String color = JsonUtil.getString(book, "categoryColor");
            if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
                try {
                    int value = Color.parseColor(color.trim());
                    bribn.setTypeColor(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            bribn.setWords(JsonUtil.getString(book,"wordCount"));
            return bribn;
        }

        public RecentlyReadAdapter() {
            mInflater = LayoutInflater.from(RecentlyReadActivity.this);
            beans = new ArrayList<>();
        }

        /**
         * The id must parse as a long: a null or non-numeric id is logged and no book is opened. A
         * status of "完结" maps to shelf status "03", and anything else, including empty, maps to
         * "01".
         */
        private void jumpToRead(BookRecentlyInfoNew.BookRecentlyInfoBeanNew bribn) {  // jump to Read page
            long id = -1L;
            try {
                id = Long.parseLong(bribn.getBookId());
            } catch (NumberFormatException e) {
                AppLogger.error(TAG, "format book id error:" + e);
            } catch (NullPointerException e) {
                AppLogger.error(TAG, "format book id error:" + e);
            }

            if (id != -1){
                mShelfBook = new ShelfBook(Long.valueOf(id));
                mShelfBook.setAuthorName(bribn.getAuthor());
                mShelfBook.setBookName(bribn.getName());
                mShelfBook.setBookImgUrl(bribn.getCover());
                mShelfBook.setBookType(IBook.BookType.Type_IxneRen.ordinal());
                mShelfBook.setBookId(bribn.getBookId());
                mShelfBook.setStatus(!TextUtils.isEmpty(bribn.getStatus())&& bribn.getStatus().equals("完结")?"03":"01");
            }
            if (id != -1) ExternalManager.getInstance().openBook(RecentlyReadActivity.this, mShelfBook, "read_history"); // a bad id opens no book (not the last one opened)
        }

        /**
         * Does nothing offline. The request is tagged with this adapter, and the callback receives
         * the book id and the given type.
         */
        private void loadDetail(String bookid, final int type) {
            if(ScreenUtils.isNetworkAvailable()){
                GetRequest<JSONObject> getRequest = (GetRequest<JSONObject>) RequestFactory.get(UrlManager.UrlType.getBookDetailUrl().toString()).tag(this);
                getRequest.params("bookid", bookid)
                        .execute(new RecentlyReadDetailCallback(this,type,bookid));
            }
        }

        private ShelfBook mShelfBook;

        @Override
        public int getItemCount() {
            return beans == null ? 0 : beans.size();
        }

        /**
         * Copies the given list instead of keeping a reference, and notifies even when the list is
         * null or empty, which clears the rows.
         */
        public void setList(List<BookRecentlyInfoNew.BookRecentlyInfoBeanNew> list) {
            beans.clear();
            if (list != null && !list.isEmpty()) {
                beans.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(BookViewHolder holder, int position) {
            BookRecentlyInfoNew.BookRecentlyInfoBeanNew bribn = beans.get(position);
            if (bribn != null) {
                holder.bind(bribn);
            }
        }

        @Override
        public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookViewHolder(mInflater.inflate(R.layout.item_recentread_item_, parent, false));
        }

        /**
         * A single listener instance serves the cover loads of all rows.
         */
        private ImageLoadingListener coverLoadListener = new RecentlyReadCoverListener(this);

        class BookViewHolder extends RecyclerView.ViewHolder {
            ImageView coverView;
            TextView authorView;
            TextView titleView;
            TextView readPercentView;
            TextView lastReadView;
            TextView addShelfText;
            ImageView addShelfIcon;
            LinearLayout addShelfLayout;
            LinearLayout searchLayout ;      //整体布局

            public BookViewHolder(View itemView) {
                super(itemView);
                itemView.setBackgroundResource(R.drawable.selector_board_bg);
                searchLayout = (LinearLayout) itemView.findViewById(R.id.ll_search);
                titleView = itemView.findViewById(R.id.search_result_title_view);
                coverView = itemView.findViewById(R.id.search_result_cover_view);
                authorView = itemView.findViewById(R.id.search_result_author_view);
                readPercentView = itemView.findViewById(R.id.search_result_read_percent);
                lastReadView = itemView.findViewById(R.id.search_read_last_time);
                addShelfIcon = itemView.findViewById(R.id.img_addshelf);
                addShelfText = itemView.findViewById(R.id.tv_add_shelf);
                addShelfLayout = itemView.findViewById(R.id.linear_add_shlef);
            }

            /**
             * A cached cover is reused unless it is missing or recycled. Otherwise the view is
             * tagged with the URL and shows the default bitmap until ImageLoader finishes. An
             * empty URL keeps the default.
             */
            void bind(BookRecentlyInfoNew.BookRecentlyInfoBeanNew bribn) {

                String coverUrl = bribn.getCover();
                Bitmap coverBitmap = BitmapCache.getBitmap(coverUrl);
                if (coverBitmap == null || coverBitmap.isRecycled()) {
                    coverView.setTag(bribn.getCover());
                    coverView.setImageBitmap(BitmapCache.getDefaultBitmap());
                    if (!TextUtils.isEmpty(bribn.getCover())) {
                        ImageLoader.getInstance().displayImage(bribn.getCover(), coverView, coverLoadListener);
                    }
                } else {
                    coverView.setImageBitmap(coverBitmap);
                }
                // Author "X" with type "Y" shows "X · Y"; with an empty type it shows just "X".
                String bookType = TextUtils.isEmpty(bribn.getType()) ? "" : " · " + bribn.getType();
                authorView.setText(bribn.getAuthor()+ bookType);
                titleView.setText(bribn.getName());
                // A missing type triggers a detail request, but only for an id without "/";
                // isHaveRead is passed as the request type.
                if (TextUtils.isEmpty(bribn.getType()) && !TextUtils.isEmpty(bribn.getBookId())
                        && !bribn.getBookId().contains("/")) {
                    loadDetail(bribn.getBookId(), bribn.isHaveRead());
                }

                // The label set here is later read back by the add-shelf click to choose between
                // opening and adding.
                if (ShelfManager.getInstance().isOnShelf(bribn.getBookId())) {
                    addShelfIcon.setImageResource(R.mipmap.ic_recent_read);
                    addShelfText.setText("开始阅读");
                } else {
                    addShelfIcon.setImageResource(R.mipmap.ic_rank_addbook_no);
                    addShelfText.setText("加入书架");
                }
                // The "HAVEREAD" marker, which addToShelf stores for an empty percent, is hidden
                // like an empty value; "35%" shows as "已读：35%".
                String readPercent = TextUtils.isEmpty(bribn.getReadPercent())||
                        bribn.getReadPercent().equals("HAVEREAD")?"":"已读："+bribn.getReadPercent();
                readPercentView.setText(readPercent);
                lastReadView.setText(TextUtils.isEmpty(bribn.getLastReadTime()) ? "" : "阅读时间：" + bribn.getLastReadTime());

                //加入书架
                addShelfLayout.setOnClickListener(v -> {
                    // Updates the shared click timestamp before acting.
                    if (bribn != null) {
                        if (lastClickTime + 500 < System.currentTimeMillis()) {
                        }
                        lastClickTime = System.currentTimeMillis();
                    }
                    // The choice follows the current label text, so after a successful add the
                    // same button opens the reader on the next tap.
                    if (addShelfText.getText().toString().trim().equals("开始阅读")) {
                        jumpToRead(bribn);
                        StatisticsManager.getInstance().trackBookEvent(bribn.getBookId(), "2525", "1-2");
                    } else {
                        addToShelf(bribn);
                        // The row is relabelled in place without a rebind, so it shows "开始阅读" even
                        // when addToShelf returned early.
                        addShelfIcon.setImageResource(R.mipmap.ic_recent_read);
                        addShelfText.setText("开始阅读");
                        StatisticsManager.getInstance().trackBookEvent(bribn.getBookId(), "2525", "1-1");
                    }

                    // A throwaway ShelfBook built only for the event log, whichever branch ran.
                    ShelfBook book = new ShelfBook();
                    book.setBookId(bribn.getBookId());
                    book.setAuthorName(bribn.getAuthor());
                    book.setBookName(bribn.getName());
                    book.setStatus(bribn.getStatus());
                    EventLogger.getInstance().logBookEvent(book, "bookshelfReadingRecordClick");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                // The 500 ms window only suppresses the statistics event; navigation below happens
                // on every tap.
                searchLayout.setOnClickListener(view -> {
                    if (bribn != null) {
                        if (lastClickTime + 500 < System.currentTimeMillis()) {
                            StatisticsManager.getInstance().trackBookEvent(bribn.getBookId(), "2501", "1-1");
                        }
                        lastClickTime = System.currentTimeMillis();
                    }

                    // 检查当前书是否已读
                    int isRead = bribn.isHaveRead();

                    /**
                     * 如果已经阅读，直接进入阅读页
                     * */
                    if (isRead ==1 ) {
                        jumpToRead(bribn);
                    } else {
                        // 进入详情页
                        StatisticsManager.getInstance().trackBookPageEvent(bribn.getBookId(), "2201", "", "2501&1-1");
                        // Navigation uses "read_history" as its source, the same source label
                        // jumpToRead passes to openBook.
                        ReaderNavigator.openBookDetail(RecentlyReadActivity.this, bribn.getBookId(), bribn.getName(), bribn.getAuthor(),"read_history");
                    }

                    ShelfBook book = new ShelfBook();
                    book.setBookId(bribn.getBookId());
                    book.setAuthorName(bribn.getAuthor());
                    book.setBookName(bribn.getName());
                    book.setStatus(bribn.getStatus());
                    EventLogger.getInstance().logBookEvent(book, "bookshelfReadingRecordClick");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });

            }

        }

    }

    @Override
    public void onCancel() {
        // Only closes the dialog; the cache and list are left unchanged.
        StatisticsManager.getInstance().trackEvent("2040", "1-2");
        clearDialog.dismiss();
    }

    @Override
    public void onConfirm() {
        StatisticsManager.getInstance().trackEvent("2040", "1-3");
        // With the entry removed, refreshList takes its no-cache branch and shows the empty view.
        dataCache.remove("recently_read_new");
        refreshList();
    }

    /** 将书加入书架*/
    private void addToShelf(BookRecentlyInfoNew.BookRecentlyInfoBeanNew bribn) {
        // Returns early when ShelfManager already has the book. An id that is not a number falls
        // through silently, with no shelf change and no toast.
        if (ShelfManager.getInstance().isOnShelf(bribn.getBookId())) {
            return;
        } else {
            if (bribn != null) {
                long id = -1;
                try {
                    id = Long.parseLong(bribn.getBookId());
                } catch (NumberFormatException e) {
                } catch (NullPointerException e) {
                }
                if (id != -1) {
                    ShelfBook shelfBook = new ShelfBook(Long.valueOf(id));
                    shelfBook.setAuthorName(bribn.getAuthor());
                    shelfBook.setBookName(bribn.getName());
                    shelfBook.setBookImgUrl(bribn.getCover());
                    shelfBook.setBookType(IBook.BookType.Type_IxneRen.ordinal());
                    shelfBook.setBookId(bribn.getBookId());
                    // The current time becomes the book's last read time on the shelf.
                    shelfBook.setLastReadTime(System.currentTimeMillis());
                    shelfBook.setCustomBookType(IBook.BookType.Type_IxneRen);
                    // An empty read percent is stored as "HAVEREAD", which bind later renders as
                    // no percent.
                    shelfBook.setReadChapter(TextUtils.isEmpty(bribn.getReadPercent())?"HAVEREAD":bribn.getReadPercent());
                    boolean isShelf = false;
                    try {
                        // Asks the shelf service directly, so a book known there but not to
                        // ShelfManager is updated instead of added; a RemoteException leaves
                        // isShelf false and the book is added.
                        isShelf = GlobalApp.getShelfService().hasBook(bribn.getBookId());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (isShelf) {
                        ShelfManager.getInstance().updateBook(shelfBook);
                    } else {
                        ShelfManager.getInstance().addBook(shelfBook);
                    }
                    ToastUtil.showShortToast("《"+bribn.getName()+"》已加入书架");
                    Message message = new Message();
                    message.what = 519;
                    // arg1 is 1 when the book was updated and 0 when it was newly added.
                    message.arg1 = isShelf ? 1 : 0;
                    MessageCenter.sendMessage(message);
                }
            }
        }

    }

    @Override
    public String getPageId() {
        // Always null for this screen.
        return null;
    }

}
