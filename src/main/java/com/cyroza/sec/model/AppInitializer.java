/*
 * Runs the app's start-up work: it initialises the engine, records the engine and signature
 * library versions, sets up the scan service connection, refreshes scan statistics, starts the
 * notification icon service when enabled and checks for updates. init wraps runInit in an
 * Observable and hands it to Tasks.subscribe with the caller's subscriber adapter, which then
 * learns of completion or failure.
 */
package com.cyroza.sec.model;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;

import com.cyroza.engine.AVLEngine;
import com.cyroza.sec.App;
import com.cyroza.sec.model.prefs.EnginePreferences;
import com.cyroza.sec.model.prefs.SettingPreferences;
import com.cyroza.sec.model.scan.ScanHelper;
import com.cyroza.sec.model.scan.ScanServiceConnection;
import com.cyroza.sec.model.service.NotificationIconService;
import com.cyroza.sec.model.task.SubscriberAdapter;
import com.cyroza.sec.model.task.Tasks;
import com.cyroza.sec.model.update.UpdateManager;

import java.util.concurrent.TimeUnit;

public final class AppInitializer {

    private static void runInit(ObservableEmitter emitter) {

        // init engine
        EngineManager.initEngine();

        // store engine's version and sig lib version
        EnginePreferences.getInstance();
        // getInstance has to come before each static setter, because the setters write through the
        // instance field, which stays null until the first getInstance call.
        EnginePreferences.setEngineVersion(AVLEngine.getEngineVersion());
        EnginePreferences.getInstance();
        EnginePreferences.setSigLibVersion(AVLEngine.getVirusDatabaseVersion());

        ScanServiceConnection.init(App.getAppContext());
        // refresh statistics data
        ScanHelper.refreshStats();

        // show notification icon if enabled in settings
        Context context = App.getAppContext();
        // The icon service starts only when the stored KEY_NOTIFY flag is true, and a missing key
        // counts as false.
        if (SettingPreferences.getInstance().getBoolean(SettingPreferences.KEY_NOTIFY, false)) {
            context.startService(new Intent(App.getAppContext(), NotificationIconService.class));
        }

        // check for update
        new UpdateManager().checkForUpdate();

        // Only completion is emitted, never an item; an exception thrown earlier in runInit
        // reaches the subscriber through onError instead.
        emitter.onComplete();

    }

    /**
     * The delay postpones only the downstream signals by one second on the computation scheduler;
     * runInit itself runs as soon as Tasks.subscribe subscribes.
     */
    public static void init(SubscriberAdapter<Object> subscriberAdapter) {
        // init app in background
        Observable observable = Observable.create(emitter -> runInit(emitter))
                .delay(1, TimeUnit.SECONDS, Schedulers.computation());
        Tasks.subscribe(observable, subscriberAdapter);
    }
}
