/*
 * Wraps the engine's init, update and update-check calls, all synchronized on the class, so no two
 * of them run at the same time.
 */
package com.cyroza.sec.model;

import com.cyroza.engine.AVLEngine;
import com.cyroza.engine.AVLUpdateCallback;
import com.cyroza.engine.AVLUpdateCheckCallBack;
import com.cyroza.sec.App;

public final class EngineManager {

    public synchronized static int initEngine() {
        // The engine language is set to English before init, and the engine's status code is
        // returned unchanged.
        AVLEngine.setLanguage(App.getAppContext(), "en");
        return AVLEngine.init(App.getAppContext());
    }

    public synchronized static int update(AVLUpdateCallback callback) {
        return AVLEngine.update(callback);
    }

    public synchronized static int checkUpdate(AVLUpdateCheckCallBack callback) {
        return AVLEngine.checkUpdate(callback);
    }
}
