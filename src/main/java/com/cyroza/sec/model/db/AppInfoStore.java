/*
 * Opens the app's greenDAO database and runs two queries on the DAPP_INFO table through the shared
 * DaoSession. One counts the rows at a given danger level, and the other deletes every row stored
 * for one file path. Both methods need the constructor to have opened the database and built the
 * session first.
 */
package com.cyroza.sec.model.db;

import android.text.TextUtils;

import com.cyroza.sec.App;
import com.cyroza.sec.model.db.gen.DAppInfoDao;
import com.cyroza.sec.model.db.gen.DaoMaster;
import com.cyroza.sec.model.db.gen.DaoSession;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public final class AppInfoStore {
    public DaoSession daoSession;

    public AppInfoStore() {
        Database db = new DbOpenHelper(App.getAppContext(), "avl_schema").getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    /**
     * Counts with a SQL COUNT instead of loading rows. Rows whose DANGER_LEVEL is NULL never
     * match.
     */
    public final long countByDangerLevel(int level) {
        QueryBuilder queryBuilder = daoSession.appInfoDao.queryBuilder()
                .where(DAppInfoDao.Properties.dangerLevel.eq(level));
        return queryBuilder.buildCount().count();
    }

    public final void deleteByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        List<AppInfo> appInfos = daoSession.appInfoDao.queryBuilder()
                .where(DAppInfoDao.Properties.path.eq(path))
                .build()
                .list();
        if (appInfos == null || appInfos.isEmpty()) {
            return;
        }
        daoSession.appInfoDao.deleteInTx(appInfos);
    }
}
