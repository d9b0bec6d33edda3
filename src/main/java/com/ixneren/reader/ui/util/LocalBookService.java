/*
 * Answers bookshelf questions from the local ShelfBookDao, removes built-in books by their source
 * marker, serves cached chapter comments as JSON, and tracks open page ids in memory. Several
 * public names are aliases of containsBook, so callers written against different names all reach
 * the same DAO check. All methods run directly on the caller's thread.
 */
package com.ixneren.reader.ui.util;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixneren.readerapi.comment.bean.ChapterCommentBean;
import com.ixneren.readerapi.db.BookshelfDatabase;
import com.ixneren.readerapi.db.ShelfBookDao;
import com.ixneren.readerapi.entity.ShelfBook;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地书架数据库的服务接口（GlobalApp.getDbService()/getShelfService()/getBookDbService()/getBookService()/
 * getDataService() 都返回它）。方法声明 RemoteException，调用方按远程服务处理。
 */
public class LocalBookService {

    /**
     * 内置书籍的来源标记
     */
    static final String SOURCE_BUILTIN_FIXED = "内置不变";
    /**
     * clearDefaultBooks matches both markers; a new built-in source value must be added there too.
     */
    static final String SOURCE_BUILTIN_CHANGEABLE = "内置可变";

    /**
     * Guarded by its own monitor because pages may open and close from different threads.
     */
    private final Set<String> openPages = new HashSet<>();

    /**
     * Package-private, so instances come only from this package.
     */
    LocalBookService() {
    }

    /**
     * Fetched on every call rather than cached.
     */
    private static ShelfBookDao dao() {
        return BookshelfDatabase.getShelfBookDao();
    }

    // ---------------- 书架 ----------------

    public boolean containsBook(String bookId) throws RemoteException {
        // Empty or null ids return false without touching the database.
        return !TextUtils.isEmpty(bookId) && dao().containsBook(bookId);
    }

    public boolean hasBook(String bookId) throws RemoteException {
        return containsBook(bookId);
    }

    public boolean isShelfBook(String bookId) throws RemoteException {
        return containsBook(bookId);
    }

    public boolean isInBookshelf(String bookId) throws RemoteException {
        return containsBook(bookId);
    }

    /**
     * 书在书架首页上（已在书架且不在分组里）
     */
    public boolean isBookOnTop(String bookId) throws RemoteException {
        if (TextUtils.isEmpty(bookId)) {
            return false;
        }
        ShelfBook book = dao().getBook(bookId);
        // A null row means the book is not on the shelf; an empty group id means it sits on the
        // shelf's home page.
        return book != null && TextUtils.isEmpty(book.getGroupId());
    }

    /**
     * 加入书架，同一 bookId 覆盖原有一行
     */
    public void insertBook(ShelfBook book) throws RemoteException {
        dao().saveBook(book);
    }

    /**
     * 删除内置（默认）书籍
     */
    public void clearDefaultBooks() throws RemoteException {
        ShelfBookDao dao = dao();
        List<ShelfBook> books = dao.queryBuilder().where(ShelfBookDao.Properties.SourceFrom
                .in(SOURCE_BUILTIN_FIXED, SOURCE_BUILTIN_CHANGEABLE)).list();
        if (!books.isEmpty()) {
            // Deletes in one transaction, and is skipped when nothing matched.
            dao.deleteInTx(books);
        }
    }

    // ---------------- 章节评论缓存 ----------------

    /**
     * 缓存的章节评论（JSON：count、data），没有时为 null
     */
    public String getChapterComment(String bookId, String chapterId) throws RemoteException {
        ChapterCommentBean bean = BookshelfDatabase.getInstance().getChapterComment(bookId, chapterId);
        // A new Gson is built per call; the bean's fields become the JSON keys.
        return bean == null ? null : new Gson().toJson(bean);
    }

    // ---------------- 页面 ----------------

    public void onPageOpened(String pageId) {
        synchronized (openPages) {
            openPages.add(pageId);
        }
    }

    public void onPageClosed(String pageId) throws RemoteException {
        // Same as removePage; closing an id that was never opened changes nothing.
        removePage(pageId);
    }

    public void removePage(String pageId) throws RemoteException {
        synchronized (openPages) {
            openPages.remove(pageId);
        }
    }
}
