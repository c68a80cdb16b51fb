package com.cyroza.sec.model.scan;

import a.a.c_2;
import a.a.d_2;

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
        return Tasks.subscribe(c_2.a(AppListTasks::queryAppList), subscriber);
    }

    public static SubscriberAdapter deleteFile(File file, SubscriberAdapter<Boolean> subscriber) {
        return Tasks.subscribe(c_2.a(emitter -> deleteFileInternal(file, emitter)),
                subscriber);
    }

    // Loads the stored records and drops those whose file no longer exists.
    private static void queryAppList(d_2 emitter) {
        VirusRecordHolder holder = new VirusRecordHolder();
        List<AppInfo> records = org.a.a.d.g
                .a(App.getDatabase().daoSession.appInfoDao)
                .b(DAppInfoDao.Properties.id)
                .a(DAppInfoDao.Properties.dangerLevel)
                .a()
                .b();
        List<AppInfo> base = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            AppInfo x = records.get(i);
            String path = x.path;
            // Records whose file is gone are deleted from the database during the load, not only
            // filtered out.
            if (!new File(path).exists()) {
                App.getDatabase()
                        .deleteByPath(path);
            } else {
                base.add(x);
            }
        }
        holder.records = base;
        if (emitter.b()) {
            return;
        }
        emitter.a(holder);
        if (emitter.b()) {
            return;
        }
        emitter.c_();
    }

    private static void deleteFileInternal(File file, d_2 emitter) {
        boolean deleted = false;
        // A file that is already missing counts as deleted, so its record is still removed. A null
        // file gives false.
        if (file != null && (!file.exists() || file.delete())) {
            deleted = true;
        }
        if (deleted) {
            // The record is removed only after the file is gone.
            ScanHelper.removePackage(file.getPath());
        }

        if (emitter.b()) {
            return;
        }
        emitter.a(deleted);
        emitter.c_();
    }
}
