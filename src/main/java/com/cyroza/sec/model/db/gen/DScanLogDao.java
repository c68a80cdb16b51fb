/*
 * Maps ScanLog objects to DSCAN_LOG, whose nine columns run from _id to SECURITY_LEVEL and hold a
 * scan run's state, two time strings and five integer counters. One column order ties together the
 * Properties ordinals, the DDL, readEntity's cursor indexes and bindValues' indexes minus one, so
 * adding or moving a field means editing each of them. ScanLogQueries sorts on Properties.id to
 * list runs, and DaoMaster and DaoSession create, drop and instantiate this DAO.
 */
package com.cyroza.sec.model.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyroza.sec.model.db.ScanLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "DSCAN_LOG". */
public class DScanLogDao extends AbstractDao {

    /**
     * Gives the ordinal, Java type, field name, primary-key flag and column name for each field.
     * The ordinal equals the column index read from the cursor, so id is 0 and securityLevel is 8.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property scanState = new Property(1, String.class, "scanState", false, "SCAN_STATE");
        public final static Property totalTime = new Property(2, String.class, "totalTime", false, "TOTAL_TIME");
        public final static Property scanTime = new Property(3, String.class, "scanTime", false, "SCAN_TIME");
        public final static Property totalCount = new Property(4, Integer.class, "totalCount", false, "TOTAL_COUNT");
        public final static Property greenCount = new Property(5, Integer.class, "greenCount", false, "GREEN_COUNT");
        public final static Property grayCount = new Property(6, Integer.class, "grayCount", false, "GRAY_COUNT");
        public final static Property blackCount = new Property(7, Integer.class, "blackCount", false, "BLACK_COUNT");
        public final static Property securityLevel = new Property(8, Integer.class, "securityLevel", false, "SECURITY_LEVEL");
    };

    public static final String TABLENAME = "DSCAN_LOG";

    /** Creates the underlying database table. Executes DDL. */
    public static void createTable(Database db) {
        // Fails if DSCAN_LOG already exists, since there is no IF NOT EXISTS clause. DaoMaster
        // runs it on a new database or right after dropping the table.
        db.execSQL(new StringBuilder("CREATE TABLE ").append("")
                .append("\"DSCAN_LOG\" (" +
                        "\"_id\" INTEGER PRIMARY KEY ," +
                        "\"SCAN_STATE\" TEXT," +
                        "\"TOTAL_TIME\" TEXT," +
                        "\"SCAN_TIME\" TEXT," +
                        "\"TOTAL_COUNT\" INTEGER," +
                        "\"GREEN_COUNT\" INTEGER," +
                        "\"GRAY_COUNT\" INTEGER," +
                        "\"BLACK_COUNT\" INTEGER," +
                        "\"SECURITY_LEVEL\" INTEGER);")
                .toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        // IF EXISTS keeps this from failing on a database without the table.
        db.execSQL("DROP TABLE IF EXISTS \"DSCAN_LOG\"");
    }

    public DScanLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Gives the id, or null for a null or unsaved entity.
     */
    @Override
    public final Object getKey(Object entity) {
        ScanLog t = (ScanLog) entity;
        return t != null ? t.id : null;
    }

    /**
     * Creates a ScanLog from columns 0 to 8 in Properties order. Each NULL column becomes null, so
     * a log stored without blackCount reads back with blackCount null rather than a number.
     */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        ScanLog entity = new ScanLog(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)),
                cursor.isNull(1) ? null : cursor.getString(1),
                cursor.isNull(2) ? null : cursor.getString(2),
                cursor.isNull(3) ? null : cursor.getString(3),
                cursor.isNull(4) ? null : Integer.valueOf(cursor.getInt(4)),
                cursor.isNull(5) ? null : Integer.valueOf(cursor.getInt(5)),
                cursor.isNull(6) ? null : Integer.valueOf(cursor.getInt(6)),
                cursor.isNull(7) ? null : Integer.valueOf(cursor.getInt(7)),
                cursor.isNull(8) ? null : Integer.valueOf(cursor.getInt(8)));
        return entity;
    }

    /**
     * Column 0 holds _id.
     */
    @Override
    public final Object readKey(Cursor c, int offset) {
        return c.isNull(0) ? null : c.getLong(0);
    }

    /**
     * Writes the generated row id into the entity and returns it as its key. For example,
     * inserting a log with a null id that SQLite stores as row 15 leaves its id equal to 15.
     */
    @Override
    public final Object updateKeyAfterInsert(Object entity, long rowId) {
        ((ScanLog) entity).id = rowId;
        return rowId;
    }

    /**
     * Refreshes an existing ScanLog in place, reading the same nine indexes.
     */
    @Override
    public final void readEntity(Cursor cursor, Object entityObject, int offset) {
        ScanLog entity = (ScanLog) entityObject;
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.scanState = cursor.isNull(1) ? null : cursor.getString(1);
        entity.totalTime = cursor.isNull(2) ? null : cursor.getString(2);
        entity.scanTime = cursor.isNull(3) ? null : cursor.getString(3);
        entity.totalCount = cursor.isNull(4) ? null : cursor.getInt(4);
        entity.greenCount = cursor.isNull(5) ? null : cursor.getInt(5);
        entity.grayCount = cursor.isNull(6) ? null : cursor.getInt(6);
        entity.blackCount = cursor.isNull(7) ? null : cursor.getInt(7);
        entity.securityLevel = cursor.isNull(8) ? null : cursor.getInt(8);
    }

    /**
     * An id, whether from the caller or from insertion, marks a stored row.
     */
    @Override
    public final boolean hasKey(Object entity) {
        return ((ScanLog) entity).id != null;
    }

    /**
     * ScanLog fields are public, so existing objects can be overwritten.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Binds the nine fields to indexes 1 to 9 of the Android statement.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Object entityObject) {
        ScanLog entity = (ScanLog) entityObject;
        // Clearing first means a null field stays unbound and is stored as NULL, rather than
        // reusing the previous entity's value on this statement.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            // Leaving a null id unbound lets SQLite pick the row id.
            stmt.bindLong(1, id);
        }

        String scanState = entity.scanState;
        if (scanState != null) {
            stmt.bindString(2, scanState);
        }

        String totalTime = entity.totalTime;
        if (totalTime != null) {
            stmt.bindString(3, totalTime);
        }

        String scanTime = entity.scanTime;
        if (scanTime != null) {
            stmt.bindString(4, scanTime);
        }

        Integer totalCount = entity.totalCount;
        if (totalCount != null) {
            // Each Integer counter widens to long, which SQLite stores as INTEGER.
            stmt.bindLong(5, totalCount);
        }

        Integer greenCount = entity.greenCount;
        if (greenCount != null) {
            stmt.bindLong(6, greenCount);
        }

        Integer grayCount = entity.grayCount;
        if (grayCount != null) {
            stmt.bindLong(7, grayCount);
        }

        Integer blackCount = entity.blackCount;
        if (blackCount != null) {
            stmt.bindLong(8, blackCount);
        }

        Integer securityLevel = entity.securityLevel;
        if (securityLevel != null) {
            stmt.bindLong(9, securityLevel);
        }
    }

    /**
     * Same bindings through greenDAO's DatabaseStatement wrapper. The two overloads must bind the
     * same indexes in the same order.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Object entityObject) {
        ScanLog entity = (ScanLog) entityObject;
        // Cleared for the same reason as above: an unbound field is stored as NULL.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String scanState = entity.scanState;
        if (scanState != null) {
            stmt.bindString(2, scanState);
        }

        String totalTime = entity.totalTime;
        if (totalTime != null) {
            stmt.bindString(3, totalTime);
        }

        String scanTime = entity.scanTime;
        if (scanTime != null) {
            stmt.bindString(4, scanTime);
        }

        Integer totalCount = entity.totalCount;
        if (totalCount != null) {
            stmt.bindLong(5, totalCount);
        }

        Integer greenCount = entity.greenCount;
        if (greenCount != null) {
            stmt.bindLong(6, greenCount);
        }

        Integer grayCount = entity.grayCount;
        if (grayCount != null) {
            stmt.bindLong(7, grayCount);
        }

        Integer blackCount = entity.blackCount;
        if (blackCount != null) {
            stmt.bindLong(8, blackCount);
        }

        Integer securityLevel = entity.securityLevel;
        if (securityLevel != null) {
            stmt.bindLong(9, securityLevel);
        }
    }
}
