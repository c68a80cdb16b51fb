/*
 * Walks a list of paths, reporting each regular file to a ScanSourceCallback as a ScanItem and
 * descending into directories recursively. start sends onStart, then one onItem per file found,
 * then onCount and onComplete with the number of files handed over. Cancelling through
 * setCancelled, or a false return from onItem, ends the walk early, and then neither onCount nor
 * onComplete is sent. Every item gets the scan mode 2 set by the constructor.
 */
package com.cyroza.engine.scan;

import com.cyroza.engine.scanner.base.ScanItem;
import com.cyroza.engine.scanner.base.source.ScanSource;
import com.cyroza.engine.scanner.base.source.ScanSourceCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FileListScanner implements ScanSource {

    /**
     * Copy of the caller's list taken at construction, so later changes to the caller's list do
     * not reach the scan; null stays null and start treats it like an empty list.
     */
    private final List paths;
    /**
     * Volatile so a setCancelled call from another thread is seen by the running loops.
     */
    private volatile boolean cancelled;
    private int scanMode;

    public FileListScanner(List paths) {
        if (paths == null) {
            this.paths = null;
        } else {
            this.paths = new ArrayList(paths);
        }
        this.scanMode = 2;
    }

    /**
     * 应用扫描模式
     *
     * @param info 扫描项
     */
    private void applyScanMode(ScanItem info) {
        // A zero or negative mode leaves the item's own scanMode untouched.
        if (scanMode > 0) {
            info.scanMode = scanMode;
        }
    }

    /**
     * Returns the absolute paths of every file under parent that the callback accepted, or null
     * when the walk was cancelled or onItem returned false; the null passes up through the
     * recursive calls so the whole walk stops. A directory whose listFiles gives null or no
     * entries yields an empty list.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List collectFiles(File parent, ScanSourceCallback callback) {
        File[] listFiles = parent.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return Collections.emptyList();
        }
        List result = new ArrayList();
        for (File file : listFiles) {
            if (cancelled) {
                return null;
            }
            // Entries that are neither a file nor a directory are skipped.
            if (file.isFile()) {
                String path = file.getAbsolutePath();
                ScanItem info = new ScanItem();
                info.app.path = path;
                applyScanMode(info);
                // A path is added to the result only after the callback accepts it.
                if (callback.onItem(info)) {
                    result.add(path);
                } else {
                    return null;
                }
            } else if (file.isDirectory()) {
                List subList = collectFiles(file, callback);
                if (subList != null) {
                    result.addAll(subList);
                } else {
                    return null;
                }
            }
        }
        return result;
    }

    @Override
    public final void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public final void start(ScanSourceCallback callback) {
        callback.onStart();
        if (paths == null || paths.isEmpty()) {
            callback.onCount(0);
            callback.onComplete(0);
            return;
        }
        int count = 0;
        // The elements must be Strings, or this cast throws ClassCastException.
        for (String filePath : (List<String>) paths) {
            if (cancelled) {
                return;
            }
            File file = new File(filePath);
            // Missing paths are skipped without being reported or counted.
            if (!file.exists()) {
                continue;
            }
            if (file.isDirectory()) {
                List fileList = collectFiles(file, callback);
                if (fileList == null) {
                    return;
                }
                // Example: a directory holding two files plus a subdirectory with one file adds 3.
                count += fileList.size();
            } else if (file.isFile()) {
                ScanItem info = new ScanItem();
                info.app.path = filePath;
                applyScanMode(info);
                // A top-level file is counted before onItem, but if onItem returns false, start
                // returns and the count is never reported.
                count++;
                if (!callback.onItem(info)) {
                    return;
                }
            }
        }
        callback.onCount(count);
        callback.onComplete(count);
    }

}
