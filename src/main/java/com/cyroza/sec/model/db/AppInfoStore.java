package com.cyroza.sec.model.db;

import android.text.TextUtils;

import com.cyroza.sec.App;
import com.cyroza.sec.model.db.gen.DAppInfoDao;
import com.cyroza.sec.model.db.gen.DaoMaster;
import com.cyroza.sec.model.db.gen.DaoSession;

import java.util.List;

import org.a.a.d.g;

/**
 * Owns the DAO session over the avl_schema database and runs app-info queries against it.
 */
public final class AppInfoStore {
    public DaoSession daoSession;

    public AppInfoStore() {
        // The database is opened as soon as the store is constructed.
        org.a.a.a.a_2 db = org.a.a.a.b.a(new DbOpenHelper(App.getAppContext(), "avl_schema").getWritableDatabase());
        daoSession = new DaoMaster(db).newSession();
    }

    /**
     * Counts app rows whose DANGER_LEVEL equals the given level.
     */
    public final long countByDangerLevel(int level) {
        g queryBuilder = g.a(daoSession.appInfoDao)
                .a(DAppInfoDao.Properties.dangerLevel.a(level));
        // Build the COUNT statement by hand from the builder's table and conditions
        String select = org.a.a.c.d.a(queryBuilder.d_3.a(), queryBuilder.e);
        StringBuilder sql = new StringBuilder(select);
        queryBuilder.a(sql, queryBuilder.e);
        String sqlString = sql.toString();
        queryBuilder.a(sqlString);
        return org.a.a.d.d.a(queryBuilder.d_3, sqlString, queryBuilder.c.toArray()).b();
    }

    public final void deleteByPath(String path) {
        // A null or empty path returns without running a query.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        List<AppInfo> appInfos = g.a(daoSession.appInfoDao)
                .a(DAppInfoDao.Properties.path.a(path))
                .a()
                .b();
        // Nothing matched the path, so there is nothing to delete.
        if (appInfos == null || appInfos.isEmpty()) {
            return;
        }
        daoSession.appInfoDao.b(appInfos);
    }
}
