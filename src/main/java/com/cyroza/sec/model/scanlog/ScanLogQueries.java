package com.cyroza.sec.model.scanlog;

import a.a.c_2;
import a.a.d_2;

import com.cyroza.sec.App;
import com.cyroza.sec.model.db.ScanLog;
import com.cyroza.sec.model.db.gen.DScanLogDao;
import com.cyroza.sec.model.task.SubscriberAdapter;
import com.cyroza.sec.model.task.Tasks;

import java.util.List;

import org.a.a.d.g;

public final class ScanLogQueries {
    /**
     * Hands the scan log rows to the given subscriber through Tasks; the query itself runs later,
     * inside the emitter callback.
     */
    public static SubscriberAdapter queryScanLogs(SubscriberAdapter<List<ScanLog>> subscriber) {
        return Tasks.subscribe(c_2.a(emitter -> fillScanLogQuery(emitter)), subscriber);
    }

    /**
     * Reads the scan log table through the app-wide DAO session and passes the result to the
     * emitter.
     */
    private static void fillScanLogQuery(d_2 emitter) {
        emitter.a(g.a(App.getDatabase().daoSession.scanLogDao)
                .b(DScanLogDao.Properties.id)
                .a().b());
    }
}
