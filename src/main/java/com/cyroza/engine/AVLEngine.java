package com.cyroza.engine;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.pm.PackageManager;

import com.cyroza.engine.antivirus.AvEngine;
import com.cyroza.engine.antivirus.base.BaseEngineUpdater;
import com.cyroza.engine.common.RequestDispatcher;
import com.cyroza.engine.core.EngineConfig;
import com.cyroza.engine.core.ModuleRegistry;
import com.cyroza.engine.core.ParamStore;
import com.cyroza.engine.scan.AppListScanner;
import com.cyroza.engine.scan.FileListScanner;
import com.cyroza.engine.scan.ScanListenerAdapter;
import com.cyroza.engine.scan.ScanProxy;
import com.cyroza.engine.scan.ScanTask;
import com.cyroza.engine.scan.UpdateCallbackAdapter;
import com.cyroza.engine.scan.result.ScanResultInfo;
import com.cyroza.engine.scan.update.UpdateManager;
import com.cyroza.engine.scanner.base.ScanItem;
import com.cyroza.engine.scanner.base.source.ScanSource;
import com.cyroza.engine.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The scan engine as the app calls it. init installs the bundled engine conf and signature
 * library (assets engine.conf and siglib.conf) where the updater's paths point. The update
 * server's address is the "update_url" setting, taken from the system property
 * "engine.update.url" when init runs, else http://localhost:8080/.
 */
public final class AVLEngine {

    private static String language = "en";
    private static ScanProxy proxy;
    private static UpdateManager updateManager;
    private static List<String> sdCard;
    private static volatile ScanTask running;

    private AVLEngine() {
    }

    public static void setLanguage(Context context, String lang) {
        language = lang;
    }

    /**
     * Returns 0 when ready, -1 when the bundled files cannot be installed. Calling it again with
     * the same application keeps the running engine.
     */
    public static synchronized int init(Context context) {
        Context app = context.getApplicationContext();
        if (proxy != null && proxy.getConfig().getContext() == app) {
            return 0;
        }
        String dir = app.getFilesDir().getAbsolutePath();
        ParamStore params = new ParamStore();
        params.put(BaseEngineUpdater.KEY_APP, app.getPackageName());
        params.put(BaseEngineUpdater.KEY_ENGINE_DIR, dir);
        params.put(BaseEngineUpdater.KEY_SIG_LIB_DIR, dir);
        params.put(RequestDispatcher.KEY_UPDATE_URL, System.getProperty("engine.update.url", "http://localhost:8080/"));
        params.put(RequestDispatcher.KEY_LANGUAGE, language);
        ScanProxy scanProxy = new ScanProxy(new EngineConfig(app, params, 1, dir, "avl"));
        try {
            byte[] engineConf = readAsset(app.getAssets(), "engine.conf");
            String engineVersion = new String(engineConf, "UTF-8").split("\n")[0].trim();
            installIfAbsent(scanProxy.getEngineConfigPath(engineVersion), engineConf);
            installIfAbsent(scanProxy.getSigLibPath(BaseEngineUpdater.SIG_LIB), readAsset(app.getAssets(), "siglib.conf"));
        } catch (IOException e) {
            return -1;
        }
        ModuleRegistry.register("av", new AvEngine());
        proxy = scanProxy;
        updateManager = new UpdateManager(scanProxy);
        return 0;
    }

    private static byte[] readAsset(AssetManager assets, String name) throws IOException {
        try (InputStream in = assets.open(name)) {
            return FileUtils.read(in);
        }
    }

    private static void installIfAbsent(String path, byte[] data) throws IOException {
        if (!new File(path).exists()) {
            FileUtils.write(path, data);
        }
    }

    public static String getEngineVersion() {
        return proxy.getEngineVersion();
    }

    public static String getVirusDatabaseVersion() {
        return proxy.getSignatureVersion();
    }

    private static void run(ScanSource source, AVLScanListener listener) {
        ScanTask task = new ScanTask(source, new ScanListenerAdapter(listener), proxy);
        running = task;
        task.run();
        running = null;
    }

    /**
     * Scans every installed package's APK on the caller's thread.
     */
    public static void scanAll(Context context, AVLScanListener listener, int mode) {
        run(new AppListScanner(context), listener);
    }

    public static void setSDCard(List<String> paths) {
        sdCard = paths;
    }

    /**
     * Scans every file under the folders given to setSDCard, on the caller's thread.
     */
    public static void scanAllEx(Context context, AVLScanListener listener, int mode) {
        run(new FileListScanner(sdCard), listener);
    }

    public static void stopScan(Context context) {
        ScanTask task = running;
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Scans one installed app; null when it is not installed.
     */
    public static AVLAppInfo scan(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        ScanItem item;
        try {
            item = AppListScanner.toItem(packageManager, packageManager.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        ScanTask.detect(proxy, item);
        return new ScanResultInfo(item);
    }

    public static int checkUpdate(AVLUpdateCheckCallBack callback) {
        RequestDispatcher.renew(proxy.getConfig());
        return updateManager.startCheck(new UpdateCallbackAdapter(null, callback));
    }

    public static int update(AVLUpdateCallback callback) {
        RequestDispatcher.renew(proxy.getConfig());
        return updateManager.startUpdate(new UpdateCallbackAdapter(callback, null));
    }

    /**
     * Stops the running download; the update then ends as failed.
     */
    public static void stopUpdate() {
        proxy.releaseResources();
    }

}
