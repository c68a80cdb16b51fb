/*
 * Shows a running scan: a spinning light, a progress circle, the current file and malware and
 * riskware counts, all pushed in by the presenter through the view callbacks. Back and the stop
 * button both ask the presenter to stop, with different flags. When the presenter reports the end,
 * showScanEnd acts once: one code opens the danger result page, another shows a finished state and
 * leaves after a second.
 */
package com.cyroza.sec.view.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.antiy.avlsec.R;
import com.cyroza.sec.base.BaseDialogFragment;
import com.cyroza.sec.contract.SettingsContract;
import com.cyroza.sec.presenter.ScanPresenter;
import com.cyroza.sec.view.widget.CircleProgressBar;

public class ScanningFragment extends BaseDialogFragment<SettingsContract.SettingsPresenter>
        implements SettingsContract.SettingsView {

    @BindView(R.id.progress_circle)
    CircleProgressBar mProgressCircle;
    @BindView(R.id.scan_light)
    ImageView mScanLight;
    @BindView(R.id.safe_logo)
    ImageView mSafeLogo;
    @BindView(R.id.scan_status)
    TextView mScanStatus;
    @BindView(R.id.scan_file)
    TextView mScanFile;
    @BindView(R.id.virus_number)
    TextView mVirusNumber;
    @BindView(R.id.warning_number)
    TextView mWarningNumber;
    @BindView(R.id.scan_stop)
    Button mStopButton;

    /**
     * Set by the first showScanEnd so later end reports are ignored; reset when a presenter is
     * created.
     */
    private boolean mFinished;

    /**
     * Tied to the main looper so the delayed goBack runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void initViews() {
        // Lets the circle draw its text; set before the first showProgress arrives.
        mProgressCircle.showText = true;

        //start roundanimation
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn about the view's centre every 2000 ms, repeating until showScanEnd clears
        // it.
        animation.setDuration(2000);
        animation.setFillAfter(true);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // RESTART begins each turn again at 0 degrees; only the code 2 branch of showScanEnd
        // clears the animation.
        animation.setRepeatCount(Animation.INFINITE);
        mScanLight.startAnimation(animation);
    }

    @Override
    public final void createPresenter() {
        presenter = new ScanPresenter();
        // Each new presenter starts with showScanEnd armed again.
        mFinished = false;
    }

    @Override
    public final boolean showBackButton() {
        mainTitle.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_scanning;
    }

    @Override
    public final boolean handleBackPressed() {
        // Back stops the scan without saving its counts before the default back handling runs.
        // The stop button passes false instead.
        presenter.stopScan(true);
        return super.handleBackPressed();
    }

    @OnClick(R.id.scan_stop)
    public void onViewClicked() {
        presenter.stopScan(false);
    }

    @Override
    public final void loadState() {
    }

    @Override
    public final void showProgress(int progress) {
        mProgressCircle.setProgress(progress);
    }

    @Override
    public final void showCounts(int malware, int riskware) {
        mVirusNumber.setText(String.valueOf(malware));
        mWarningNumber.setText(String.valueOf(riskware));
    }

    @Override
    public final void showScanEnd(int resultCode) {
        // The flag is set before the switch, so even an unknown code uses up the single end
        // report; a code 0 followed by a 2 never shows the finished state.
        if (mFinished) {
            return;
        }

        mFinished = true;

        switch (resultCode) {
            case 1:
                // Code 1 only opens the danger result page; the light and circle are left running.
                host.openPage("DangerResultFragment", false);
                break;
            case 2:
                // Code 2 swaps the scanning visuals for the safe logo and hides the stop button so
                // no stop can follow a finished scan.
                mProgressCircle.setVisibility(View.INVISIBLE);
                mScanLight.clearAnimation();
                mScanLight.setVisibility(View.INVISIBLE);
                mSafeLogo.setVisibility(View.VISIBLE);
                mScanStatus.setText(R.string.finish);
                mScanFile.setText("");
                mStopButton.setVisibility(View.INVISIBLE);
                // Keeps the finished state on screen for 1000 ms before leaving the page.
                mHandler.postDelayed(() -> goBack(), 1000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // A goBack still waiting from a finished scan is dropped with the page, so it cannot pop
        // the page shown after it.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public final void showMessage(String fileName) {
        // Writes the presenter's text into the current-file line, which code 2 later blanks.
        mScanFile.setText(fileName);
    }
}
