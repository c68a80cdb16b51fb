package com.cyroza.engine.scan.update;

import com.cyroza.engine.antivirus.AvEngine;
import com.cyroza.engine.antivirus.base.BaseEngineUpdater;
import com.cyroza.engine.common.RequestDispatcher;
import com.cyroza.engine.common.ResourceCleaner;
import com.cyroza.engine.common.model.UpdateResult;
import com.cyroza.engine.core.ModuleRegistry;
import com.cyroza.engine.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Asks the update server for its versions ("version": engineVersion, engineSize,
 * virusLibVersion, virusLibSize) and installs its newer "engine.conf" and "siglib.conf".
 */
public final class UpdateEngine {

    private final AbstractUpdater updater;
    private volatile boolean checking;
    private volatile boolean updating;

    public UpdateEngine(AbstractUpdater updater) {
        this.updater = updater;
    }

    /**
     * 0 idle, 1 checking, 2 updating.
     */
    public final int getStatus() {
        return updating ? 2 : checking ? 1 : 0;
    }

    public final boolean isChecking() {
        return checking;
    }

    public final boolean isUpdating() {
        return updating;
    }

    static void reportProgress(UpdateEngine owner, UpdateObserver target, int progress) {
        target.onProgress(progress);
    }

    /**
     * A failed check ends with a result that offers nothing. A request that a stop cuts off may
     * fail with a RuntimeException from the connection; it ends the check or update as failed too.
     */
    public final void check(UpdateHandler handler) {
        checking = true;
        handler.post(handler::onCheckStart);
        UpdateCheckResult result;
        try {
            result = fetch(RequestDispatcher.getInstance(updater.getConfig()), new HandlerUpdateObserver(handler));
        } catch (IOException | RuntimeException e) {
            result = new UpdateCheckResult();
        } finally {
            checking = false;
        }
        UpdateCheckResult checkResult = result;
        handler.post(() -> handler.onCheckEnd(checkResult));
    }

    public final void update(UpdateObserver observer, BaseDirProvider dir) {
        updating = true;
        observer.onUpdateStart();
        int result;
        try {
            result = download(RequestDispatcher.getInstance(updater.getConfig()), observer, dir);
        } catch (IOException | RuntimeException e) {
            result = -1;
        } finally {
            updating = false;
        }
        updater.onResult(new UpdateResult(result));
        observer.onUpdateEnd(result);
    }

    private UpdateCheckResult fetch(RequestDispatcher dispatcher, UpdateObserver observer) throws IOException {
        Properties versions = new Properties();
        versions.load(new ByteArrayInputStream(dispatcher.get("version", new CheckProgressListener(this, observer))));
        UpdateCheckResult result = new UpdateCheckResult();
        result.engineVersion = versions.getProperty("engineVersion", "0");
        result.virusLibVersion = versions.getProperty("virusLibVersion", "0");
        result.engineSize = Long.parseLong(versions.getProperty("engineSize", "0"));
        result.virusLibSize = Long.parseLong(versions.getProperty("virusLibSize", "0"));
        int installedBuild = BaseEngineUpdater.getBuild(updater.getEngineVersion());
        result.engineUpdate = BaseEngineUpdater.getBuild(result.engineVersion) > installedBuild ? 1 : 0;
        String installedLib = updater.getSignatureVersion();
        result.virusLibUpdate = Long.parseLong(result.virusLibVersion) > (installedLib == null ? -1 : Long.parseLong(installedLib)) ? 1 : 0;
        return result;
    }

    /**
     * Downloads both newer parts before installing either, so a failed download leaves the
     * installed files in place.
     */
    private int download(RequestDispatcher dispatcher, UpdateObserver observer, BaseDirProvider dir) throws IOException {
        UpdateCheckResult check = fetch(dispatcher, observer);
        long engineSize = check.engineUpdate * check.engineSize;
        float total = engineSize + check.virusLibUpdate * check.virusLibSize;
        DownloadProgressListener progress = new DownloadProgressListener(this, observer);
        byte[] engine = check.engineUpdate == 1 ? dispatcher.get("engine.conf", f -> progress.onProgress(f * engineSize / total)) : null;
        byte[] lib = check.virusLibUpdate == 1 ? dispatcher.get("siglib.conf", f -> progress.onProgress((engineSize + f * check.virusLibSize) / total)) : null;
        if (engine == null && lib == null) {
            return 0;
        }
        AvEngine av = (AvEngine) ModuleRegistry.get("av");
        av.acquire();
        try {
            if (engine != null) {
                FileUtils.write(updater.getEngineConfigPath(check.engineVersion, dir), engine);
            }
            if (lib != null) {
                FileUtils.write(updater.getSigLibPath(BaseEngineUpdater.SIG_LIB, dir), lib);
            }
            ResourceCleaner.clean();
        } finally {
            av.release();
        }
        reportProgress(this, observer, 100);
        return (engine == null ? 0 : engine.length) + (lib == null ? 0 : lib.length);
    }

}
