/*
 * Reads and writes shelf-group rows in SQLite through greenDAO, mapping each ShelfBookGroup to the
 * five columns of SHELF_BOOK_GROUP. The column order is fixed in createTable and must stay the
 * same in Properties, bindValues and readEntity. getGroup finds a row by GROUP_ID and is the basis
 * of containsGroup and of insertOrReplace. insertOrReplace reuses the stored _id for a known
 * groupId, so saving a group again updates its row.
 */
package com.ixneren.readerapi.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.ixneren.readerapi.entity.ShelfBookGroup;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 书架分组表 SHELF_BOOK_GROUP 的读写. 每个 groupId 只存一行
 */
public class ShelfBookGroupDao extends AbstractDao<ShelfBookGroup, Long> {

    public static final String TABLENAME = "SHELF_BOOK_GROUP";

    /**
     * Each ordinal (0–4) must equal the column's position in createTable, its bind index in
     * bindValues minus one, and its cursor offset in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupCover = new Property(3, String.class, "groupCover", false, "GROUP_COVER");
        public final static Property GroupCreateTime = new Property(4, Long.class, "groupCreateTime", false, "GROUP_CREATE_TIME");
    }

    public ShelfBookGroupDao(DaoConfig config) {
        super(config);
    }

    public ShelfBookGroupDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false, creating a table that already exists makes execSQL throw. The UNIQUE
     * constraint on GROUP_ID allows several rows whose GROUP_ID is NULL, because SQLite does not
     * treat NULLs as equal.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'GROUP_ID' TEXT UNIQUE ," +
                "'GROUP_NAME' TEXT," +
                "'GROUP_COVER' TEXT," +
                "'GROUP_CREATE_TIME' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ShelfBookGroup entity) {
        // Clearing first makes a null field bind as SQL NULL instead of keeping a value from an
        // earlier use of the same statement.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getGroupId() != null) {
            stmt.bindString(2, entity.getGroupId());
        }
        if (entity.getGroupName() != null) {
            stmt.bindString(3, entity.getGroupName());
        }
        if (entity.getGroupCover() != null) {
            stmt.bindString(4, entity.getGroupCover());
        }
        if (entity.getGroupCreateTime() != null) {
            stmt.bindLong(5, entity.getGroupCreateTime());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the given offset; a NULL there gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected ShelfBookGroup readEntity(Cursor cursor, int offset) {
        ShelfBookGroup entity = new ShelfBookGroup();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ShelfBookGroup entity, int offset) {
        // Offsets offset+0 to offset+4 follow the Properties ordinals; NULL columns become null
        // fields instead of 0 or an empty string.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(ShelfBookGroup entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so SQLite's rowid is the _id value, and the entity now
        // carries its stored key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ShelfBookGroup entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public ShelfBookGroup getGroup(String groupId) {
        // A null or empty id returns null without running a query, so containsGroup gives false
        // for it.
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        // At most one row can match because GROUP_ID is UNIQUE; limit(1) stops the read at the
        // first one.
        List<ShelfBookGroup> list = queryBuilder().where(Properties.GroupId.eq(groupId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean containsGroup(String groupId) {
        return getGroup(groupId) != null;
    }

    /**
     * 同一 groupId 已有一行时覆盖该行
     */
    @Override
    public long insertOrReplace(ShelfBookGroup group) {
        // Only an entity without an id takes the stored row's _id. Example: the table holds _id 5
        // with GROUP_ID "g1", and a new group "g1" with a null id gets id 5, so the replace
        // overwrites row 5. Without this, SQLite's REPLACE would settle the GROUP_ID conflict by
        // deleting row 5 and inserting a new row under a fresh _id. group must not be null.
        if (group.getId() == null) {
            ShelfBookGroup old = getGroup(group.getGroupId());
            if (old != null) {
                group.setId(old.getId());
            }
        }
        return super.insertOrReplace(group);
    }
}
