/*
 * Singleton bridge between the host app and the reader. Static helpers work out the book type and
 * build the Intent that starts the reader activity by class name. Instance methods relay host
 * events to every registered ExternalEventListener, which the open reader page implements. It also
 * holds per-session flags for click blocking, the insert-ad interval, listen-book and VIP
 * confirmation; release() resets these but not pageKeyEnabled. Listeners sit in a copy-on-write
 * list, so each relay iterates a snapshot.
 */
package com.obsalio.bookreader.manager.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixneren.readerapi.entity.IBook;
import com.ixneren.readerapi.entity.ShelfBook;
import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.ChapterPosition;
import com.obsalio.bookreader.constant.ReaderEnum;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.reader.listener.ActionCallback;

/**
 * 宿主与阅读器之间的入口: 打开书籍 (构造阅读页的 Intent), 以及把宿主的事件 (打开章节、评论数变化、
 * 发表想法...) 转给打开着的阅读页.
 */
public class ExternalManager {

    /**
     * 阅读页 (com.obsalio.bookreader.activity.ReaderActivity)
     */
    public static final String READER_ACTIVITY = "com.obsalio.bookreader.activity.ReaderActivity";

    /**
     * These are the Intent extra keys; the reader activity has to read the same names.
     */
    public static final String EXTRA_BOOK = "reader_book";
    public static final String EXTRA_LAST_PAGE = "reader_last_page";
    public static final String EXTRA_CHAPTER_ID = "reader_chapter_id";

    private static volatile ExternalManager sInstance;

    private final List<ExternalEventListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Starts true and is not reset by release(), so a disable lasts beyond one reading session.
     */
    private boolean pageKeyEnabled = true;
    private int clickFlag;
    private long insertAdInterval;
    private boolean listenBookEnabled;
    private boolean vipPermissionConfirmed;

    /**
     * 阅读页实现的宿主事件
     */
    public interface ExternalEventListener {
        List<BookChapter> getChapterList();

        String getChapterHeadSize();

        boolean isAddBookRack();

        boolean isCurrtPagerAddBookmark();

        boolean settingEnd();

        int getFontDefaultValue();

        void addBookMark();

        void addBookRack();

        void deleteBookMark();

        void exitBookReader();

        void jumpChapter(BookChapter bookChapter);

        void jumpChapter(ChapterPosition position);

        void lisenerNightStyle(boolean night);

        void openIdeaWindow();

        void openReviewInputDialog(int eachKey);

        void openSlideslip();

        void requsetAllData(String chapterId);

        void resetTimeTask();

        void setAnimationDuration(String percent, int currtType);

        void setChapterHeadBottomMargin(String content);

        void setChapterHeadSize(String content);

        void setChapterHeadTopMargin(String content);

        void setFontSize(int fontsize);

        void setInsertPageShowTime(long time);

        void setReaderLineMargin(int lineMargin);

        void setReaderMargin(int top, int bottom, int right, int left);

        void setScreeLuminTimeType(String type);

        void setTaskStatus(String action);

        void setTaskStatus(String action, long value, long total, String message);

        void settingEndPage();

        void settingRecordPage();

        void shareBook(String picPath);

        void showSSView();

        void startBookDetails();

        void startBookToCatalogue(Object chapter);

        void startBookToMarks(Object marksInfo);

        void startDowloadActivity();

        void startNoAdActivity();

        void startReportPage();

        void toPlayerActivity();

        void trunChapter(int type);

        void trunChapterLisener(String currtChapterId);

        void trunPage(int type, ActionCallback actionCallback);

        void trunPage(int type);

        void updaIdeaView(String ids);

        void updataAnimation(String anumationType);
    }

    private ExternalManager() {
    }

    public static ExternalManager getInstance() {
        if (sInstance == null) {
            synchronized (ExternalManager.class) {
                if (sInstance == null) {
                    sInstance = new ExternalManager();
                }
            }
        }
        return sInstance;
    }

    public static ExternalManager instance() {
        return getInstance();
    }

    /**
     * 书架书籍的类型: 本地书 (Type_Txt) 按文件扩展名分 txt / epub, 其余为在线书 (iks).
     */
    public static ReaderEnum.ReaderBookType getBookType(ShelfBook book) {
        // Compares the stored int type with the ordinal of Type_Txt, so the result depends on the
        // enum's declaration order. For example, a Type_Txt book with id "books/a.EPUB" gives epub
        // because the check lowercases the id, "books/a.txt" gives txt, and a null book gives iks.
        if (book != null && book.getBookType() == IBook.BookType.Type_Txt.ordinal()) {
            String path = book.getBookId();
            if (path != null && path.toLowerCase().endsWith(".epub")) {
                return ReaderEnum.ReaderBookType.epub;
            }
            return ReaderEnum.ReaderBookType.txt;
        }
        return ReaderEnum.ReaderBookType.iks;
    }

    public static Intent createIntent(Context context, ShelfBook book, String lastPage, String chapterId) {
        Intent intent = new Intent();
        // setClassName with a Context uses that context's package, so the activity class must live
        // in the app's own package.
        intent.setClassName(context, READER_ACTIVITY);
        intent.putExtra(EXTRA_BOOK, book);
        // A null lastPage is sent as an empty string. The chapter extra is added only when
        // non-empty, so its absence means no explicit chapter.
        intent.putExtra(EXTRA_LAST_PAGE, lastPage == null ? "" : lastPage);
        if (!TextUtils.isEmpty(chapterId)) {
            intent.putExtra(EXTRA_CHAPTER_ID, chapterId);
        }
        return intent;
    }

    /**
     * 打开书籍, 从书籍记录的阅读章节 (没有则从阅读记录或第一章) 开始读
     *
     * @param lastPage 打开阅读页的页面, 如 "bookshelf_page"
     */
    public void openBook(Context context, ShelfBook book, String lastPage) {
        // Returns without starting anything when the context or book is null or the book id is
        // empty.
        if (context == null || book == null || TextUtils.isEmpty(book.getBookId())) {
            return;
        }
        Intent intent = createIntent(context, book, lastPage, null);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 在打开着的阅读页跳到目录中的一章 (BookChapter 或 TOCTree)
     */
    public void openChapter(Object chapterInfo) {
        // Every registered reader gets the event; with none registered the event is dropped
        // silently.
        for (ExternalEventListener listener : mListeners) {
            listener.startBookToCatalogue(chapterInfo);
        }
    }

    /**
     * 在打开着的阅读页跳到一个书签 (ReaderRecordInfo)
     */
    public void openBookMark(Object markInfo) {
        for (ExternalEventListener listener : mListeners) {
            listener.startBookToMarks(markInfo);
        }
    }

    public void addListener(ExternalEventListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 打开着的阅读页
     */
    public List<ExternalEventListener> getListeners() {
        // Returns a new ArrayList on each call, so callers may read it freely, and changing it
        // does not change registration. NavigationActions treats the last element as the current
        // reader.
        return new java.util.ArrayList<>(mListeners);
    }

    public void removeListener(ExternalEventListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 阅读页关闭: 放开所有监听和本次阅读的状态
     */
    public void release() {
        // With the listeners dropped, later relays reach nobody until a reader registers again.
        mListeners.clear();
        clickFlag = 0;
        insertAdInterval = 0;
        listenBookEnabled = false;
        vipPermissionConfirmed = false;
    }

    public void publishIdea() {
        for (ExternalEventListener listener : mListeners) {
            listener.openIdeaWindow();
        }
    }

    /**
     * 菜单动作: 1 目录, 2 写评论, 3 下载, 4 举报
     */
    public void requestAction(int type) {
        for (ExternalEventListener listener : mListeners) {
            // Values other than 1 to 4 do nothing. The switch sits inside the loop, so every
            // reader gets the same single action; for example, type 2 opens the review input with
            // key 0 on each reader.
            switch (type) {
                case 1:
                    listener.openSlideslip();
                    break;
                case 2:
                    listener.openReviewInputDialog(0);
                    break;
                case 3:
                    listener.startDowloadActivity();
                    break;
                case 4:
                    listener.startReportPage();
                    break;
                default:
                    break;
            }
        }
    }

    public void updateCommentCount(String chapterId, int count) {
        for (ExternalEventListener listener : mListeners) {
            listener.updaIdeaView(chapterId);
        }
    }

    public void sendEvent(String event) {
        for (ExternalEventListener listener : mListeners) {
            // The event string is passed to requsetAllData unchanged.
            listener.requsetAllData(event);
        }
    }

    public boolean isPageKeyEnabled() {
        return pageKeyEnabled;
    }

    public void setPageKeyEnabled(boolean enabled) {
        this.pageKeyEnabled = enabled;
    }

    /**
     * 整屏点击类广告展示时 (flag 1) 阅读页的点击不响应
     */
    public void setClickFlag(int flag) {
        this.clickFlag = flag;
    }

    public boolean isClickAllowed() {
        // Any flag other than 1, including the initial 0 and the value after release(), allows
        // clicks.
        return clickFlag != 1;
    }

    public void setInsertAdInterval(long interval) {
        this.insertAdInterval = interval;
    }

    public long getInsertAdInterval() {
        return insertAdInterval;
    }

    public void onListenBookEnabled() {
        // One-way: nothing but release() turns it back off, and the same holds for the VIP
        // confirmation.
        listenBookEnabled = true;
    }

    public boolean isListenBookEnabled() {
        return listenBookEnabled;
    }

    public void onVipPermissionConfirmed() {
        vipPermissionConfirmed = true;
    }

    public boolean isVipPermissionConfirmed() {
        return vipPermissionConfirmed;
    }
}
