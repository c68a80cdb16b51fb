/*
 * Runs the settings page: version details, a list of switches and entries, an update check and a
 * call-blocking permission flow. initViews asks the presenter to refresh and builds the adapter
 * from the presenter's items, and the presenter reports back through showDetail and
 * showUpdateAvailable. Row taps and switch taps are dispatched on the item's title text, so titles
 * must match the case labels exactly. A receiver registered in onCreateView refreshes the versions
 * when its filtered action arrives, and onDestroyView unregisters it and shuts the dialogs.
 */
package com.cyroza.sec.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.permissions.core.PermissionResult;
import com.antiy.avlsec.R;
import com.cyroza.sec.base.BaseDialogFragment;
import com.cyroza.sec.util.NetworkUtils;
import com.cyroza.sec.contract.ListContract;
import com.cyroza.sec.model.EngineManager;
import com.cyroza.sec.model.blocking.SettingItem;
import com.cyroza.sec.presenter.SettingsPresenter;
import com.cyroza.sec.view.adapter.SettingAdapter;
import com.cyroza.sec.view.widget.ToastHelper;
import com.cyroza.sec.view.widget.dialog.CustomDialog;
import com.cyroza.sec.view.widget.dialog.UpdateDialogPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class SettingFragment extends BaseDialogFragment<ListContract.ListPresenter> implements ListContract.ListView {

    @BindView(R.id.current_version)
    TextView mCurrentVersion;
    @BindView(R.id.engine_version)
    TextView mEngineVersion;
    @BindView(R.id.virus_version)
    TextView mVirusVersion;
    @BindView(R.id.settings_recyclerView)
    RecyclerView mRvList;

    private SettingAdapter mAdapter;

    /**
     * Created in initViews and reused for every Update tap; onDestroyView marks it finished and
     * drops its subscriptions.
     */
    private UpdateDialogPresenter mUpdateChecker;
    private RefreshVersionReceiver mRefreshReceiver;
    /**
     * Built on the first offline Update tap and reused afterwards; null until then, hence the
     * checks before dismissing.
     */
    private CustomDialog mNetErrorDialog;

    public class RefreshVersionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action returns early because a switch on a null String throws
            // NullPointerException.
            if (action == null) {
                return;
            }

            switch (intent.getAction()) {
                case "com.antiy.avl.AVL_UPDATE_FINISH":
                    // Reloads the version texts and marks no update as available in the list.
                    presenter.refresh();
                    mAdapter.setUpdateAvailable(false);
                    break;
            }
        }
    }

    @Override
    public final void initViews() {
        presenter.refresh();

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(manager);
        // The same list instance goes to the adapter and both click handlers, so an adapter
        // position indexes the tapped item.
        List<SettingItem> items = presenter.getItems();
        mAdapter = new SettingAdapter(getContext(), items);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClicked(items, adapter, view, position));
        mAdapter.setOnItemClickListener((adapter, view, position) -> onItemClicked(items, adapter, view, position));
        mRvList.setAdapter(mAdapter);

        mUpdateChecker = new UpdateDialogPresenter(getContext());
    }

    @Override
    public final void showDetail(String currentVersion, String engineVersion, String sigVersion) {
        mCurrentVersion.setText(currentVersion);
        mEngineVersion.setText(engineVersion);
        mVirusVersion.setText(sigVersion);
    }

    @Override
    public final void showUpdateAvailable(boolean available) {
        mAdapter.setUpdateAvailable(available);
    }

    @Override
    public final synchronized boolean setState(int what) {
        // When the base class refuses the state, the adapter is left untouched and false goes back
        // to the caller.
        if (!super.setState(what)) {
            return false;
        }

        // Only state 1 turns safe mode on; any other value turns it off, and the whole list is
        // redrawn.
        boolean safeMode = what == 1;
        mAdapter.safeMode = safeMode;
        mAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public final void createPresenter() {
        presenter = new SettingsPresenter(getContext());
    }

    @Override
    public final boolean showBackButton() {
        backButton.setVisibility(View.VISIBLE);
        setCenterTitle(R.string.setting);
        setLeftButton(R.mipmap.bt_help, view -> openHelp(view));
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before the view is built and unregistered in onDestroyView, giving one
        // registration per view lifetime.
        mRefreshReceiver = new RefreshVersionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.antiy.avl.AVL_UPDATE_FINISH");
        getContext().registerReceiver(mRefreshReceiver, filter);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        getContext().unregisterReceiver(mRefreshReceiver);

        if (mNetErrorDialog != null && mNetErrorDialog.isShowing()) {
            mNetErrorDialog.dismiss();
        }

        if (mUpdateChecker != null) {
            mUpdateChecker.finished = true;
            mUpdateChecker.subscriptions.clear();
            mUpdateChecker.dismissIfShowing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from another page checks again.
        presenter.checkForUpdate();
    }

    private void onItemClicked(List<SettingItem> items, BaseQuickAdapter adapter, View view, int position) {
        String title = items.get(position).title;
        switch (title) {
            case "Blocking numbers":
                // Blocking numbers opens only while call blocking is on; otherwise the
                // check_blocking toast is shown.
                if (presenter.isCallBlocking()) {
                    openFragment("BlockNumberFragment");
                } else {
                    ToastHelper.showToast(getContext().getString(R.string.check_blocking));
                }
                break;
            case "Update":
                // A network type of -1 is handled as offline: the first tap builds and shows the
                // error dialog, later taps reshow the same one, and no update check runs.
                if (NetworkUtils.getNetworkType(getContext()) == -1) {
                    if (mNetErrorDialog == null) {
                        mNetErrorDialog = new CustomDialog.CustomDialogBuilder(getContext())
                                .useDefaultLayout()
                                .setText(R.id.dialog_title, getResources().getString(R.string.net_error))
                                .setLayoutContainer(R.layout.dialog_net_error)
                                .setText(R.id.button_yes, getResources().getString(R.string.setting))
                                .setClickListener(R.id.button_yes,v -> openWirelessSettings(v))
                                .setText(R.id.button_no, getResources().getString(R.string.cancel))
                                .setClickListener(R.id.button_no, this::onDialogNoClicked)
                                .show();
                        return;
                    }

                    mNetErrorDialog.show();
                    return;
                }

                // Buttons are bound and the checker's dialog shown before the check starts;
                // showing is skipped if it is already up, so a repeat tap does not show it twice.
                mUpdateChecker.bindButtons();
                if (!mUpdateChecker.dialog.isShowing()) {
                    mUpdateChecker.dialog.show();
                }
                EngineManager.checkUpdate(mUpdateChecker);
                break;
            case "Scan Logs":
                openFragment("ScanLogFragment");
                break;
        }
    }

    private void onDialogNoClicked(View view) {
        mNetErrorDialog.dismiss();
    }

    private void openWirelessSettings(View view) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        startActivity(intent);
        mNetErrorDialog.dismiss();
    }

    private void onItemChildClicked(List<SettingItem> items, BaseQuickAdapter adapter, View view, int position) {
        // The view is cast without a check, so only Switch children may fire this listener.
        Switch aSwitch = (Switch) view;
        boolean checked = aSwitch.isChecked();
        String title = items.get(position).title;
        switch (title) {
            case "Real-time protection":
                presenter.setRealTimeProtection(checked);
                break;
            case "Automatic updates":
                presenter.setAutoUpdate(checked);
                break;
            case "Call Blocking":
                // Turning blocking off needs no permission, so it is applied at once and the row
                // after the switch is redrawn.
                if (!checked) {
                    presenter.setCallBlocking(false);
                    adapter.notifyItemChanged(position + 1);
                    break;
                }

                // Turning it on first requests the two phone permissions; the switch and the
                // setting wait for the result in updateSwitch.
                subscribeTo(result -> updateSwitch(aSwitch, adapter, position, result),
                        new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE"});
                break;
            case "Show notification icon":
                presenter.setNotificationIcon(checked);
                break;
        }
    }

    private void updateSwitch(Switch aSwitch, BaseQuickAdapter adapter, int position, PermissionResult grant) {
        boolean granted = grant.granted;

        // The switch is forced to the grant result, so a denial flips it back off even though the
        // user turned it on.
        aSwitch.setChecked(granted);
        presenter.setCallBlocking(granted);
        adapter.notifyItemChanged(position + 1);

        // The toast shows only for a denial with no rationale, e.g. granted false and
        // shouldShowRationale false; a denial with rationale true stays silent.
        if (!granted && !grant.shouldShowRationale) {
            ToastHelper.showToastResource(R.string.need_call_permission);
        }
    }

    private void openHelp(View view) {
        openFragment("HelpFragment");
    }
}
