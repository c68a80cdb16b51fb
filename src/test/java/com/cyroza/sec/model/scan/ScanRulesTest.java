/*
 * Exercises ScanManager's log rules and AppListTasks' record cleanup against the app database.
 * scan drives one ScanManager through start, count, one result per level and then stop or finish.
 * It then waits for a new scan-log row and formats that row's state, security level and counts.
 * The second test stores records for a present and a missing file, and checks that loading the
 * list and deleting the missing file leave only the present file's record.
 */
package com.cyroza.sec.model.scan;

import static com.cyroza.sec.AppStartTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyroza.engine.scan.result.ScanResultInfo;
import com.cyroza.engine.scanner.base.ScanItem;
import com.cyroza.sec.App;
import com.cyroza.sec.model.db.AppInfo;
import com.cyroza.sec.model.db.ScanLog;
import com.cyroza.sec.model.db.gen.DaoSession;
import com.cyroza.sec.model.service.AVLScanService;
import com.cyroza.sec.model.task.SubscriberAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanRulesTest {
    private final DaoSession db = App.getDatabase().daoSession;
    /**
     * One scan service instance is created per test and passed to every ScanManager as its owner.
     */
    private final AVLScanService service = Robolectric.buildService(AVLScanService.class).create().get();

    @Test
    public void theLogIsNamedByTypeAndEndAndRatedByItsWorstLevel() throws Exception {
        // Levels 0 and 2 finished as type 1 give "Customfinish", level 2, and 0 black, 1 gray, 2
        // total; levels 2 and 1 stopped as type 0 give "appstop", level 1, and one of each; a
        // single clean item gives level 0.
        assertEquals("Customfinish 2 0/1/2", scan(1, false, 0, 2));
        assertEquals("appstop 1 1/1/2", scan(0, true, 2, 1));
        assertEquals("appfinish 0 0/0/1", scan(0, false, 0));
    }

    @Test
    public void aFileThatIsGoneLosesItsRecord() throws Exception {
        File kept = new File(App.getAppContext().getFilesDir(), "kept");
        // The kept file must really exist so its record survives the load.
        assertTrue(kept.createNewFile());
        // This path is never created, so its record points at a missing file.
        String gone = new File(App.getAppContext().getFilesDir(), "gone").getPath();
        record(kept.getPath());
        record(gone);
        List<Object> got = new ArrayList<>();
        AppListTasks.loadAppList(new SubscriberAdapter<VirusRecordHolder>() {
            @Override
            public void onNext(VirusRecordHolder holder) {
                got.addAll(holder.records);
            }
        });
        // The load runs on another thread, so the test waits for onNext to deliver the holder's
        // records.
        until(() -> !got.isEmpty());
        assertEquals(kept.getPath(), ((AppInfo) got.get(0)).path);
        assertEquals(1, got.size());
        // Only the kept file's record is delivered, and the missing file's record is also gone
        // from the table.
        assertEquals(1, db.appInfoDao.loadAll().size());

        record(gone); // a file already gone counts as deleted, and its record goes
        AppListTasks.deleteFile(new File(gone), new SubscriberAdapter<Boolean>() {
            @Override
            public void onNext(Boolean deleted) {
                got.add(deleted);
            }
        });
        until(() -> got.size() == 2);
        // The deletion reports true, and the table again holds only the kept file's record.
        assertEquals(true, got.get(1));
        assertEquals(kept.getPath(), ((AppInfo) db.appInfoDao.loadAll().get(0)).path);
        assertEquals(1, db.appInfoDao.loadAll().size());
    }

    /** Feeds ScanManager one item a level as the engine does; gives the log's name, level, black/gray/total. */
    private String scan(int type, boolean stop, int... levels) throws InterruptedException {
        // Counting rows first lets the wait and the get pick out the row this scan adds, since
        // logs from earlier calls remain.
        int saved = db.scanLogDao.loadAll().size();
        ScanManager scan = new ScanManager(service, type);
        scan.scanStart();
        scan.scanCount(levels.length);
        for (int level : levels) {
            ScanItem item = new ScanItem();
            item.app.path = "/sdcard/level" + level;
            item.dangerLevel = level;
            // Clean items carry no virus name, and each danger level gets the same test name.
            item.virusName = level == 0 ? null : "Virus/Test";
            // Each item is reported as one finished scan result, as the engine does per scanned
            // file.
            scan.scanSingleEnd(new ScanResultInfo(item));
        }
        if (stop) {
            scan.scanStop();
        } else {
            scan.scanFinished();
        }
        // The log is written off the calling thread, so the test waits for the row count to grow.
        until(() -> db.scanLogDao.loadAll().size() > saved);
        ScanLog log = (ScanLog) db.scanLogDao.loadAll().get(saved);
        return log.scanState + " " + log.securityLevel + " " + log.blackCount + "/" + log.grayCount + "/" + log.totalCount;
    }

    private void record(String path) {
        db.appInfoDao.insert(new AppInfo(null, 1, "a", null, "d", "Virus/Test", null, path));
    }
}
