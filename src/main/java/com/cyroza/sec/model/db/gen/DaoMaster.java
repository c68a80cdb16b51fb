package com.cyroza.sec.model.db.gen;

import android.content.Context;

import org.a.a.b.d;
import org.a.a.b_2;

/**
 * Master of DAO: knows all DAOs.
 */
public final class DaoMaster extends b_2 {
    public DaoMaster(org.a.a.a.a_2 db) {
        super(db);

        // A DAO registered here must also appear in createAllTables, the drop list in
        // DevOpenHelper and DaoSession. Otherwise its table or its session config goes missing.
        a(DScanLogDao.class);
        a(DAppInfoDao.class);
        a(DBlockingNumberDao.class);
        a(DScanCellDao.class);
    }

    /**
     * Uses plain CREATE TABLE without IF NOT EXISTS, so running it on a database that already has
     * these tables fails.
     */
    public static void createAllTables(org.a.a.a.a_2 db) {
        DScanLogDao.createTable(db);
        DAppInfoDao.createTable(db);
        DBlockingNumberDao.createTable(db);
        DScanCellDao.createTable(db);
    }

    public final DaoSession newSession() {
        return new DaoSession(a, d.Session, c);
    }

    public static abstract class DatabaseOpenHelper extends org.a.a.a.b {
        public DatabaseOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public final void a(org.a.a.a.a_2 db) {
            createAllTables(db);
        }
    }

    /**
     * Upgrade strategy that keeps no data.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void a(org.a.a.a.a_2 db, int oldVersion, int newVersion) {
            new StringBuilder().append("Upgrading schema from version ").append(oldVersion).append(" to ").append(newVersion).append(" by dropping all tables");
            // Every table is dropped and recreated, so an upgrade discards all scan logs, app
            // records, blocked numbers and scan cells.
            DScanLogDao.dropTable(db);
            DAppInfoDao.dropTable(db);
            DBlockingNumberDao.dropTable(db);
            DScanCellDao.dropTable(db);
            createAllTables(db);
        }
    }
}
