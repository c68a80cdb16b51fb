/*
 * Backs the settings screen. It builds a fixed list of seven rows, writes each toggle to
 * SettingPreferences under its own key, and for the notification icon and auto update toggles also
 * starts or stops the matching service or update. refresh formats the app, engine and signature
 * library versions into the view's detail text. checkForUpdate hands the check to EngineManager,
 * and the answer comes back through updateCheckEnd, which tells the view whether either component
 * needs an update.
 */
package com.cyroza.sec.presenter;

import android.content.Context;
import android.content.Intent;

import com.antiy.avlsec.R;
import com.cyroza.engine.AVLCheckUpdate;
import com.cyroza.engine.AVLUpdateCheckCallBack;
import com.cyroza.sec.base.BasePresenter;
import com.cyroza.sec.model.EngineManager;
import com.cyroza.sec.model.prefs.EnginePreferences;
import com.cyroza.sec.model.prefs.SettingPreferences;
import com.cyroza.sec.model.service.NotificationIconService;
import com.cyroza.sec.model.blocking.SettingItem;
import com.cyroza.sec.model.update.UpdateManager;
import com.cyroza.sec.contract.ListContract;
import com.cyroza.sec.util.AppInfoUtils;
import com.cyroza.sec.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public final class SettingsPresenter extends BasePresenter<ListContract.ListView> implements AVLUpdateCheckCallBack, ListContract.ListPresenter {

    @SuppressWarnings("FieldCanBeLocal")
    private final Context context;
    private final SettingPreferences settings;

    /**
     * Row type codes: 1 for the four rows with explanation text, 2 for the two entries with empty
     * text, and 3 for the Update row.
     */
    private List<SettingItem> items;

    public SettingsPresenter(Context context) {
        this.context = context;
        settings = SettingPreferences.getInstance();
        items = new ArrayList<>();
        items.add(new SettingItem(1, "Show notification icon", context.getResources().getString(R.string.show_icon_explain)));
        items.add(new SettingItem(1, "Real-time protection", context.getResources().getString(R.string.scan_Install_explain)));
        items.add(new SettingItem(1, "Automatic updates", context.getResources().getString(R.string.auto_update_date_explain)));
        items.add(new SettingItem(1, "Call Blocking", context.getResources().getString(R.string.sms_content)));
        items.add(new SettingItem(2, "Blocking numbers", ""));
        items.add(new SettingItem(2, "Scan Logs", ""));
        items.add(new SettingItem(3, "Update", ""));
    }

    @Override
    public final void setNotificationIcon(boolean enabled) {
        // The preference is written first, then the service is started or stopped to match it.
        settings.putBoolean("title_bar_icon", enabled);
        Intent intent = new Intent(context, NotificationIconService.class);
        if (enabled) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    @Override
    public final void setRealTimeProtection(boolean enabled) {
        // Only the preference changes here. No service or task is started or stopped.
        settings.putBoolean("real_time_protection", enabled);
    }

    @Override
    public final void refresh() {
        String appVerion = AppInfoUtils.getVersionName(context);
        String appVerShow = String.format(context.getString(R.string.current_ver_xxx), appVerion);
        String str = context.getString(R.string.engine_ver_xxx);
        // Each format string takes exactly one value. All three strings are built even when no
        // view is attached, and they are shown only if one is.
        String engineVerShow = String.format(str,
                EnginePreferences.getInstance().getEngineVersion());
        str = context.getString(R.string.sig_lib_ver_xxx);
        String sigLibVerShow = String.format(str,
                EnginePreferences.getInstance().getSigLibVersion());

        if (view != null) {
            view.showDetail(appVerShow, engineVerShow, sigLibVerShow);
        }
    }

    @Override
    public final void setAutoUpdate(boolean enabled) {
        settings.putBoolean("auto_update", enabled);
        // Enabling starts an update check right away, and disabling calls stopUpdate. Each call
        // uses a new UpdateManager instance.
        if (enabled) {
            new UpdateManager().checkForUpdate();
        } else {
            new UpdateManager().stopUpdate();
        }
    }

    @Override
    public final void setCallBlocking(boolean enabled) {
        settings.putBoolean("blocking_numbers", enabled);
    }

    @Override
    public final boolean isCallBlocking() {
        // Reads the key that setCallBlocking writes, and is false when it has never been set.
        return settings.getBoolean("blocking_numbers", false);
    }

    @Override
    public final void checkForUpdate() {
        int networkType = NetworkUtils.getNetworkType(context);
        // Checks only when a network type of 0 or more is reported. Otherwise no callback arrives
        // and showUpdateAvailable is never called.
        if (networkType >= 0) {
            EngineManager.checkUpdate(this);
        }
    }

    @Override
    public final List<SettingItem> getItems() {
        return items;
    }

    /**
     * No action is taken when a check starts. Only its end is handled.
     */
    @Override
    public final void updateCheckStart() {

    }

    @Override
    public final void updateCheckEnd(AVLCheckUpdate update) {
        // Either flag equal to 1 means an update is needed. For example, engineUpdate 0 with
        // virusLibUpdate 1 gives true. The view is told only if it is still attached.
        boolean needUpdate = update.engineUpdate == 1 || update.virusLibUpdate == 1;
        if (view != null)
            view.showUpdateAvailable(needUpdate);
    }
}
