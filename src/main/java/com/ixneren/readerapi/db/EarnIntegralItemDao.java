/*
 * Persists EarnIntegralItem entities in EARN_INTEGRAL_ITEM, keyed by an autoincrement id but kept
 * to one row per pack. Lookups go through findItem, which hasItem and isItemValid build on.
 * saveItem reuses that lookup, so an item without an id takes over the stored row for its pack
 * instead of adding a second one. Finished and closed states are judged by static helpers on
 * EarnIntegralItem.
 */
package com.ixneren.readerapi.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.ixneren.dbservice.aidl.EarnIntegralItem;

import java.util.Collection;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 积分项状态表 EARN_INTEGRAL_ITEM, 每个 pack 只存一行
 */
public class EarnIntegralItemDao extends AbstractDao<EarnIntegralItem, Long> {

    public static final String TABLENAME = "EARN_INTEGRAL_ITEM";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pack = new Property(1, String.class, "pack", false, "PACK");
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        /**
         * TIME is the only primitive column, so it has no null branch in bindValues or readEntity
         * and the table declares it NOT NULL.
         */
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property MyTaskId = new Property(5, String.class, "myTaskId", false, "MY_TASK_ID");
    }

    public EarnIntegralItemDao(DaoConfig config) {
        super(config);
    }

    public EarnIntegralItemDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PACK is UNIQUE, so a second row with the same pack can't coexist; rows with a null PACK
        // aren't limited by it, since SQLite treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'PACK' TEXT UNIQUE ,'STATUS' TEXT,'TYPE' TEXT," +
                "'TIME' INTEGER NOT NULL ,'MY_TASK_ID' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EarnIntegralItem entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getPack() != null) {
            stmt.bindString(2, entity.getPack());
        }
        if (entity.getStatus() != null) {
            stmt.bindString(3, entity.getStatus());
        }
        if (entity.getType() != null) {
            stmt.bindString(4, entity.getType());
        }
        // getTime is a primitive, so it is always bound and never stored as NULL.
        stmt.bindLong(5, entity.getTime());
        if (entity.getMyTaskId() != null) {
            stmt.bindString(6, entity.getMyTaskId());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected EarnIntegralItem readEntity(Cursor cursor, int offset) {
        EarnIntegralItem entity = new EarnIntegralItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, EarnIntegralItem entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setPack(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // No isNull check is needed here because the column is NOT NULL.
        entity.setTime(cursor.getLong(offset + 4));
        entity.setMyTaskId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(EarnIntegralItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(EarnIntegralItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public EarnIntegralItem findItem(String pack) {
        // A null or empty pack returns null without querying, which makes hasItem and isItemValid
        // false for it.
        if (TextUtils.isEmpty(pack)) {
            return null;
        }
        // limit(1) reads at most one row; the UNIQUE constraint means there is at most one anyway.
        List<EarnIntegralItem> list = queryBuilder().where(Properties.Pack.eq(pack)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean hasItem(String pack) {
        return findItem(pack) != null;
    }

    /**
     * 积分项存在, 且未完成也未关闭
     */
    public boolean isItemValid(String pack) {
        EarnIntegralItem item = findItem(pack);
        // False when no row exists for the pack, or when its status counts as finished or closed
        // by EarnIntegralItem's helpers.
        return item != null && !EarnIntegralItem.isFinish(item.getStatus()) && !EarnIntegralItem.isColse(item.getStatus());
    }

    /**
     * 保存一项: 同一 pack 已有一行时覆盖该行
     */
    public void saveItem(EarnIntegralItem item) {
        if (item == null) {
            return;
        }
        // Only an item without an id borrows the stored row's id; an item that already has an id
        // keeps it.
        if (item.getId() == null) {
            EarnIntegralItem old = findItem(item.getPack());
            if (old != null) {
                item.setId(old.getId());
            }
        }
        // Runs INSERT OR REPLACE: with a borrowed id it overwrites that row, without one SQLite
        // assigns a new id that updateKeyAfterInsert copies into item. If the item's id differs
        // from the row holding the same pack, e.g. id 5 while row 2 holds that pack, SQLite
        // deletes row 2 and writes row 5.
        insertOrReplace(item);
    }

    /**
     * A null collection is a no-op and null elements are skipped by saveItem; each item is written
     * on its own with no shared transaction, so a failure partway leaves earlier items stored.
     */
    public void saveItems(Collection<EarnIntegralItem> items) {
        if (items != null) {
            for (EarnIntegralItem item : items) {
                saveItem(item);
            }
        }
    }
}
