/*
 * Stores ShelfBook entities in SHELF_BOOK for greenDAO and adds the shelf's own queries. Each
 * bookId is kept to one row: getBook finds a book by bookId, and saveBook, which updateBook and
 * BookshelfDatabase.update pass through, borrows that row's id before inserting or replacing. The
 * list methods split books into those on the main shelf, with no group, and those in a named
 * group, each ordered by last read time with the latest first. Column order is fixed by Properties
 * and must agree with createTable, bindValues and readEntity.
 */
package com.ixneren.readerapi.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.ixneren.readerapi.entity.ShelfBook;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 书架书籍表 SHELF_BOOK 的读写. 每个 bookId 只存一行
 */
public class ShelfBookDao extends AbstractDao<ShelfBook, Long> {

    public static final String TABLENAME = "SHELF_BOOK";

    /**
     * Ordinal k is the column position: it binds at statement index k + 1 and reads at cursor
     * offset + k.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property BookName = new Property(2, String.class, "bookName", false, "BOOK_NAME");
        public final static Property AuthorName = new Property(3, String.class, "authorName", false, "AUTHOR_NAME");
        public final static Property BookImg = new Property(4, String.class, "bookImg", false, "BOOK_IMG");
        public final static Property FirstChapter = new Property(5, String.class, "firstChapter", false, "FIRST_CHAPTER");
        public final static Property LastChapter = new Property(6, String.class, "lastChapter", false, "LAST_CHAPTER");
        public final static Property ReadChapter = new Property(7, String.class, "readChapter", false, "READ_CHAPTER");
        public final static Property GroupId = new Property(8, String.class, "groupId", false, "GROUP_ID");
        public final static Property Status = new Property(9, String.class, "status", false, "STATUS");
        /**
         * The five int columns from BOOK_TYPE to BUYOUT are primitives, declared NOT NULL and
         * always bound; LAST_READ_TIME is a nullable Long.
         */
        public final static Property BookType = new Property(10, int.class, "bookType", false, "BOOK_TYPE");
        public final static Property UpdateCount = new Property(11, int.class, "updateCount", false, "UPDATE_COUNT");
        public final static Property OffStatus = new Property(12, int.class, "offStatus", false, "OFF_STATUS");
        public final static Property IsRed = new Property(13, int.class, "isRed", false, "IS_RED");
        public final static Property Buyout = new Property(14, int.class, "buyout", false, "BUYOUT");
        public final static Property SourceFrom = new Property(15, String.class, "sourceFrom", false, "SOURCE_FROM");
        public final static Property LastReadTime = new Property(16, Long.class, "lastReadTime", false, "LAST_READ_TIME");
    }

    public ShelfBookDao(DaoConfig config) {
        super(config);
    }

    public ShelfBookDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // BOOK_ID UNIQUE backs the one-row-per-book rule; rows with a null BOOK_ID aren't limited
        // by it, since SQLite treats NULLs as distinct, but saveBook never writes those.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'BOOK_ID' TEXT UNIQUE ," +
                "'BOOK_NAME' TEXT," +
                "'AUTHOR_NAME' TEXT," +
                "'BOOK_IMG' TEXT," +
                "'FIRST_CHAPTER' TEXT," +
                "'LAST_CHAPTER' TEXT," +
                "'READ_CHAPTER' TEXT," +
                "'GROUP_ID' TEXT," +
                "'STATUS' TEXT," +
                "'BOOK_TYPE' INTEGER NOT NULL ," +
                "'UPDATE_COUNT' INTEGER NOT NULL ," +
                "'OFF_STATUS' INTEGER NOT NULL ," +
                "'IS_RED' INTEGER NOT NULL ," +
                "'BUYOUT' INTEGER NOT NULL ," +
                "'SOURCE_FROM' TEXT," +
                "'LAST_READ_TIME' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'");
    }

    /**
     * A null value stays unbound and, after clearBindings, is stored as NULL.
     */
    private static void bind(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    private static String str(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ShelfBook entity) {
        // The statement is reused across entities, so clearing first keeps the previous book's
        // values out of this row.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bind(stmt, 2, entity.getBookId());
        bind(stmt, 3, entity.getBookName());
        bind(stmt, 4, entity.getAuthorName());
        bind(stmt, 5, entity.getBookImg());
        bind(stmt, 6, entity.getFirstChapter());
        bind(stmt, 7, entity.getLastChapter());
        bind(stmt, 8, entity.getReadChapter());
        bind(stmt, 9, entity.getGroupId());
        bind(stmt, 10, entity.getStatus());
        // Primitive getters, so these five are bound every time and never NULL.
        stmt.bindLong(11, entity.getBookType());
        stmt.bindLong(12, entity.getUpdateCount());
        stmt.bindLong(13, entity.getOffStatus());
        stmt.bindLong(14, entity.getIsRed());
        stmt.bindLong(15, entity.getBuyout());
        bind(stmt, 16, entity.getSourceFrom());
        // Left unbound when null, so LAST_READ_TIME stores NULL and the book sorts after dated
        // books in the list queries.
        Long lastReadTime = entity.getLastReadTime();
        if (lastReadTime != null) {
            stmt.bindLong(17, lastReadTime);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected ShelfBook readEntity(Cursor cursor, int offset) {
        ShelfBook entity = new ShelfBook();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ShelfBook entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setBookId(str(cursor, offset + 1));
        entity.setBookName(str(cursor, offset + 2));
        entity.setAuthorName(str(cursor, offset + 3));
        // The BOOK_IMG column is read through setBookImgUrl and written from getBookImg; both
        // address that one column.
        entity.setBookImgUrl(str(cursor, offset + 4));
        entity.setFirstChapter(str(cursor, offset + 5));
        entity.setLastChapter(str(cursor, offset + 6));
        entity.setReadChapter(str(cursor, offset + 7));
        entity.setGroupId(str(cursor, offset + 8));
        entity.setStatus(str(cursor, offset + 9));
        entity.setBookType(cursor.getInt(offset + 10));
        entity.setUpdateCount(cursor.getInt(offset + 11));
        entity.setOffStatus(cursor.getInt(offset + 12));
        entity.setIsRed(cursor.getInt(offset + 13));
        entity.setBuyout(cursor.getInt(offset + 14));
        entity.setSourceFrom(str(cursor, offset + 15));
        // When the column is NULL the setter isn't called, so the entity keeps the lastReadTime it
        // already had; for a fresh ShelfBook that is its initial value.
        if (!cursor.isNull(offset + 16)) {
            entity.setLastReadTime(cursor.getLong(offset + 16));
        }
    }

    @Override
    protected Long updateKeyAfterInsert(ShelfBook entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ShelfBook entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public ShelfBook getBook(String bookId) {
        // A null or empty bookId returns null without querying, so containsBook is false for it.
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        // limit(1) reads at most one row; BOOK_ID UNIQUE means there is at most one anyway.
        List<ShelfBook> list = queryBuilder().where(Properties.BookId.eq(bookId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean containsBook(String bookId) {
        return getBook(bookId) != null;
    }

    /**
     * 保存一本书: 同一 bookId 已有一行时覆盖该行
     */
    public void saveBook(ShelfBook book) {
        // A null book or one with an empty bookId is ignored and never written.
        if (book == null || TextUtils.isEmpty(book.getBookId())) {
            return;
        }
        // Example: row 12 holds bookId "b1"; saving a new ShelfBook with bookId "b1" and no id
        // sets its id to 12, so row 12 is overwritten instead of a row 13 being added.
        if (book.getId() == null) {
            ShelfBook old = getBook(book.getBookId());
            if (old != null) {
                book.setId(old.getId());
            }
        }
        // INSERT OR REPLACE: a book without a stored row gets a new id through
        // updateKeyAfterInsert; if the book carries an id other than the row holding its bookId,
        // SQLite deletes that conflicting row.
        insertOrReplace(book);
    }

    public void updateBook(ShelfBook book) {
        saveBook(book);
    }

    /**
     * 全部书籍, 最近阅读的在前
     */
    public List<ShelfBook> getAllBooks() {
        // In DESC order SQLite puts NULL LAST_READ_TIME after every dated book; books with equal
        // times have no fixed order.
        return queryBuilder().orderDesc(Properties.LastReadTime).list();
    }

    /**
     * 书架首页上(不在分组里)的书籍, 最近阅读的在前; 分组内的书由 ShelfBookGroup 读取
     */
    public List<ShelfBook> loadShelfBooks() {
        // Both NULL and an empty GROUP_ID count as ungrouped, since either may be stored for a
        // book with no group.
        return queryBuilder().whereOr(Properties.GroupId.isNull(), Properties.GroupId.eq(""))
                .orderDesc(Properties.LastReadTime).list();
    }

    /**
     * 分组内的书籍, 最近阅读的在前
     */
    public List<ShelfBook> queryGroupBooks(String groupId) {
        // A null or empty groupId gives a new empty list rather than the ungrouped books;
        // loadShelfBooks returns those.
        if (TextUtils.isEmpty(groupId)) {
            return new java.util.ArrayList<ShelfBook>();
        }
        return queryBuilder().where(Properties.GroupId.eq(groupId)).orderDesc(Properties.LastReadTime).list();
    }
}
