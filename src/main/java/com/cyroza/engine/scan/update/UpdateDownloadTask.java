/*
 * Runs one update on the manager's executor, with progress passed through a HandlerUpdateObserver.
 * Afterwards it always clears the manager's downloading flag and task reference, so another
 * startUpdate can begin.
 */
package com.cyroza.engine.scan.update;

/**
 * <p>下载更新任务</p>
 */
final class UpdateDownloadTask implements Runnable {

    final UpdateManager manager;
    private final UpdateObserver listener;
    /**
     * Always null here, so update receives no directory provider.
     */
    private BaseDirProvider dirProvider;

    UpdateDownloadTask(UpdateManager manager, UpdateHandler callback) {
        this.manager = manager;
        this.listener = new HandlerUpdateObserver(callback);
        this.dirProvider = null;
    }

    @Override
    public final void run() {
        try {
            this.manager.checker.update(this.listener, this.dirProvider);
        } finally {
            this.manager.downloading.set(false);
            this.manager.updateTask = null;
        }
    }

}
