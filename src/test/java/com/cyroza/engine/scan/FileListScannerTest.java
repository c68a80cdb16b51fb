/*
 * Tests the file-list source against a callback that logs each call as text: an item as its file
 * name plus scanMode, and count and complete with their numbers. start returns the log right after
 * the scanner's start, so the asserts rely on the whole walk being done by then. The cases cover
 * walking nested folders, the order of start, items, count and complete, empty or null input, and
 * stopping early by cancel or by a rejected item.
 */
package com.cyroza.engine.scan;

import static org.junit.Assert.assertEquals;

import com.cyroza.engine.scanner.base.ScanItem;
import com.cyroza.engine.scanner.base.source.ScanSourceCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileListScannerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<String> calls = new ArrayList<>();
    /**
     * accept is what onItem returns, so setting it to false tells the scanner to stop.
     */
    private boolean accept = true;
    private final ScanSourceCallback callback = new ScanSourceCallback() {
        public void onStart() { calls.add("start"); }
        public boolean onItem(ScanItem item) { calls.add(new File(item.app.path).getName() + " " + item.scanMode); return accept; }
        public void onCount(int count) { calls.add("count " + count); }
        public void onComplete(int count) { calls.add("complete " + count); }
    };

    private List<String> start(FileListScanner scanner) {
        scanner.start(callback);
        return calls;
    }

    @Test
    public void walksFoldersSkipsMissingPathsAndCountsAfterTheItems() throws Exception {
        File a = tmp.newFile("a");
        File dir = tmp.newFolder("dir");
        new File(dir, "b").createNewFile();
        new File(dir, "sub").mkdir();
        new File(dir, "sub/c").createNewFile();
        tmp.newFolder("empty");
        // The input mixes a missing path, a plain file, a nested folder and an empty folder. The
        // missing path and the empty folder yield no items.
        start(new FileListScanner(Arrays.asList(tmp.getRoot() + "/missing", a.getPath(), dir.getPath(), tmp.getRoot() + "/empty")));
        assertEquals(Arrays.asList("start", "a 2"), calls.subList(0, 2));
        // Files inside a folder may come in any order, so b and c are compared as a set. Every
        // item carries scanMode 2.
        assertEquals(new HashSet<>(Arrays.asList("b 2", "c 2")), new HashSet<>(calls.subList(2, 4)));
        // count comes after the items rather than before them and equals complete, with three
        // files found.
        assertEquals(Arrays.asList("count 3", "complete 3"), calls.subList(4, 6));
        assertEquals(6, calls.size());
    }

    @Test
    public void emptyOrNullListCompletesWithZero() {
        assertEquals(Arrays.asList("start", "count 0", "complete 0"), start(new FileListScanner(Collections.emptyList())));
        calls.clear();
        // A null list behaves like an empty one.
        assertEquals(Arrays.asList("start", "count 0", "complete 0"), start(new FileListScanner(null)));
    }

    @Test
    public void cancelOrRejectedItemEndsWithoutCount() throws Exception {
        File dir = tmp.newFolder("dir");
        new File(dir, "sub").mkdir();
        new File(dir, "sub/c").createNewFile();
        File a = tmp.newFile("a");
        List<String> paths = Arrays.asList(dir.getPath(), a.getPath());
        FileListScanner cancelled = new FileListScanner(paths);
        cancelled.setCancelled(true);
        // Cancelling before start leaves only the start call: no items, no count and no complete.
        assertEquals(Collections.singletonList("start"), start(cancelled));
        calls.clear();
        // With accept false, the first item offered, c inside dir/sub, stops the source. The file
        // a that follows is never offered, and neither count nor complete is sent.
        accept = false;
        // A rejected item deep in a folder stops the whole walk.
        assertEquals(Arrays.asList("start", "c 2"), start(new FileListScanner(paths)));
    }
}
