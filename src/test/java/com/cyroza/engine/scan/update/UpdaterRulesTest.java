/*
 * Tests how the updater builds engine and signature conf paths from the base directory, the app
 * key and a version string. The updater helper puts the same dir under the engine and signature
 * keys and also passes it to EngineConfig.
 */
package com.cyroza.engine.scan.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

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

    private ScanProxy updater(String dir, String appKey) {
        ParamStore params = new ParamStore();
        params.put(BaseEngineUpdater.KEY_APP, appKey);
        params.put(BaseEngineUpdater.KEY_ENGINE_DIR, dir);
        params.put(BaseEngineUpdater.KEY_SIG_LIB_DIR, dir);
        return new ScanProxy(new EngineConfig(context, params, 1, dir, "avl"));
    }

    @Test
    public void pathsAreBuiltUnderTheBaseDirAndAppKey() {
        // A base with or without a trailing slash gives the same path, with no doubled slash.
        for (String base : new String[] {"/base", "/base/"}) {
            // The build number in the version names the engine conf file, so 1.0 (Build 20) gives
            // 20.conf.
            assertEquals("/base/avl_antiy/key/engine/android/20.conf", updater(base, "key").getEngineConfigPath("1.0 (Build 20)"));
            assertEquals("/base/avl_antiy/key/siglib/total.conf", updater(base, "key").getSigLibPath("total"));
        }
        // A BaseDirProvider passed in replaces the configured base dir.
        BaseDirProvider other = () -> "/other";
        assertEquals("/other/avl_antiy/key/engine/android/123.conf", updater("/base", "key").getEngineConfigPath("2.1 (Build 123)", other));
        assertEquals("/other/avl_antiy/key/siglib/total.conf", updater("/base", "key").getSigLibPath("total", other));
        // A null app key, an empty base dir or an empty version yields null instead of a path.
        assertNull(updater("/base", null).getEngineConfigPath("1.0 (Build 20)"));
        assertNull(updater("/base", null).getSigLibPath("total"));
        assertNull(updater("", "key").getSigLibPath("total"));
        assertNull(updater("/base", "key").getEngineConfigPath(""));
    }
}
