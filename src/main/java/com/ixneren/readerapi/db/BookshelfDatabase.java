/*
 * Opens bookshelf.db once per process and hands out the greenDAO DAOs for its six tables through
 * static getters. The first getInstance call builds an OpenHelper and opens a writable database,
 * which creates the tables on first run. It then wraps that database in a DaoMaster whose session
 * builds one DAO per table. Every static getter goes through getInstance, so after close() the
 * next getter reopens the file with a fresh session. The instance methods forward shelf-book saves
 * and chapter comment reads and writes to the session's DAOs.
 */
package com.ixneren.readerapi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.comment.bean.ChapterCommentBean;
import com.ixneren.readerapi.comment.db.ChapterCommentDao;
import com.ixneren.readerapi.entity.ShelfBook;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 本地数据库 bookshelf.db: 书架书籍, 分组, 待上报日志, 崩溃日志, 积分项, 章节评论数. 各表由 greenDAO 的 DAO 读写
 */
public class BookshelfDatabase {

    public static final String DB_NAME = "bookshelf.db";
    /**
     * Passed both to the open helper and to DaoMaster; raising it makes onUpgrade run, which
     * empties every table.
     */
    public static final int SCHEMA_VERSION = 1;

    private static volatile BookshelfDatabase instance;

    private final SQLiteOpenHelper helper;
    private final DaoSession session;

    /**
     * Uses the application context so the singleton holds no activity; getWritableDatabase runs
     * onCreate or onUpgrade here, on the calling thread.
     */
    private BookshelfDatabase(Context context) {
        helper = new OpenHelper(context.getApplicationContext());
        // Session identity scope makes the session cache loaded entities by key, so two loads of
        // the same row return the same object for the life of this session.
        session = new DaoMaster(helper.getWritableDatabase()).newSession(IdentityScopeType.Session);
    }

    /**
     * Double-checked lock on the volatile field: the unlocked check skips locking once built, and
     * the second check inside the lock stops two threads that both saw null from opening the
     * database twice.
     */
    public static BookshelfDatabase getInstance() {
        if (instance == null) {
            synchronized (BookshelfDatabase.class) {
                if (instance == null) {
                    instance = new BookshelfDatabase(GlobalApp.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * 关闭数据库, 下次使用时重新打开
     */
    public static synchronized void close() {
        // Closes the helper and clears the field so the next getInstance reopens; DAOs fetched
        // before this still belong to the old session.
        synchronized (BookshelfDatabase.class) {
            if (instance != null) {
                instance.helper.close();
                instance = null;
            }
        }
    }

    /**
     * Each getter resolves the instance first, so the call may open the database on the caller's
     * thread.
     */
    public static ShelfBookDao getShelfBookDao() {
        return getInstance().session.shelfBookDao;
    }

    public static ShelfBookGroupDao getShelfBookGroupDao() {
        return getInstance().session.shelfBookGroupDao;
    }

    public static EarnIntegralItemDao getEarnIntegralItemDao() {
        return getInstance().session.earnIntegralItemDao;
    }

    public static LogItemDao logItemDao() {
        return getInstance().session.logItemDao;
    }

    public static CrashLogDao crashLogDao() {
        return getInstance().session.crashLogDao;
    }

    public static ChapterCommentDao getChapterCommentDao() {
        return getInstance().session.chapterCommentDao;
    }

    /**
     * Goes through ShelfBookDao.updateBook, which inserts or replaces by bookId, so a book not yet
     * stored is added and one with an empty bookId is ignored.
     */
    public void update(ShelfBook book) {
        session.shelfBookDao.updateBook(book);
    }

    public ChapterCommentBean getChapterComment(String bookId, String chapterId) {
        return session.chapterCommentDao.findByBookAndChapter(bookId, chapterId);
    }

    public int getCommentCount(String bookId, String chapterId) {
        return session.chapterCommentDao.getCount(bookId, chapterId);
    }

    public void saveChapterComment(ChapterCommentBean bean) {
        session.chapterCommentDao.upsertWithId(bean);
    }

    public void updateCommentCount(String bookId, String chapterId, int count) {
        session.chapterCommentDao.updateCount(bookId, chapterId, count);
    }

    /**
     * onCreate passes false, so a table that already exists makes execSQL throw; the same six
     * tables appear in dropAllTables and in DaoMaster's registration.
     */
    static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ShelfBookDao.createTable(db, ifNotExists);
        ShelfBookGroupDao.createTable(db, ifNotExists);
        LogItemDao.createTable(db, ifNotExists);
        CrashLogDao.createTable(db, ifNotExists);
        EarnIntegralItemDao.createTable(db, ifNotExists);
        ChapterCommentDao.createTable(db, ifNotExists);
    }

    /**
     * onUpgrade passes true so a table missing from an older file doesn't make the drop fail.
     */
    static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ShelfBookDao.dropTable(db, ifExists);
        ShelfBookGroupDao.dropTable(db, ifExists);
        LogItemDao.dropTable(db, ifExists);
        CrashLogDao.dropTable(db, ifExists);
        EarnIntegralItemDao.dropTable(db, ifExists);
        ChapterCommentDao.dropTable(db, ifExists);
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            // A null factory gives default cursors; the stored version is compared with
            // SCHEMA_VERSION to choose between onCreate and onUpgrade.
            super(context, DB_NAME, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any upgrade, whatever oldVersion is, drops every table and recreates the empty
            // schema; no rows are carried over.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Registering each DAO class lets the base class build one DaoConfig per class in
     * daoConfigMap, which DaoSession then copies.
     */
    static class DaoMaster extends AbstractDaoMaster {
        DaoMaster(SQLiteDatabase db) {
            super(db, SCHEMA_VERSION);
            registerDaoClass(ShelfBookDao.class);
            registerDaoClass(ShelfBookGroupDao.class);
            registerDaoClass(LogItemDao.class);
            registerDaoClass(CrashLogDao.class);
            registerDaoClass(EarnIntegralItemDao.class);
            registerDaoClass(ChapterCommentDao.class);
        }

        @Override
        public DaoSession newSession() {
            return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
        }

        @Override
        public DaoSession newSession(IdentityScopeType type) {
            return new DaoSession(db, type, daoConfigMap);
        }
    }

    static class DaoSession extends AbstractDaoSession {
        final ShelfBookDao shelfBookDao;
        final ShelfBookGroupDao shelfBookGroupDao;
        final LogItemDao logItemDao;
        final CrashLogDao crashLogDao;
        final EarnIntegralItemDao earnIntegralItemDao;
        final ChapterCommentDao chapterCommentDao;

        DaoSession(SQLiteDatabase db, IdentityScopeType type,
                   java.util.Map<Class<? extends de.greenrobot.dao.AbstractDao<?, ?>>, DaoConfig> configMap) {
            // Each DAO is built before registerDao so every entity class maps to a ready DAO for
            // the session's lookups by entity class.
            super(db);
            shelfBookDao = new ShelfBookDao(config(configMap, ShelfBookDao.class, type), this);
            shelfBookGroupDao = new ShelfBookGroupDao(config(configMap, ShelfBookGroupDao.class, type), this);
            logItemDao = new LogItemDao(config(configMap, LogItemDao.class, type), this);
            crashLogDao = new CrashLogDao(config(configMap, CrashLogDao.class, type), this);
            earnIntegralItemDao = new EarnIntegralItemDao(config(configMap, EarnIntegralItemDao.class, type), this);
            chapterCommentDao = new ChapterCommentDao(config(configMap, ChapterCommentDao.class, type), this);
            registerDao(com.ixneren.readerapi.entity.ShelfBook.class, shelfBookDao);
            registerDao(com.ixneren.readerapi.entity.ShelfBookGroup.class, shelfBookGroupDao);
            registerDao(com.ixneren.readerapi.entity.LogItem.class, logItemDao);
            registerDao(com.ixneren.readerapi.entity.CrashLog.class, crashLogDao);
            registerDao(com.ixneren.dbservice.aidl.EarnIntegralItem.class, earnIntegralItemDao);
            registerDao(ChapterCommentBean.class, chapterCommentDao);
        }

        private static DaoConfig config(java.util.Map<Class<? extends de.greenrobot.dao.AbstractDao<?, ?>>, DaoConfig> map,
                                        Class<? extends de.greenrobot.dao.AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
            // Clones the master's config so each session gets its own identity scope; a DAO class
            // not registered in DaoMaster makes map.get return null and the clone throw
            // NullPointerException.
            DaoConfig config = map.get(daoClass).clone();
            config.initIdentityScope(type);
            return config;
        }
    }
}
