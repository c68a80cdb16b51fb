/*
 * Runs one update check on the manager's executor, then in finally clears the manager's checking
 * flag and task reference, so a new startCheck can proceed even if the check throws.
 */
package com.cyroza.engine.scan.update;

/**
 * <p>检测是否需要更新</p>
 */
final class UpdateCheckTask implements Runnable {

    final UpdateManager manager;
    private final UpdateHandler callback;

    UpdateCheckTask(UpdateManager manager, UpdateHandler callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            this.manager.checker.check(this.callback);
        } finally {
            this.manager.checking.set(false);
            this.manager.checkTask = null;
        }
    }

}
