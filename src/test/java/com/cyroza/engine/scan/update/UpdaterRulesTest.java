package com.cyroza.engine.scan.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.cyroza.engine.antivirus.base.BaseEngineUpdater;
import com.cyroza.engine.core.EngineConfig;
import com.cyroza.engine.core.ParamStore;
import com.cyroza.engine.scan.ScanProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdaterRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ScanProxy updater(int updateSwitch, String dir, String appKey) {
        ParamStore params = new ParamStore();
        params.put(BaseEngineUpdater.KEY_APP, appKey);
        params.put(BaseEngineUpdater.KEY_ENGINE_DIR, dir);
        params.put(BaseEngineUpdater.KEY_SIG_LIB_DIR, dir);
        return new ScanProxy(new EngineConfig(context, params, updateSwitch, dir, "avl"));
    }

    @Test
    public void pathsAreBuiltUnderTheBaseDirAndAppKey() {
        for (String base : new String[] {"/base", "/base/"}) {
            assertEquals("/base/avl_antiy/key/engine/android/20.conf", updater(1, base, "key").getEngineConfigPath("1.0 (Build 20)"));
            assertEquals("/base/avl_antiy/key/siglib/total.conf", updater(1, base, "key").getSigLibPath("total"));
        }
        BaseDirProvider other = () -> "/other";
        assertEquals("/other/avl_antiy/key/engine/android/123.conf", updater(1, "/base", "key").getEngineConfigPath("2.1 (Build 123)", other));
        assertEquals("/other/avl_antiy/key/siglib/total.conf", updater(1, "/base", "key").getSigLibPath("total", other));
        assertNull(updater(1, "/base", null).getEngineConfigPath("1.0 (Build 20)"));
        assertNull(updater(1, "/base", null).getSigLibPath("total"));
        assertNull(updater(1, "", "key").getSigLibPath("total"));
        assertNull(updater(1, "/base", "key").getEngineConfigPath(""));
    }

    @Test
    public void startRefusesWhenRunningDisabledOrOffline() {
        UpdateManager disabled = new UpdateManager(updater(0, "/base", "key"));
        assertEquals(-2, disabled.startCheck(null));
        assertEquals(-2, disabled.startUpdate(null));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        UpdateManager manager = new UpdateManager(updater(1, "/base", "key"));
        assertEquals(-4, manager.startCheck(null));
        assertEquals(-4, manager.startUpdate(null));
        manager.checking.set(true);
        manager.downloading.set(true);
        assertEquals(-1, manager.startCheck(null));
        assertEquals(-1, manager.startUpdate(null));
    }
}
