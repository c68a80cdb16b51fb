/*
 * Maps AppInfo objects to the DAPP_INFO table for greenDAO. One column order, with id first and
 * path last, is shared by the Properties ordinals, the CREATE TABLE statement, the cursor indexes
 * in readEntity and the bind indexes in bindValues, which are the ordinals plus one. Adding or
 * moving a column means changing all four places together. DaoMaster creates and drops the table
 * through the static methods, and DaoSession builds one instance of this DAO per session.
 */
package com.cyroza.sec.model.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyroza.sec.model.db.AppInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Data Access Object for the DAPP_INFO table. */
public class DAppInfoDao extends AbstractDao {

    /**
     * Each Property gives the ordinal, Java type, field name, primary-key flag and SQL column.
     * Where clauses such as AppInfoStore's are built from these, and each ordinal equals the
     * cursor column index.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property dangerLevel = new Property(1, Integer.class, "dangerLevel", false, "DANGER_LEVEL");
        public final static Property appName = new Property(2, String.class, "appName", false, "APP_NAME");
        public final static Property packageName = new Property(3, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property virusDesc = new Property(4, String.class, "virusDesc", false, "VIRUS_DESC");
        public final static Property virusName = new Property(5, String.class, "virusName", false, "VIRUS_NAME");
        public final static Property apkMd5 = new Property(6, String.class, "apkMd5", false, "APK_MD5");
        public final static Property path = new Property(7, String.class, "path", false, "PATH");
    };

    public static final String TABLENAME = "DAPP_INFO";

    /** Creates the underlying database table. */
    public static void createTable(Database db) {
        // Must run only when the table is absent: the statement has no IF NOT EXISTS clause, so a
        // second call fails. _id is INTEGER PRIMARY KEY, so SQLite assigns its value when an
        // insert binds NULL.
        db.execSQL(new StringBuilder("CREATE TABLE ").append("")
                .append("\"DAPP_INFO\" (" +
                        "\"_id\" INTEGER PRIMARY KEY ," +
                        "\"DANGER_LEVEL\" INTEGER," +
                        "\"APP_NAME\" TEXT," +
                        "\"PACKAGE_NAME\" TEXT," +
                        "\"VIRUS_DESC\" TEXT," +
                        "\"VIRUS_NAME\" TEXT," +
                        "\"APK_MD5\" TEXT," +
                        "\"PATH\" TEXT);")
                .toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        // IF EXISTS lets this succeed when the table was never created.
        db.execSQL("DROP TABLE IF EXISTS \"DAPP_INFO\"");
    }

    public DAppInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Returns the primary key, or null for a null entity or for one never inserted.
     */
    @Override
    public final Object getKey(Object entity) {
        AppInfo t = (AppInfo) entity;
        return t != null ? t.id : null;
    }

    /**
     * Builds a new AppInfo from columns 0 to 7 in Properties order, turning each SQL NULL into a
     * Java null rather than a numeric default.
     */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        AppInfo entity = new AppInfo(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)),
                cursor.isNull(1) ? null : Integer.valueOf(cursor.getInt(1)),
                cursor.isNull(2) ? null : cursor.getString(2),
                cursor.isNull(3) ? null : cursor.getString(3),
                cursor.isNull(4) ? null : cursor.getString(4),
                cursor.isNull(5) ? null : cursor.getString(5),
                cursor.isNull(6) ? null : cursor.getString(6),
                cursor.isNull(7) ? null : cursor.getString(7));
        return entity;
    }

    /**
     * The key is column 0, _id; a NULL there yields null.
     */
    @Override
    public final Object readKey(Cursor c, int offset) {
        return c.isNull(0) ? null : c.getLong(0);
    }

    /**
     * Called after an insert with the row id SQLite assigned. For example, an entity saved with a
     * null id that gets row 42 ends with id 42, and 42 is returned as its key.
     */
    @Override
    public final Object updateKeyAfterInsert(Object entity, long rowId) {
        ((AppInfo) entity).id = rowId;
        return rowId;
    }

    /**
     * Overwrites every field of an existing AppInfo from the row, using the same column indexes as
     * the constructing readEntity.
     */
    @Override
    public final void readEntity(Cursor cursor, Object entityObject, int offset) {
        AppInfo entity = (AppInfo) entityObject;
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.dangerLevel = cursor.isNull(1) ? null : cursor.getInt(1);
        entity.appName = cursor.isNull(2) ? null : cursor.getString(2);
        entity.packageName = cursor.isNull(3) ? null : cursor.getString(3);
        entity.virusDesc = cursor.isNull(4) ? null : cursor.getString(4);
        entity.virusName = cursor.isNull(5) ? null : cursor.getString(5);
        entity.apkMd5 = cursor.isNull(6) ? null : cursor.getString(6);
        entity.path = cursor.isNull(7) ? null : cursor.getString(7);
    }

    /**
     * A null id means the entity has not been stored yet.
     */
    @Override
    public final boolean hasKey(Object entity) {
        return ((AppInfo) entity).id != null;
    }

    /**
     * AppInfo fields are public and mutable, so the DAO may write to existing objects.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Fills an insert or update statement of the Android SQLiteStatement type. Each bind index is
     * the Properties ordinal plus one.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Object entityObject) {
        AppInfo entity = (AppInfo) entityObject;
        // Clearing first leaves every null field unbound, which SQLite stores as NULL, so a value
        // bound for the previous entity on this statement cannot carry over.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            // A null id stays unbound, which lets SQLite pick the row id on insert.
            stmt.bindLong(1, id);
        }

        Integer dangerLevel = entity.dangerLevel;
        if (dangerLevel != null) {
            // The Integer widens to long; SQLite stores INTEGER values as 64-bit.
            stmt.bindLong(2, dangerLevel);
        }

        String appName = entity.appName;
        if (appName != null) {
            stmt.bindString(3, appName);
        }

        String packageName = entity.packageName;
        if (packageName != null) {
            stmt.bindString(4, packageName);
        }

        String virusDesc = entity.virusDesc;
        if (virusDesc != null) {
            stmt.bindString(5, virusDesc);
        }

        String virusName = entity.virusName;
        if (virusName != null) {
            stmt.bindString(6, virusName);
        }

        String apkMd5 = entity.apkMd5;
        if (apkMd5 != null) {
            stmt.bindString(7, apkMd5);
        }

        String path = entity.path;
        if (path != null) {
            stmt.bindString(8, path);
        }
    }

    /**
     * Same binding for greenDAO's DatabaseStatement wrapper. Keep the index order identical to the
     * overload above.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Object entityObject) {
        AppInfo entity = (AppInfo) entityObject;
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer dangerLevel = entity.dangerLevel;
        if (dangerLevel != null) {
            stmt.bindLong(2, dangerLevel);
        }

        String appName = entity.appName;
        if (appName != null) {
            stmt.bindString(3, appName);
        }

        String packageName = entity.packageName;
        if (packageName != null) {
            stmt.bindString(4, packageName);
        }

        String virusDesc = entity.virusDesc;
        if (virusDesc != null) {
            stmt.bindString(5, virusDesc);
        }

        String virusName = entity.virusName;
        if (virusName != null) {
            stmt.bindString(6, virusName);
        }

        String apkMd5 = entity.apkMd5;
        if (apkMd5 != null) {
            stmt.bindString(7, apkMd5);
        }

        String path = entity.path;
        if (path != null) {
            stmt.bindString(8, path);
        }
    }
}
