/*
 * Starts update checks and updates as background tasks on a two-thread executor, at most one of
 * each at a time, sharing one UpdateEngine. Each start method returns 0 when its task was queued,
 * -1 when one is already running, -2 when updates are switched off, and -4 without a network. On 0
 * it calls the updater's onStart. The tasks clear their busy flag and task field when they end.
 */
package com.cyroza.engine.scan.update;

import com.cyroza.engine.util.thread.NamedExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>升级管理类</p>
 */
public final class UpdateManager {

    private final NamedExecutor executor;
    private final AbstractUpdater updater;

    final UpdateEngine checker;

    /**
     * Claimed by the start methods with getAndSet and released in the tasks' finally blocks.
     */
    final AtomicBoolean checking;
    final AtomicBoolean downloading;

    UpdateCheckTask checkTask;
    UpdateDownloadTask updateTask;

    public UpdateManager(AbstractUpdater updater) {
        this.executor = new NamedExecutor(2, "update-manager-thread");
        this.updater = updater;
        this.checker = new UpdateEngine(updater);
        this.checking = new AtomicBoolean(false);
        this.downloading = new AtomicBoolean(false);
    }

    public final int getCheckStatus() {
        return this.checker.getStatus();
    }

    public final int startCheck(UpdateHandler callback) {
        // The busy check comes first, so a running task gives -1 even when updates are off or the
        // network is down.
        if (this.checking.get()) {
            return -1;
        }
        if (!this.updater.isEnabled()) {
            return -2;
        }
        if (!this.updater.isNetworkAvailable()) {
            return -4;
        }
        // getAndSet claims the flag atomically, so of two callers that both pass the earlier get,
        // only one queues a task; the engine's own isChecking can also refuse.
        boolean success = this.checkTask == null && !this.checker.isChecking() && !this.checking.getAndSet(true);
        int result = 0;
        if (success) {
            this.checkTask = new UpdateCheckTask(this, callback);
            this.executor.execute(this.checkTask);
            result = 0;
        } else {
            result = -1;
        }
        if (result == 0) {
            // Called on the caller's thread after the task has been handed to the executor, so it
            // can overlap the running check.
            this.updater.onStart();
        }
        return result;
    }

    public final int startUpdate(UpdateHandler callback) {
        if (this.downloading.get()) {
            return -1;
        }
        if (!this.updater.isEnabled()) {
            return -2;
        }
        if (!this.updater.isNetworkAvailable()) {
            return -4;
        }
        // Same claim as startCheck, but gated by the engine's isUpdating and the downloading flag.
        boolean success = this.updateTask == null && !this.checker.isUpdating() && !this.downloading.getAndSet(true);
        int result = 0;
        if (success) {
            this.updateTask = new UpdateDownloadTask(this, callback);
            this.executor.execute(this.updateTask);
            result = 0;
        } else {
            result = -1;
        }
        if (result == 0) {
            this.updater.onStart();
        }
        return result;
    }

}
