/*
 * Runs at process start: stores the application context and a new AppInfoStore in static fields
 * for app-wide access, and on API 26 and above registers an install receiver at runtime.
 */
package com.cyroza.sec;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.cyroza.sec.model.db.AppInfoStore;
import com.cyroza.sec.model.receiver.AppInstallReceiver;

@SuppressLint("Registered")
public class App extends Application {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /** 数据库 */
    private static AppInfoStore database;

    /**
     * Both static getters return null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static AppInfoStore getDatabase() {
        return database;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        database = new AppInfoStore();
        // On Android O (API 26) and above, the receiver is registered from code with its own
        // filter. Below that level, nothing is registered here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(new AppInstallReceiver(), AppInstallReceiver.createFilter());
        }
    }
}
