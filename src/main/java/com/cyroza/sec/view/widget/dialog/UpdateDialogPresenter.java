/*
 * Runs the engine and database update dialog as the callback target for update checks and updates.
 * The constructor builds a non-cancelable dialog with the update container and caches its views.
 * Each callback records state on the calling thread and posts view changes to the main looper.
 * updateCheckEnd stores the result and resolved version strings, which the success branch of
 * showUpdateResult and showCurrentVersions read later, so a check must end before an update result
 * is shown. The positive button's current label decides what a confirm click does. After a
 * successful update, a five-second countdown closes the dialog unless finished is set.
 */
package com.cyroza.sec.view.widget.dialog;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.antiy.avlsec.R;
import com.cyroza.engine.AVLCheckUpdate;
import com.cyroza.engine.AVLEngine;
import com.cyroza.engine.AVLUpdateCallback;
import com.cyroza.engine.AVLUpdateCheckCallBack;
import com.cyroza.sec.model.EngineManager;
import com.cyroza.sec.model.prefs.EnginePreferences;
import com.cyroza.sec.model.task.SubscriberAdapter;
import com.cyroza.sec.model.task.Tasks;
import com.cyroza.sec.view.widget.ToastHelper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class UpdateDialogPresenter implements AVLUpdateCallback, AVLUpdateCheckCallBack {

    private final Context context;
    /**
     * Callbacks post through this handler so view changes run on the main looper, whatever thread
     * calls them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the countdown subscription; clearing it stops the countdown before a manual close.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public CustomDialog dialog;
    private TextView engineInfoView, databaseInfoView;
    private LinearLayout checkStartLayout;
    private ProgressBar progressBar;
    private Button positiveButton, negativeButton;
    private ImageView engineNeedUpdateIcon;
    private ImageView databaseNeedUpdateIcon;

    private String engineLabel;
    private String databaseLabel;
    private String updateText;
    private String okText;
    private String backgroundUpdatingText;
    private String updateOkText;
    private String needUpdateFormat;
    private String versionInfoFormat;

    /**
     * Set by updateStart and cleared by updateEnd or a cancel click; a confirm click during an
     * update only shows a toast.
     */
    private boolean updating;
    /**
     * When true, the countdown's completion leaves the dialog open.
     */
    public boolean finished;
    private AVLCheckUpdate checkResult;
    /**
     * Resolved in updateCheckEnd: the checked version, or the stored one when the check reports
     * "0".
     */
    private String engineVersionText;
    private String virusVersionText;

    public UpdateDialogPresenter(Context context) {
        this.context = context;
        engineLabel = this.context.getString(R.string.engine);
        databaseLabel = this.context.getString(R.string.database);
        updateText = this.context.getString(R.string.update);
        okText = this.context.getString(R.string.ok);
        updateOkText = this.context.getString(R.string.update_ok);
        backgroundUpdatingText = this.context.getResources().getString(R.string.background_updating);
        needUpdateFormat = this.context.getString(R.string.xxx_need_update_version_info);
        versionInfoFormat = this.context.getString(R.string.xxx_version_info);
        // The update layout is inflated into dialog_content during create(), so its ids are found
        // by the findView calls below.
        dialog = new CustomDialog.CustomDialogBuilder(this.context)
                .useDefaultLayout()
                .setText(R.id.dialog_title, this.context.getResources().getString(R.string.update))
                .setLayoutContainer(R.layout.dialog_update)
                .setNotCancelable()
                .create();

        checkStartLayout = dialog.findView(R.id.check_start);
        engineInfoView = dialog.findView(R.id.engine_info);
        engineNeedUpdateIcon = dialog.findView(R.id.engine_need_update);
        databaseInfoView = dialog.findView(R.id.database_info);
        databaseNeedUpdateIcon = dialog.findView(R.id.database_need_update);
        progressBar = dialog.findView(R.id.update_progressbar);
        positiveButton = dialog.findView(R.id.button_yes);
        negativeButton = dialog.findView(R.id.button_no);
        negativeButton.setText(this.context.getString(R.string.cancel));
    }

    /**
     * 为对话框的确认与取消按钮绑定点击监听器
     */
    public void bindButtons() {
        // Must be called for the buttons to react; the builder sets no listeners for them.
        dialog.setClickListener(R.id.button_yes, this::onConfirmClick);
        dialog.setClickListener(R.id.button_no, this::onCancelClick);
    }

    public void dismissIfShowing() {
        if (this.dialog != null
                && this.dialog.isShowing()) {

            this.dialog.dismiss();
        }
    }

    /**
     * 显示更新结果
     * @param result <0表示失败，0表示不需要更新，大于0表示更新的数据大小
     */
    private void showUpdateResult(int result) {
        // Shown in every branch; on failure its label is unchanged, so another click retries the
        // update.
        positiveButton.setVisibility(View.VISIBLE);
        if (result < 0) {
            //更新失败
            progressBar.setVisibility(View.GONE);
            ToastHelper.showToast(context.getResources().getString(R.string.update_fail));
        } else if (result == 0) {
            //已经是最新版本
            negativeButton.setVisibility(View.GONE);
            showCurrentVersions();
            progressBar.setVisibility(View.GONE);
            positiveButton.setText(okText);
            ToastHelper.showToast(context.getResources().getString(R.string.update_not));
        } else {
            //更新成功
            negativeButton.setVisibility(View.GONE);
            // Saves the versions resolved at check end, so the stored values match what
            // showCurrentVersions displays.
            EnginePreferences.getInstance().setEngineVersion(engineVersionText);
            EnginePreferences.getInstance().setSigLibVersion(virusVersionText);
            // Broadcast with a fixed action so other components learn that an update finished.
            context.sendBroadcast(new Intent("com.antiy.avl.AVL_UPDATE_FINISH"));
            showCurrentVersions();
            progressBar.setVisibility(View.GONE);
            // The result is a byte count, and Formatter turns it into a readable size for the
            // toast.
            ToastHelper.showToast(context.getResources().getString(R.string.update_success)
                    + checkResult.virusLibVersion
                    + context.getResources().getString(R.string.update_data_use)
                    + Formatter.formatFileSize(context, result));

            // 每秒一次的计时，用于按钮上的倒计时
            subscriptions.add(Tasks.subscribe(
                    Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.computation()).take(5),
                    new SubscriberAdapter() {

                        @Override
                        public void onNext(Object o) {
                            Long t = (Long) o;
                            // interval emits t = 0..4 because of take(5), so the label counts 4,
                            // 3, 2, 1, 0 once a second.
                            positiveButton.setText(String.format(Locale.getDefault(),
                                    context.getString(R.string.update_ok_xxx), 5 - t - 1));
                        }

                        @Override
                        public void onComplete() {
                            // Closes the dialog only if finished is still false, then removes this
                            // subscriber from subscriptions.
                            if (!finished) {
                                dismissIfShowing();
                                // Only in this branch is the finished subscriber taken out of the
                                // set.
                                subscriptions.remove(this);
                            }
                        }
                    }));
        }
    }

    /**
     * 显示正在检测
     */
    private void showChecking() {
        // 更新检测内容的显示
        checkStartLayout.setVisibility(View.VISIBLE);
        // Hides the version lines and confirm button while the check runs.
        engineInfoView.setVisibility(View.GONE);
        databaseInfoView.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
    }

    /**
     * 显示检测结果
     */
    private void showCheckResult(AVLCheckUpdate result) {
        // Reverses showChecking: the version lines and the confirm button return.
        checkStartLayout.setVisibility(View.GONE);
        engineInfoView.setVisibility(View.VISIBLE);
        databaseInfoView.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        SpannableStringBuilder ssb;
        ForegroundColorSpan fcsHighlight;
        ForegroundColorSpan fcsGray;
        String string;
        String text;
        int index;

        // 显示底部按钮,更新还是正常 , 取决于是否有引擎或者病毒库的更新
        if (result.engineUpdate == 1 || result.virusLibUpdate == 1) {
            positiveButton.setText(updateText);
        } else {
            positiveButton.setText(okText);
            negativeButton.setVisibility(View.GONE);
            ToastHelper.showToast(context.getResources().getString(R.string.update_not));
        }

        // 显示引擎检测内容 , 取决于引擎是否需要更新
        // 着色从字符'e'之后开始
        if (result.engineUpdate == 1) {
            // The label is passed twice, and the size gets a literal "bytes" suffix.
            engineInfoView.setText(String.format(needUpdateFormat, engineLabel, engineLabel, result.engineVersion,
                    result.engineSize + "bytes"));
            engineNeedUpdateIcon.setVisibility(View.VISIBLE);
            string = engineInfoView.getText().toString();
            ssb = new SpannableStringBuilder(engineInfoView.getText());
            fcsHighlight = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.safeStatusPrimary));
            // Colouring starts after the first 'e'; with no 'e', indexOf gives -1 and the whole
            // text is coloured from index 0.
            index = string.indexOf('e') + 1;
            ssb.setSpan(fcsHighlight, index, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            engineInfoView.setText(String.format(versionInfoFormat, engineLabel, engineLabel,
                    EnginePreferences.getInstance().getEngineVersion()));
            string = engineInfoView.getText().toString();
            ssb = new SpannableStringBuilder(engineInfoView.getText());
            fcsGray = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray_text));
            index = string.indexOf('e') + 1;
            ssb.setSpan(fcsGray, index, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Replaces the plain text with the coloured copy built from it.
        engineInfoView.setText(ssb);

        // 显示病毒库检测内容 , 取决于病毒库是否需要更新
        if (result.virusLibUpdate == 1) {
            // Same scheme as the engine line, for the virus library fields.
            databaseInfoView.setText(String.format(needUpdateFormat, databaseLabel, databaseLabel, result.virusLibVersion,
                    result.virusLibSize + "bytes"));
            databaseNeedUpdateIcon.setVisibility(View.VISIBLE);
            text = databaseInfoView.getText().toString();
            ssb = new SpannableStringBuilder(databaseInfoView.getText());
            fcsHighlight = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.safeStatusPrimary));
            ssb.setSpan(fcsHighlight, text.indexOf('e') + 1, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            databaseInfoView.setText(String.format(versionInfoFormat, databaseLabel, databaseLabel, EnginePreferences.getInstance().getSigLibVersion()));
            text = databaseInfoView.getText().toString();
            ssb = new SpannableStringBuilder(databaseInfoView.getText());
            fcsGray = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray_text));
            ssb.setSpan(fcsGray, text.indexOf('e') + 1, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        databaseInfoView.setText(ssb);
    }

    /**
     * 设置进度条
     * @param progress
     */
    private void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * 显示进度条
     */
    private void showProgress() {
        positiveButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The action is chosen by comparing the button's current label with the cached strings, so any
     * label change must keep these texts in step.
     */
    private void onConfirmClick(View view) {
        if (positiveButton.getText().toString().equals(updateText)) {
            if (!updating) {
                // Passes this presenter as the callback, so the update drives updateStart,
                // updateProgress and updateEnd.
                int ret = EngineManager.update(this);
                // -3 与正在更新时一样提示
                if (ret == -3) {
                    ToastHelper.showToast(backgroundUpdatingText);
                    positiveButton.setVisibility(View.VISIBLE);
                    return;
                }
                // Any other negative code is a failure; the button stays so the user can try
                // again.
                if (ret < 0) {
                    ToastHelper.showToast(context.getResources().getString(R.string.update_fail));
                    positiveButton.setVisibility(View.VISIBLE);
                }
            } else {
                ToastHelper.showToast(backgroundUpdatingText);
                positiveButton.setVisibility(View.VISIBLE);
            }
        } else if (positiveButton.getText().toString().trim().contains(updateOkText)) {
            //点击确认;
            subscriptions.clear();
            // The preceding clear disposes the countdown first, so its completion cannot dismiss
            // again.
            dialog.dismiss();
        } else if (positiveButton.getText().toString().trim().equals(okText)) {
            dialog.dismiss();
        }
    }

    /**
     * During an update it stops the engine update and restores the confirm button; otherwise it
     * disposes the countdown and closes.
     */
    private void onCancelClick(View view) {
        if (updating) {
            AVLEngine.stopUpdate();
            positiveButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            updating = false;
        } else {
            subscriptions.clear();
            dialog.dismiss();
        }

    }

    /**
     * Uses the versions resolved in updateCheckEnd; the engine line is highlighted and the
     * database line is grey, both from after the first 'e'.
     */
    private void showCurrentVersions() {
        String engineInfoText = String.format(versionInfoFormat, engineLabel, engineLabel, engineVersionText);
        String databaseInfoText = String.format(versionInfoFormat, databaseLabel, databaseLabel, virusVersionText);
        engineInfoView.setText(engineInfoText);
        databaseInfoView.setText(databaseInfoText);
        engineNeedUpdateIcon.setVisibility(View.GONE);
        databaseNeedUpdateIcon.setVisibility(View.GONE);
        String text = engineInfoView.getText().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(engineInfoView.getText());
        ForegroundColorSpan fcsHighlight = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.safeStatusPrimary));
        ssb.setSpan(fcsHighlight, text.indexOf('e') + 1, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        engineInfoView.setText(ssb);
        String text2 = databaseInfoView.getText().toString();
        SpannableStringBuilder ssb2 = new SpannableStringBuilder(databaseInfoView.getText());
        ForegroundColorSpan fcsGray = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray_text));
        ssb2.setSpan(fcsGray, text2.indexOf('e') + 1, text2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        databaseInfoView.setText(ssb2);
    }

    @Override
    public void updateCheckStart() {
        mainHandler.post(this::showChecking);
    }

    @Override
    public void updateProgress(int progress) {
        // The progress value is captured by the lambda and applied later on the main looper.
        mainHandler.post(() -> setProgress(progress));
    }

    @Override
    public void updateEnd(int result) {
        // Cleared before posting, so a click handled before the posted view update already sees no
        // update running.
        updating = false;
        mainHandler.post(() -> showUpdateResult(result));
    }

    @Override
    public void updateStart() {
        // Set immediately, not in the posted task, so cancel and confirm clicks see the update at
        // once.
        updating = true;
        mainHandler.post(this::showProgress);
    }

    @Override
    public void updateCheckEnd(AVLCheckUpdate result) {
        checkResult = result;
        // A version of "0" means no new version, so the stored one is shown instead.
        engineVersionText = "0".equals(checkResult.engineVersion)
                ? EnginePreferences.getInstance().getEngineVersion()
                : checkResult.engineVersion;
        virusVersionText = "0".equals(checkResult.virusLibVersion)
                ? EnginePreferences.getInstance().getSigLibVersion()
                : checkResult.virusLibVersion;
        mainHandler.post(() -> showCheckResult(result));
    }
}
