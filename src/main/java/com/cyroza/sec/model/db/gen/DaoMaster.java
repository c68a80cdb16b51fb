/*
 * Ties the four DAO classes to one database. The constructor registers each class, and newSession
 * builds a DaoSession from those configs. The nested helpers create every table on first open, and
 * DevOpenHelper drops and recreates them all on any version change.
 */
package com.cyroza.sec.model.db.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO: knows all DAOs.
 */
public final class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the helper. Raising it makes an existing database run onUpgrade, which in
     * DevOpenHelper erases all stored rows.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);

        registerDaoClass((Class) DScanLogDao.class);
        registerDaoClass((Class) DAppInfoDao.class);
        registerDaoClass((Class) DBlockingNumberDao.class);
        registerDaoClass((Class) DScanCellDao.class);
    }

    public static void createAllTables(Database db) {
        DScanLogDao.createTable(db);
        DAppInfoDao.createTable(db);
        DBlockingNumberDao.createTable(db);
        DScanCellDao.createTable(db);
    }

    public final DaoSession newSession() {
        // Uses the session identity scope: within one session, loading the same row twice returns
        // the same cached object.
        return newSession(IdentityScopeType.Session);
    }

    public final DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class DatabaseOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public DatabaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public final void onCreate(Database db) {
            createAllTables(db);
        }
    }

    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops the tables first so that createAllTables, whose statements lack IF NOT EXISTS,
            // does not fail.
            DScanLogDao.dropTable(db);
            DAppInfoDao.dropTable(db);
            DBlockingNumberDao.dropTable(db);
            DScanCellDao.dropTable(db);
            createAllTables(db);
        }
    }
}
