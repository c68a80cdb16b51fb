/*
 * Loads every scan log, highest id first, inside an RxJava Observable and passes it with the
 * caller's subscriber to Tasks.subscribe.
 */
package com.cyroza.sec.model.scanlog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.cyroza.sec.App;
import com.cyroza.sec.model.db.ScanLog;
import com.cyroza.sec.model.db.gen.DScanLogDao;
import com.cyroza.sec.model.task.SubscriberAdapter;
import com.cyroza.sec.model.task.Tasks;

import java.util.List;

public final class ScanLogQueries {
    public static SubscriberAdapter queryScanLogs(SubscriberAdapter<List<ScanLog>> subscriber) {
        return Tasks.subscribe(Observable.create(emitter -> fillScanLogQuery(emitter)), subscriber);
    }

    /**
     * Emits one list holding every DSCAN_LOG row ordered by id descending; an empty table yields
     * an empty list.
     */
    private static void fillScanLogQuery(ObservableEmitter emitter) {
        emitter.onNext(App.getDatabase().daoSession.scanLogDao.queryBuilder()
                .orderDesc(DScanLogDao.Properties.id)
                .build().list());
    }
}
