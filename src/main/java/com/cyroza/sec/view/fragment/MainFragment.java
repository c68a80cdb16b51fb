/*
 * Drives the home screen: setState switches between an idle safe look and a danger warning with
 * matching button colors and icons, and the three clickable views start an app scan, start a full
 * scan or open the danger results. Scan buttons first set the mode on the ScanControl fetched in
 * createPresenter, then open the scanning screen by name. initViews asks for external storage read
 * and write permissions and shows a toast only when the request is refused for good. A back press
 * releases the scan service connection and ends the process.
 */
package com.cyroza.sec.view.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.permissions.core.PermissionResult;
import com.antiy.avlsec.R;
import com.cyroza.sec.base.BaseDialogFragment;
import com.cyroza.sec.model.scan.ScanControl;
import com.cyroza.sec.model.scan.ScanServiceConnection;
import com.cyroza.sec.view.widget.ToastHelper;

public class MainFragment extends BaseDialogFragment {
    private static final String TAG = "MainFragment";
    @BindView(R.id.danger_logo)
    LinearLayout mDangerLogo;
    @BindView(R.id.scan_idle_bg)
    ImageView mIdleBg;
    @BindView(R.id.main_logo)
    ImageView mMainLogo;
    @BindView(R.id.scan_app)
    Button mScanApp;
    @BindView(R.id.scan_all)
    Button mScanAll;
    @BindView(R.id.scan_status)
    TextView mScanStatus;
    @BindView(R.id.scan_file)
    TextView mScanFile;
    private ScanControl scanControl;


    @Override
    public final synchronized boolean setState(int state) {
        if (!super.setState(state)) {
            return false;
        }

        final int iconAppRes;
        final int iconAllRes;
        final int colorRes;
        // Every state other than 1 takes the danger branch, which hides the idle views and shows
        // the danger logo with warning text.
        boolean isSafe = state == 1;
        if (isSafe) {
            iconAppRes = R.mipmap.logo_bt_scanapp_safe;
            iconAllRes = R.mipmap.logo_bt_scanall_safe;
            colorRes = R.color.safeStatusPrimary;

            showIdleState();
        } else {
            iconAppRes = R.mipmap.logo_bt_scanapp_danger;
            hideAllStatus();
            mDangerLogo.setVisibility(View.VISIBLE);
            mScanStatus.setText(R.string.warning);
            mScanFile.setText(R.string.in_danger);

            iconAllRes = R.mipmap.logo_bt_scanall_danger;
            colorRes = R.color.dangerStatusPrimary;
        }

        Context context = getContext();
        int color = ContextCompat.getColor(context, colorRes);
        mScanApp.setTextColor(color);
        mScanAll.setTextColor(color);
        Drawable appIcon = ContextCompat.getDrawable(context, iconAppRes);
        // The relative form places each icon on the start side, so it flips with right-to-left
        // layouts.
        mScanApp.setCompoundDrawablesRelativeWithIntrinsicBounds(appIcon, null, null, null);
        Drawable allIcon = ContextCompat.getDrawable(context, iconAllRes);
        mScanAll.setCompoundDrawablesRelativeWithIntrinsicBounds(allIcon, null, null, null);
        return true;
    }

    @Override
    public final boolean showBackButton() {
        mainTitle.setVisibility(View.VISIBLE);
        // The left title button opens settings instead of acting as a back button.
        setLeftButton(R.mipmap.bt_setting, this::onSettingsClick);
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public final void initViews() {
        showIdleState();
        subscribeTo(MainFragment::onPermissionResult,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
    }


    @Override
    public final void createPresenter() {
        scanControl = ScanServiceConnection.getService();
    }

    private void onSettingsClick(View view) {
        openFragment("SettingFragment");
    }

    @OnClick({R.id.danger_logo, R.id.scan_app, R.id.scan_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scan_app:
                // Mode 0 is set for the app scan and mode 1 for the full scan, each before the
                // scanning screen opens.
                scanControl.setMode(0);
                openFragment("ScanningFragment");
                break;
            case R.id.scan_all:
                scanControl.setMode(1);
                openFragment("ScanningFragment");
                break;
            case R.id.danger_logo:
                openFragment("DangerResultFragment");
                break;
            default:
        }
    }

    private static void onPermissionResult(Object o) {
        PermissionResult result = (PermissionResult) o;
        // Granted and rationale cases change nothing visible; only a refusal without rationale
        // shows the toast.
        if (result.granted) {
            new StringBuilder().append(result.name).append(" is granted.");
        } else if (result.shouldShowRationale) {
            new StringBuilder().append(result.name).append(" is denied.");
        } else {
            new StringBuilder().append(result.name).append(" refuses to be asked again.");
            ToastHelper.showToastResource(R.string.need_external_storage_permission);
        }
    }

    @Override
    public final boolean handleBackPressed() {
        // The application context is passed to release the connection before System.exit ends the
        // process.
        ScanServiceConnection.release(getContext().getApplicationContext());
        System.exit(0);
        return false;
    }

    private void showIdleState() {
        // hideAllStatus runs first so danger views and status text are cleared before the idle
        // background and logo return.
        hideAllStatus();
        mIdleBg.setVisibility(View.VISIBLE);
        mMainLogo.setVisibility(View.VISIBLE);
    }

    private void hideAllStatus() {
        mMainLogo.setVisibility(View.GONE);
        mIdleBg.setVisibility(View.GONE);
        mDangerLogo.setVisibility(View.GONE);
        // Both status texts are emptied, so any caller that needs text sets it after this call.
        mScanStatus.setText("");
        mScanFile.setText("");
    }
}
