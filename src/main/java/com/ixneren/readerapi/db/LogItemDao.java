/*
 * Maps LogItem entities to the LOG_ITEM table for greenDAO, with an autoincrement _id and ten
 * nullable text columns. bindValues and readEntity walk those columns in one fixed order, DID
 * through IMSI, so the Properties ordinals, the table definition, the values array and the read
 * offsets must agree. queryLogItems returns the oldest saved rows first.
 */
package com.ixneren.readerapi.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixneren.readerapi.entity.LogItem;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 待上报的操作日志表 LOG_ITEM
 */
public class LogItemDao extends AbstractDao<LogItem, Long> {

    public static final String TABLENAME = "LOG_ITEM";

    /**
     * Ordinals fix the column order used by createTable, the values array in bindValues and the
     * offsets in readEntity; a new column must take the same position in all four.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Did = new Property(1, String.class, "did", false, "DID");
        public final static Property Msg = new Property(2, String.class, "msg", false, "MSG");
        public final static Property Pfp = new Property(3, String.class, "pfp", false, "PFP");
        public final static Property Pft = new Property(4, String.class, "pft", false, "PFT");
        public final static Property Ext = new Property(5, String.class, "ext", false, "EXT");
        public final static Property Uploaddate = new Property(6, String.class, "uploaddate", false, "UPLOADDATE");
        public final static Property Version = new Property(7, String.class, "version", false, "VERSION");
        public final static Property Uid = new Property(8, String.class, "uid", false, "UID");
        public final static Property Cnid = new Property(9, String.class, "cnid", false, "CNID");
        public final static Property Imsi = new Property(10, String.class, "imsi", false, "IMSI");
    }

    public LogItemDao(DaoConfig config) {
        super(config);
    }

    public LogItemDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column but _id is nullable TEXT, so any field may be missing from a stored log.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'DID' TEXT,'MSG' TEXT,'PFP' TEXT,'PFT' TEXT,'EXT' TEXT," +
                "'UPLOADDATE' TEXT,'VERSION' TEXT,'UID' TEXT,'CNID' TEXT,'IMSI' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LogItem entity) {
        // The statement is reused, so clearing first turns each null field into NULL instead of
        // leaving the previous entity's value.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        // Array order must follow ordinals 1 to 10, since values[i] is bound at position i + 2
        // after _id at 1; e.g. values[0], did, goes to position 2 and values[9], imsi, to position
        // 11.
        String[] values = {entity.getDid(), entity.getMsg(), entity.getPfp(), entity.getPft(), entity.getExt(),
                entity.getUploaddate(), entity.getVersion(), entity.getUid(), entity.getCnid(), entity.getImsi()};
        for (int i = 0; i < values.length; i++) {
            // Null entries stay unbound and are stored as NULL.
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected LogItem readEntity(Cursor cursor, int offset) {
        LogItem entity = new LogItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Returns null for a NULL column without relying on what getString gives for NULL.
     */
    private static String str(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected void readEntity(Cursor cursor, LogItem entity, int offset) {
        // Column offset + k holds the field with ordinal k, the same field bindValues puts at
        // position k + 1.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setDid(str(cursor, offset + 1));
        entity.setMsg(str(cursor, offset + 2));
        entity.setPfp(str(cursor, offset + 3));
        entity.setPft(str(cursor, offset + 4));
        entity.setExt(str(cursor, offset + 5));
        entity.setUploaddate(str(cursor, offset + 6));
        entity.setVersion(str(cursor, offset + 7));
        entity.setUid(str(cursor, offset + 8));
        entity.setCnid(str(cursor, offset + 9));
        entity.setImsi(str(cursor, offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(LogItem entity, long rowId) {
        // Copies the id SQLite assigned into the entity, so the object can later be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(LogItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * 最早保存的至多 limit 条
     */
    public List<LogItem> queryLogItems(int limit) {
        // Ascending id gives save order; with 250 stored rows and limit 100 it returns the 100
        // lowest ids.
        return queryBuilder().orderAsc(Properties.Id).limit(limit).list();
    }
}
