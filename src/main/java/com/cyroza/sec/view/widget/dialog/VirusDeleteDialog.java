/*
 * Shows a warning for an app flagged with a virus name and offers to uninstall it. The constructor
 * builds a non-cancelable dialog with the install container and button labels. bind() fills in the
 * app and virus names and wires the buttons. Clean starts the system uninstall for the package and
 * closes; ignore just closes.
 */
package com.cyroza.sec.view.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.antiy.avlsec.R;

public final class VirusDeleteDialog {

    @NonNull
    private final Activity activity;
    private TextView nameView, virusView;
    public CustomDialog dialog;

    public VirusDeleteDialog(@NonNull Activity activity) {
        this.activity = activity;
        // Button ids take setText because buttons are TextViews.
        dialog = new CustomDialog.CustomDialogBuilder(activity)
                .useDefaultLayout()
                .setText(R.id.dialog_title, activity.getResources().getString(R.string.warning))
                .setLayoutContainer(R.layout.dialog_install)
                .setText(R.id.button_yes, activity.getResources().getString(R.string.clean))
                .setText(R.id.button_no, activity.getResources().getString(R.string.ignore))
                .setNotCancelable()
                .create();

        nameView = dialog.findView(R.id.install_name);
        virusView = dialog.findView(R.id.install_virus);
    }



    /**
     *  组装数据并设置点击监听器
     */
    public void bind(String name, String packageName, String virusName) {
        // Can be called again for another app; each call replaces both button listeners.
        nameView.setText(name);
        virusView.setText(virusName);
        dialog.setClickListener(R.id.button_yes, view -> uninstallApp(packageName, view));
        dialog.setClickListener(R.id.button_no, this::dismissDialog);
    }

    /**
     * 取消卸载
     */
    private void dismissDialog(View view) {
        dialog.dismiss();
    }

    /**
     * 卸载
     */
    private void uninstallApp(String packageName, View view) {
        // A "package:" URI with ACTION_DELETE asks the system to uninstall that package.
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        // Request code 200 lets the activity match the result of the uninstall request.
        activity.startActivityForResult(intent, 200);
        // Closes right away without waiting for the uninstall result.
        dialog.dismiss();
    }
}
