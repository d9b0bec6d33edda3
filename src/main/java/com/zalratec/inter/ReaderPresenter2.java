/*
 * Connects the reader screen to the app's shelf, sharing, comment, VIP, download, audio and report
 * features, and keeps per-book state between the reader's calls. onReaderOpened sets that state
 * up: it stores the open book, and for iks-type books it asks the server whether the book can be
 * listened to and loads exit recommendations. For every book it then sends the daily request and
 * builds the add-to-shelf popup. Later calls such as showAddShelfPopup, showExitRecommend,
 * getDailyBean and syncReadRecord read this state, so they depend on onReaderOpened having run
 * first. Network replies arrive on callbacks that write back into isListenBook and recommendBooks,
 * and destroy releases the player view and drops the popups, recommendations and current book id.
 */
package com.zalratec.inter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import app.reader.api.bridge.EventTracker;
import app.base.net.http.HttpRequests;

import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.player.widget.PlayerSuspendControllerView;
import com.ixneren.reader.book.BookDownloader;
import com.ixneren.reader.index.entity.BaseBillBoardAllInfo;
import com.ixneren.reader.index.entity.BillBoardBookInfo;
import com.ixneren.reader.index.entity.BookListenerStateInfo;
import com.ixneren.reader.shelfcloud.ShelfCloudSync;
import com.ixneren.reader.ui.BookEndActivity;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.SocialShareActivity;
import com.ixneren.reader.ui.dialog.BindMobileNumber;
import com.ixneren.reader.ui.dialog.ReadAddPopup;
import com.ixneren.reader.ui.dialog.ReadExitRecommendPopup;
import com.ixneren.reader.ui.dialog.ReadVipPermissionDialog;
import com.ixneren.reader.ui.util.AppPreferences;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.NightModeManager;
import com.ixneren.reader.ui.util.ReaderPopupUtil;
import com.ixneren.reader.ui.util.ShelfManager;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.ReaderTextUtils;
import com.ixneren.reader.ui.view.StartNewWebActivity;
import com.ixneren.reader.util.EventLogger;
import com.ixneren.reader.util.MessageCenter;
import com.ixneren.reader.util.state.StateChecker;
import com.ixneren.readerapi.comment.PostChapterCommentActivity;
import com.ixneren.readerapi.comment.view.ChapterCommentPopup;
import com.ixneren.readerapi.common.CommentConstants;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.entity.BookRecentlyInfoNew;
import com.ixneren.readerapi.utils.ACacheHelper;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.obsalio.bookreader.activity.presenter.ReaderView2;
import com.obsalio.bookreader.bean.AdapterCommonBean;
import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.bean.ReaderRecordInfo;
import com.obsalio.bookreader.constant.ReaderEnum;
import com.obsalio.bookreader.manager.external.ExternalManager;
import com.cysanor.base.okutil.model.HttpParams;
import com.cysanor.base.okutil.model.Response;
import com.cysanor.base.okutil.request.GetRequest;
import com.cysanor.base.okutil.request.PostRequest;
import com.cysanor.freebook.common.JsonCallback;
import com.cysanor.library.dialog.XPopup;
import com.mianfeia.book.R;
import com.zalratec.manager.CommentCountManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * App-side implementation of the reader's service callbacks.
 */
public class ReaderPresenter2 implements EventTracker.ReaderServiceApi {
    /**
     * Floating player controller, created lazily by getSuspendView and released and nulled by
     * destroy.
     */
    private PlayerSuspendControllerView suspendView;
    /**
     * Built per opened book by initAddPopup; while it is null, showAddShelfPopup only records the
     * offset.
     */
    private ReadAddPopup addPopup;
    /**
     * Built only for iks-type books by initExitRecommend, and set to null again by destroy.
     */
    private ReadExitRecommendPopup exitPopup;
    /**
     * Filled from the exit-recommend reply; while it is null or empty, showExitRecommend returns
     * false.
     */
    private List<BillBoardBookInfo> recommendBooks;
    /**
     * Written only by the listen-state reply, so it stays false until a reply carrying state 1
     * arrives.
     */
    private boolean isListenBook = false;
    /**
     * Distinct book ids seen while offline by a non-VIP reader; cleared when a fourth id arrives
     * or when the network is back.
     */
    private ArrayList<String> pendingBookIds = new ArrayList<>();
    private int lastIndex;
    /** The book the reader has open, for its 最近阅读 entry. */
    private ReaderBookSetting openedBook;
    /**
     * Returned by getDailyBean unless today's stored daily state is 1, in which case it is set to
     * null.
     */
    AdapterCommonBean dailyBean;
    /**
     * Last yOffset passed to showAddShelfPopup.
     */
    int popupOffset;

    @Override
    public boolean consumeReadGuideFlag() {
        boolean isShow = AppPreferences.getInstance().isShowReadGuide();
        if (isShow) {
            AppPreferences.getInstance().setShowReadGuide(false);
        }
        return isShow;
    }

    @Override
    public void Toast(String msg) {
        ToastUtil.showToastIfChanged(msg, false);

    }

    @Override
    public void destroy() {
        if (suspendView != null) {
            suspendView.release();
            suspendView = null;
        }
        if (recommendBooks != null) {
            recommendBooks.clear();
        }
        addPopup = null;
        exitPopup = null;
        recommendBooks = null;
        lastIndex = 0;
        GlobalApp.currentBookId = "";
    }

    /**
     * Sends a GET with the bookId to the listen-state address, tagged with this presenter; the
     * answer only updates isListenBook and ExternalManager.
     */
    public void requestListenBookState(String bookId) {
        ((GetRequest) ((GetRequest) HttpRequests.get(UrlManager.UrlType.listenBookState().getDomainName() + UrlManager.UrlType.listenBookState().getRequestAddress())
                .params("bookId", bookId, new boolean[0]))
                .tag(this))
                .execute(new JsonCallback<BookListenerStateInfo>() {
                    @Override
                    public void onSuccess(Response<BookListenerStateInfo> stateInfoResponse) {
                        BookListenerStateInfo bookListenerStateInfo = stateInfoResponse.body();
                        // A missing body, missing data or any state other than 1 all count as not
                        // listenable. Only state 1 sets the flag and notifies ExternalManager.
                        if (bookListenerStateInfo == null || bookListenerStateInfo.getData() == null
                                || bookListenerStateInfo.getData().getListenBookState() != 1) {
                            isListenBook = false;
                        } else {
                            isListenBook = true;
                            ExternalManager.getInstance().onListenBookEnabled();
                        }
                    }
                });
    }

    @Override
    public void lisenerNightStyle(boolean isDayStyle) {
        NightModeManager.getInstance().applyStyle(isDayStyle);
        ReaderPopupUtil.getInstance().saveReaderStyle(!isDayStyle);
        Message message = Message.obtain(null, 1284);
        message.obj = !isDayStyle;
        MessageCenter.sendIpcBroadcast(message);
    }

    @Override
    public boolean isListenBook() {
        return isListenBook;
    }

    @Override
    public String formatTitle(String title) {
        return ReaderTextUtils.formatTitle(title);
    }

    @Override
    public String formatAuthorName(String authorName) {
        return ReaderTextUtils.formatAuthorName(authorName);
    }

    @Override
    public void onReaderOpened(ReaderView2 readerProxy, ReaderBookSetting bookBean) {
        openedBook = bookBean;
        // Only iks-type books get the listen-state request, the global current-book id and exit
        // recommendations; for other types exitPopup stays as it was.
        if(bookBean.getBookType() == ReaderEnum.ReaderBookType.iks) {
            requestListenBookState(bookBean.getBookId());
            GlobalApp.currentBookId = bookBean.getBookId();
            // The book id is passed in the chapterId slot; initExitRecommend sends that value as
            // the "bookId" request parameter.
            initExitRecommend(readerProxy,bookBean.getBookId(),bookBean);
        }

        // The daily request and the add-to-shelf popup are set up for every book type.
        requestNewYearInfo();
        initAddPopup(readerProxy, bookBean);
    }

    @Override
    public AdapterCommonBean getDailyBean() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int todayData = ReaderPopupUtil.getInstance().getDailyState(today);
        if (todayData == 1) {
            dailyBean = null;
        }
        return dailyBean;
    }

    @Override
    public void updateSuspendView() {
        if (suspendView != null) {
            suspendView.update();
        }
    }

    /**
     * No entry, or an entry whose id is null, counts as not on the shelf.
     */
    @Override
    public boolean hasLocalShelfBook(String bookId) {
        ShelfBook shelfBook = ShelfManager.getInstance().getShelfBook(bookId);
        return shelfBook != null && shelfBook.getBookId() != null;
    }

    /**
     * Replaces any popup from a previous book; its listener gets this presenter, the view and the
     * setting, so clicks act on the book opened last.
     */
    private void initAddPopup(final ReaderView2 readerProxy, final ReaderBookSetting readSetting) {
        addPopup = new ReadAddPopup(readerProxy.getContext());
        addPopup.setReadAddPopupListener(new AddShelfPopupListener(this, readerProxy, readSetting));
    }

    @Override
    public View getSuspendView(Context context) {
        if (suspendView == null) {
            suspendView = new PlayerSuspendControllerView(context);
        }
        return suspendView;
    }

    @Override
    public void openBookEnd(final ReaderView2 view, ReaderBookSetting setting) {

        if (setting != null) {
            Intent intent = new Intent(view.getActivity(), BookEndActivity.class);
            intent.putExtra("key_book_id", setting.getBookId());
            intent.putExtra("key_book_NAME", setting.getBookName());
            intent.putExtra("key_book_author", setting.getAuthorName());
            view.startActivity(intent);
            ShelfBook book = setting.getBookInfo();
            if (book == null) {
                return;
            }
            EventLogger.getInstance().logShelfBookEvent(book, "readAccomplish", new String[]{""});
        }

    }

    private void requestNewYearInfo() {
        // Offline nothing happens. Without an account, today's daily state is set to 1, which
        // makes getDailyBean return null. Otherwise the uid is posted and NewYearInfoCallback gets
        // the reply together with today's date string.
        if (ScreenUtils.isNetworkAvailable()) {
            AccountData accountData = GlobalApp.getInstance().getAccountData();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (accountData == null) {
                ReaderPopupUtil.getInstance().setDailyState(today, 1);
                return;
            }
            HttpParams httpParams = new HttpParams();
            httpParams.put("uid", accountData.getId() + "", new boolean[0]);
            ((PostRequest) HttpRequests.post(UrlManager.getmSwaggerTemplateUrl() + UrlManager.getNewYearUrl()).params(httpParams))
                    .execute(new NewYearInfoCallback(this, today));
        }
    }

    public void initExitRecommend(ReaderView2 readerProxy, String chapterId, ReaderBookSetting setting) {
        // The list and popup are reset before any request, so showExitRecommend returns false
        // until a non-empty reply arrives. When offline, no request is sent and the list stays
        // empty.
        recommendBooks = new ArrayList<>();
        exitPopup = new ReadExitRecommendPopup(readerProxy.getContext());
        exitPopup.setReadExitRecommendPopupListener(new ExitRecommendPopupListener(this, readerProxy));
        if (ScreenUtils.isNetworkAvailable()) {
            ((PostRequest) ((PostRequest) HttpRequests.post(UrlManager.UrlType.exitRecommend().toString())
                    .params("bookId", chapterId, new boolean[0]))
                    .retryCount(1))
                    .execute(new JsonCallback<BaseBillBoardAllInfo>() {
                        @Override
                        public void onSuccess(Response<BaseBillBoardAllInfo> response) {
                            BaseBillBoardAllInfo info = response.body();
                            // A missing or empty list leaves recommendBooks as the empty list set
                            // above.
                            if (info == null || info.getData() == null || info.getData().size() <= 0) {
                                return;
                            }
                            recommendBooks = info.getData();

                            // exitPopup is checked because destroy may have nulled it before the
                            // reply arrived.
                            if (exitPopup != null && recommendBooks != null && recommendBooks.size() > 0) {
                                exitPopup.setRecommendBookList(recommendBooks);
                            }
                        }
                    });
        }
    }

    @Override
    public boolean checkBookState(String bookId) {
        return StateChecker.check(bookId);
    }

    @Override
    public void shareBook(ReaderView2 mReaderView2, ReaderBookSetting readSetting, String pageClass) {
        if (mReaderView2 == null || mReaderView2.isFinishing() || readSetting == null || TextUtils.isEmpty(readSetting.getBookId())) {
            return;
        }
        EventLogger.getInstance().logShareEvent("shareBook", readSetting.getBookId(), readSetting.getBookName(), readSetting.getAuthorName(), pageClass);
        StatisticsManager.getInstance().logEvent("2004", "4-154");
        ContentValues contentValues = buildShareValues(readSetting);
        Intent intent = new Intent(new Intent(mReaderView2.getActivity(), SocialShareActivity.class));
        intent.putExtra("share", "bookRead");
        intent.putExtra("content_value", contentValues);
        // When the stored reader style is false, the share screen also gets a dark background and
        // grey text.
        if (!ReaderPopupUtil.getInstance().getReaderStyle()) {
            intent.putExtra("background_color", "#FF18191A");
            intent.putExtra("text_color", "#FF999999");
        }

        mReaderView2.startActivity(intent);
        mReaderView2.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public void openNewYearPage(ReaderView2 mReaderView2,String bookId, String bookTime, String readTime) {
        StatisticsManager.getInstance().logBookEventWithExtra(bookTime, "15017", "1-1", readTime);
        EventLogger.getInstance().logButtonClick("reader_button_click", "button_name", "章节名称右侧运营位");
        Intent webIntent = new Intent(mReaderView2.getContext(), StartNewWebActivity.class);
        webIntent.putExtra("url", UrlManager.getNewYearH5Url(bookId));
        webIntent.putExtra("web_refresh_flag", 333);
        mReaderView2.startActivity(webIntent);
    }

    @Override
    public void showCommentPopup(ReaderView2 view, ReaderBookSetting setting, int yOffset) {
        ChapterCommentPopup commentPopupView = new ChapterCommentPopup(view.getActivity(), setting.getBookId(), setting.getChapterId(), setting.getEarnId());
        // The y argument is screen height minus yOffset; for example, height 2000 and yOffset 500
        // give 1500.
        int h = getScreenSize().second;
        // 81: bottom, horizontally centered
        commentPopupView.showAtLocation(view.getWindow().getDecorView(), 81, 0, h - yOffset);

    }

    @Override
    public void showAddShelfPopup(ReaderView2 readerProxy, ReaderBookSetting readSetting,int yOffset) {
        if (readerProxy == null || readerProxy.isFinishing()) {
            return;
        }
        this.popupOffset=yOffset;
        if (addPopup != null) {
            if (!addPopup.p()) {
                new XPopup.Builder(readerProxy.getContext()).c(false).a(addPopup).t();
            } else {
                addPopup.d();
            }
        }
    }

    public ContentValues buildShareValues(ReaderBookSetting setting) {
        // The title is wrapped in book-title marks. A cover address without "http" is replaced by
        // a fixed image address; the landing URL is derived from the book id.
        ContentValues contentValues = new ContentValues();
        contentValues.put("share_title", "《" + setting.getBookName() + "》");
        contentValues.put("share_desc", "这是一本好书，很值得你读一读！");
        contentValues.put("share_contenturl", setting.getBookCove());
        if (!setting.getBookCove().contains("http")) {
            contentValues.put("share_contenturl", "http://img.example/static/images/ico.png");
        }
        contentValues.put("share_targeturl", UrlManager.getShareLandingUrl(setting.getBookId()));
        contentValues.put("share_bookId", setting.getBookId());
        contentValues.put("share_bookName", setting.getBookName());
        contentValues.put("share_bookAuthor", setting.getAuthorName());
        return contentValues;
    }

    @Override
    public boolean showExitRecommend(ReaderView2 readerProxy, String tipType) {
        if (readerProxy == null || readerProxy.isFinishing()) {
            return false;
        }
        try {
            if (GlobalApp.getShelfService().isShelfBook(tipType)) {
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Returns true whenever recommendations exist, whichever popup branch runs; the view event
        // is logged only on the builder branch.
        if (recommendBooks != null && !recommendBooks.isEmpty()) {
            if (!exitPopup.p()) {
                EventLogger.getInstance().logViewEvent("RecommendedPositonView", "", "", new String[]{"弹窗-图书推荐", "阅读器"});
                new XPopup.Builder(readerProxy.getContext()).c(false).a(exitPopup).t();
            } else {
                exitPopup.d();
            }
            return true;
        }
        return false;
    }

    @Override
    public void checkOfflineVipPermission(ReaderView2 mReaderView2, String bookId) {
        AccountData accountData = GlobalApp.getInstance().getAccountData();
        if ((accountData == null || !accountData.isValidityVip())) {
            // Without network, a non-VIP reader is prompted once four distinct ids have been collected
            if (!ScreenUtils.isNetworkAvailable()) {
                if (pendingBookIds.contains(bookId)) {
                    return;
                }
                pendingBookIds.add(bookId);
                int size = pendingBookIds.size();
                if (size >= 4) {
                    pendingBookIds.clear();
                    ReadVipPermissionDialog.newInstance(2, new VipDialogCallback(this)).show(mReaderView2.getActivity());
                    return;
                }
                return;
            }
            pendingBookIds.clear();
        }
    }

    @Override
    public void addToShelf(ReaderBookSetting readSetting) {
        boolean isTop = false;
        try {
            isTop = GlobalApp.getShelfService().isBookOnTop(readSetting.getBookId());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        ShelfBook book = new ShelfBook();
        book.setBookId(readSetting.getBookId());
        book.setBookImgUrl(readSetting.getBookCove());
        book.setBookName(readSetting.getBookName());
        ShelfManager.getInstance().addBook(book);
        ToastUtil.showShortToast("已加入书架");
        // Message 519 carries the top flag in arg1 and the book in obj, sent as a local message.
        Message message = new Message();
        message.what = 519;
        message.arg1 = isTop ? 1 : 0;
        message.obj = book;
        MessageCenter.sendLocalMessage(message);
    }

    @Override
    public void addShelfBook(ShelfBook book) {
        boolean isTop = false;
        try {
            isTop = GlobalApp.getShelfService().isBookOnTop(book.getBookId());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        ShelfManager.getInstance().addBook(book);
        ToastUtil.showShortToast("已加入书架");
        Message message = new Message();
        message.what = 519;
        message.arg1 = isTop ? 1 : 0;
        message.obj = book;
        MessageCenter.sendLocalMessage(message);
    }

    @Override
    public boolean isInShelf(String bookId) {
        boolean isTop = false;
        try {
            isTop = GlobalApp.getShelfService().isShelfBook(bookId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isTop;
    }

    /**
     * Keeps the open book's 最近阅读 entry; syncs only books that getShelfBook returns, using the
     * shelf entry's id and group and the record's position.
     */
    @Override
    public void syncReadRecord(ReaderRecordInfo recordInfo, String event) {
        if (recordInfo != null) {
            keepRecentlyRead(recordInfo);
            // The recently-read entry is kept even for books not on the shelf; only the cloud sync
            // needs a shelf entry.
            ShelfBook book = ShelfManager.getInstance().getShelfBook(recordInfo.getBookId());
            if (book != null) {
                ShelfCloudSync.getInstance().syncReadRecord(book.getBookId(), book.getGroupId(), recordInfo.getChapterId(), recordInfo.getParagraphIndex(), recordInfo.getElementIndex(), 0, "2", event);
            }
        }
    }

    /** Keeps the open book's 最近阅读 entry (cache "recently_read_new", the last read last) with its record. */
    private void keepRecentlyRead(ReaderRecordInfo recordInfo) {
        ReaderBookSetting book = openedBook;
        // Records for any other book are ignored, including every record that arrives before
        // onReaderOpened has stored a book.
        if (book == null || !book.getBookId().equals(recordInfo.getBookId())) {
            return;
        }
        ACacheHelper cache = ACacheHelper.getInstance(GlobalApp.getInstance());
        BookRecentlyInfoNew info = (BookRecentlyInfoNew) cache.getAsObject("recently_read_new");
        if (info == null) {
            info = new BookRecentlyInfoNew();
        }
        // The entry is taken out and put back at the end, which moves this book to the last
        // position. A new entry starts with empty percent, summary, word count and status.
        BookRecentlyInfoNew.BookRecentlyInfoBeanNew bean = info.getMapNew().remove(book.getBookId());
        if (bean == null) {
            bean = new BookRecentlyInfoNew.BookRecentlyInfoBeanNew();
            bean.setBookId(book.getBookId());
            bean.setReadPercent("");
            bean.setSummary("");
            bean.setWords("");
            bean.setStatus("");
        }
        bean.setName(book.getBookName());
        bean.setAuthor(book.getAuthorName());
        bean.setCover(book.getBookCove());
        bean.setHaveRead(1);
        // The record's timestamp is formatted to minute precision in the device's time zone.
        bean.setLastReadTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(recordInfo.getTime())));
        info.getMapNew().put(book.getBookId(), bean);
        cache.putObject("recently_read_new", info);
    }

    @Override
    public Pair<Integer, Integer> getScreenSize() {
        return Pair.create(GlobalApp.getInstance().getScreenWidth(), GlobalApp.getInstance().getScreenHeight());
    }

    @Override
    public void postComment(ReaderView2 readView, String bookId, String chapterValue, String chapterTitle, String chapterId, int commentType, int commentId, int type) {
        if (readView == null || readView.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(chapterId)) {
            ToastUtil.showShortToast("参数错误");
            return;
        }
        if (!ScreenUtils.isNetworkAvailable()) {
            ToastUtil.showToast(R.string.txt_network_exception);
            return;
        }
        AccountData data = GlobalApp.getInstance().getAccountData();

        if (data == null) {
            ToastUtil.showShortToast("请先登录！");
            return;
        }
        if (!data.isBind()) {
            BindMobileNumber.newInstance(bookId, "阅读器").show(readView.getActivity());
            return;
        }

        // Only type 257 keeps the comment id
        if (257 != commentType) {
            commentId = -1;
        }

        // A type of 1 means a book comment; every other value means a chapter comment.
        int typeTmp = -1;
        if (type == 1) {
            typeTmp = CommentConstants.COMMENT_TYPE.BOOK_TYPE.value;
        } else {
            typeTmp = CommentConstants.COMMENT_TYPE.CHAPTR_TYPE.value;
        }
        String postFrom = "";

        if (CommentConstants.COMMENT_TYPE.CHAPTR_TYPE.value == typeTmp) {
            postFrom = "chapter_" + bookId + "_" + chapterId;
        } else if (CommentConstants.COMMENT_TYPE.BOOK_TYPE.value == typeTmp) {
            postFrom = "book_" + bookId;
        } else {
            postFrom = "chapter_";
        }

        // The number of "_" parts selects the page: "chapter_b1_c1" splits into 3 parts and opens
        // the chapter comment page, and "book_b1" splits into 2 and opens the book comment page
        // sorted by the hot type. An id containing "_" changes the count; for example, book id
        // "a_b" with a chapter gives 4 parts and shows the error toast.
        if (3 == postFrom.split("_").length) {
            readView.startActivity(PostChapterCommentActivity.newIntent(readView.getActivity(), bookId, chapterId, commentId, postFrom, chapterValue, chapterTitle, "reader_panel"));
            readView.overridePendingTransition(R.anim.anim_myself, R.anim.anim_myself);
        } else if (2 == postFrom.split("_").length) {
            readView.startActivity(PostChapterCommentActivity.newIntent(readView.getActivity(), bookId, commentId, CommentConstants.COMMENT_TYPE.BOOK_TYPE.value, CommentConstants.SORT_TYPE.HOT_TYPE.value, CommentConstants.FUN_TYPE.HOT_TYPE.value, postFrom, chapterValue, chapterTitle, "reader_panel"));
            readView.overridePendingTransition(R.anim.anim_myself, R.anim.anim_myself);
        } else {
            ToastUtil.showShortToast("参数错误");
        }
    }

    @Override
    public void downloadBook(ReaderView2 readerProxy, ShelfBook shelfBook, String tag, String bookId, String bookName) {
        EventLogger.getInstance().logClickEvent("reader_button_click", "", "下载", new String[0]);
        if (shelfBook != null && !TextUtils.isEmpty(shelfBook.getBookId())) {
            AccountData accountData = GlobalApp.getInstance().getAccountData();
            if (accountData == null) {
                ToastUtil.showShortToast("请先登录");
            } else if (!accountData.isValidityVip()) {
                StatisticsManager.getInstance().logEvent("2004", "4-162");
                ReadVipPermissionDialog.newInstance(1, new VipDownloadDialogListener(this, readerProxy)).show(readerProxy.getActivity());
            } else {
                BookDownloader.startDownload(readerProxy.getActivity(), shelfBook);
            }
        }
    }

    @Override
    public void removeAds(ReaderView2 readerProxy) {
        EventLogger.getInstance().logClickEvent("reader_button_click", "", "免广告", new String[0]);
        ReaderNavigator.openVipPage(GlobalApp.getInstance(), "2004&4-152");
    }

    @Override
    public void onReadAloudClick(ReaderView2 readerProxy, ReaderBookSetting readSetting, String mSource) {
        StatisticsManager.getInstance().logEvent("2004", "4-156");
        if (readSetting == null) {
            return;
        }
        if (TextUtils.isEmpty(readSetting.getsContext()) ||
                TextUtils.isEmpty(readSetting.getsItemSetID()) ||
                TextUtils.isEmpty(readSetting.getsSenceId())) {
            ReaderNavigator.openReadAloud(readerProxy.getActivity(), readSetting.getBookId(), readSetting.getBookName(), readSetting.getAuthorName(), mSource);
            return;
        }
    }

    @Override
    public void openAudioBook(ReaderView2 readerProxy, String bookName, BookChapter bookChapter) {
        if (readerProxy != null && !TextUtils.isEmpty(bookName) && bookChapter != null) {
            if (bookChapter.getMp3Exist() != 1) {
                ToastUtil.showShortToast(readerProxy.getContext().getResources().getString(R.string.txt_have_not_listener_book));
            } else {
                StatisticsManager.getInstance().logBookEvent(bookName, "2535", "1-2");
                ReaderNavigator.openAudioBook(readerProxy.getActivity(), bookName, "reader_audiobook_entrance");
            }
        }
    }

    @Override
    public void loadParagraphComments(String bookId, String chapterId, List<String> paragraphIndexList) {
        CommentCountManager.getInstance().updateChapters(bookId, chapterId, paragraphIndexList);
    }

    @Override
    public int getParagraphCommentCount(String bookId, String paragraphIndex) {
        return CommentCountManager.getInstance().getCommentCount(bookId, paragraphIndex);
    }

    @Override
    public void openReport(final ReaderView2 view, ReaderBookSetting setting) {
        StatisticsManager.getInstance().logEvent("2004", "4-157");
        BookChapter bookChapter = setting.getChapter();
        String chapterId = bookChapter == null ? "" : bookChapter.getChapterId();
        String url = UrlManager.getReportUrl() + "&bookId=" + setting.getBookId() + "&chapterId=" + chapterId;

        Intent intent = new Intent(view.getActivity(), StartNewWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("web_refresh_flag", 111);

        view.startActivity(intent);
    }

}
