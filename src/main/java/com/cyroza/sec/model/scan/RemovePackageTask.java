/*
 * Deletes every stored record for one package name, then recounts the records per danger level and
 * sends the install/remove broadcast. The whole body holds the package lock, which it shares with
 * the other record writers.
 */
package com.cyroza.sec.model.scan;

import android.content.Intent;
import android.text.TextUtils;

import com.cyroza.sec.App;
import com.cyroza.sec.model.db.AppInfoStore;
import com.cyroza.sec.model.db.gen.DAppInfoDao;

import java.util.List;

public final class RemovePackageTask implements Runnable {
    private final String packageName;

    public RemovePackageTask(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        synchronized (ScanHelper.packageLock) {
            AppInfoStore db = App.getDatabase();
            // A null or empty name skips the delete, but the recount and the broadcast still run.
            if (!TextUtils.isEmpty(packageName)) {
                List list = db.daoSession.appInfoDao.queryBuilder()
                        .where(DAppInfoDao.Properties.packageName.eq(packageName))
                        .build()
                        .list();
                if (list != null && !list.isEmpty()) {
                    db.daoSession.appInfoDao.deleteInTx(list);
                }
            }
            ScanHelper.refreshStats();
            App.getAppContext().sendBroadcast(new Intent("com.antiy.avl.APP_INSTALL_REMOVE"));
        }
    }
}
