/*
 * Maps ScanCell objects to DSCAN_CELL, whose six columns run from _id to VIRUS_DESC. The same
 * order governs the Properties ordinals, the DDL, the readEntity cursor indexes and the bindValues
 * indexes minus one, so a column change must be made in all of them together. DaoMaster creates
 * and drops the table, and DaoSession holds one instance per session.
 */
package com.cyroza.sec.model.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyroza.sec.model.db.ScanCell;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Data Access Object for the DSCAN_CELL table. */
public class DScanCellDao extends AbstractDao {

    /**
     * Each entry names the ordinal, Java type, field, key flag and SQL column. Query conditions
     * filter through these, and each ordinal is the cursor column index.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property scanId = new Property(1, Long.class, "scanId", false, "SCAN_ID");
        public final static Property scanPath = new Property(2, String.class, "scanPath", false, "SCAN_PATH");
        public final static Property dangerLevel = new Property(3, Integer.class, "dangerLevel", false, "DANGER_LEVEL");
        public final static Property virusName = new Property(4, String.class, "virusName", false, "VIRUS_NAME");
        public final static Property virusDesc = new Property(5, String.class, "virusDesc", false, "VIRUS_DESC");
    };

    public static final String TABLENAME = "DSCAN_CELL";

    /** Creates the underlying database table. */
    public static void createTable(Database db) {
        // The statement lacks IF NOT EXISTS, so it fails if DSCAN_CELL already exists. SCAN_ID is
        // a plain INTEGER with no foreign key.
        db.execSQL(new StringBuilder("CREATE TABLE ").append("")
                .append("\"DSCAN_CELL\" (" +
                        "\"_id\" INTEGER PRIMARY KEY ," +
                        "\"SCAN_ID\" INTEGER," +
                        "\"SCAN_PATH\" TEXT," +
                        "\"DANGER_LEVEL\" INTEGER," +
                        "\"VIRUS_NAME\" TEXT," +
                        "\"VIRUS_DESC\" TEXT);")
                .toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        // Succeeds even when the table is missing.
        db.execSQL("DROP TABLE IF EXISTS \"DSCAN_CELL\"");
    }

    public DScanCellDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Returns the id, or null when the entity is null or not yet stored.
     */
    @Override
    public final Object getKey(Object entity) {
        ScanCell t = (ScanCell) entity;
        return t != null ? t.id : null;
    }

    /**
     * Builds a ScanCell from columns 0 to 5, keeping SQL NULL as Java null. For example, a row
     * whose DANGER_LEVEL is NULL yields a dangerLevel of null, not a number.
     */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        ScanCell entity = new ScanCell(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)),
                cursor.isNull(1) ? null : Long.valueOf(cursor.getLong(1)),
                cursor.isNull(2) ? null : cursor.getString(2),
                cursor.isNull(3) ? null : Integer.valueOf(cursor.getInt(3)),
                cursor.isNull(4) ? null : cursor.getString(4),
                cursor.isNull(5) ? null : cursor.getString(5));
        return entity;
    }

    /**
     * The primary key lives in column 0.
     */
    @Override
    public final Object readKey(Cursor c, int offset) {
        return c.isNull(0) ? null : c.getLong(0);
    }

    /**
     * Stores the row id SQLite generated back into the entity, so a cell inserted with a null id
     * ends up holding that id.
     */
    @Override
    public final Object updateKeyAfterInsert(Object entity, long rowId) {
        ((ScanCell) entity).id = rowId;
        return rowId;
    }

    /**
     * In-place variant that overwrites each field of an existing cell, using the same indexes as
     * above.
     */
    @Override
    public final void readEntity(Cursor cursor, Object entityObject, int offset) {
        ScanCell entity = (ScanCell) entityObject;
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.scanId = cursor.isNull(1) ? null : cursor.getLong(1);
        entity.scanPath = cursor.isNull(2) ? null : cursor.getString(2);
        entity.dangerLevel = cursor.isNull(3) ? null : cursor.getInt(3);
        entity.virusName = cursor.isNull(4) ? null : cursor.getString(4);
        entity.virusDesc = cursor.isNull(5) ? null : cursor.getString(5);
    }

    /**
     * Unsaved cells have a null id.
     */
    @Override
    public final boolean hasKey(Object entity) {
        return ((ScanCell) entity).id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Binds the fields to indexes 1 to 6 of the Android statement.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Object entityObject) {
        ScanCell entity = (ScanCell) entityObject;
        // Clearing first makes every null field bind as SQL NULL instead of keeping a value from
        // the last use of this statement.
        stmt.clearBindings();

        Long id = entity.id;
        // With no id bound, SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long scanId = entity.scanId;
        if (scanId != null) {
            stmt.bindLong(2, scanId);
        }

        String scanPath = entity.scanPath;
        if (scanPath != null) {
            stmt.bindString(3, scanPath);
        }

        Integer dangerLevel = entity.dangerLevel;
        // The Integer widens to long for bindLong.
        if (dangerLevel != null) {
            stmt.bindLong(4, dangerLevel);
        }

        String virusName = entity.virusName;
        if (virusName != null) {
            stmt.bindString(5, virusName);
        }

        String virusDesc = entity.virusDesc;
        if (virusDesc != null) {
            stmt.bindString(6, virusDesc);
        }
    }

    /**
     * Same binding for greenDAO's statement wrapper; keep both overloads in step.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Object entityObject) {
        ScanCell entity = (ScanCell) entityObject;
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long scanId = entity.scanId;
        if (scanId != null) {
            stmt.bindLong(2, scanId);
        }

        String scanPath = entity.scanPath;
        if (scanPath != null) {
            stmt.bindString(3, scanPath);
        }

        Integer dangerLevel = entity.dangerLevel;
        if (dangerLevel != null) {
            stmt.bindLong(4, dangerLevel);
        }

        String virusName = entity.virusName;
        if (virusName != null) {
            stmt.bindString(5, virusName);
        }

        String virusDesc = entity.virusDesc;
        if (virusDesc != null) {
            stmt.bindString(6, virusDesc);
        }
    }
}
