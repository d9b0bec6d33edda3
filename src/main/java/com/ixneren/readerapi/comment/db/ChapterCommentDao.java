/*
 * Stores one row per book and chapter in a SQLite table managed through greenDAO's AbstractDao,
 * each row holding a comment count and a data string. The framework calls the overridden hooks to
 * turn cursor rows into ChapterCommentBean objects and beans into statement bindings, and each
 * hook forwards to a protected helper below. The public queries find a row by book and chapter id,
 * update or insert it in place, or delete every row of a book. findByBookAndChapter clears
 * greenDAO's entity cache first, so lookups through it read what the table currently holds.
 */
package com.ixneren.readerapi.comment.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.ixneren.readerapi.comment.bean.ChapterCommentBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 章节评论数量数据库操作.
 */
public class ChapterCommentDao extends AbstractDao<ChapterCommentBean, Long> {

    public static final String TABLENAME = "CHAPTER_COMMENT";

    /**
     * Ordinals must follow the column order in createTable. Readers use offset plus ordinal as the
     * cursor column, and binders use 1 plus ordinal because SQLite binding positions start at 1.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property bookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property chapterId = new Property(2, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property count = new Property(3, int.class, "count", false, "_COUNT");
        public final static Property data = new Property(4, String.class, "data", false, "_DATA");
    }

    public ChapterCommentDao(DaoConfig config) {
        super(config);
    }

    public ChapterCommentDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The id column is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with a NULL id
        // gets its next row id from SQLite.
        db.execSQL("CREATE TABLE "
                + constraint
                + "'" + TABLENAME + "' ("
                + "'" + Properties.id.columnName + "' INTEGER PRIMARY KEY AUTOINCREMENT ,"

                + "'" + Properties.bookId.columnName + "' TEXT,"
                + "'" + Properties.chapterId.columnName + "' TEXT,"
                + "'" + Properties.count.columnName + "' INTEGER,"
                + "'" + Properties.data.columnName + "' TEXT);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    @Override
    protected Long updateKeyAfterInsert(ChapterCommentBean entity, long rowId) {
        return updateIdAfterInsert(entity, rowId);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return readIdKey(cursor, offset);
    }

    @Override
    protected ChapterCommentBean readEntity(Cursor cursor, int offset) {
        return readChapterComment(cursor, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChapterCommentBean entity) {
        bindBeanFields(stmt, entity);
    }

    @Override
    protected void readEntity(Cursor cursor, ChapterCommentBean entity, int offset) {
        readBeanFields(cursor, entity, offset);
    }

    @Override
    protected Long getKey(ChapterCommentBean entity) {
        return keyOf(entity);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * A NULL id or count reads as 0 and a NULL text column as null. readBeanFields does the same
     * into an existing bean.
     */
    protected ChapterCommentBean readChapterComment(Cursor cursor, int offset) {
        ChapterCommentBean entity = new ChapterCommentBean();
        entity.setId(cursor.isNull(offset + Properties.id.ordinal) ? 0 : cursor.getLong(offset + Properties.id.ordinal));
        entity.setBookId(cursor.isNull(offset + Properties.bookId.ordinal) ? null : cursor.getString(offset + Properties.bookId.ordinal));
        entity.setChapterId(cursor.isNull(offset + Properties.chapterId.ordinal) ? null : cursor.getString(offset + Properties.chapterId.ordinal));
        entity.setCount(cursor.isNull(offset + Properties.count.ordinal) ? 0 : cursor.getInt(offset + Properties.count.ordinal));
        entity.setData(cursor.isNull(offset + Properties.data.ordinal) ? null : cursor.getString(offset + Properties.data.ordinal));
        return entity;
    }

    protected Long readIdKey(Cursor cursor, int offset) {
        // Column offset + 0 is the id column, ordinal 0, and a NULL id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    protected void readBeanFields(Cursor cursor, ChapterCommentBean entity, int offset) {
        entity.setId(cursor.isNull(offset + Properties.id.ordinal) ? 0 : cursor.getLong(offset + Properties.id.ordinal));
        entity.setBookId(cursor.isNull(offset + Properties.bookId.ordinal) ? null : cursor.getString(offset + Properties.bookId.ordinal));
        entity.setChapterId(cursor.isNull(offset + Properties.chapterId.ordinal) ? null : cursor.getString(offset + Properties.chapterId.ordinal));
        entity.setCount(cursor.isNull(offset + Properties.count.ordinal) ? 0 : cursor.getInt(offset + Properties.count.ordinal));
        entity.setData(cursor.isNull(offset + Properties.data.ordinal) ? null : cursor.getString(offset + Properties.data.ordinal));
    }

    protected void bindBeanFields(SQLiteStatement statement, ChapterCommentBean entity) {
        // clearBindings resets every position to NULL, so the empty-text checks below store NULL
        // for both null and empty strings. A bean saved with bookId "" reads back with bookId
        // null.
        statement.clearBindings();
        if (entity.getId() != 0) statement.bindLong(1 + Properties.id.ordinal, entity.getId()); // id 0 = new row: left NULL so SQLite assigns one
        String mBookId = entity.getBookId();
        if (!TextUtils.isEmpty(mBookId)) {
            statement.bindString(1 + Properties.bookId.ordinal, mBookId);
        }
        String mChapterId = entity.getChapterId();
        if (!TextUtils.isEmpty(mChapterId)) {
            statement.bindString(1 + Properties.chapterId.ordinal, mChapterId);
        }
        // count is bound without a check, so 0 is stored as 0 rather than NULL.
        statement.bindLong(1 + Properties.count.ordinal, entity.getCount());
        String mData = entity.getData();
        if (!TextUtils.isEmpty(mData)) {
            statement.bindString(1 + Properties.data.ordinal, mData);
        }
    }

    /**
     * Writes SQLite's new row id back into the bean, so later saves of the same object replace
     * that row.
     */
    protected Long updateIdAfterInsert(ChapterCommentBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    protected Long keyOf(ChapterCommentBean entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Empties greenDAO's identity scope, its cache of entities by key, so the next query builds
     * beans from the current rows instead of returning cached instances.
     */
    private void clearIdentityScope() {
        this.config.getIdentityScope().clear();
    }

    public void deleteByBookId(String bookId) {
        // Deletes every row whose bookId equals the argument. Cached entities stay in the identity
        // scope, which findByBookAndChapter clears before it reads.
        DeleteQuery<ChapterCommentBean> query = queryBuilder().where(Properties.bookId.eq(bookId)).buildDelete();
        if (query != null) {
            query.executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Returns null when no row matches. If several rows share the book and chapter, it returns the
     * first one in query order.
     */
    public ChapterCommentBean findByBookAndChapter(String bookId, String chapterId) {
        clearIdentityScope();
        QueryBuilder<ChapterCommentBean> qb = queryBuilder();
        qb.where(Properties.bookId.eq(bookId), Properties.chapterId.eq(chapterId));
        List<ChapterCommentBean> list = qb.list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        final ChapterCommentBean entity = list.get(0);
        list.clear();
        return entity;
    }

    public int getCount(String bookId, String chapterId) {
        final ChapterCommentBean entity = findByBookAndChapter(bookId, chapterId);
        // A book and chapter with no stored row count as 0 comments.
        return entity == null ? 0 : entity.getCount();
    }

    /**
     * Looks the row up by book and chapter and copies its id into the bean, so insertOrReplace
     * overwrites that row. With no match the bean keeps its own id, and an id of 0 is left
     * unbound, so a new row is added. greenDAO's unique() fails if more than one row matches.
     */
    public void upsertWithId(ChapterCommentBean entity) {
        final QueryBuilder<ChapterCommentBean> qb = queryBuilder();
        qb.where(Properties.bookId.eq(entity.getBookId()), Properties.chapterId.eq(entity.getChapterId()));
        final ChapterCommentBean dbBean = qb.unique();
        if (dbBean != null) {
            entity.setId(dbBean.getId());
        }
        insertOrReplace(entity);
    }

    public void updateCount(String bookId, String chapterId, int count) {
        // An existing row keeps its id and data, so insertOrReplace overwrites it with the new
        // count. Otherwise a fresh bean is filled from the three arguments and inserted.
        ChapterCommentBean entity = findByBookAndChapter(bookId, chapterId);
        if (entity == null) {
            entity = new ChapterCommentBean();
            entity.setBookId(bookId);
            entity.setChapterId(chapterId);
            entity.setCount(count);
        } else {
            entity.setCount(count);
        }
        insertOrReplace(entity);
    }
}
