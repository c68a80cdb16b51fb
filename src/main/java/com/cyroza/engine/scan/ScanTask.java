package com.cyroza.engine.scan;

import android.os.Handler;
import android.os.Looper;

import com.cyroza.engine.antivirus.AvEngine;
import com.cyroza.engine.antivirus.base.BaseEngineUpdater;
import com.cyroza.engine.core.ModuleRegistry;
import com.cyroza.engine.scanner.base.ScanItem;
import com.cyroza.engine.scanner.base.ScanListenerBase;
import com.cyroza.engine.scanner.base.source.ScanSource;
import com.cyroza.engine.scanner.base.source.ScanSourceCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One scan: gathers the source's items, then detects them one by one on the caller's thread.
 * The listener's events are posted to the main looper.
 */
public final class ScanTask implements ScanSourceCallback {

    private final ScanSource source;
    private final ScanListenerBase listener;
    private final ScanProxy proxy;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ScanItem> items = new ArrayList<>();
    private volatile boolean cancelled;

    public ScanTask(ScanSource source, ScanListenerBase listener, ScanProxy proxy) {
        this.source = source;
        this.listener = listener;
        this.proxy = proxy;
    }

    /**
     * Fills in the item's name, danger level and description from the signature that matches it.
     */
    public static void detect(ScanProxy proxy, ScanItem item) {
        int id = proxy.scan(item.app.path, proxy.getSigLibPath(BaseEngineUpdater.SIG_LIB));
        String[] entry = id < 0 ? null : ((AvEngine) ModuleRegistry.get("av")).entry(id);
        if (entry != null) {
            item.dangerLevel = Integer.parseInt(entry[1].trim());
            item.virusName = entry[2];
            item.virusDescription = entry[3];
        }
    }

    public final void cancel() {
        cancelled = true;
        source.setCancelled(true);
    }

    public final void run() {
        source.start(this);
        for (ScanItem item : items) {
            if (cancelled) {
                break;
            }
            mainHandler.post(() -> listener.onScanning(item));
            try {
                detect(proxy, item);
            } catch (RuntimeException e) {
                mainHandler.post(listener::onCrash);
                return;
            }
            mainHandler.post(() -> listener.onScanSingleEnd(item));
        }
        if (cancelled) {
            mainHandler.post(listener::onScanStop);
        } else {
            mainHandler.post(listener::onScanFinished);
        }
    }

    @Override
    public final void onStart() {
        mainHandler.post(listener::onScanStart);
    }

    @Override
    public final boolean onItem(ScanItem item) {
        items.add(item);
        return !cancelled;
    }

    @Override
    public final void onCount(int count) {
        mainHandler.post(() -> listener.onScanCount(count));
    }

    @Override
    public final void onComplete(int count) {
    }

}
