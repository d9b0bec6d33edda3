/*
 * Maps CrashLog entities to the CRASH_LOG table for greenDAO. bindValues writes an entity's fields
 * into a reused statement by column position, readEntity reads a cursor row back, and
 * updateKeyAfterInsert writes the new row id into the entity after an insert. queryCrashLogs reads
 * rows back in the order they were saved.
 */
package com.ixneren.readerapi.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixneren.readerapi.entity.CrashLog;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 待上报的崩溃日志表 CRASH_LOG
 */
public class CrashLogDao extends AbstractDao<CrashLog, Long> {

    public static final String TABLENAME = "CRASH_LOG";

    /**
     * Ordinal k is the column position: it binds at statement index k + 1 and reads at cursor
     * offset + k, matching the column order in createTable.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Msg = new Property(1, String.class, "msg", false, "MSG");
        public final static Property Uploaddate = new Property(2, String.class, "uploaddate", false, "UPLOADDATE");
        public final static Property Version = new Property(3, String.class, "version", false, "VERSION");
    }

    public CrashLogDao(DaoConfig config) {
        super(config);
    }

    public CrashLogDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps _id rising even after rows are deleted, so ordering by id gives save
        // order.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'MSG' TEXT,'UPLOADDATE' TEXT,'VERSION' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CrashLog entity) {
        // The statement is reused across entities; clearing first makes a null field store NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getMsg() != null) {
            stmt.bindString(2, entity.getMsg());
        }
        if (entity.getUploaddate() != null) {
            stmt.bindString(3, entity.getUploaddate());
        }
        if (entity.getVersion() != null) {
            stmt.bindString(4, entity.getVersion());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so reads stay correct
        // when the row holds other columns before them.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected CrashLog readEntity(Cursor cursor, int offset) {
        CrashLog entity = new CrashLog();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, CrashLog entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setMsg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUploaddate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(CrashLog entity, long rowId) {
        // Copies the id SQLite assigned into the entity, so a later update or delete of the same
        // object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(CrashLog entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * 最早保存的至多 limit 条
     */
    public List<CrashLog> queryCrashLogs(int limit) {
        // Ascending id gives the oldest first; with ids 3, 7 and 9 and limit 2 it returns 3 and 7.
        return queryBuilder().orderAsc(Properties.Id).limit(limit).list();
    }
}
