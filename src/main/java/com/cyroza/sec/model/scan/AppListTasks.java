/*
 * Runs record queries and file deletions as observables handed to Tasks.subscribe, with the
 * results going to a subscriber the caller supplies. The list query reads every stored record and
 * deletes from the database each one whose path is gone from disk. It then emits the remaining
 * records once, inside a holder. The delete path removes a file and then removes its record by
 * path, which also recounts the stored records. Both check for disposal before emitting, so a
 * cancelled subscriber receives nothing.
 */
package com.cyroza.sec.model.scan;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.cyroza.sec.App;
import com.cyroza.sec.model.db.AppInfo;
import com.cyroza.sec.model.db.gen.DAppInfoDao;
import com.cyroza.sec.model.task.SubscriberAdapter;
import com.cyroza.sec.model.task.Tasks;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AppListTasks {
    private static final String TAG = "k";

    private AppListTasks() {
    }

    public static SubscriberAdapter loadAppList(SubscriberAdapter<VirusRecordHolder> subscriber) {
        return Tasks.subscribe(Observable.create(AppListTasks::queryAppList), subscriber);
    }

    public static SubscriberAdapter deleteFile(File file, SubscriberAdapter<Boolean> subscriber) {
        return Tasks.subscribe(Observable.create(emitter -> deleteFileInternal(file, emitter)),
                subscriber);
    }

    // Loads the stored records and drops those whose file no longer exists.
    private static void queryAppList(ObservableEmitter emitter) {
        VirusRecordHolder holder = new VirusRecordHolder();
        // The records are sorted by id from highest to lowest, and danger level orders only the
        // records that share an id.
        List<AppInfo> records = App.getDatabase().daoSession.appInfoDao
                .queryBuilder()
                .orderDesc(DAppInfoDao.Properties.id)
                .orderAsc(DAppInfoDao.Properties.dangerLevel)
                .build()
                .list();
        List<AppInfo> existingRecords = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            AppInfo record = records.get(i);
            String path = record.path;
            // The query also has a side effect: it prunes stale rows, not just filters them.
            if (!new File(path).exists()) {
                App.getDatabase()
                        .deleteByPath(path);
            } else {
                existingRecords.add(record);
            }
        }
        holder.records = existingRecords;
        // Disposal is checked again before onComplete, so a subscriber disposed after receiving
        // the holder gets no completion.
        if (emitter.isDisposed()) {
            return;
        }
        emitter.onNext(holder);
        if (emitter.isDisposed()) {
            return;
        }
        emitter.onComplete();
    }

    private static void deleteFileInternal(File file, ObservableEmitter emitter) {
        boolean deleted = false;
        // A file that no longer exists counts as deleted, so its record is still removed. A null
        // file yields false and leaves the database untouched.
        if (file != null && (!file.exists() || file.delete())) {
            deleted = true;
        }
        if (deleted) {
            ScanHelper.removePackage(file.getPath());
        }

        if (emitter.isDisposed()) {
            return;
        }
        emitter.onNext(deleted);
        emitter.onComplete();
    }
}
