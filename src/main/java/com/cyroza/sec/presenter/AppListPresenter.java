/*
 * Presenter for the list of flagged apps. loadItems keeps level 1 and level 2 records in items,
 * turns each into a group with one virus child for the view, and stores both counts in
 * EnginePreferences. removeItem selects an item and either opens the system uninstall screen with
 * request code 100 or asks the view to confirm a file delete, which deleteSelectedFile then
 * performs. Both paths end in a reload: uninstall through onRequestResult(100), file delete
 * through onUninstallFinished. All subscriptions share the inherited disposables, and close sets a
 * flag that the later callbacks check.
 */
package com.cyroza.sec.presenter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;

import com.cyroza.sec.base.BasePresenter;
import com.cyroza.sec.model.db.AppInfo;
import com.cyroza.sec.model.expand.ExpandableGroupItem;
import com.cyroza.sec.model.expand.VirusItem;
import com.cyroza.sec.model.task.SubscriberAdapter;
import com.cyroza.sec.model.prefs.EnginePreferences;
import com.cyroza.sec.model.scan.AppListTasks;
import com.cyroza.sec.model.scan.VirusRecordHolder;
import com.cyroza.sec.contract.ScanContract;
import com.cyroza.sec.util.AppInfoUtils;
import com.cyroza.sec.view.widget.ToastHelper;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AppListPresenter extends BasePresenter<ScanContract.ScanView> implements ScanContract.ScanPresenter {

    @SuppressWarnings("FieldCanBeLocal")
    private final AppCompatDialogFragment fragment;

    /**
     * Rebuilt on each load with level 1 entries first, then level 2. Other levels are dropped.
     * Positions given to removeItem index into this list.
     */
    final List<AppInfo> items;

    /**
     * Written by removeItem and read by deleteSelectedFile and its callbacks. It is null until the
     * first removeItem call.
     */
    AppInfo selectedItem;
    boolean closed;

    public AppListPresenter(AppCompatDialogFragment fragment) {
        this.fragment = fragment;
        this.items = new ArrayList<>();
    }

    /**
     * position must be a valid index into items. Otherwise items.get throws
     * IndexOutOfBoundsException before the closed check is reached.
     */
    @Override
    public final void removeItem(int position) {
        // Recorded even while closed. deleteSelectedFile deletes the file of the last selection, so
        // it needs one made first.
        selectedItem = items.get(position);
        if(closed) {
            return;
        }
        String pkg = selectedItem.packageName;
        // With neither a package nor a path, the item is reported as failed and the list reloads.
        // With only a path, showDeleteConfirm is called.
        if (TextUtils.isEmpty(pkg)) {
            if (TextUtils.isEmpty(selectedItem.path))
                onUninstallFinished(selectedItem, false);
            else
                view.showDeleteConfirm();
            return;
        }

        String path = selectedItem.path;
        // Uninstalls only when the installed package still lives at the recorded path. A
        // same-named package at another path leads to showDeleteConfirm.
        boolean success = AppInfoUtils.isInstalled(fragment.getContext(), pkg);
        if (success) {
            String sourceDir = AppInfoUtils.getSourceDir(fragment.getContext(), pkg);
            // This is an exact string match. A null or empty sourceDir, or any difference in the
            // path, counts as not matching.
            success = !TextUtils.isEmpty(sourceDir) && sourceDir.equals(path);
        }
        if (success) {
            // ACTION_DELETE with a package: URI opens the system uninstall prompt for that
            // package.
            Uri packageURI = Uri.parse("package:"+pkg);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            // Request code 100 is the case onRequestResult handles by reloading the list.
            fragment.startActivityForResult(uninstallIntent, 100);
        } else {
            view.showDeleteConfirm();
        }
    }

    /**
     * A failed result shows the item's path as a toast. The list reloads whether the result
     * succeeded or failed.
     */
    final void onUninstallFinished(AppInfo appInfo, boolean result) {
        if (!result) {
            ToastHelper.showToast(appInfo.path);
        }
        loadItems();
    }

    @Override
    public final void onRequestResult(int requestCode) {
        if (closed) {
            return;
        }

        switch (requestCode) {
            case 100: // 卸载
                loadItems();
                break;
            default:
                break;
        }
    }

    @Override
    public final void loadItems() {
        // Nothing loads while no view is attached, for example after detach.
        if (view == null) {
            return;
        }
        // Clearing first disposes any earlier load, and also any pending file delete, so only the
        // newest load writes to items.
        getDisposables().clear();
        getDisposables().add(
                AppListTasks.loadAppList(new SubscriberAdapter() {
                    @Override
                    public final void onNext(Object t) {
                        VirusRecordHolder holder = (VirusRecordHolder) t;

                        int blackSize = 0;
                        int graySize = 0;
                        // items is rebuilt on every emission, so positions taken from an earlier
                        // list no longer match it.
                        items.clear();
                        List<AppInfo> news = holder.records;
                        ArrayList<AppInfo> all = new ArrayList<>();
                        ArrayList<AppInfo> blackList = new ArrayList<>();
                        ArrayList<AppInfo> greyList = new ArrayList<>();
                        // Example: records with levels 2, 1, 0, 1 give items with levels 1, 1, 2
                        // in that order. The level 0 record is dropped.
                        for (int i=0;i<news.size(); i++) {
                            AppInfo item = news.get(i);
                            if (item.dangerLevel == 1) {
                                blackList.add(item);
                            }else if (item.dangerLevel == 2) {
                                greyList.add(item);
                            }
                        }
                        all.addAll(blackList);
                        all.addAll(greyList);
                        items.addAll(all);

                        List<MultiItemEntity> emulate = new ArrayList<>();
                        for(int i=0; i<items.size(); i++) {
                            AppInfo item = items.get(i);
                            String appName = item.appName;
                            String desc = item.virusName;
                            String body = item.virusDesc;
                            int level = item.dangerLevel;
                            // Each app becomes one group headed by its name and level, with
                            // exactly one child that holds the virus name and description.
                            ExpandableGroupItem group = new ExpandableGroupItem(appName, level);
                            group.addSubItem(new VirusItem(appName,level,desc,body));
                            emulate.add(group);

                            // items holds only levels 1 and 2, so blackSize plus graySize always
                            // equals items.size().
                            if (level == 1)  {
                                blackSize++;
                            } else if (level == 2) {
                                graySize++;
                            }
                        }

                        // The counts reach EnginePreferences only while a view is attached.
                        // ScanPresenter.saveCounts later compares against these stored values.
                        if (view != null) {
                            view.showCount(blackSize, graySize);
                            EnginePreferences.getInstance().setBlackCount(blackSize);
                            EnginePreferences.getInstance().setGrayCount(graySize);
                            view.showItems(emulate);
                        }
                    }
                })
        );
    }

    @Override
    public final void deleteSelectedFile() {
        getDisposables().add(
                AppListTasks.deleteFile(new File(selectedItem.path), new SubscriberAdapter() {
                    private void handleResult(boolean result) {
                        onUninstallFinished(selectedItem, result);
                        getDisposables().remove(this);
                    }

                    @Override
                    public final void onError(Throwable e) {
                        // Results arriving after close are dropped, so no toast or reload
                        // follows.
                        if (closed) {
                            return;
                        }
                        handleResult(false);
                    }

                    @Override
                    public final void onNext(Object t) {
                        Boolean result = (Boolean)t;
                        if (closed) {
                            return;
                        }
                        handleResult(result);
                    }
                })
        );
    }

    @Override
    public final void close() {
        // closed is never reset. From here on, removeItem only records the selection and
        // onRequestResult does nothing.
        closed = true;
        // Disposes every running load and file delete. The composite itself stays usable.
        getDisposables().clear();
    }
}
