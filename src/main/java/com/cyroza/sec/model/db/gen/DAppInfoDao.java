package com.cyroza.sec.model.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyroza.sec.model.db.AppInfo;

import org.a.a.a.c;
import org.a.a.f;

/** Data Access Object for the DAPP_INFO table. */
public class DAppInfoDao extends org.a.a.a_2 {

    /**
     * Each property's ordinal must match its column position in createTable and its cursor index
     * in the row mapping. The id property maps to the _id column.
     */
    public static class Properties {
        public final static f id = new f(0, Long.class, "id", true, "_id");
        public final static f dangerLevel = new f(1, Integer.class, "dangerLevel", false, "DANGER_LEVEL");
        public final static f appName = new f(2, String.class, "appName", false, "APP_NAME");
        public final static f packageName = new f(3, String.class, "packageName", false, "PACKAGE_NAME");
        public final static f virusDesc = new f(4, String.class, "virusDesc", false, "VIRUS_DESC");
        public final static f virusName = new f(5, String.class, "virusName", false, "VIRUS_NAME");
        public final static f apkMd5 = new f(6, String.class, "apkMd5", false, "APK_MD5");
        public final static f path = new f(7, String.class, "path", false, "PATH");
    };

    public static final String TABLENAME = "DAPP_INFO";

    /** Creates the underlying database table. */
    public static void createTable(org.a.a.a.a_2 db) {
        // This column order fixes the cursor indexes: _id is 0, DANGER_LEVEL is 1, and so on up to
        // PATH at 7.
        db.a(new StringBuilder("CREATE TABLE ").append("")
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
    public static void dropTable(org.a.a.a.a_2 db) {
        // IF EXISTS lets the drop succeed on a database that never had this table.
        db.a("DROP TABLE IF EXISTS \"DAPP_INFO\"");
    }

    public DAppInfoDao(org.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final Object a(Object entity) {
        // Returns the entity's key. It is null for a null entity or for one whose id was never
        // set.
        AppInfo t = (AppInfo) entity;
        return t != null ? t.id : null;
    }

    @Override
    public final Object b(Cursor cursor) {
        // Each column is checked for NULL first because getInt, getLong and getString on their own
        // cannot give back a null field.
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

    @Override
    public final Object a(Cursor c) {
        // Reads only the key from column 0. A NULL key comes back as null rather than 0.
        return c.isNull(0) ? null : c.getLong(0);
    }

    @Override
    public final Object a(Object entity, long rowId) {
        ((AppInfo) entity).id = rowId;
        return rowId;
    }

    @Override
    public final void a(SQLiteStatement stmt, Object entityObject) {
        // Bind indexes are 1-based and follow the column order: id is 1, dangerLevel 2, and so on
        // up to path at 8.
        AppInfo entity = (AppInfo) entityObject;
        // The bindings are cleared first; otherwise a reused statement keeps the previous entity's
        // value for any field that is null now.
        stmt.clearBindings();

        Long id = entity.id;
        // A null id stays unbound, so it is NULL. On an INTEGER PRIMARY KEY column, SQLite then
        // picks a new rowid.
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

    @Override
    public final void a(c stmt, Object entityObject) {
        AppInfo entity = (AppInfo) entityObject;
        stmt.c();

        Long id = entity.id;
        if (id != null) {
            stmt.a(1, id);
        }

        Integer dangerLevel = entity.dangerLevel;
        if (dangerLevel != null) {
            stmt.a(2, dangerLevel);
        }

        String appName = entity.appName;
        if (appName != null) {
            stmt.a(3, appName);
        }

        String packageName = entity.packageName;
        if (packageName != null) {
            stmt.a(4, packageName);
        }

        String virusDesc = entity.virusDesc;
        if (virusDesc != null) {
            stmt.a(5, virusDesc);
        }

        String virusName = entity.virusName;
        if (virusName != null) {
            stmt.a(6, virusName);
        }

        String apkMd5 = entity.apkMd5;
        if (apkMd5 != null) {
            stmt.a(7, apkMd5);
        }

        String path = entity.path;
        if (path != null) {
            stmt.a(8, path);
        }
    }
}
